/*
 * Shows a centred logo image and, once 3800 ms have passed since construction, switches to
 * LogoScreen2, which is built on the first rendered frame.
 */
package me.gall.zuma;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * @Description: logo界面
 */
public class LogoScreen extends BaseScreen {

	private LogoScreen2 logoScreen2;

	/** 资源 */
	private Texture logo = new Texture("yiyou.jpg");

	private long passed;

	public LogoScreen() {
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

		// Kept in a field so every frame past the deadline passes the same instance to setScreen.
		if (logoScreen2 == null) {
			logoScreen2 = new LogoScreen2();
		}

		// Measured from the constructor, so time spent before showing counts too.
		if (TimeUtils.millis() - passed >= 3800L) {
			OurGame.getInstance().setScreen(logoScreen2);
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		logo.dispose();
	}
}
