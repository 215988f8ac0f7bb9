/*
 * Reads one row of the sound table from three consecutive JSON values, and the row's name becomes
 * its id.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * Row of the sound table: 0 name (also the id the sounds are played by), 1 file name under the
 * sound folder, 2 type. Type 0 is loaded both in and out of battle, 1 only out of battle, 2 only
 * in battle.
 */
public class SoundConfigData extends Data {
	private String name;
	private String path;
	private int type;

	@Override
	public void load(JsonValue value) {
		// Positional: each next steps to the following column, so a row shorter than three values
		// fails on a null value.
		name = value.asString();
		value = value.next;
		path = value.asString();
		value = value.next;
		type = value.asInt();
		setId(name);
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}
}
