/*
 * The open barrage window, with a text field limited to 30 characters, a close button and a launch
 * button. Close shrinks the window to 0.05 scale, then `stop` hides it, shows the entrance, clears
 * the label table, stops `GGdx.barrage` and notifies the listener. Launch sends non-empty text to
 * `GGdx.barrage` or, without it, to a local red label with a white outline, then empties the
 * field. Empty text instead runs `FlashAction` for about one second: the hint changes to a warning
 * while `draw` outlines the frame image in flashing red and white.
 */
package me.gall.zuma.barrage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;

class BarrageWnd extends CCWindow {

    private BarrageScreen screen;
    private GTextField textField;
    private FlashAction flashAction;
    private Image frame;

    private Runnable stop = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            screen.entrance.setVisible(true);
            // Clearing the table detaches every label, and each one returns itself to the pool.
            screen.getBarrageTable().clear();
            if (GGdx.barrage != null) {
                GGdx.barrage.stop();
            }
            if (screen.listener != null) {
                screen.listener.onStop();
            }
        }
    };

    public BarrageWnd(Skin skin, final BarrageScreen screen) {
        super(skin, "Json/barrageopen.json");
        this.screen = screen;

        textField = findActor("TextField_barrage");
        // Fresh Color instances are assigned so the style does not hold the shared constants.
        textField.getStyle().fontColor = new Color(Color.BLACK);
        textField.getStyle().messageFontColor = new Color(Color.GRAY);

        textField.setText("");
        textField.setMaxLength(30);
        textField.setMessageText(OurGame.bundle.format("Tips_InputBarrage", textField.getMaxLength()));

        findActor("Button_barrageclose").addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                addAction(Actions.sequence(Actions.scaleTo(0.05f, 0.05f, 0.3f, Interpolation.swingIn), Actions.run(stop)));
            }
        });

        findActor("ScaleButton_launch").addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (textField.getText().length() == 0) {
                    // Setting time to zero restarts the flash and makes its first act swap in the
                    // empty-text hint.
                    flashAction.time = 0;
                    addAction(flashAction);
                } else {
                    if (GGdx.barrage != null) {
                        GGdx.barrage.send(textField.getText());
                    } else {
                        screen.sendSimulateBarrage(textField.getText(), Color.RED, Color.WHITE);
                    }
                    textField.setText("");
                }
            }
        });

        // The listeners read `flashAction` only when clicked, so creating it after them is fine.
        flashAction = new FlashAction();
        frame = findActor("Image_barrage");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // A positive time means a flash is in progress, and only then is the frame outlined.
        if (flashAction.time > 0) {
            // The batch is ended while the shape renderer draws and resumed afterward, and it uses
            // the batch's projection so the rectangle lines up with the sprites.
            batch.end();
            Gdx.gl.glLineWidth(3);
            ShapeRenderer renderer = OurGame.graContext.shapeRenderer;
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            // Red stays at 1 while green and blue follow value, so the line sweeps from red to
            // white.
            renderer.setColor(1, flashAction.value, flashAction.value, 1);
            renderer.rect(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
            renderer.end();
            Gdx.gl.glLineWidth(1);
            batch.begin();
        }
    }

    private class FlashAction extends Action {

        private float time;
        private float value;

        @Override
        public boolean act(float delta) {
            if (time == 0) {
                textField.setMessageText(OurGame.bundle.get("Tips_InputBarrageNull"));
            }
            time += delta;
            // This gives a sawtooth three times per second; for example, time 0.5 gives 1.5 % 1 =
            // 0.5.
            value = time * 3 % 1;
            // After one second the normal hint returns, time goes back to zero so draw stops
            // outlining, and returning true removes the action.
            if (time > 1.0f) {
                textField.setMessageText(OurGame.bundle.format("Tips_InputBarrage", textField.getMaxLength()));
                time = 0;
                return true;
            }
            return false;
        }
    }

    /**
     * The window has no data binding, so all data hooks return null or do nothing.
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
