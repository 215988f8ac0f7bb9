/*
 * Shop categories, with None declared first to mean no category.
 */
package me.gall.zuma.database.po.Type;

public enum ShopType {
	None,
	Character,
	Pet,
	Other,
	Gift;
}
