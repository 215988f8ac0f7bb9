/*
 * A `TextArea` whose on-screen keyboard request is handed to `GGdx.inputUtils.getAreaInput`,
 * together with the listener, filter, current text and max length. The listener writes the entered
 * text back and moves the cursor to its end. `drawText` draws through the distance-field shader
 * with the optional outline colour.
 */
package me.gall.gdx.text;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import me.gall.gdx.graphics.shaders.DistanceFieldShader;
import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;

public class GTextArea extends TextArea {
	/**
	 * Kept as the caller's `Color` object, not copied.
	 */
	private Color outlined;
	private Input.TextInputListener listener;
	private TextFilter filter;

	public GTextArea(String text, Skin skin) {
		this(text, skin.get(TextField.TextFieldStyle.class));
	}

	public GTextArea(String text, Skin skin, String styleName) {
		this(text, skin.get(styleName, TextField.TextFieldStyle.class));
	}

	public GTextArea(String text, TextFieldStyle style) {
		super(text, style);

		setOnscreenKeyboard(new OnscreenKeyboard() {

			@Override
			public void show(boolean visible) {
				// Only a request to show opens input; a hide request does nothing.
				if (visible)
					GGdx.inputUtils.getAreaInput(listener, filter, getText(),
							getMaxLength());
			}
		});

		// Assigned after the keyboard hook is installed; the hook reads this field only when
		// `show` runs, by which point it is set.
		listener = new Input.TextInputListener() {

			@Override
			public void input(String text) {
				GTextArea.this.setText(text);
				// Puts the cursor after the last character; cancelling leaves the text unchanged.
				GTextArea.this.setCursorPosition(text.length());
			}

			@Override
			public void canceled() {
			}
		};

	}

	public void setOutlined(Color outlined) {
		this.outlined = outlined;
	}

	public Color getOutlined() {
		return outlined;
	}

	@Override
	protected void drawText(Batch batch, BitmapFont font, float x, float y) {
		DistanceFieldShader fontShader = OurGame.graContext
				.getShader(DistanceFieldShader.class);
		batch.setShader(fontShader);
		// The shader is set before the superclass draws and cleared after, so later drawing on the
		// batch uses its default shader again.
		fontShader.apply(font.getScaleX(), outlined);
		super.drawText(batch, font, x, y);
		batch.setShader(null);
	}

	public void setTextFilter(TextFilter filter) {
		// Read at the next keyboard request and passed on as given, including null.
		this.filter = filter;
	}

	public TextFilter getTextFilter() {
		return filter;
	}
}
