package me.gall.zuma.database.po.Type;

/**
 * Unlike SkillTargetType, this type also has FRIEND.
 */
public enum TargetType {
	ALL,
	/**领主卡*/
	LORD,
	/**怪物卡*/
	PET,
	/**助战*/
	FRIEND;
}
