/*
 * Holds one player level row. load reads columns 1 to 7 of a sibling JsonValue chain, leaves
 * column 0 unread, and derives the next level and the record id from the level. Level, exp,
 * masterPower, fatigue and nextGrade are stored through Data.transInt and read back through
 * Data.deTransInt, so they must be written and read only through their setters and getters. maxExp
 * and formation are stored as given.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * 人物等级数据的定义；
 */
public class PlayerData extends Data{
	private int level;//等级
	private int exp;//经验
	private int masterPower;//点数
	private int fatigue;//疲劳值
	private int nextGrade;//下一个等级
	private String friendsMaxNumber;//好友个数
	private int maxExp;
	private int formation;
	
	@Override
	public void load(JsonValue values) {
		setLevel(values.next.asInt());
		setExp(values.next.next.asInt());
		setMaxExp(values.next.next.next.asInt());
		setFatigue(values.next.next.next.next.asInt());
		setMasterPower(values.next.next.next.next.next.asInt());
		setFriendsMaxNumber(values.next.next.next.next.next.next.asInt());
		// Level 100 yields nextGrade 0, and any other level yields level plus one (37 gives 38).
		// This must run after setLevel because it reads getLevel.
		if(getLevel() == 100){
			setNextGrade(0);
		}else{
			setNextGrade(getLevel()+1);
		}
		setFormation(values.next.next.next.next.next.next.next.asInt());
		setId(String.valueOf(getLevel()));
	}
	
	

	/**
	 * The count is kept as decimal text, so 50 is stored as "50", and getFriendsMaxNumber parses
	 * it back. Calling that getter before any set throws NumberFormatException.
	 */
	public void setFriendsMaxNumber(int asInt) {
		friendsMaxNumber = String.valueOf(asInt);
	}
	
	public int getFriendsMaxNumber() {
		return Integer.parseInt(friendsMaxNumber);
	}

	public int getLevel() {
		return Data.deTransInt(level);
	}

	public void setLevel(Integer level) {
		this.level = Data.transInt(level);
	}

	public int getFatigue() {
		return Data.deTransInt(fatigue);
	}

	// <editor-fold defaultstate="collapsed" desc="Getter & Setter">
	public int getExp() {
		return Data.deTransInt(exp);
	}

	public void setExp(Integer exp) {
		this.exp = Data.transInt(exp);
	}

	public Integer getMasterPower() {
		return Data.deTransInt(masterPower);
	}

	public void setMasterPower(Integer remain) {
		this.masterPower = Data.transInt(remain);
	}

	public void setFatigue(Integer fatigue) {
		this.fatigue = Data.transInt(fatigue);
	}

	public Integer getNextGrade() {
		return Data.deTransInt(nextGrade);
	}

	public void setNextGrade(Integer nextGrade) {
		this.nextGrade = Data.transInt(nextGrade);
	}
	// </editor-fold>

	@Override
	public String toString() {
		// Prints the fields as they are stored, without passing them through deTransInt.
		return "ExpData [level=" + level + ", exp=" + exp + ", remain="
				+ masterPower + ", nextGrade=" + nextGrade + "]";
	}



	public int getMaxExp() {
		return maxExp;
	}



	public void setMaxExp(int maxExp) {
		this.maxExp = maxExp;
	}



	public int getFormation() {
		return formation;
	}



	public void setFormation(int formation) {
		this.formation = formation;
	}

}
