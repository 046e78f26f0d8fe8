/*
 * Feeds the award-center ListView from a fixed four-slot array of ISimpleFunction objects. The
 * constructor fills the slots once and puts the requested function id into slot 1. getView then
 * inflates or reuses a row and writes the name, intro, state line and point cost of the function
 * in that slot. Every row also checks the star-user function: while it is activated, each row
 * shows an activated-by-star-user state and hides its price.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

public class FunctionsAdapter extends BaseAdapter {

	/**
	 * Row count that getCount reports, regardless of how many slots hold a function.
	 */
	private int functionsCnt = 4;

	private ISimpleFunction[] functions = new ISimpleFunction[functionsCnt];
	private int requstFunctionId = -1;
	
	public FunctionsAdapter(int requsetFromFunction) {
		requstFunctionId = requsetFromFunction;
		initDatas();
	}

	/**
	 * 顺序加载，被请求的功能放到第二位
	 */
	private void initDatas() {
		// With no requested id, the functions land in slots 2, 3, 0 and 1, giving manspeech,
		// import, query, killad. With KILLAD requested, query goes to 2 and killad to slot 1
		// without advancing, then manspeech goes to 3 and import to 0.
		int preparePos = 2; // 当前准备填充的位置
		
		if(!initDatas_insertFunction(preparePos, FunctionsManager.FUNCTIONID_QUERY)) preparePos++ ; 
		if(!initDatas_insertFunction(preparePos, FunctionsManager.FUNCTIONID_KILLAD)) preparePos++ ; 
		if(!initDatas_insertFunction(preparePos, FunctionsManager.FUNCTIONID_MANSPEECH)) preparePos++ ; 
		if(!initDatas_insertFunction(preparePos, FunctionsManager.FUNCTIONID_IMPORT_SENTENCEBASE)) preparePos++ ; 
		
	}

	
	/**
	 * Returns true only when the function went into slot 1 as the requested one. The caller then
	 * keeps preparePos unchanged, so the next function takes the slot that was skipped.
	 */
	private boolean initDatas_insertFunction(int preparePos, int aFunctionId){
		boolean hasMissed = true ; 
		//位置按数组长度循环
		int pos = preparePos % functions.length ; 
		
		ISimpleFunction afunction  = FunctionsManager.getInstance().getFunctionInfo(aFunctionId) ;
		
		if (requstFunctionId == aFunctionId ) { 
			//如果当前的功能与请求的功能相同，则把位置直接换到第二位
			functions[1] = afunction  ;
		} else {
			functions[pos] = afunction ;
			hasMissed = false ; 
		}
		
		return hasMissed  ; 
	}
	
	@Override
	public int getCount() {
		return functionsCnt;
	}

	@Override
	public Object getItem(int position) {
		return functions;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			if (mLayoutInflater == null) {
				mLayoutInflater = LayoutInflater.from(App.getApp());
			}

			convertView = mLayoutInflater.inflate(
					R.layout.item_functioncenter, null);
		}

		freashDataOnView(position, convertView, parent);
		return convertView;
	}

	private void freashDataOnView(int position, View convertView, ViewGroup parent) {

		// A null slot leaves the row's views as inflated or as last recycled.
		ISimpleFunction function = functions[position];
		if (function != null) {

			((TextView) convertView.findViewById(R.id.item_function_title))
					.setText(function.getName());

			((TextView) convertView.findViewById(R.id.item_function_intro))
					.setText(function.getIntro());

			// The star check runs for each row, so every redraw reflects the current star state.
			ISimpleFunction starUser = FunctionsManager.getInstance().getFunctionInfo(FunctionsManager.FUNCTIONID_STARUSER) ; 
			boolean isStarUser = false ; 
			if(starUser.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED) isStarUser = true ; 
			
			boolean actived = false ;
			if(function.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED) actived = true ; 
			
			if(!isStarUser){
				///////当不是明星用户时，显示功能自身的状态
				((TextView) convertView.findViewById(R.id.item_function_state)).setText(
						new StringBuilder(App.getApp().getString(R.string.functionCenter_state))
						.append(":")
						.append(function.getStateInfo())
						.toString()) ;
				
			}else{
				//明星用户时，显示已由明星用户激活
				((TextView) convertView.findViewById(R.id.item_function_state)).setText(
						new StringBuilder(App.getApp().getString(R.string.functionCenter_state))
						.append(":")
						.append(App.getApp().getString(R.string.functionstate_activedByStarUser))
						.toString()) ;
			}
			

			// The price row is hidden when either this function or the star-user function is
			// activated.
			if (actived || isStarUser ) {
				// 如果已经生效了
				convertView.findViewById(R.id.item_function_price).setVisibility(View.GONE);
			} else {
				//////显示所需积分
				
				convertView.findViewById(R.id.item_function_price).setVisibility(View.VISIBLE);

				String condition = new StringBuilder(App.getApp().getString(R.string.functionCenter_needpoint)).append(
						function.getActiveNeedPoint()).toString() ; 
				
				if(condition == null){
					convertView.findViewById(R.id.item_function_price).setVisibility(View.GONE);
				}else{
					((TextView) convertView.findViewById(R.id.item_function_price))
					.setText(condition);
				}
				
			}

		}

	}

	private LayoutInflater mLayoutInflater = null;

	/**
	 * Maps a row back to its function id; a null slot at that position throws
	 * NullPointerException.
	 */
	public int getFunctionId(int position) {
		ISimpleFunction function = functions[position];
		int id = function.getId() ; 
		return id ; 
	}

}
