/*
 * Depth and 3D positioning calls used to sort BattleLayer children.
 */
package me.gall.action;

public interface AutoSortedActor {
	float getZ ();
	void setZ (float z);
	void setPosition (float x, float y, float z);
	void moveBy (float x, float y, float z);
}
