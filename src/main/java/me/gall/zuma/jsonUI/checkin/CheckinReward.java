/*
 * Sign-in board reward read from JSON: "d" holds its day, "vip" its vip value, and the first child
 * of "r" holds the item data handed to RewardItem.
 */
package me.gall.zuma.jsonUI.checkin;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.gdx.sgt.po.RewardItem;

public class CheckinReward extends RewardItem implements Comparable<CheckinReward> {

	int day;
	
	int vip;

	@Override
	public void fromJson(JsonValue json) {
		day = json.getInt("d");
		vip = json.getInt("vip");
		super.fromJson(json.get("r").child);
	}
	
	@Override
	public int compareTo(CheckinReward o) {
		return this.day - o.day;
	}
	
}
