/*
 * Reads one enemy-team entry from a row of JSON cells in a fixed order: the entry's edit id, its
 * group, the enemy's edit id, level, location, weight, scale and boss flag. The record id is taken
 * from the edit id, and each field has a plain getter and setter.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class EnemyTeamsData extends Data {

	private String editID;

	private String groupId;
	
	private Integer groupIndex;

	private String enemyEdid;

	private Integer level;

	private Integer location;

	private Integer enemyWeight;

	private Float scale;

	private Integer isBoss;

	/**
	 * Each cell is reached by following next from the one before, so the row must hold at least
	 * eight cells or a read lands on null and throws.
	 */
	public void load(JsonValue json) {
		JsonValue main = json;
		setEditID(main.asString());
		main = main.next;
		// The same cell is read twice, as text for groupId and as an int for groupIndex, so both
		// hold the one group value in two forms; a group cell that is not numeric affects
		// groupIndex only.
		setGroupId(main.asString());
		setGroupIndex(main.asInt());
		
		main = main.next;
		setEnemyEdid(main.asString());
		main = main.next;
		setLevel(main.asInt());
		main = main.next;
		setLocation(main.asInt());
		main = main.next;
		setEnemyWeight(main.asInt());
		main = main.next;
		setScale(main.asFloat());
		main = main.next;
		setIsBoss(main.asInt());

		main = main.next;
		// The record id is copied from the edit id, so entries sharing an edit id share an id.
		setId(getEditID());
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public Integer getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(Integer groupIndex) {
		this.groupIndex = groupIndex;
	}

	public String getEnemyEdid() {
		return enemyEdid;
	}

	public void setEnemyEdid(String enemyEdid) {
		this.enemyEdid = enemyEdid;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getEnemyWeight() {
		return enemyWeight;
	}

	public void setEnemyWeight(Integer enemyWeight) {
		this.enemyWeight = enemyWeight;
	}

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
	}

	public Integer getIsBoss() {
		return isBoss;
	}

	public void setIsBoss(Integer isBoss) {
		this.isBoss = isBoss;
	}

	public String toString() {
		return "PetData [editID=" + editID + ", groupIndex=" + groupIndex + ", enemyEdid=" + enemyEdid + ", level=" + level + ", location=" + location + ", boss =" + isBoss + "]";
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
