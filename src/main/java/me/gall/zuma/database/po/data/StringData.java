/*
 * Holds one text entry: the text from column 0 and its key from column 1.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.zuma.database.po.Data;

/**
 * 语言包表...
 *
 */
public class StringData extends Data{
	
	public static ObjectMap<String, StringData> data;
	
	String string;
	
	@Override
	public void load(JsonValue values) {
		this.string = values.asString();
		setId(values.next.asString());
	}
	
	/**
	 * 内容
	 * @return
	 */
	public String getString() {
		return string;
	}
	
	public static String getString(String str){
		// Throws NullPointerException when the key is absent, because ObjectMap.get returns null
		// for a missing key.
		return data.get(str).string;
	}
}
