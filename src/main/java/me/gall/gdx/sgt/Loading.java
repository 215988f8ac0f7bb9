/*
 * Implements NetLoadingUI by adding one LoadingWnd to the current screen in begain and removing it
 * in end; render draws nothing, since the window draws itself as a stage actor.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import me.gall.zuma.BaseScreen;
import me.gall.zuma.OurGame;

public class Loading implements NetLoadingUI {
    LoadingWnd loadingWnd;

    public Loading(Skin skin) {
        loadingWnd = new LoadingWnd(skin);
    }

    /**
     * The current screen must be a BaseScreen, or the cast throws.
     */
    @Override
    public void begain() {
        ((BaseScreen) OurGame.getInstance().getScreen()).addActor(loadingWnd);
    }

    @Override
    public void render(Batch batch, float delta) {

    }

    @Override
    public void end() {
        loadingWnd.remove();
    }
}
