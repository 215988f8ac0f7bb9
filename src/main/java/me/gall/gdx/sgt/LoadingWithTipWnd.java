/*
 * A LoadingWnd variant that shows the layout's Label_tip actor when it exists and dims everything
 * behind the pane with the skin's dialogDim drawable.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import me.gall.zuma.utils.Const;

public class LoadingWithTipWnd extends LoadingWnd implements Const {
    private Drawable bg;

    public LoadingWithTipWnd(Skin skin) {
        super(skin);

        Actor label = findActor("Label_tip");
        if (label != null) {
            label.setVisible(true);
        }
        bg = skin.get("dialogDim", Drawable.class);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Covers a fixed 960 by 640 area from the origin, and is drawn before super.draw so the
        // spinning pane lies on top of the dim layer.
        bg.draw(batch, 0, 0, 960, 640);
        super.draw(batch, parentAlpha);

    }
}
