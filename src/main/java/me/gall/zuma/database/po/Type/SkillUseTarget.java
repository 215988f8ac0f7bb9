package me.gall.zuma.database.po.Type;

/**
 * ActiveSkillData reads this type with valueOf, so an unknown name throws.
 */
public enum SkillUseTarget {
  /**敌方*/
  FOE,
  /**己方*/
  ALLY,
  /**自己*/
  SELF
}
