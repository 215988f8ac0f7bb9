/*
 * A `GLabel` for the system channel that draws only inside a clip box. The box starts at a fixed x
 * and is 3.5 times the label's width, so longer text is cut off. `getPureString` removes bracketed
 * tags from a string.
 */
package me.gall.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * label，系统频道，超过标准截断处理
 */
public class ChannelGLabel extends GLabel {

	public ChannelGLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public ChannelGLabel(CharSequence text, Skin skin) {
		this(text, skin.get(Label.LabelStyle.class));
	}

	public ChannelGLabel(CharSequence text, Skin skin, String styleName) {
		this(text, skin.get(styleName, Label.LabelStyle.class));
	}

	public ChannelGLabel(CharSequence text, Skin skin, String fontName, Color color) {
		this(text, new LabelStyle(skin.getFont(fontName), color));
	}

	public ChannelGLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		this(text, new LabelStyle(skin.getFont(fontName), skin.getColor(colorName)));
	}

	/**
	 * A fixed x, independent of `getX()`, while the clip box's y follows the label's own y.
	 */
	static final float START = 53;// 频道的左边起始位置。
	static final float WIDTH_SCALE = 3.5f;// 横向缩放比；

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The flush before clipping draws earlier batched sprites unclipped; the flush before
		// `clipEnd` makes the label's glyphs draw while the scissor is still set. If `clipBegin`
		// returns false, nothing is drawn.
		batch.flush();
		boolean clipBegin = clipBegin(START, getY(), this.getWidth() * WIDTH_SCALE, this.getHeight());
		if (clipBegin) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}

	/**
	 * 将[]标识的字符串清除掉
	 */
	public static String getPureString(String str) {
		// 设置双方标签索引
		int start = str.indexOf('[');
		int end = str.indexOf(']', start);
		// Each pass cuts from the first '[' to the first ']' after it; e.g. "a[b]c[d]e" gives "ace". The
		// loop stops once either bracket is missing.
		while (start >= 0 && end > 0) {
			str = str.substring(0, start) + str.substring(end + 1);
			start = str.indexOf('[');
			end = str.indexOf(']', start);
		}
		return str;
	}
}
