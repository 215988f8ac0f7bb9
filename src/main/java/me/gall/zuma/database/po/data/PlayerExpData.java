package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.zuma.database.po.Data;

/**
 * 人物等级数据的定义；
 */
public class PlayerExpData extends Data{
	public static ObjectMap<String, PlayerExpData> data;
	int exp;
	long totalExp;
	int points;
	
	/**
	 * The id comes from column 1, exp from column 2, totalExp from column 3 and points from column 4.
	 * getLv parses the id and throws NumberFormatException if it is not numeric.
	 */
	@Override
	public void load(JsonValue values) {
		setId(values.next.asString());
		// Each field holds its value plus random, and the getters subtract it. random must keep
		// its load-time value or the getters shift.
		exp = values.next.next.asInt()+random;
		totalExp = values.next.next.next.asLong()+random;
		points = values.next.next.next.next.asInt()+random;
	}

	public int getLv() {
		return Integer.parseInt(getId());
	}
	
	public int getExp() {
		return exp-random;
	}
	
	public long getTotalExp() {
		return totalExp-random;
	}
	
	public int getPoints() {
		return points-random;
	}
	
	/**
	 * Returns null for a level that is not in data.
	 */
	public static PlayerExpData getData(int lv){
		return data.get(String.valueOf(lv));
	}
}
