package me.gall.gdxx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * 裁剪Image
 */
public class ClipImage extends Image
{
	/**
	 * These offsets are relative to the actor position. The clip size is separate from
	 * getWidth()/getHeight() and is 0 until setClip is called.
	 */
	protected float startX;// x轴开始裁剪位置
	protected float startY;// y轴开始裁剪位置
	protected float width;// 裁剪宽度
	protected float height;// 裁剪高度
	
	public ClipImage()
	{
		this((Drawable) null);
	}
	
	/** @param image 另一个Image */
	public ClipImage(Image image)
	{
		this(image.getDrawable());
	}
	
	/** @param ninePatch 九宫Patch */
	public ClipImage(NinePatch ninePatch)
	{
		this(new NinePatchDrawable(ninePatch), Scaling.stretch, Align.center);
	}
	
	/** @param region 纹理区域 */
	public ClipImage(TextureRegion region)
	{
		this(new TextureRegionDrawable(region), Scaling.stretch, Align.center);
	}
	
	/** @param texture 纹理 */
	public ClipImage(Texture texture)
	{
		this(new TextureRegionDrawable(new TextureRegion(texture)));
	}
	
	/**
	 * @param skin 项目的UI皮肤
	 * @param drawableName 皮肤的Drawable名字
	 */
	public ClipImage(Skin skin, String drawableName)
	{
		this(skin.getDrawable(drawableName), Scaling.stretch, Align.center);
	}
	
	/** @param drawable 背景Drawable */
	public ClipImage(Drawable drawable)
	{
		this(drawable, Scaling.stretch, Align.center);
	}
	
	/**
	 * @param drawable 背景Drawable
	 * @param scaling 缩放值
	 */
	public ClipImage(Drawable drawable, Scaling scaling)
	{
		this(drawable, scaling, Align.center);
	}
	
	/**
	 * @param drawable 背景Drawable
	 * @param scaling 缩放值
	 * @param align 居中参数
	 */
	public ClipImage(Drawable drawable, Scaling scaling, int align)
	{
		setDrawable(drawable);
		setScaling(scaling);
		setAlign(align);
		// The actor starts at the drawable's preferred size. With a null drawable this is 0 by 0.
		setSize(getPrefWidth(), getPrefHeight());
	}
	
	/**
	 * 设置裁剪区域
	 * 
	 * @param startX X轴起始位置
	 * @param startY Y轴起始位置
	 * @param width 裁剪宽
	 * @param height 裁剪高
	 */
	public void setClip(float startX,float startY,float width,float height)
	{
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Flushing first keeps sprites already batched by earlier actors out of the scissor area.
		batch.flush();
		// The clip is in parent coordinates. For example, an actor at (100,50) with
		// setClip(10,0,40,20) shows x 110..150 and y 50..70. clipBegin returns false for an empty
		// area, so nothing draws before setClip.
		boolean shouldDraw = clipBegin(getX() + startX, getY() + startY, width, height);
		if (shouldDraw)
		{
			super.draw(batch, parentAlpha);
			// Flushing before clipEnd submits the clipped sprites while the scissor is still
			// active.
			batch.flush();
			clipEnd();
		}
	}
}
