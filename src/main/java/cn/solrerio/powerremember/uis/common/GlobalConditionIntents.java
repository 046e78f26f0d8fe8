/*
 * Maps names to CommonConditonIntent subclasses so a pending check can travel inside an Intent
 * extra and be rebuilt on another screen. getIntentFromIntent reads the name from the extra,
 * getIntent turns that name into a new object, and doTaskInIntent runs that object's startIntent.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.Activity;
import android.content.Intent;

public class GlobalConditionIntents {
	public static final String INTENT_NAME_FRIENDCENTER = "friendCenter";
	public static final String INTENT_NAME_USEREDIT ="useredit";
	public static final String INTENT_NAME_PROMOTE_ACC = "promote_acc";
	public static final String INTENT_NAME_MailCENTER = "mailCenter";
	
	/**
	 * Extra key under which each ConditionIntent_ class stores its name when redirecting.
	 */
	public static final String EXTRA_INTENT_NAME = "contiondIntentName";
	
	
	public static CommonConditonIntent getIntent(String intentName){
		// Matches when the constant ends with the given name, so "useredit" and "edit" both return
		// ConditionIntent_UserEdit, and "Center" matches the friend branch because it is tested
		// first; an unknown name returns null.
		if(INTENT_NAME_FRIENDCENTER.endsWith(intentName)){
			return new ConditionIntent_FriendCenter();
		}else if(INTENT_NAME_USEREDIT.endsWith(intentName)){
			return new ConditionIntent_UserEdit();
		}else if(INTENT_NAME_PROMOTE_ACC.endsWith(intentName)){
			return new ConditionIntent_Promote_Acc();
		}else if(INTENT_NAME_MailCENTER.endsWith(intentName)){
			return new ConditionIntent_MailCenter();
		}
		return null;
	}
	
	/**
	 * A null Intent or an absent extra returns null without calling getIntent.
	 */
	public static CommonConditonIntent getIntentFromIntent(Intent it){
		CommonConditonIntent cit = null;
		if(it != null){
			String intentName= it.getStringExtra(EXTRA_INTENT_NAME);
			if(intentName != null){
				cit = getIntent(intentName);
			}
		}
		
		return cit;
	}
	
	//内部根据intent中的marked来执行对应的任务
	//有返回需要操作的数据为true，否则false
	public static boolean doTaskInIntent(Activity fromActivity, boolean finishSelf){
		// Returns true only when a name was found and its startIntent ran; otherwise nothing
		// starts and the caller is left open.
		CommonConditonIntent cit = getIntentFromIntent(fromActivity.getIntent());
		if(cit != null){
			cit.startIntent(fromActivity, finishSelf);
			return true;
		}
		return false;
	}
}
