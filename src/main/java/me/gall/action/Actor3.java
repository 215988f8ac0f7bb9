/*
 * Scene2d actor with a depth value z, a left or right facing and two flags. The flags can block
 * new actions or hide the actor without touching its normal visibility. Setting z, whether
 * directly or through setPosition or moveBy, calls positionChanged only when the value actually
 * changes. Facing controls how offsets are mirrored and how the angle to another actor is
 * measured.
 */
package me.gall.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class Actor3 extends Actor implements AutoSortedActor {
	public enum Orientation {
		right, left;
		public Orientation getOpposite () {
			switch (this) {
			case right:
				return left;
			case left:
				return right;
			default:
				return null;
			}
		}
	}

	private boolean controllable = true;
	private boolean hiding;
	private Orientation orientation = Orientation.right;
	private float z;

	public void setOrientation (Orientation orientation) {
		this.orientation = orientation;
	}

	public Orientation getOrientation () {
		return orientation;
	}

	/**
	 * Mirrors the offset by facing: with x at 100 and offset 20, this gives 120 when facing right
	 * and 80 when facing left.
	 */
	public float getFrontX (float x) {
		switch (orientation) {
		case right:
			return getX() + x;
		case left:
			return getX() - x;
		}
		throw new RuntimeException("orientation can't be null");
	}

	/**
	 * Opposite of getFrontX; with x at 100 and offset 20, this gives 80 when facing right and 120
	 * when facing left.
	 */
	public float getBehindX (float x) {
		switch (orientation) {
		case right:
			return getX() - x;
		case left:
			return getX() + x;
		default:
			return getX() - x;
		}
	}

	@Override
	public void addAction (Action action) {
		if (controllable) super.addAction(action);
	}

	public boolean isControllable () {
		return controllable;
	}

	/**
	 * Disabling control detaches and clears every running action; while disabled, addAction also
	 * drops new ones.
	 */
	public void setControllable (boolean controllable) {
		this.controllable = controllable;
		if (!controllable) {
			Array<Action> actions = getActions();
			for (int i = actions.size - 1; i >= 0; i--)
				actions.get(i).setActor(null);
			actions.clear();
		}
	}

	@Override
	public void setZ (float z) {
		if (this.z != z) {
			this.z = z;
			positionChanged();
		}
	}

	@Override
	public float getZ () {
		return z;
	}

	public void setHiding (boolean hide) {
		hiding = hide;
	}

	public boolean isHiding () {
		return hiding;
	}

	/**
	 * Hiding is combined with the inherited flag, so clearing hiding never shows an actor that was
	 * made invisible elsewhere.
	 */
	@Override
	public boolean isVisible () {
		return super.isVisible() && !hiding;
	}

	@Override
	public void setPosition (float x, float y, float z) {
		setPosition(x, y);
		if (this.z != z) {
			this.z = z;
			positionChanged();
		}
	}

	@Override
	public void moveBy (float x, float y, float z) {
		moveBy(x, y);
		if (z != 0) {
			this.z += z;
			positionChanged();
		}
	}

	/**
	 * Angle to the target, using y plus z as the height and converting radians to degrees; facing
	 * left subtracts 180, so a target straight ahead gives 0 either way.
	 */
	public float getDegrees (Actor3 target) {
		float degrees = MathUtils.atan2(target.getY() + target.getZ() - getY() - getZ(), target.getX() - getX())
			* 57.295776F;
		if (orientation != Orientation.right) degrees -= 180;
		return degrees;
	}
}
