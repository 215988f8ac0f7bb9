package me.gall.gdx.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class TQGLabel extends GLabel {
	public TQGLabel (CharSequence text, Skin skin) {
		this(text, skin.get(Label.LabelStyle.class));
	}
	
	// Skin Text Style
	public TQGLabel (CharSequence text, Skin skin, String styleName) {
		this(text, skin.get(styleName, Label.LabelStyle.class));
	}
	
	// Skin Font Name Color
	public TQGLabel(CharSequence text, Skin skin, String fontName, Color color) {
		this(text, new Label.LabelStyle(skin.getFont(fontName), color));
	}
	
	// Skin Font Name Color Name
	public TQGLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		this(text, new Label.LabelStyle(skin.getFont(fontName), skin.getColor(colorName)));
	}
	
	public TQGLabel(CharSequence text, Label.LabelStyle style) {
		super(text, style);
	}
	

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// Draws only when clipBegin accepts the fixed rectangle, so clipEnd is called only when a
		// clip was begun.
		batch.flush();
		if (clipBegin(350,100, 310, 600)) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
	
	/** 获得字符串去除带有color值的字符串
	 * @param str 原始字符串
	 * @return 去除color值之后的字符串 */
	public static String getPureString(String str) {
		
		// Each pass cuts from the first '[' through the first ']' after it, inclusive. For example,
		// "[FF0000]red[]" becomes "red". A null str throws NullPointerException.
		int index_begin = str.indexOf('[');
		int index_end = str.indexOf(']', index_begin);
		
		while(index_begin >= 0 && index_end > 0){
			
			str = str.substring(0, index_begin) + str.substring(index_end + 1);
			index_begin = str.indexOf('[');
			index_end = str.indexOf(']', index_begin);
		}
		
		return str;
	}

}
