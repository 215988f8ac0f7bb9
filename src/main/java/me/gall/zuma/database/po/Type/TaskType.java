/*
 * Task categories; name lookups must use the spellings exactly as declared.
 */
package me.gall.zuma.database.po.Type;

/**
 * 任务类型
 */
public enum TaskType {
  Practice,
  Strenth,
  Wonderland,
 Daily;
}
