/*
 * Clipped image whose alpha swings back and forth over loopTime seconds: act moves the time up and
 * down, and draw uses the result as the alpha inside a scissor rectangle offset from the actor's
 * position.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class alphaImage extends ClipImage {
	private float loopTime;
	private int startAlpha, endAlpha;
	private float curAlpha, curTime;
	private boolean flag;

	public alphaImage() {

	}

	public alphaImage(Image image) {
		super(image);
		setAttri(0, 1, 1f);
	}

	public void setAttri(int _startAlpha, int _endAlpha, float _loopTime) {
		startAlpha = _startAlpha;
		endAlpha = _endAlpha;
		loopTime = _loopTime;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// flag starts false, so the first act drives the time below 0, where it is clamped and the
		// direction turns upward.
		curTime += flag ? delta : -delta;
		if (curTime >= loopTime) {
			curTime = loopTime;
			flag = false;
		}
		if (curTime <= 0) {
			curTime = 0;
			flag = true;
		}
		// startAlpha is not added, so with 0, 1 and 1 second a time of 0.25 gives alpha 0.25.
		curAlpha = (endAlpha - startAlpha) * (curTime / loopTime);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.flush();
		boolean clip = clipBegin(getX() + startX, getY() + startY, width, height);
		if (clip) {
			super.draw(batch, curAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
