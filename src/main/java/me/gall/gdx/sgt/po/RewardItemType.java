/*
 * Reward kinds; `RewardItem.fromJson` picks one by ordinal, so their order matters.
 */
package me.gall.gdx.sgt.po;

public enum RewardItemType {
	MONEY, TOKEN, ITEM, PET, EXP
}
