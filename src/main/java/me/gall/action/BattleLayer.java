/*
 * Group that fills its parent and accepts only AutoSortedActor children. It re-sorts them by z
 * after every act, and clearing actions also removes Effect children.
 */
package me.gall.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Comparator;

public class BattleLayer extends WidgetGroup {
	/**
	 * Sorts by descending z, so higher z comes first; the difference is scaled by 1000 and
	 * truncated, so z values less than 0.001 apart compare as equal.
	 */
	static Comparator<Actor> comparator = new Comparator<Actor>() {
		@Override
		public int compare (Actor o1, Actor o2) {
			return (int)((((AutoSortedActor)o2).getZ() - ((AutoSortedActor)o1).getZ()) * 1000);
		}
	};

	public BattleLayer () {
		setFillParent(true);
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		// Sorting happens after the children act, so z changes made this frame apply before
		// drawing.
		getChildren().sort(comparator);
	}

	@Override
	public void addActor (Actor actor) {
		if (!(actor instanceof AutoSortedActor)) throw new IllegalArgumentException("Child of Scene must be AutoSortedActor but not "
			+ actor.getClass());
		super.addActor(actor);
	}

	@Override
	public void clearActions () {
		super.clearActions();
		SnapshotArray<Actor> children = getChildren();
		// Iterating a snapshot allows actor.remove() to change the children during the loop.
		for (Actor actor : children.begin()) {
			if (actor == null) continue;
			actor.clearActions();
			if (actor instanceof Effect) actor.remove();
		}
		children.end();
	}
}
