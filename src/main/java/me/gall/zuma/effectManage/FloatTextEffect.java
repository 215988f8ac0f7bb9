/*
 * Draws numeric text from atlas images instead of a font. setText finds one region per character,
 * named format + "-" + character, and records the total width, the tallest height and a vertical
 * offset that centres each shorter glyph. While textGoal is set, act lays out the first
 * FloatAction's current value each frame. Once that action is gone it shows the goal and clears
 * textGoal. draw places the regions left to right, starting half the width to the left of x.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;

public class FloatTextEffect extends Actor implements Pool.Poolable {
	private TextureAtlas textureAtlas;
	String text;
	String textGoal;
	private Array<TextureRegion> regions = new Array<TextureRegion>(15);
	private IntArray regionsOffset = new IntArray(15);
	private String format;

	public FloatTextEffect() {
	}

	public TextureAtlas getTextureAtlas() {
		return textureAtlas;
	}

	public void setTextureAtlas(TextureAtlas textureAtlas) {
		this.textureAtlas = textureAtlas;
	}

	public void setText(String format, Object obj) {
		this.format = format;
		regions.clear();
		regionsOffset.clear();
		text = obj.toString();

		int width = 0;
		int maxHeight = 0;
		// Only characters before the first '.' are laid out: "123.45" gives "123", and a string
		// with no dot is used whole.
		int len = text.indexOf('.');
		if(len<0){
			len = text.length();
		}
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			// A missing region throws, so the atlas needs a region for every character that can
			// appear before the dot.
			TextureRegion region = textureAtlas.findRegion(format + "-" + String.valueOf(c));
			
			if (region == null)
				throw new IllegalArgumentException(
						"atlas doesn't consist the character: " + c);
			regions.add(region);
			width += region.getRegionWidth();
			int h = region.getRegionHeight();
			if (h > maxHeight)
				maxHeight = h;
		}

		// The origin is at half the width, so scaling and rotation pivot on the horizontal centre
		// and drawing starts at x minus originX.
		this.setOriginX(width * 0.5f);
		for (TextureRegion textureRegion : regions) {
			// This is integer division: a glyph 20 high among glyphs up to 25 high gets an offset
			// of 2.
			regionsOffset.add((maxHeight - textureRegion.getRegionHeight()) / 2);
		}
		this.setHeight(maxHeight);
		this.setWidth(width);
	}

	public String getText() {
		return text;
	}

	public void act(float delta) {
		if (textGoal != null && !textGoal.equals("")) {
			if (getActions().size > 0) {
				Action action = getActions().get(0);
				if (action.getClass().equals(FloatAction.class)) {
					// The Float value goes through toString, so 7.6 lays out as "7" once the part
					// after the dot is dropped.
					setText(format, ((FloatAction) action).getValue());
				} else {
					setText(format, textGoal);
					textGoal = null;
				}
			} else {
				setText(format, textGoal);
				textGoal = null;
			}
		}
		for (int i = 0; i < getActions().size; i++) {
			Action action = getActions().get(i);
			if (action.act(delta) && i < getActions().size) {
				getActions().removeIndex(i);
				action.setActor(null);
				i--;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();

		batch.setColor(color.r, color.g, color.b, color.a
				* parentAlpha);
		float x = this.getX();
		float y = this.getY();
		float originX = this.getOriginX();
		float originY = this.getOriginY();
		
		float offset = x - originX;
		float wid = 0;
		for (int i = 0; i < regions.size; i++) {
			TextureRegion region = regions.get(i);
			float w = region.getRegionWidth();

			// Each region is drawn at the running width. With widths 10 and 12, the second glyph
			// starts at x - originX + 10.
			batch.draw(region, offset + wid, regionsOffset.get(i) + y, originX,
					originY, w, region.getRegionHeight(),
					this.getScaleX(), this.getScaleY(), getRotation());
			wid += w;
		}
	}

	@Override
	public void reset() {
		// Only the laid-out state is cleared here; format, the atlas and textGoal are kept.
		regions.clear();
		regionsOffset.clear();
		text = null;
	}

}
