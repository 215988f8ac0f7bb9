/*
 * Pet star ratings from one to six, declared in ascending order.
 */
package me.gall.zuma.database.po.Type;

/**
 * 宠物星级
 */
public enum PetStarType {
  OneStar,
  TwoStar,
  ThreeStar,
  FourStar,
  FiveStar,
  SixStar
}
