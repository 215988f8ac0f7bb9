package me.gall.zuma.database.po.Type;

/**
 * 物品品质类
 */
public enum ItemQuality {
  /**白*/
  WHITE,
  /**蓝*/
  BLUE,
  /**紫*/
  PURPLE,
  /**橙*/
  ORANGE;
}
