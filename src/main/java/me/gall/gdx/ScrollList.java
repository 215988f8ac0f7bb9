/*
 * Scroll pane that scrolls vertically only, wrapping a VerticalGroup of actors, with a
 * pull-to-update hook. During a pan, act checks the drag past the bottom. If it exceeds the update
 * actor's height, act enters updating mode: the pane stops acting and takes no touches, only the
 * update actor acts and draws over it, and the listener's begin runs. The caller ends the mode
 * with stopUpdating.
 */
package me.gall.gdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class ScrollList<T extends Actor> extends ScrollPane {
	private VerticalGroup group;
	/**
	 * True from the listener's begin call until stopUpdating.
	 */
	private boolean updating;
	private Actor updateActor;
	private UpdateListener<T> updateListener;

	public interface UpdateListener<T extends Actor> {
		void begin(ScrollList<T> scrollList);
	}

	public ScrollList() {
		// Passing null lets the group be built first and then installed through setWidget.
		super(null);
		group = new VerticalGroup();
		setWidget(group);
		setForceScroll(false, true);
		setScrollingDisabled(true, false);
	}

	public void setBackground(Drawable bg) {
		getStyle().background = bg;
	}

	public void setSpace(float space) {
		group.space(space);
	}

	public void addList(T list) {
		group.addActor(list);
	}

	public void addList(Array<T> list) {
		for (T w : list) {
			group.addActor(w);
		}
	}

	public void setUpdateActor(Actor actor) {
		updateActor = actor;
	}

	public Actor getUpdateActor() {
		return updateActor;
	}

	public void setUpdateListener(UpdateListener<T> listener) {
		this.updateListener = listener;
	}

	@Override
	public void act(float delta) {
		if (!updating) {
			super.act(delta);
			if (updateListener != null && updateActor != null
					&& isPanning() && getScrollY() - getMaxY() > updateActor.getHeight()) {
				updating = true;
				setTouchable(Touchable.disabled);
				updateListener.begin(this);
			}
		} else {
			// Relies on updateActor staying non-null while updating, since it was checked only
			// when the mode began.
			updateActor.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (updating) {
			updateActor.draw(batch, parentAlpha);
		}
	}

	/**
	 * 结束更新并恢复触摸
	 */
	public void stopUpdating() {
		updating = false;
		setTouchable(Touchable.enabled);
	}

}
