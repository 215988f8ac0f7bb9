/*
 * Callback interface for start, event, complete and end notifications of a Spine animation. The
 * nested adapter implements all four as empty methods, so a subclass overrides only the ones it
 * needs.
 */
package me.gall.action;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;

public interface SpineAnimListener {

	void event(Animation anim, Event event);

	void complete(Animation anim);

	void start(Animation anim);

	void end(Animation anim);

	static class SpineAnimAdapter implements SpineAnimListener {

		@Override
		public void event(Animation anim, Event event) {
		}

		@Override
		public void complete(Animation anim) {
		}

		@Override
		public void start(Animation anim) {
		}

		@Override
		public void end(Animation anim) {
		}

	}
}
