/*
 * The two steps of a recommendation wall, each given the Context it works with.
 */
package cn.solrerio.powerremember._global.wall;

import android.content.Context;

/**
 * An app-recommendation wall that GlobalAdWallManager can initialise and show.
 */
public interface IAdwall {

	void init(Context context);

	void showWall(Context context);
}
