package me.gall.zuma.database.po.Type;

/**
 * ActiveSkillData reads this type with valueOf, so the data text must equal a constant name.
 */
public enum SkillTargetType {
  /**全体*/
  ALL,
  /**真人*/
  LIFE,
  /**宠物*/
  PET
}
