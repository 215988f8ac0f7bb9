/*
 * Active versus passive parties; valueOf lookups must match each constant's exact case.
 */
package me.gall.zuma.database.po.Type;

/**
 * 队伍类型类
 */
public enum PartyType {
  Active,
  passive
}
