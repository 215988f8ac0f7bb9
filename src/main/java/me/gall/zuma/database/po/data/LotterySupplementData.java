/*
 * Keeps only the second JSON value of a row, using it both as the pet id and as the record id; the
 * first value is skipped.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class LotterySupplementData extends Data {
	private String petId;

	@Override
	public void load(JsonValue jsonValue) {
		this.petId = jsonValue.next.asString();
		this.setId(this.petId);
	}

	public String getPetId() {
		return petId;
	}

	public void setPetId(String petId) {
		this.petId = petId;
	}

}
