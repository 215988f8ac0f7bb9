/*
 * Label that can count from one number to another. setText with a goal adds a FloatAction between
 * the start and goal values. While that action runs, each act shows its current value truncated to
 * an int. Once the action is gone, the label shows the goal text and stops updating it. act
 * replaces Actor's own action loop: it steps each action and removes the finished ones.
 */
package me.gall.zuma.effectManage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

public class FloatLableEffect extends Label implements Pool.Poolable {

	private String textGoal;

	public FloatLableEffect(String text, LabelStyle labelStyle) {
		super(text, labelStyle);
	}

	public void setText(Object obj) {
		super.setText(obj.toString());
	}

	public void setText(Object obj, Object goal, float durationTime) {
		super.setText(obj.toString());
		textGoal = goal.toString();
		// With zero duration no action is added, so the next act shows the goal straight away. A
		// non-zero duration needs both values to parse as floats.
		if (durationTime != 0f) {
			FloatAction floatActon = new FloatAction(Float.valueOf(obj
					.toString()), Float.valueOf(goal.toString()));
			floatActon.setDuration(durationTime);
			this.addAction(floatActon);
		}
	}

	public void act(float delta) {
		if (textGoal != null && !textGoal.equals("")) {
			if (getActions().size > 0) {
				Action action = getActions().get(0);
				// Only the first action is checked. If any other kind of action is first, the
				// label jumps straight to the goal.
				if (action.getClass().equals(FloatAction.class)) {
					Float castTemp = ((FloatAction) action).getValue();
					// For example, a current value of 12.8 is shown as 12.
					int temp = castTemp.intValue();
					setText(temp);
				} else {
					setText(textGoal);
					textGoal = null;
				}
			} else {
				setText(textGoal);
				textGoal = null;
			}
		}
		for (int i = 0; i < getActions().size; i++) {
			Action action = getActions().get(i);
			// i is checked again because act may have changed the action list. The i-- makes the
			// loop revisit the slot the next action shifts into.
			if (action.act(delta) && i < getActions().size) {
				getActions().removeIndex(i);
				action.setActor(null);
				i--;
			}
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The scale is applied after drawing, so a change shows from the next frame.
		this.setFontScale(this.getScaleX(), this.getScaleY());
	}

	@Override
	public void reset() {

	}

}
