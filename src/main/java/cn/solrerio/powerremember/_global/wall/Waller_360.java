/*
 * An IAdwall whose init and showWall have empty bodies, so choosing it leaves the app without any
 * wall.
 */
package cn.solrerio.powerremember._global.wall;

import android.content.Context;

/**
 * Stand-in for the 360 app-recommendation wall (its SDK is not available here): it has no apps
 * to show, so init and showWall do nothing.
 */
public class Waller_360 implements IAdwall {

	public Waller_360() {
	}

	@Override
	public void init(Context context) {
	}

	@Override
	public void showWall(Context context) {
	}
}
