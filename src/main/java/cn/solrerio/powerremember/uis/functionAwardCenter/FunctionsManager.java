/*
 * Acts as the registry and permission check for the app's paid functions. getInstance creates one
 * shared manager whose map caches each function's ISimpleFunction after genFunctionObj builds it
 * from the matching Function_* singleton. canUserStarFunction and the two vip checks read
 * star-user and vip state. checkHasGrant and checkHasGrant4Dialog combine them into one decision:
 * star access first, then the function's own activated or trying state, then a failure dialog
 * chosen by vip status.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import android.app.AlertDialog;
import android.content.Context;

import cn.solrerio.powerremember.uis.common.CommonDialogMaker;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Exam;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_ImportAnySentenceBase;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_KillAd;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_ManSpeech;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Query;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_StarUser;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Vip;
import cn.elvonex.prUserSystem.UDActiveUser;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.HashMap;

public class FunctionsManager {

	/**
	 * These ids are the cache keys, and the award center also uses them as activity request codes.
	 */
	public static final int FUNCTIONID_KILLAD = 100 ; 
	public static final int FUNCTIONID_STARUSER = 10 ; 
	public static final int FUNCTIONID_MANSPEECH = 110 ; 
	public static final int FUNCTIONID_QUERY = 140 ; 
	public static final int FUNCTIONID_IMPORT_SENTENCEBASE = 120 ; 
	public static final int FUNCTIONID_EXAM = 150 ;
	public static final int FUNCTIONID_Vip=12;
	
	private static FunctionsManager manager = null ; 
	
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static FunctionsManager getInstance(){
		if(manager == null){
			manager = new FunctionsManager() ; 
		}
		
		return manager ; 
	}
	
	private HashMap<Integer, ISimpleFunction> allFunctions = new HashMap<Integer, ISimpleFunction>() ; 

	/**
	 * Checks the cache first. On a miss it builds the object and stores it only if it is non-null,
	 * so an id that genFunctionObj does not map returns null on every call.
	 */
	public ISimpleFunction getFunctionInfo(int functionId){
		ISimpleFunction result = allFunctions.get(functionId) ; 
		if(result == null){
			result = genFunctionObj(functionId) ; 
			
			if(result != null){
				allFunctions.put(functionId, result) ;   
			}
		}
		
		return result ; 
	}
	

	private ISimpleFunction genFunctionObj(int functionId) {
		ISimpleFunction ret = null ; 
		
		// Seven ids are mapped; any other id leaves ret null.
		switch (functionId) {
		case FUNCTIONID_STARUSER:
			ret = getFunction_starUser() ; 
			break;
		
		case FUNCTIONID_KILLAD:
			ret = getFunction_killAd() ;
			break ; 
			
		case FUNCTIONID_MANSPEECH:
			ret = getFunction_manSpeech() ; 
			break;
			
		case FUNCTIONID_QUERY:
			ret = getFunction_query() ; 
			break ; 

		case FUNCTIONID_IMPORT_SENTENCEBASE:
			ret = getFunction_importSentenceBase() ; 
			break ; 
			
		case FUNCTIONID_EXAM:
			ret = getFunction_exam() ; 
			break ; 
			
		case FUNCTIONID_Vip:
			ret = getFunction_vip() ; 
			break ; 
		}
		
		return ret;
	}
	

	private ISimpleFunction getFunction_starUser() {
		return Function_StarUser.getInstance().getStarUserSimpleFunctionInfo() ; 
	}
	
	
	
	private ISimpleFunction getFunction_importSentenceBase() {
		return Function_ImportAnySentenceBase.getInstance().getSimpleFunctionInfo() ; 
	}
	

	private ISimpleFunction getFunction_query() {
		return Function_Query.getInstance().getSimpleFunctionInfo() ; 
	}
	
	
	private ISimpleFunction getFunction_manSpeech() {
		return Function_ManSpeech.getInstance().getSimpleFunctionInfo() ; 
	}
	
	
	private ISimpleFunction getFunction_killAd() {
		return Function_KillAd.getInstance().getKillAdSimpleFunctionInfo() ;  
	}
	
	private ISimpleFunction getFunction_exam() {
		return Function_Exam.getInstance().getSimpleFunctionInfo() ;  
	}
	
	/////////////////会员相关
	private ISimpleFunction getFunction_vip() {
		return Function_Vip.getInstance().getSimpleFunctionInfo() ;  
	}
	/**
	 * Treats getActivedTime as an expiry in milliseconds. Returns true when the vip is activated,
	 * the expiry is still ahead of the device clock and no user is logged in.
	 */
	public boolean isFailed4VipMayBeNotLogin(){
		//获取会员功能信息
		ISimpleFunction vipFunc = getFunction_vip();
		
		//会员已激活且仍在有效期内，但当前未登录
		return vipFunc.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED
				&& vipFunc.getActivedTime() > System.currentTimeMillis()
				&& UserManager.getInstance().getUserInfo() == null;
	}
	/**
	 * True when the vip is activated but its expiry is already behind the device clock. An expiry
	 * exactly equal to now matches neither this check nor the not-logged-in one.
	 */
	private boolean isFailed4VipTimesOver(){
		//获取会员功能信息
		ISimpleFunction vipFunc = getFunction_vip();
		
		//会员已激活但有效期已过
		return vipFunc.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED
				&& vipFunc.getActivedTime() < System.currentTimeMillis();
	}
	
	///////////// 判断当前用户是否明星用户
	public class StarUserFunctionRequestResult{
		/**
		 * Filled in by canUserStarFunction.
		 */
		private boolean canUseStar = false ;
		private Object extra ; 
		
		public boolean isCanUseStar() {
			// Reports the V state of UDActiveUser's current user.
			boolean res = UDActiveUser.currentUser().getVStateService().isInV() ; 
			
			return res;
		}
		
		public Object getExtra() {
			return extra;
		}
	}
	
	/**
	 * canUseStar becomes true when the star-user function is activated. Otherwise, for a logged-in
	 * user whose vip expiry is later than UserInfo's server time, it takes isActivedAndValide. The
	 * cast expects Function_Vip to return a VipSimpleFunction.
	 */
	public StarUserFunctionRequestResult canUserStarFunction(){
		
		StarUserFunctionRequestResult result = new StarUserFunctionRequestResult() ;
		result.canUseStar = false ; 
		
		if(getFunction_starUser().getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED){	
			result.canUseStar = true ; 
		}
		
		if(!result.canUseStar){
			//若不是明星用户，判断是否是会员
			UserInfo ui = UserManager.getInstance().getUserInfo(); 
			if(ui != null){
				Function_Vip.VipSimpleFunction vipfunc = (Function_Vip.VipSimpleFunction) Function_Vip.getInstance().getSimpleFunctionInfo() ; 
				if(vipfunc.getActivedTime() > ui.getServerTime()){
					result.canUseStar = vipfunc.isActivedAndValide() ;  
				} 
			}
		}
		
		return result ; 
	}
	

	/**
	 * Returns true at once for star access or an activated function. In the trying state, each
	 * call records one try before returning true, so it should be called once per real use.
	 */
	public boolean checkHasGrant(Context context, int functionId, boolean tipDialog) {
		if(getInstance().canUserStarFunction().isCanUseStar()){
			return true ; 
		}
		
		ISimpleFunction func = getInstance().getFunctionInfo(functionId);
		if(func.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED){
			return true ; 
		}
		
		// 试用中时，记一次试用
		if (func.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYING) {
			func.addFunctionTryTimes() ; 
			return true ; 
		}
		
		AlertDialog builder  ; 

		// 不能再试用时，给出相应提示
		if(getInstance().isFailed4VipMayBeNotLogin()){
			//////提示登录会员
			builder = CommonDialogMaker.makeTip2Login4Vip(context) ;
			builder.show() ; 
		}else if(getInstance().isFailed4VipTimesOver()){
			//////提示会员已过期
			builder = CommonDialogMaker.makeTip2ActiveDialog4VipTimesOver(context) ; 
			builder.show() ; 
		}else if(tipDialog){
			//////提示激活功能
			builder = CommonDialogMaker.makeTip2ActiveDialog4TryTimesComplete(func.getName(), context);
			builder.show();
		}
		
		return false ;
		
	} 
	
	/**
	 * Makes the same decision as checkHasGrant but returns the dialog unshown, with null meaning
	 * access is granted. A failure always yields a dialog, including the generic one.
	 */
	public AlertDialog checkHasGrant4Dialog(Context context, int functionId) {
		if(getInstance().canUserStarFunction().isCanUseStar()){
			return null ; 
		}
		
		ISimpleFunction func = getInstance().getFunctionInfo(functionId);
		if(func.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED){
			return null ; 
		}
		
		// 试用中时，记一次试用
		if (func.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYING) {
			func.addFunctionTryTimes() ; 
			
			return null ; 
		}
		
		AlertDialog dialog  ; 
		
		// 不能再试用时，返回相应的提示
		if(getInstance().isFailed4VipMayBeNotLogin()){
			//////提示登录会员
			dialog = CommonDialogMaker.makeTip2Login4Vip(context) ;
		}else if(getInstance().isFailed4VipTimesOver()){
			//////提示会员已过期
			dialog = CommonDialogMaker.makeTip2ActiveDialog4VipTimesOver(context) ; 
		}else{
			//////提示激活功能
			dialog = CommonDialogMaker.makeTip2ActiveDialog4TryTimesComplete(func.getName(), context);
		}
		
		return dialog ;
		
	}

}
