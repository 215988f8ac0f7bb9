/*
 * Where a target stands relative to the acting unit: self, ally or foe.
 */
package me.gall.zuma.database.po.Type;

public enum TargetScope {
  SELF,
  ALLY,
  FOE;
}
