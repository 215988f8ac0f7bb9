/*
 * Extends the scene2d TextField so that the text and the hint are drawn at a per-field font scale
 * through a distance-field shader, and so that editing happens in a platform line-input dialog.
 * When the nested keyboard is shown, it passes the field's listener, filter, current text and max
 * length to GGdx.inputUtils. The listener removes '[' and ']' from the returned text, stores it,
 * moves the cursor to the end and clears stage focus. draw sets the fonts' scale for the duration
 * of one draw, runs calculateOffsets and drawText, and then restores the scale each font had
 * before.
 */
package me.gall.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import me.gall.gdx.graphics.shaders.DistanceFieldShader;
import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;

/** 
 * 1，重写了OnscreenKeyboard
 * 2，重写calculateOffsets方法使之支持字体缩放 */
public class GTextField extends TextField {
	/**
	 * Passed to the line-input dialog by GOnscreenKeyboard; this class never applies it to text
	 * itself.
	 */
	private TextFilter filter;
	/**
	 * Passed together with the font scale to DistanceFieldShader.apply whenever the text or the
	 * hint is drawn.
	 */
	private Color outlined;
	/**
	 * These replace, rather than multiply, the fonts' own scale while this field draws; 1 on both
	 * axes leaves the fonts untouched.
	 */
	private float fontScaleX = 1, fontScaleY = 1;
	private com.badlogic.gdx.Input.TextInputListener listener;

	public GTextField(String text, Skin skin, String styleName) {
		this(text, skin.get(styleName, TextFieldStyle.class));
	}

	public GTextField(String text, Skin skin) {
		this(text, skin.get(TextFieldStyle.class));
	}

	public GTextField(String text, TextFieldStyle style) {
		this(text, style, null);
	}

	/**
	 * A null keyboard gets a fresh GOnscreenKeyboard; either way setOnscreenKeyboard links it back
	 * to this field, and show needs that link.
	 */
	public GTextField(String text, TextFieldStyle style, GOnscreenKeyboard keyboard) {
		super(text, style);
		if (keyboard == null)
			this.setOnscreenKeyboard(new GOnscreenKeyboard());
		else
			this.setOnscreenKeyboard(keyboard);

		// On confirm or cancel the field gives up stage focus, so it stops drawing as focused;
		// with GOnscreenKeyboard, show(false) does nothing.
		listener = new com.badlogic.gdx.Input.TextInputListener() {
			public void input(String text) {
				// For example "[RED]hi]" is stored as "REDhi", and the cursor then sits at index
				// 5.
				text = filterColorMarkup(text).toString();
				GTextField.this.setText(text);
				GTextField.this.setCursorPosition(text.length());

				GTextField.this.getOnscreenKeyboard().show(false);
				if (GTextField.this.getStage() != null) GTextField.this.getStage().setKeyboardFocus(null);
			}

			@Override
			public void canceled() {
				GTextField.this.getOnscreenKeyboard().show(false);
				if (GTextField.this.getStage() != null) GTextField.this.getStage().setKeyboardFocus(null);
			}
		};
	}

	/** 过滤字符串中的'['和']'字符 */
	private com.badlogic.gdx.utils.StringBuilder filterColorMarkup(String text) {
		// Drops every '[' and ']' and keeps the other characters in order, so "a[b]c" gives "abc".
		int n = text.length();
		com.badlogic.gdx.utils.StringBuilder output = new com.badlogic.gdx.utils.StringBuilder(n);
		for (int i = 0; i < n; i++) {
			char ch = text.charAt(i);
			if (ch == '[' || ch == ']') continue;
			output.append(ch);
		}
		return output;
	}

	public void setOnscreenKeyboard(GOnscreenKeyboard keyboard) {
		super.setOnscreenKeyboard(keyboard);
		// A keyboard shared by several fields points only at the last field passed here.
		keyboard.textField = this;
	}

	/** 重写，绘制文字时支持scale设置。 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextFieldStyle style = getStyle();
		boolean disabled = isDisabled();
		Stage stage = getStage();
		boolean focused = stage != null && stage.getKeyboardFocus() == this ? true : false;

		final BitmapFont font = style.font;
		final BitmapFont messageFont = style.messageFont != null ? style.messageFont : font;
		// The scales are saved before overriding because these BitmapFont objects belong to the
		// style; they are restored at the end of draw.
		final float oldFontScaleX = font.getScaleX();
		final float oldFontScaleY = font.getScaleY();
		final float oldMessageFontScaleX = messageFont.getScaleX();
		final float oldMessageFontScaleY = messageFont.getScaleY();

		if (fontScaleX != 1 || fontScaleY != 1) {
			font.getData().setScale(fontScaleX, fontScaleY);
			messageFont.getData().setScale(fontScaleX, fontScaleY);
		}

		Color fontColor;
		if (disabled && style.disabledFontColor != null)
			fontColor = style.disabledFontColor;
		else if (focused && style.focusedFontColor != null)
			fontColor = style.focusedFontColor;
		else
			fontColor = style.fontColor;

		final Drawable selection = style.selection;
		Drawable background;
		if (disabled && style.disabledBackground != null)
			background = style.disabledBackground;
		else if (focused && style.focusedBackground != null)
			background = style.focusedBackground;
		else
			background = style.background;

		Color color = getColor();
		final float x = getX();
		final float y = getY();
		final float width = getWidth();
		final float height = getHeight();
		float bgLeftWidth = 0;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (background != null) {
			background.draw(batch, x, y, width, height);
			bgLeftWidth = background.getLeftWidth();
		}

		// textY and the offsets are computed after scaling, so they match the scaled glyphs.
		float textY = getTextY(font, background);
		calculateOffsets();
		if (focused && hasSelection && selection != null)
			drawSelection(selection, batch, font, x + bgLeftWidth, y + textY);

		// A flipped font draws downward, so the baseline moves up by textHeight.
		float yOffset = font.isFlipped() ? -textHeight : 0;
		if (displayText.length() == 0) {
			if (!focused && getMessageText() != null) {
				if (style.messageFontColor != null)
					font.setColor(style.messageFontColor.r, style.messageFontColor.g, style.messageFontColor.b, style.messageFontColor.a * parentAlpha);
				else
					font.setColor(0.7f, 0.7f, 0.7f, parentAlpha);

				// The hint skips drawText, so the shader is set up here. The y shift uses the
				// already-scaled line height: at 20 with fontScaleY 0.5 it lowers the hint by 5.
				DistanceFieldShader fontShader = OurGame.graContext.getShader(DistanceFieldShader.class);
				batch.setShader(fontShader);
				fontShader.apply(font.getScaleX(), outlined);
				messageFont.draw(batch, getMessageText(), x + bgLeftWidth + textOffset, y + textY + yOffset - messageFont.getLineHeight() * (1 - fontScaleY) * 0.5F);
				// Null returns the batch to its default shader for the drawing that follows.
				batch.setShader(null);
			}
		} else {
			font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
			drawText(batch, font, x + bgLeftWidth, y + textY + yOffset);
		}
		
		//after draw , set the value to the default
		if (fontScaleX != 1 || fontScaleY != 1) {
			font.getData().setScale(oldFontScaleX, oldFontScaleY);
			messageFont.getData().setScale(oldMessageFontScaleX, oldMessageFontScaleY);
		}
	}

	@Override
	protected void drawText(Batch batch, BitmapFont font, float x, float y) {
		DistanceFieldShader fontShader = OurGame.graContext.getShader(DistanceFieldShader.class);
		batch.setShader(fontShader);
		fontShader.apply(font.getScaleX(), outlined);
		// Same vertical centring as the hint: a scale below 1 lowers the text and a scale above 1
		// raises it.
		super.drawText(batch, font, x, y - font.getLineHeight() * (1 - fontScaleY) * 0.5F);
		batch.setShader(null);
	}

	@Override
	protected void calculateOffsets() {
		// Every entry of the backing array is scaled in place for super's visible-range math, and
		// the unscaled copy is swapped back in afterwards. For example, positions 0, 10, 20 at
		// scale 0.5 become 0, 5, 10. Only fontScaleX is checked.
		float[] oldGlyphPositions = null;
		float[] glyphPositions = this.glyphPositions.items;
		if (fontScaleX != 1 && glyphPositions != null) {
			int len = glyphPositions.length;
			oldGlyphPositions = new float[len];
			for (int i = 0; i < len; i++) {
				oldGlyphPositions[i] = glyphPositions[i];
				glyphPositions[i] *= fontScaleX;
			}
			this.glyphPositions.items = glyphPositions;
		}
		super.calculateOffsets();
		// Puts back the saved copy, so the stored positions stay unscaled between draws.
		if (oldGlyphPositions != null) this.glyphPositions.items = oldGlyphPositions;
	}

	public void setOutlined(Color outlined) {
		this.outlined = outlined;
	}

	public Color getOutlined() {
		return outlined;
	}

	public void setTextFilter(TextFilter filter) {
		this.filter = filter;
	}

	public TextFilter getTextFilter() {
		return filter;
	}

	public float getFontScaleX() {
		return fontScaleX;
	}

	public void setFontScaleX(float fontScaleX) {
		this.fontScaleX = fontScaleX;
	}

	public float getFontScaleY() {
		return fontScaleY;
	}

	public void setFontScaleY(float fontScaleY) {
		this.fontScaleY = fontScaleY;
	}
	
	/**
	 * Takes effect on the next draw, and so does the single-value form below.
	 */
	public void setFontScale (float fontScaleX, float fontScaleY){
		this.fontScaleX = fontScaleX;
		this.fontScaleY = fontScaleY;
	}
	
	public void setFontScale (float fontScaleXY) {
		this.fontScaleY = this.fontScaleX = fontScaleXY;
	}
	
	/**
	 * show(true) opens the platform line-input dialog through GGdx.inputUtils; show(false) does
	 * nothing.
	 */
	static public class GOnscreenKeyboard implements OnscreenKeyboard{
		private GTextField textField;
		
		public final GTextField getOwmer(){
			return textField;
		}

		@Override
		public void show (boolean visible) {
			// textField is null until a GTextField registers this keyboard, so show(true) on an
			// unlinked keyboard throws NullPointerException.
			if (visible)
				GGdx.inputUtils.getLineInput(textField.listener, textField.filter, textField.getText(), textField.getMaxLength());
		}
	}
}
