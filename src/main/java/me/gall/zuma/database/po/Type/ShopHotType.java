/*
 * Marks whether a shop entry is flagged hot or not.
 */
package me.gall.zuma.database.po.Type;

public enum ShopHotType {
	No,
	Hot;

}
