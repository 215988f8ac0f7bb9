/*
 * Represents a stack of one item type, an edit ID and a count, and serializes both through libGDX
 * Json. The item's table data is looked up in Database.itemData by edit ID, both when built with
 * values and again after read. getName depends on that lookup.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;

public class PackEntity implements Json.Serializable{
	
	private static final String KEY_OF_PET_ID                                      = "editId";
	
	private static final String KEY_OF_PET_NUM                                     = "num";

	private String                editID;
	
	private String                num;
	
	protected ItemData             itemData;
	
	
	/**
	 * itemData stays null here, so getName needs a later read to fill it.
	 */
	public PackEntity() {
		
	}
	
	public PackEntity(String editID,int num) {
		this.editID = editID;
		this.num = String.valueOf(num);
		itemData = Database.itemData.get(editID);
	}
	
	public String getEditID() {
		return editID;
	}

	/**
	 * Changing the ID does not refresh itemData, so getName keeps the previous item's name.
	 */
	public void setEditID(String editID) {
		this.editID = editID;
	}

	public int getNum() {
		return Integer.valueOf(num);
	}

	public void setNum(int num) {
		this.num = String.valueOf(num);
	}

	public String getName(){
		return itemData.getName();
	}


	@Override
	public void write(Json json) {
		json.writeValue(KEY_OF_PET_ID, getEditID());
		json.writeValue(KEY_OF_PET_NUM, getNum());
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// The edit ID is set before the lookup below uses it; neither key is given a default.
		setEditID(jsonData.getString(KEY_OF_PET_ID));
		setNum(jsonData.getInt(KEY_OF_PET_NUM));
		itemData = Database.itemData.get(editID);
	}
}
