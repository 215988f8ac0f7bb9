/*
 * Builds a week view of sign-in state from a server board. It parses the board's reward JSON into
 * day-sorted rewards, maps the server time to a weekday index, and classifies each day as done,
 * claimable or disabled. CheckinResult adds the index of the day just claimed.
 */
package me.gall.zuma.jsonUI.checkin;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Calendar;

import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.TimeUtilsExt;

public class CheckinInfo {

	CheckinBoard checkboard;
	Array<CheckinReward> rewards;
	/**
	 * 0 for Sunday through 6 for Saturday, read after the OFFSET shift.
	 */
	int dayOfWeek; 
	/**
	 * First weekday that can count: the player's creation weekday when the account was created
	 * this week, otherwise 0.
	 */
	protected int start;
	int accumlate;
	boolean checkined;

	CheckinInfo(CheckinBoard cb, long time, int accumlate, boolean checkined) {
		this.checkboard = cb;
		JsonReader reader = new JsonReader();
		JsonValue data = reader.parse(cb.getReward());
		Array<CheckinReward> rewards = new Array<CheckinReward>(data.size);
		for (JsonValue child = data.child; child != null; child = child.next) {
			CheckinReward reward = new CheckinReward();
			reward.fromJson(child);
			rewards.add(reward);
		}
		// Sorting by day lets position i in rewards be read as weekday i by getState callers.
		rewards.sort();
		this.rewards = rewards;

		long time0 = (time - CheckinUtils.OFFSET);
		dayOfWeek = TimeUtilsExt.getCalendar(time0).get(Calendar.DAY_OF_WEEK) - 1;
		if (CheckinUtils.inSameWeek(time, OurGame.sgt.getCurrentPlayer().getCreateTime())) {
			this.start = (TimeUtilsExt.getCalendar(OurGame.sgt.getCurrentPlayer().getCreateTime()
					- CheckinUtils.OFFSET).get(Calendar.DAY_OF_WEEK) - 1);
		} else {
			this.start = 0;
		}

		this.accumlate = accumlate;
		this.checkined = checkined;
	}

	CheckinState getState(int day) {
		// Days from start to today are Done for the first accumlate of them and Enable after that.
		// For example, start 2, today 5 and accumlate 2 give days 2-3 Done, 4-5 Enable, and 0, 1
		// and 6 Disable.
		return day >= start && day <= dayOfWeek ? day <= accumlate - 1 + start ? CheckinState.Done : CheckinState.Enable
				: CheckinState.Disable;
	}

	int getCheckinAble() {
		int i;
		// Returns the first Enable day, or -1 when no day up to today is Enable; the example above
		// gives 4.
		for (i = start; i <= dayOfWeek; i++) {
			if (getState(i) == CheckinState.Enable) {
				break;
			}
		}
		if (i > dayOfWeek) {
			i = -1;
		}
		return i;
	}

	public static class CheckinResult extends CheckinInfo {

		int lastCheckin;

		CheckinResult(CheckinBoard cb, long time, int accumlate) {
			super(cb, time, accumlate, true);
			// Index of the last Done day, e.g. start 2 and accumlate 3 give 4.
			this.lastCheckin = accumlate - 1 + start;
		}
	}
}
