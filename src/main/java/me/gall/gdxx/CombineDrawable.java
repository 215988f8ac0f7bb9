/*
 * Combines several Drawables into one by drawing each inside its own rectangle, given in the
 * combined drawable's local coordinates. The constructor measures the extent from the origin to
 * the farthest right and top edges. Both draw methods centre that extent in the requested area and
 * offset each part by its rectangle. The two arrays are paired by index and kept by reference, so
 * their sizes must stay equal.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * 该类是将其他多个Drawable组合成一个Drawable
 */
public class CombineDrawable extends BaseDrawable implements TransformDrawable
{
	/**
	 * Entry i gives the position and size of drawables entry i, relative to the bottom-left of the
	 * combined extent.
	 */
	protected Array<Rectangle> rects;
	protected Array<Drawable> drawables;
	
	/** 组合后的宽和高 */
	protected float width, height;
	
	public CombineDrawable(Array<Drawable> drawables, Array<Rectangle> rects)
	{
		// Null or empty arrays are rejected, and so are arrays of unequal size.
		if (drawables == null || drawables.size <= 0 || rects == null || rects.size <= 0) throw new RuntimeException("Parameter is null!");
		if (drawables.size != rects.size) throw new RuntimeException("Incorrect parameter!");
		
		this.drawables = drawables;
		this.rects = rects;

		// The extent is measured from the origin, not from the nearest corner: rects (10,0,20,20)
		// and (0,5,5,5) give 30 by 20.
		float maxWidth = 0, maxHeight = 0;
		for (Rectangle rect : rects)
		{
			float right = rect.getX() + rect.getWidth(), top = rect.getY() + rect.getHeight();
			if (right > maxWidth)
			{
				maxWidth = right;	
			}
			if (top > maxHeight)
			{
				maxHeight = top;
			}
		}
		setBottomHeight(maxHeight);
		setLeftWidth(maxWidth);
		// Min width and height are set to zero, so layouts get no minimum size from this drawable.
		setMinHeight(0);
		setMinWidth(0);
		setRightWidth(0);
		setTopHeight(0);
		width = maxWidth;
		height = maxHeight;
	}
	
	public Array<Drawable> getDrawables()
	{
		return drawables;
	}
	
	public Drawable getDrawable(int i)
	{
		return drawables.get(i);
	}
	
	public void setDrawable(int i, Drawable drawable)
	{
		drawables.set(i, drawable);
	}
	
	@Override
	public void draw(Batch batch, float x, float y, float width, float height) 
	{
		// Centring: in a 100-wide area with a 30-wide extent, offx is 35, so the parts span 35 to
		// 65 from x.
		float offx = (width - this.width) / 2;
		float offy = (height - this.height) / 2;
		int len = drawables.size;
		for (int i = 0; i < len; i++)
		{
			Drawable drawable = drawables.get(i);
			Rectangle rect = rects.get(i);
			drawable.draw(batch, rect.getX() + x + offx, rect.getY() + y + offy, rect.getWidth(), rect.getHeight());
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) 
	{
		float offx = (width - this.width) / 2;
		float offy = (height - this.height) / 2;
		int len = drawables.size;
		for (int i = 0; i < len; i++)
		{
			Drawable drawable = drawables.get(i);
			// Every part must be a TransformDrawable for this cast to work. The origin is shifted
			// back by the rect's offset, so all parts scale and rotate about one shared pivot.
			Rectangle rect = rects.get(i);
			((TransformDrawable)drawable).draw(batch, rect.getX() + (x + offx), rect.getY() + (y + offy), originX - rect.getX(), originY - rect.getY(), rect.getWidth(), rect.getHeight(), scaleX, scaleY, rotation);
		}
	}
}
