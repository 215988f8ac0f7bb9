/*
 * An immutable pair of an item id and an amount.
 */
package me.gall.zuma.database.po.data;

/**
 * An item given as a task bonus: the item id and how many.
 */
public class BonusItem {
	private final String itemId;
	/**
	 * An Integer, so it may be null; callers that unbox it must check.
	 */
	private final Integer amount;

	public BonusItem(String itemId, Integer amount) {
		this.itemId = itemId;
		this.amount = amount;
	}

	public String getItemId() {
		return itemId;
	}

	public Integer getAmount() {
		return amount;
	}
}
