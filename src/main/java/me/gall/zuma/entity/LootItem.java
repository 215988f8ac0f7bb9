/*
 * Holds one battle reward in fields set after construction; only the type is fixed by the
 * constructor.
 */
package me.gall.zuma.entity;

/**
 * One battle reward. Type 0 is silver and 1 exp, both counted by num; 2 is a pet (edit id and
 * level) and 3 goods (edit id and num).
 */
public class LootItem {
	private int type;
	/**
	 * Amounts are kept as text, as the tables give them.
	 */
	private String num = "0";
	private String edit;
	/**
	 * The level of a pet reward, also kept as text; null until set.
	 */
	private String lv;
	/**
	 * Row of the loot table that dropped it; its index + 1 in the pity counters. "-1" when it
	 * came from no loot row.
	 */
	private String lootEdid = "-1";
	/**
	 * False unless setBigBox is called.
	 */
	private boolean bigBox;

	public LootItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getEdit() {
		return edit;
	}

	public void setEdit(String edit) {
		this.edit = edit;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getLootEdid() {
		return lootEdid;
	}

	public void setLootEdid(String lootEdid) {
		this.lootEdid = lootEdid;
	}

	/**
	 * Drawn as the big chest when it drops.
	 */
	public boolean isBigBox() {
		return bigBox;
	}

	public void setBigBox(boolean bigBox) {
		this.bigBox = bigBox;
	}
}
