/*
 * Non-touchable label with white text on a fixed skin background, added to a stage and then
 * removed by an action, by default a delay, a fade and removal.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import me.gall.gdx.text.GLabel;

public class TipBanner extends GLabel {

	public TipBanner(CharSequence text, Skin skin) {
		super(text, new Label.LabelStyle(skin.getFont("font"), Color.WHITE));
		getStyle().background = skin.getDrawable("common/tishitiao");
		setFontScale(1);
		// Grows the current size by 80 in width and 10 in height as padding around the text.
		setSize(getWidth() + 80, getHeight() + 10);
		setAlignment(Align.center);
		setTouchable(Touchable.disabled);
	}

	public TipBanner toCenter() {
		setPosition(480, 320, Align.center);
		return this;
	}

	public TipBanner show(Stage stage, Action action) {
		if (stage == null)
			return null;
		// Clearing first stops actions left over from an earlier show, such as a pending removal.
		clearActions();
		stage.addActor(this);
		addAction(action);
		return this;
	}

	public TipBanner show(Stage stage, float time) {
		// A zero fade duration removes the banner right after the delay.
		return show(stage, time, 0);
	}

	public TipBanner show(Stage stage, float time, float duration) {
		return show(stage, Actions.sequence(Actions.delay(time), Actions.fadeOut(duration, Interpolation.fade),
				Actions.removeActor()));
	}
}
