/*
 * A countdown that writes the remaining seconds into one reused eight-character HH:MM:SS builder.
 * The caller feeds `update` frame deltas. It refreshes the optional label about once a second and
 * runs the task when the time reaches zero.
 */
package me.gall.gdx.text;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.StringBuilder;

public class FormatTimer {
	private float showTime, duration;
	private Runnable task;
	private Label label;
	private StringBuilder string;

	public FormatTimer(float duration) {
		this(duration, null);
	}

	public FormatTimer(float duration, Runnable task) {
		this(duration, task, null);
	}

	public FormatTimer(float duration, Runnable task, Label label) {
		this.showTime = this.duration = duration;
		this.task = task;
		this.label = label;

		// Eight fixed slots; `format` writes only the digit positions, so the colons at 2 and 5
		// stay in place.
		string = new StringBuilder(8);
		string.setLength(8);

		string.setCharAt(2, ':');
		string.setCharAt(5, ':');
		format(duration);
		if (label != null)
			label.setText(string);
	}

	public void setTask(Runnable task) {
		this.task = task;
	}

	public Runnable getTask() {
		return task;
	}

	public void update(float delta) {
		if (duration > 0) {
			duration -= delta;
			// `showTime` is the value last displayed, and text changes only after more than a
			// second has passed. Starting at 10, deltas totalling 1.01 leave 8.99, which shows as
			// 00:00:08.
			if (showTime - duration > 1) {
				format(duration);
				if (label != null)
					label.setText(string);
				showTime = duration;
			}

			// Runs on the update where the time drops to zero or below; later updates skip the
			// whole block because duration is no longer positive.
			if (duration <= 0 && task != null) {
				task.run();
			}
		}
	}

	/**
	 * `showTime` is left as is, so the next refresh waits until the new duration is more than a
	 * second below the value last shown.
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	public boolean isEnd() {
		return duration <= 0;
	}

	public void setLabel(Label label) {
		this.label = label;
		if (label != null)
			label.setText(string);
	}

	public Label getLabel() {
		return label;
	}

	private void format(float time) {
		// Seconds are truncated: 3725 gives 01:02:05. Only two hour digits exist, so 100 hours or
		// more writes a non-digit character.
		int HH = (int) (time / 3600);
		float f = time % 3600;
		int mm = (int) (f / 60);
		int ss = (int) (f % 60);

		string.setCharAt(0, (char) ('0' + HH / 10));
		string.setCharAt(1, (char) ('0' + HH % 10));

		string.setCharAt(3, (char) ('0' + mm / 10));
		string.setCharAt(4, (char) ('0' + mm % 10));

		string.setCharAt(6, (char) ('0' + ss / 10));
		string.setCharAt(7, (char) ('0' + ss % 10));
	}

	/**
	 * 根据时间转换后的字符串是<br>
	 * {@code 00:00:00}
	 */
	public StringBuilder getString() {
		return string;
	}

	@Override
	public String toString() {
		return string.toString();
	}
}
