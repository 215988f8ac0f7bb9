/*
 * Holds the battle scene and makes the most recently built BattleGround reachable through the
 * static instance field. The constructor puts a fresh role group on the given stage and creates an
 * empty turn-order array. Roles are children of that group: removeBattleRole detaches one, and
 * getBattleRoles filters them by type.
 */
package me.gall.battle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

public class BattleGround {
	
	public static final int STATE_WAIT = 0;//等待--战斗等待 刚开始
	public static final int STATE_BATTLEING = 1;//战斗中
	public static final int STATE_END = 2;//结束 等待退出
	
	/**
	 * Each constructor call overwrites this, so it always points to the last ground created.
	 */
	public static BattleGround instance;
	
	public int state;
	public Stage stage;
	public Group roleGroup;
	public  SnapshotArray<BattleRole> battleSequeue;
	public int battleSequeueIndex;
	float skeletonX = 200, skeletonY = 200;
	public int delayint = 0;
	SkeletonRenderer renderer;

	public BattleGround(Stage s) {
		instance = this;
		stage = s;
		roleGroup = new Group();
		stage.addActor(roleGroup);
		// Starts empty; nothing in this class fills it, and battleSequeueIndex is a position into
		// it.
		battleSequeue = new SnapshotArray<BattleRole>();
	}

	public void notifyBeginBattle() {
	}

	public void update() {
	}
	
	SkeletonRendererDebug debugRenderer ;
	
	public void draw(Batch batch, float parentAlpha) {
	}
	
	public void removeBattleRole(BattleRole r){		
		roleGroup.removeActor(r);
	}
	
	public SnapshotArray<BattleRole> getBattleRoles(int type){
		SnapshotArray<Actor> list = roleGroup.getChildren();
		// A new array is built on every call, so changing it does not change roleGroup's children.
		SnapshotArray<BattleRole> list2 = new SnapshotArray<BattleRole>();
		for (int i=0;i<list.size;i++){
			// The cast requires every child of roleGroup to be a BattleRole; any other actor in
			// the group throws ClassCastException here.
			BattleRole b = (BattleRole) list.get(i);
			if(type == b.getType() ){
				list2.add(b);
			}
		}
		return list2;
	}

}
