/*
 * Shows a second centred logo and, 8000 ms after construction, switches to a CoverScreen built on
 * the first rendered frame.
 */
package me.gall.zuma;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;

public class LogoScreen2 extends BaseScreen {
	private CoverScreen coverScreen;

	/** 资源 */
	private Texture logo = new Texture("zhongyou.jpg");

	private long passed;

	public LogoScreen2() {
		super();

		Image image = new Image(logo);
		image.setPosition((getWidth() - image.getWidth()) / 2f,
				(getHeight() - image.getHeight()) / 2f);
		addActor(image);

		passed = TimeUtils.millis();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Created once and reused, so repeated frames past the deadline pass the same screen.
		if (coverScreen == null) {
			coverScreen = new CoverScreen();
		}

		// Time counts from the constructor, not from when this screen is first shown.
		if (TimeUtils.millis() - passed >= 8000L) {
			OurGame.getInstance().setScreen(coverScreen);
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		logo.dispose();
	}
}
