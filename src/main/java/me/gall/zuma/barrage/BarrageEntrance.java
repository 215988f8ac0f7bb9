/*
 * Shows the collapsed barrage button, built from a layout file. Pressing the button hides this
 * pane, shows the screen's window at scale 0.05 and animates it to full size. Once the animation
 * ends it runs `start`. If `GGdx.barrage` is set, `start` converts the window's Panel_3 corners to
 * screen coordinates and passes that rectangle to it. In every case it then tells the screen's
 * listener that the barrage has started.
 */
package me.gall.zuma.barrage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdxx.GGdx;

/**
 * 弹幕按钮
 */
class BarrageEntrance extends CCPane {

    private BarrageScreen screen;

    Button button;

    public BarrageEntrance(Skin skin, BarrageScreen screen) {
        super(skin, "Json/barrageclose.json");
        this.screen = screen;
        button = findActor("ScaleButton_barrageopen");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setVisible(false);
                BarrageEntrance.this.screen.wnd.setVisible(true);
                BarrageEntrance.this.screen.wnd.setScale(0.05f);
                // `start` runs only after the 0.3 second scale-up has finished, so the window is
                // fully open when the listener hears of it.
                BarrageEntrance.this.screen.wnd.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                        Actions.run(start)));
            }
        });
    }

    private Runnable start = new Runnable() {
        // One vector is reused for both corner conversions on every run.
        private Vector2 tmp = new Vector2();

        @Override
        public void run() {
            if (GGdx.barrage != null) {
                Actor actor = screen.wnd.findActor("Panel_3");
                tmp.set(actor.getX(Align.topLeft), actor.getY(Align.topLeft));
                screen.stageToScreenCoordinates(tmp);
                float x = tmp.x;
                float y = tmp.y;

                // Screen coordinates have y growing downward, so bottom-right minus top-left gives
                // a positive width and height. For example, (100, 50) and (500, 250) become
                // start(100, 50, 400, 200).
                tmp.set(actor.getX(Align.bottomRight), actor.getY(Align.bottomRight));
                screen.stageToScreenCoordinates(tmp);

                GGdx.barrage.start((int) x, (int) y, (int) (tmp.x - x), (int) (tmp.y - y));
            }

            if (screen.listener != null) {
                screen.listener.onStart();
            }
        }
    };

    /**
     * The pane has no data binding, so all data hooks return null or do nothing.
     */
    @Override
    public ObjectMap<String, Object> initData(Table rootNode, Skin skin) {
        return null;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table rootNode, Skin skin) {
        return null;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table rootNode, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {
        // no-op
    }

    @Override
    public void dispose() {
    }
}
