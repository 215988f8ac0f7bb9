/*
 * Reads a lottery row of four JSON values in order: id, pet data id, type and description, with
 * the first value used directly as the record id. All fields are kept as plain strings with no
 * parsing or blank checks.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class LotteryData extends Data {
	private String type;
	private String petDataId;
	private String desc;

	@Override
	public void load(JsonValue jsonValue) {
		this.setId(jsonValue.asString());
		this.setPetDataId(jsonValue.next.asString());
		this.setType(jsonValue.next.next.asString());
		this.setDesc(jsonValue.next.next.next.asString());
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPetDataId() {
		return petDataId;
	}

	public void setPetDataId(String petDataId) {
		this.petDataId = petDataId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
