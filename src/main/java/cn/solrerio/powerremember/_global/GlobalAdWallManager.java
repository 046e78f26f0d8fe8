/*
 * Holds one ad wall implementation, created in the private constructor from the includeWall and
 * wallType settings. initWall and showWall pass the context on to it, and do nothing when no wall
 * was created.
 */
package cn.solrerio.powerremember._global;

import android.content.Context;

import cn.solrerio.powerremember._global.wall.IAdwall;
import cn.solrerio.powerremember._global.wall.Waller_360;

public class GlobalAdWallManager {
	
	private static GlobalAdWallManager instance;
	
	private boolean includeWall = true;
	/**
	 * Chooses the implementation in initWaller; only 1 is mapped, and any other value leaves
	 * waller null.
	 */
	private int wallType = 1;
	
	private IAdwall waller;
	
	private GlobalAdWallManager() {
		initWaller();
	}
	
	
	private void initWaller(){
		if( includeWall ){
			if(waller == null){
				switch (wallType) {
				case 1:
					waller = new Waller_360();
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	public static GlobalAdWallManager getInstance(){
		if( instance == null ){
			instance = new GlobalAdWallManager();
		}
		return instance;
	}
	
	
	public void initWall( Context context ){
		if(includeWall && waller != null){
			waller.init(context);
		}
	}
	
	
	public void showWall( Context cx ){
		if( includeWall && waller != null ){
			waller.showWall(cx);
		}
	}


	public boolean includeWall() {
		return includeWall;
	}

}
