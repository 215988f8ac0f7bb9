/*
 * Provides a base for screens: each one is a libGDX Stage acting as a Screen, with a 960x640
 * StretchViewport, the game's shared sprite batch and one root Group (mainLayer) for content.
 * Input reaches the stage only for pointer 0 and only while OurGame.sgt is null or not loading.
 * Touching down also shows a touch effect and plays a touch sound, except on the battle and
 * loading screens. Each frame, render runs act, then the subclass hook update, then draw.
 */
package me.gall.zuma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import me.gall.cocos.gdx.Widget;
import me.gall.zuma.jsonUI.offlineGame.LoadOfflineBattleScreen;
import me.gall.zuma.utils.SoundEngine;

/**
 * Base stage for all screens: a 960x640 stretched stage with a main layer, touch effect and touch sound.
 */
public abstract class BaseScreen extends Stage implements Screen {

	public BaseScreen() {
		super(new StretchViewport(960f,640f),OurGame.getInstance().getPolygonSpriteBatch());
		// mainLayer is already set here, because field initializers run before the rest of the
		// constructor body even though the field is declared at the end of the class.
		mainLayer.setSize(getWidth(), getHeight());
		addActor(mainLayer);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Four screen types get no effect or sound. LoadOfflineBattleScreen gets the effect but no
		// sound. CoverScreen plays CoverScreen.Path[1] from its own AssetManager instead of the
		// named sound.
		if(!(this instanceof BattleScreen) && !(this instanceof LoadBattleScreen) && !(this instanceof LoadCoverScreen) && !(this instanceof LoadBackBattleScreen)){
			OurGame.getInstance().getTouchEffect().reset();
			tmp.set(screenX, screenY);
			// Converts the reused tmp vector in place from screen pixels to stage units.
			screenToStageCoordinates(tmp);
			OurGame.getInstance().getTouchEffect().setPosition(tmp.x, tmp.y);
			if (!(this instanceof LoadOfflineBattleScreen)){
				if (this instanceof CoverScreen)
				{SoundEngine.playSoundFromAsset(CoverScreen.assetManager, "battle/sound/" + CoverScreen.Path[1]);}
				else
				SoundEngine.playSound("TouchScreen");
			}
		}
		// A second finger, or any touch while sgt is loading, returns false and never reaches the
		// actors.
		boolean handled = pointer == 0 && (OurGame.sgt==null||!OurGame.sgt.isLoading());
		if (handled) handled = super.touchDown(screenX, screenY, pointer, button);
		return handled;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		boolean handled = pointer == 0 && (OurGame.sgt==null||!OurGame.sgt.isLoading());
		if (handled) handled = super.touchDragged(screenX, screenY, pointer);
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		boolean handled = pointer == 0 && (OurGame.sgt==null||!OurGame.sgt.isLoading());
		if (handled) {
			handled = super.touchUp(screenX, screenY, pointer, button);
			// Posting defers the step until after the current input event, and only after a
			// handled release.
			if (handled && OurGame.softFinger != null && OurGame.softFinger.getType() != null)Gdx.app.postRunnable(fingerSyn);
		}
		return handled;
	}

	public void update(){

	}

	@Override
	public void render(float delta) {
		act();
		update();
		draw();
	}

	@Override
	public void resize(int width, int height) {
		getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// Shows Widgets at the top level and their direct children only; a Group is not itself
		// shown, and deeper descendants are not reached.
		Array<Actor> actors  = getActors();
		if (actors != null && actors.size>0) {
			//Actor下面有Group,需进行2重遍历
			for(Actor actor:actors){
				if(actor instanceof Group){
					Group g = (Group)actor;
					for(Actor a:g.getChildren()){
						if (a instanceof Widget) ((Widget)a).show();
					}
					continue;
				}
				if (actor instanceof Widget) ((Widget)actor).show();
			}
		}

	}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	/**
	 * Stage input works only after this is called.
	 */
	public void setInputProcessor() {
		Gdx.input.setInputProcessor(this);
	}

	public Group getMainLayer(){return mainLayer;}

	private Vector2 tmp = new Vector2();
	private Runnable fingerSyn = new Runnable() {
		@Override
		public void run() {
			OurGame.softFinger.step();
		}
	};

	private Group mainLayer = new Group();

}
