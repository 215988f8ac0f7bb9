/*
 * Reads a four-value loot row for stages: editID, group index, item id and rate, then uses editID
 * as the record id. Unlike LootData, the item id is read as an integer and the chance as an
 * integer rate rather than a float weight.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class MainBattleWayLootData extends Data {
	private String editID;
	private Integer groupIndex;
	private Integer itemID;
	private Integer rate;

	@Override
	public void load(JsonValue jsonValue) {
		this.setEditID(jsonValue.asString());
		this.setGroupIndex(jsonValue.next.asInt());
		this.setItemID(jsonValue.next.next.asInt());
		this.setRate(jsonValue.next.next.next.asInt());
		// Must follow setEditID, since it copies the editID just stored.
		this.setId(this.getEditID());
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

	public Integer getItemID() {
		return itemID;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	@Override
	public String toString() {
		return "PetData [editID=" + editID + ", groupIndex=" + groupIndex + ", itemID=" + itemID + ", rate=" + rate + "]";
	}

}
