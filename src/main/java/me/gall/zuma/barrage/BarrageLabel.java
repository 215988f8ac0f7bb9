/*
 * A pooled label that scrolls from right to left across its parent. Attaching it to a parent
 * places it at the right edge at a random height, with a random speed of 100 to 200 units per
 * second. Each frame moves it left, and it removes itself once fully past the left edge. Detaching
 * it by any means returns it to its pool, and `reset` then clears its style, colour, outline,
 * scale, text and speed.
 */
package me.gall.zuma.barrage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;

import me.gall.gdx.text.GLabel;

public class BarrageLabel extends GLabel implements Pool.Poolable {

    private BarragePool pool;

    public BarrageLabel(CharSequence text, Label.LabelStyle style, BarragePool pool) {
        super(text, style);
        this.pool = pool;
    }

    private float speed;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        if (parent != null) {
            if (!parent.isTransform()) {
                // The clip rectangle in draw is given in the parent's own 0..width, 0..height
                // frame, which matches the batch only when the parent applies its transform.
                throw new UnsupportedOperationException("BarrageLabel's parent must be transformable");
            }
            // The label's size must already be set, since y is picked from 0 to parent height
            // minus label height.
            setPosition(parent.getWidth(), MathUtils.random(parent.getHeight() - getHeight()));
            setSpeed(MathUtils.random(100, 200));
        } else {
            // Both `remove()` and clearing the parent land here, so a label goes back to its pool
            // exactly when it leaves a parent.
            pool.free(this);
        }
    }

    @Override
    public void act(float delta) {
        moveBy(-delta * speed, 0);
        if (getX() + getWidth() < 0) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Group parent = getParent();
        // The first flush keeps earlier sprites out of the clip, and the second pushes this
        // label's sprites out before the clip ends.
        batch.flush();
        if (clipBegin(0, 0, parent.getWidth(), parent.getHeight())) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
    }

    @Override
    public void reset() {
        getStyle().fontColor = null;
        setColor(Color.WHITE);
        setOutlined(null);
        setFontScale(1);
        setText("");
        setSpeed(0);
    }

    public static class BarragePool extends Pool<BarrageLabel> {

        private Skin skin;

        public BarragePool(Skin skin) {
            this.skin = skin;
        }

        @Override
        protected BarrageLabel newObject() {
            // Each label gets its own style object, so `reset` nulling fontColor touches only that
            // label.
            return new BarrageLabel("", new Label.LabelStyle(skin.getFont("font"), null), this);
        }
    }
}
