/*
 * Loads the Json/loading.json layout and turns its Image_cloud actor about its own centre on every
 * act call; the data hooks return null and hold no state.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;

public class LoadingWnd extends CCPane {
    private Image Image_light;

    public LoadingWnd(Skin skin) {
        super(skin, "Json/loading.json");
        // The field has no initializer, so it is still null here and the lookup always runs; the
        // layout must contain Image_cloud, since the result is cast and used without a null check.
        if (Image_light == null) {
            Image_light = (Image) findActor("Image_cloud");
            Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);
        }
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        return null;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
        return null;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table table, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (Image_light != null) {
            // Turns 3 degrees per act call regardless of delta, so at 60 frames a second that is
            // 180 degrees a second.
            Image_light.rotateBy(3);
        }
    }

    @Override
    public void dispose() {

    }
}
