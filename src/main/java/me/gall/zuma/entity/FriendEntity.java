/*
 * Stores one friend's player ID and the time their friend-buff cooldown ends, and converts both to
 * and from JSON under fixed keys.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.utils.Const;

/**
 * 好友的实体
 *
 */
public class FriendEntity implements Json.Serializable, Const {

	private static final String KEY_OF_FRIENDENTITY_ID = "sgpPlayerID";
	private static final String KEY_OF_FRIENDENTITY_END_CDTIME = "endCDTime";

	private String sgpPlayerID;
	private Long endCDTime=0L;// 给好友的buff的CD结束时间

	/** 供json反序列化使用 */
	public FriendEntity() {
	}

	/**
	 * The cooldown end is stored as given.
	 */
	public FriendEntity(String _playerID, Long _endCDTime) {
		this.sgpPlayerID = _playerID;
		this.endCDTime = _endCDTime;
	}

	public String getSgpPlayerID() {
		return sgpPlayerID;
	}

	public void setSgpPlayerID(String sgpPlayerID) {
		this.sgpPlayerID = sgpPlayerID;
	}

	public Long getEndCDTime() {
		return endCDTime;
	}

	public void setEndCDTime(Long endCDTime) {
		this.endCDTime = endCDTime;
	}

	@Override
	public void write(Json json) {
		json.writeValue(KEY_OF_FRIENDENTITY_ID, sgpPlayerID);
		json.writeValue(KEY_OF_FRIENDENTITY_END_CDTIME, endCDTime);
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Missing keys fall back to "0" for the ID and 0 for the cooldown end.
		this.sgpPlayerID = jsonData.getString(KEY_OF_FRIENDENTITY_ID, "0");
		this.endCDTime = jsonData.getLong(KEY_OF_FRIENDENTITY_END_CDTIME, 0);
	}
}
