/*
 * Holds one item effect's type, value and duration; value and last are stored shifted by
 * Data.random and the getters subtract it again, so they return the constructor arguments while
 * Data.random keeps the value it had at construction.
 */
package me.gall.zuma.database.po.data;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Type.ItemEffectType;

public class ItemEffectData {
	private ItemEffectType type;
	private int value;
	private int last;

	public ItemEffectData(ItemEffectType type, int value, int last) {
		this.type = type;
		this.value = Data.random + value;
		this.last = Data.random + last;
	}

	/**
	 * @return the type
	 */
	public ItemEffectType getType() {
		return type;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value - Data.random;
	}

	/**
	 * @return the last
	 */
	public int getLast() {
		return last - Data.random;
	}

}
