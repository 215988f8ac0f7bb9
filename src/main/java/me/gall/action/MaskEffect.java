/*
 * Lays a coloured, full-size image over the back layer for a set time. begin adds it, end removes
 * it, and update reports completion once the added-up time reaches the duration.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MaskEffect extends SceneEffect {

    private Image mask;
    private float duration;

    private float time;

    public MaskEffect() {
        mask=new Image(tint);
        // Fill-parent makes the image take its parent's size once it is added to the back layer.
        mask.setFillParent(true);
    }

    public void setDuration(float duration) {
        this.duration=duration;
    }

    public void setColor(float r, float g, float b, float a) {
        mask.setColor(r, g, b, a);
    }

    public void setColor(Color color) {
        mask.setColor(color);
    }

    public void setColor(int color) {
        // The int is read as packed RGBA8888 by Color.set.
        mask.getColor().set(color);
    }

    public Color getColor() {
        return mask.getColor();
    }

    @Override
    public void begin() {
        scene.back.addActor(mask);
    }

    @Override
    public boolean update(float delta) {
        time+=delta;
        // With a duration of 0, the effect ends on the first update.
        return time>=duration;
    }

    @Override
    public void beforeDraw(Batch batch) {
    }

    @Override
    public void afterDraw(Batch batch) {
    }

    @Override
    public void end() {
        mask.remove();
    }

    @Override
    public void reset() {
        mask.setColor(Color.WHITE);
        duration=0;
        time=0;
    }

}
