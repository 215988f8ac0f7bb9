/*
 * An image that repeats its drawable along its width at a fixed spacing. The spacing defaults to
 * the first drawable's min width and can be changed with setBlock. draw fits as many whole blocks
 * as the width allows, centres each copy in its block and centres them vertically on the actor's
 * y.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

/**
 * 每隔一段距离就有一个Drawable
 */
public class LineImage extends Image {

    /**
     * Zero means unset; setDrawable and setBlock both treat zero as "keep the current value".
     */
    private float blockWidth = 0f;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        Drawable drawable = getDrawable();
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // The count is truncated: a width of 100 with 30-unit blocks gives 3 copies and leaves 10
        // units blank.
        int len = (int) (getWidth() / blockWidth);

        // Each copy is centred in its block: a 30 block with a 20-wide drawable shifts it 5 right.
        x += (this.blockWidth - drawable.getMinWidth()) / 2f;
        y += -drawable.getMinHeight() / 2f;

        float originX = getOriginX();
        float originY = drawable.getMinHeight() / 2f;
        float rWidth = getDrawable().getMinWidth();
        float rHeight = getDrawable().getMinHeight();
        if (drawable instanceof TransformDrawable) {
            float rotation = getRotation();
            // With no scale or rotation, the plain draw is used.
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                for (int i = 0; i < len; i++) {
                    drawable.draw(batch, x + i * blockWidth, y, rWidth * scaleX, rHeight * scaleY);
                }
            } else {
                TransformDrawable tDrawable = (TransformDrawable) drawable;
                for (int i = 0; i < len; i++) {
                    // The origin is shifted back by each copy's offset, so all copies turn about
                    // the actor's single origin and the line stays rigid.
                    float offsetX = i * blockWidth;
                    tDrawable.draw(batch, x + offsetX, y, originX - offsetX, originY, rWidth, rHeight, scaleX, scaleY, rotation);
                }
            }
        } else {
            for (int i = 0; i < len; i++) {
                drawable.draw(batch, x + i * blockWidth, y, rWidth * scaleX, rHeight * scaleY);
            }
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            super.setDrawable(drawable);
            // Only the first drawable sets the spacing; later drawables keep it.
            this.blockWidth = (this.blockWidth == 0 ? drawable.getMinWidth() : blockWidth);
        }
    }

    public void setBlock(float blockWidth) {
        // setBlock(0) is ignored.
        this.blockWidth = (blockWidth == 0 ? this.blockWidth : blockWidth);
    }
}
