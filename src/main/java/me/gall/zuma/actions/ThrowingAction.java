/*
 * A timed action: each update sets the actor's position on a parabola from the start point, ending
 * offsetX to the side at the starting height.
 */
package me.gall.zuma.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Throws the actor in an arc: x moves evenly by offsetX while y rises by height and falls back
 * to startY, highest at half the duration.
 */
public class ThrowingAction extends TemporalAction {

	/**
	 * The start is given rather than read from the actor, so the throw ignores where the actor
	 * stands when the action begins.
	 */
	float startX, startY;
	float offsetX;
	float height;

	public ThrowingAction(float startX, float startY, float offsetX, float height, float duration) {
		super(duration);
		this.startX = startX;
		this.startY = startY;
		this.offsetX = offsetX;
		this.height = height;
	}

	/**
	 * 4 * p * (1 - p) is 0 at both ends and 1 at p = 0.5, so offsetX 60 and height 80 put the
	 * actor at (startX + 30, startY + 80) half way.
	 */
	@Override
	protected void update(float percent) {
		actor.setPosition(startX + offsetX * percent, startY + height * 4 * percent * (1 - percent));
	}
}
