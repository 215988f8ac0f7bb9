/*
 * Reads one loot-table row from nine sibling JSON values in a fixed order: editID, group index,
 * item id, weight, loop time, pet initial level, big-box flag, max count and must-drop flag. The
 * record id is set from editID after every other field is read, so rows are keyed by their first
 * value. The boxed getters return null until load or the matching setter has run.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class LootData extends Data {
	private String editID;
	private Integer groupIndex;
	private String itemEdid;
	private Float weight;
	private Integer loopTime;
	private Integer petInitLevel;
	private Integer maxNum;
	private Integer mustDropOut;
	private boolean isBigBox = false;

	@Override
	public void load(JsonValue jsonValue) {
		this.setEditID(jsonValue.asString());
		this.setGroupIndex(jsonValue.next.asInt());
		this.setItemEdid(jsonValue.next.next.asString());
		this.setWeight(jsonValue.next.next.next.asFloat());
		this.setLoopTime(jsonValue.next.next.next.next.asInt());
		this.setPetInitLevel(jsonValue.next.next.next.next.next.asInt());
		// The flag is true only for the value 1; 0, 2 or any other number give false.
		this.setBigBox(jsonValue.next.next.next.next.next.next.asInt() == 1 ? true : false);
		this.setMaxNum(jsonValue.next.next.next.next.next.next.next.asInt());
		this.setMustDropOut(jsonValue.next.next.next.next.next.next.next.next.asInt());
		// Must follow setEditID, since it copies the editID stored at the start of load.
		this.setId(this.getEditID());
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

	public void setItemEdid(String itemEdid) {
		this.itemEdid = itemEdid;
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

	/**
	 * Formats every field except isBigBox for logging; string concatenation prints any unset boxed
	 * field as "null".
	 */
	@Override
	public String toString() {
		return "PetData [editID=" + editID + ", groupIndex=" + groupIndex + ", itemEdid=" + itemEdid + ", weight=" + weight + ", loopTime=" + loopTime + ", petInitLevel =" + petInitLevel + ", maxNum =" + maxNum + ", mustDropOut =" + mustDropOut + "]";
	}

}
