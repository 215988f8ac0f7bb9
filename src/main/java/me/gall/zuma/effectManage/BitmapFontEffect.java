/*
 * Popup text drawn above other effects, showing a combo count and a damage value with localized
 * bundle strings. The constructor loads two copies of the same bitmap font and queues a colour
 * sequence that flashes the actor between white and red. draw copies the actor colour onto both
 * fonts, which is how the flashing reaches the text. act adds up dealtime, and isEnd reports done
 * after more than one second, after which EffectManager calls clear to dispose both fonts.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import me.gall.zuma.OurGame;

public class BitmapFontEffect extends AbsEffect {
	// 字体

	BitmapFont combonTipFont0 = null;
	BitmapFont combonTipFont1 = null;

	// 连击数
	private int combo = 0;
	// 伤害值
	private float value = 0;
	/**
	 * Seconds since the effect began acting. This is its own field, separate from CommonEffect's
	 * timer.
	 */
	float dealtime = 0;

	private GlyphLayout layout;
	public BitmapFontEffect() {
		// DRAW_PRIORITY_TOP is 1, so the manager's sort puts this after normal effects and it is
		// drawn over them.
		setDrawPriority(DRAW_PRIORITY_TOP);
		layout = new GlyphLayout();
		combonTipFont0 = new BitmapFont(Gdx.files.internal("data/gzlj.fnt"),
				Gdx.files.internal("data/gzlj.png"), false);
		combonTipFont1 = new BitmapFont(Gdx.files.internal("data/gzlj.fnt"),
				Gdx.files.internal("data/gzlj.png"), false);
		Color color1 = new Color(1, 1, 1, 1);
		Color color2 = new Color(1, 0, 0, 1);

		// Nine instant colour switches alternate white and red, each held for 0.1 seconds. That is
		// about 0.9 seconds in all, ending on white, just inside the one-second life set by isEnd.
		SequenceAction sa = Actions.sequence();
		sa.addAction(Actions.color(color1, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color2, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color1, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color2, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color1, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color2, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color1, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color2, 0));
		sa.addAction(Actions.delay(0.1f));

		sa.addAction(Actions.color(color1, 0));
		sa.addAction(Actions.delay(0.1f));
		this.addAction(sa);
	}

	public int getCombo() {
		return combo;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}


	public void act(float delta) {
		super.act(delta);
		dealtime+=delta;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		// 连击数
		OurGame.getInstance();
		// For example, a combo of 5 gives "5" followed by the bundle text.
		String comboStr = String.valueOf(combo)+OurGame.bundle.get("Tips_BitmapFontEffect_0");
		// 伤害值
		OurGame.getInstance();
		// The bundle text comes first and the float value is appended, so a value of 12 shows as
		// "12.0".
		String HurtStr = String.valueOf(OurGame.bundle.get("Tips_BitmapFontEffect_1"))+value;

		combonTipFont0.setColor(this.getColor());
		layout.setText(combonTipFont0, comboStr);
		// Half the measured width is subtracted so the line is centred on x, and the combo line
		// sits one cap height above y.
		combonTipFont0.draw(batch, comboStr, this.getX()
				-layout.width/2, this
				.getY() + combonTipFont0.getCapHeight());
		combonTipFont1.setColor(this.getColor());
		layout.setText(combonTipFont1, comboStr);
		// The damage line is drawn 2 units below y, under the combo line.
		combonTipFont1.draw(batch, HurtStr, this.getX() -
				layout.width/2, this.getY() - 2);
	}
	@Override
	public boolean isEnd() {
		if(dealtime>1){
			return true;
		}
		return false;
	}

	/**
	 * EffectManager calls this after removing the effect. The fonts belong to this instance, so
	 * they are disposed here.
	 */
	public void clear() {
		super.clear();
		combonTipFont0.dispose();
		combonTipFont1.dispose();
		combonTipFont0=null;
		combonTipFont1=null;
	}
}
