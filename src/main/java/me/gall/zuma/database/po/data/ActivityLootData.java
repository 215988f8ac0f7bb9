/*
 * Holds one activity loot entry, read from a JSON row of nine columns in fixed order. The entry
 * covers an item edit ID, weight, loop count, initial pet level, a big-box flag, a maximum count
 * and a must-drop value. The id is copied from the edit ID.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class ActivityLootData extends Data {
	private String editID; // 编号
	private Integer groupIndex; // 掉落组合顺序
	private String itemEdid; // 宠物编号
	private Float weight;
	private Integer loopTime; // 循环次数
	private Integer petInitLevel; // 宠物初始等级
	private Integer maxNum;
	private Integer mustDropOut;

	/**
	 * Defaults to false and becomes true only when load reads exactly 1 in column s6.
	 */
	private boolean isBigBox = false;

	@Override
	public void load(JsonValue json) {
		JsonValue j = json;
		// s0
		setEditID(j.asString());
		// s1
		j = j.next;
		setGroupIndex(j.asInt());
		// s2
		j = j.next;
		setItemEdid(j.asString());
		// s3
		j = j.next;
		// Weight is parsed as a float, so fractional weights such as 0.25 are kept.
		setWeight(j.asFloat());
		// s4
		j = j.next;
		setLoopTime(j.asInt());
		// s5
		j = j.next;
		setPetInitLevel(j.asInt());
		// s6
		j = j.next;
		// Any value other than 1, including 0 or 2, maps to false.
		setBigBox(j.asInt() == 1 ? true : false);
		// s7
		j = j.next;
		// After the maximum count, the must-drop column s8 is read through j.next without moving
		// j, so it is the last column consumed.
		setMaxNum(j.asInt());
		// s8
		mustDropOut = j.next.asInt();

		// The id equals the edit ID read at column s0.
		setId(getEditID());
	}

	public boolean isBigBox() {
		return isBigBox;
	}

	public void setBigBox(boolean isBigBox) {
		this.isBigBox = isBigBox;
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

	public String getItemEdid() {
		return itemEdid;
	}

	public void setItemEdid(String petEdid) {
		this.itemEdid = petEdid;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Integer getLoopTime() {
		return loopTime;
	}

	public void setLoopTime(Integer loopTime) {
		this.loopTime = loopTime;
	}

	public Integer getPetInitLevel() {
		return petInitLevel;
	}

	public void setPetInitLevel(Integer petInitLevel) {
		this.petInitLevel = petInitLevel;
	}

	public Integer getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(Integer maxNum) {
		this.maxNum = maxNum;
	}

	public Integer getMustDropOut() {
		return mustDropOut;
	}

	public void setMustDropOut(Integer mustDropOut) {
		this.mustDropOut = mustDropOut;
	}

	@Override
	public String toString() {
		return "PetData [editID=" + editID + ", groupIndex=" + groupIndex + ", itemEdid=" + itemEdid + ", weight=" + weight + ", loopTime=" + loopTime + ", petInitLevel =" + petInitLevel + ", maxNum =" + maxNum + ", mustDropOut ="
				+ mustDropOut + "]";
	}
}
