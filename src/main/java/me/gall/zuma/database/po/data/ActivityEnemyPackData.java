/*
 * Holds one enemy entry of an activity enemy group, read column by column from a JSON row in fixed
 * order. Its columns give the enemy's edit ID, level, position, weight, scale and boss flag. The
 * id is copied from the entry's edit ID.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class ActivityEnemyPackData extends Data {
	private String editID; // 编号
	private String groupId; // 组合编号
	private Integer groupIndex; // 敌人组合顺序
	private String enemyEdid; // 敌人编号
	private Integer location; // 坐标
	private Integer level; // 怪等级
	private Integer enemyWeight;
	private Float scale;
	private Integer isBoss;

	@Override
	public void load(JsonValue json) {
		JsonValue j = json;
		// s0
		setEditID(j.asString());
		// s1: group id and group index come from the same column
		j = j.next;
		// Column s1 is read twice, as text for groupId and as an int for groupIndex, so this cell
		// must hold a value asInt can convert or load fails here.
		setGroupId(j.asString());
		setGroupIndex(j.asInt());
		// s2
		j = j.next;
		setEnemyEdid(j.asString());
		// s3
		j = j.next;
		setLevel(j.asInt());
		// s4
		j = j.next;
		setLocation(j.asInt());
		// s5
		j = j.next;
		// Weight and the later scale and boss columns follow at fixed positions; inserting a
		// column in the source shifts every value after it.
		setEnemyWeight(j.asInt());
		// s6
		j = j.next; // 缩放比例
		setScale(j.asFloat());
		// s7
		j = j.next;
		setIsBoss(j.asInt());

		j = j.next;
		// The id equals the edit ID from column s0, so two rows with the same edit ID share one
		// id.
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

	@Override
	public String toString() {
		// The printed label reads PetData and omits groupId, weight and scale.
		return "PetData [editID=" + editID + ", groupIndex=" + groupIndex + ", enemyEdid=" + enemyEdid + ", level=" + level + ", location=" + location + ", boss =" + isBoss + "]";
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getIsBoss() {
		return isBoss;
	}

	public void setIsBoss(Integer isBoss) {
		this.isBoss = isBoss;
	}
}
