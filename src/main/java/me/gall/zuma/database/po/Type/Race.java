/*
 * Common type for races, exposing the integer code each one carries.
 */
package me.gall.zuma.database.po.Type;

public interface Race {
  public abstract int getValue();
}
