/*
 * Categories an item can belong to, from card kinds to miscellaneous goods.
 */
package me.gall.zuma.database.po.Type;

/**
 * 物品类型类
 */
public enum ItemType {
  WeaponCard,
  SkillCard,
  PetCard,
  Misc,
  PetWeaponCard//宠物武器
}
