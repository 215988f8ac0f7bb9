/*
 * Hosts a ZumaBattleScene full-size in the main layer and, during each frame's update, checks
 * every ball in the main ball queue. setBattleScene must run before create, which reads
 * battleScene. create raises the frame rate to 40, and dispose sets it back to 30.
 */
package me.gall.zuma;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Skeleton;

import me.gall.battle.ZumaBattleScene;
import me.gall.zuma.ball.Ball;
import me.gall.zuma.ball.BallQueue;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.utils.Const;

public class BattleScreen extends BaseScreen implements Const {

	public void create(){
		battleScene.setBattleListener(battleScene);
		battleScene.setBounds(0,0,960,640);
		getMainLayer().addActor(battleScene);
		// This is cached once, so update keeps using the queue that was current when create ran.
		mainBallQueue = BallQueueManager.getInstance().getMainBallQueue();
		OurGame.getInstance().setFPS(40.0f);
	}
	@Override
	public void render(float delta) {
		super.render(delta);
	}

	public void setBattleScene(ZumaBattleScene battleScene) {
		battleScene.setBattleScreen(this);
		this.battleScene = battleScene;
	}

	public ZumaBattleScene getBattleScene() {
		return battleScene;
	}

	/**
	 * Queues each asset path that is not already in newAssets, choosing the loader type by suffix.
	 * For example, "a/b.skel" loads as Skeleton, "x.ogg" as Music, and "x.png" throws.
	 */
	private void load(Array<String> newAssets,AssetManager manager,String[] assets){
		for (String s : assets) {

			if (newAssets.contains(s, false))
			{
				continue;
			}
			String subfix = getSuffix(s);
			if (subfix == null)
			{
				throw new RuntimeException("the asset '" + s + "' doesn't contain suffix");
			}
			newAssets.add(s);
			if (subfix.equals("json") || subfix.equals("skel"))
			{
				manager.load(s, Skeleton.class);
			}
			else if (subfix.equals("atlas"))
				manager.load(s, TextureAtlas.class);
			else if (subfix.equals("wav"))
				manager.load(s, Sound.class);
			else if (subfix.equals("mp3") || subfix.equals("ogg")){
				manager.load(s, Music.class);
			} else {
				throw new RuntimeException("the asset '" + s + "' doesn't contain supported suffix");
			}

		}

	}
	/**
	 * Takes the text after the last dot: "ui/a.atlas" gives "atlas", "noext" gives null, and
	 * "file." gives an empty suffix.
	 */
	private String getSuffix(String fileName){
		int i =  fileName.lastIndexOf('.');
		if (i == -1) return null;
		return  fileName.substring(i+1);
	}

	@Override
	public void dispose() {
		super.dispose();
		OurGame.getInstance().setFPS(30.0f);
	}

	/**
	 * Overrides BaseScreen.resize with an empty body, so the viewport does not follow window size
	 * changes here.
	 */
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	private ZumaBattleScene battleScene;
	private BallQueue mainBallQueue;

	@Override
	public void update() {

		// BaseScreen.render calls this between act and draw. Every child of the queue's group is
		// cast to Ball, so a child of any other type throws ClassCastException.
		SnapshotArray<Actor> list = mainBallQueue.getGroup().getChildren();
		for (Actor ball : list) {
			((Ball)ball).checkOOO();
		}

	}

}
