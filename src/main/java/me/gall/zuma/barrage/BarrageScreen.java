/*
 * Sets up the barrage UI on a screen. It builds a skin from two atlases plus a dim drawable and a
 * font, and a layer holding the entrance pane and the window, both hidden at first. The window's
 * Panel_3 table becomes the transformable parent for scrolling labels, which come from a shared
 * pool. `sendSimulateBarrage` adds a local label only while the window is fully open.
 */
package me.gall.zuma.barrage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;

public class BarrageScreen extends BaseScreen {

    private Skin skin = new Skin();

    BarrageWnd wnd;

    BarrageEntrance entrance;

    BarrageListener listener;

    public BarrageScreen() {

        skin.addRegions(CoverScreen.assetManager.get("ui/barrage.atlas", TextureAtlas.class));
        skin.addRegions(CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class));
        skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);
        skin.add("font", CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);

        barrageLayer = new Group();
        addActor(barrageLayer);

        entrance = new BarrageEntrance(skin, this);
        barrageLayer.addActor(entrance);

        wnd = new BarrageWnd(skin, this);
        // Putting the origin at the entrance button's centre makes the window grow out of, and
        // shrink back into, that button.
        wnd.setOrigin(entrance.button.getX(Align.center), entrance.button.getY(Align.center));
        hideBarrageEntrance();
        barrageLayer.addActor(wnd);
        wnd.setVisible(false);

        barrageTable = (Table) wnd.findActor("Panel_3");
        // BarrageLabel.setParent throws unless its parent is transformable.
        barrageTable.setTransform(true);
        barragePool = new BarrageLabel.BarragePool(skin);
    }

    public void setBarrageListener(BarrageListener barrageListener) {
        listener = barrageListener;
    }

    public void showBarrageEntrance() {
        entrance.setVisible(true);
    }

    public void hideBarrageEntrance() {
        entrance.setVisible(false);
    }

    public boolean isShowBarrageEntrance() {
        return entrance.isVisible();
    }

    public boolean isShowBarrage() {
        // During the open or close animation the scale lies between 0.05 and 1, so no barrage
        // counts as shown then.
        return wnd.isVisible() && wnd.getScaleX() == 1;
    }

    private BarrageLabel.BarragePool barragePool;

    private Group barrageLayer;
    private Table barrageTable;

    public Table getBarrageTable() {
        return barrageTable;
    }

    /**
     * Returns null and adds nothing when the window is not fully open. A null colour or outline
     * leaves the defaults restored by the pool's reset.
     */
    public BarrageLabel sendSimulateBarrage(String text, Color color, Color outlineColor) {
        BarrageLabel label = null;
        if (isShowBarrage()) {
            label = barragePool.obtain();
            // Gives a random font scale from 1 to 3.
            label.setFontScale(MathUtils.random(1f, 3f));
            label.setText(text);
            if (outlineColor != null) {
                label.setOutlined(outlineColor);
            }
            if (color != null) {
                label.setColor(color);
            }
            // Packing before `addActor` matters, because `setParent` uses the label's height to
            // choose its random y.
            label.pack();
            getBarrageTable().addActor(label);
        }
        return label;
    }

}
