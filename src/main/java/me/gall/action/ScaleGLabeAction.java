/*
 * Scales a GLabel's font over time, with the end values acting as factors on the scale the label
 * has when the action starts.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import me.gall.gdx.text.GLabel;

/**
 * {@code GLabel}的缩放动画
 * animation for {@code GLabel}
 */
public class ScaleGLabeAction extends TemporalAction {

    private float startX, startY;
    private float endX, endY;

    @Override
    protected void begin() {
        startX=((GLabel)actor).getFontScaleX();
        startY=((GLabel)actor).getFontScaleY();
    }

    public void setAmount(float x, float y) {
        endX=x;
        endY=y;
    }

    public void setAmount(float scale) {
        endX=scale;
        endY=scale;
    }

    public float getAmountX() {
        return endX;
    }

    public void setAmountX(float x) {
        endX=x;
    }

    public float getAmountY() {
        return endY;
    }

    public void setAmountY(float y) {
        endY=y;
    }

    @Override
    protected void update(float percent) {
        GLabel label=(GLabel)actor;
        // A start of 2 and an end of 1.5 give 2.5 at percent 0.5 and 3 at the end; an end of 1
        // leaves the scale unchanged.
        label.setFontScale(startX*((endX-1)*percent+1), startY*((endY-1)*percent+1));
    }
}
