/*
 * Holds one hero growth row: a race, a description, a base, lv and add value for each of nine
 * attributes, four base-only values and a frame index. load walks a sibling JsonValue chain one
 * column per next hop and fills each field through its setter. Every float is stored through
 * Data.transFloat and frameInfo through Data.transInt. Each getter applies the matching deTrans
 * call, so reads and writes must go through these methods rather than the fields.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;

/**
 * 英雄攻防属性配置
 */
public class PlayerGrowthData extends Data{
	//职业ID
	private Race race;

	// 性别
	private int gender;

	/**
	 * race, gender and desc are the only fields held as given. load does not read gender, so it
	 * stays 0 unless setGender is called.
	 */
	private String desc;

	/**
	 * Each attribute reads its base, lv and add values from three adjacent columns, starting with
	 * Hp at columns 2 to 4.
	 */
	private float baseHp;
	private float lvHp;
	private float addHp;

	private float baseAp;
	private float lvAp;
	private float addAp;

	private float baseDp;
	private float lvDp;
	private float addDp;

	private float baseBlock;
	private float lvBlock;
	private float addBlock;

	private float baseDodge;
	private float lvDodge;
	private float addDodge;

	private float baseCritical;
	private float lvCritical;
	private float addCritical;

	private float baseAction;
	private float lvAction;
	private float addAction;

	private float baseHitBack;
	private float lvHitBack;
	private float addHitBack;

	private float baseCounter;
	private float lvCounter;
	private float addCounter;
	
	/**
	 * These four values come from columns 29 to 32 and have no lv or add partner.
	 */
	private float baseCombo;
	private float baseFaint;
	private float baseReflect;
	private float baseSuck;
	
	/** 状态图片的Index */
	private int frameInfo;



	/**
	 * values must start at column 0. The chain needs at least 35 cells, because frameInfo is read
	 * from column 33 and the id from column 34. A shorter row throws a NullPointerException on a
	 * null node.
	 */
	@Override
	public void load(JsonValue values) {
		// Column 0 is converted to a Race by Hero.getValue instead of being kept as text.
		setRace(Hero.getValue(values.asString()));
		values = values.next;
		setDesc(values.asString());
		values = values.next;
		setBaseHp(values.asFloat());
		values = values.next;
		setLvHp(values.asFloat());
		values = values.next;
		setAddHp(values.asFloat());
		values = values.next;
		setBaseAp(values.asFloat());
		values = values.next;
		setLvAp(values.asFloat());
		values = values.next;
		setAddAp(values.asFloat());
		values = values.next;
		setBaseDp(values.asFloat());
		values = values.next;
		setLvDp(values.asFloat());
		values = values.next;
		setAddDp(values.asFloat());
		values = values.next;
		// Block takes columns 11 to 13. Ap and Dp before it used columns 5 to 7 and 8 to 10.
		setBaseBlock(values.asFloat());
		values = values.next;
		setLvBlock(values.asFloat());
		values = values.next;
		setAddBlock(values.asFloat());
		
		// The order of these calls fixes which column feeds which field. Moving or deleting one
		// step shifts every later field by one column. Dodge here uses columns 14 to 16.
		values = values.next;
		setBaseDodge(values.asFloat());
		values = values.next;
		setLvDodge(values.asFloat());
		values = values.next;
		setAddDodge(values.asFloat());
		
		values = values.next;
		// Critical uses columns 17 to 19, Action 20 to 22, HitBack 23 to 25 and Counter 26 to 28.
		setBaseCritical(values.asFloat());
		values = values.next;
		setLvCritical(values.asFloat());
		values = values.next;
		setAddCritical(values.asFloat());
		
		values = values.next;
		setBaseAction(values.asFloat());
		values = values.next;
		setLvAction(values.asFloat());
		values = values.next;
		setAddAction(values.asFloat());
		
		
		values = values.next;
		setBaseHitBack(values.asFloat());
		values = values.next;
		setLvHitBack(values.asFloat());
		values = values.next;
		setAddHitBack(values.asFloat());
		
		values = values.next;
		setBaseCounter(values.asFloat());
		values = values.next;
		setLvCounter(values.asFloat());
		values = values.next;
		setAddCounter(values.asFloat());
		
		values = values.next;
		setBaseCombo(values.asFloat());
		values = values.next;
		setBaseFaint(values.asFloat());
		values = values.next;
		setBaseReflect(values.asFloat());
		values = values.next;
		setBaseSuck(values.asFloat());
		
		values = values.next;
		// frameInfo is the only integer stat, so it goes through transInt instead of transFloat.
		setFrameInfo(values.asInt());
		values = values.next;
		// The id is read last, from column 34, so it is only correct if every earlier hop landed
		// on the right cell.
		setId(values.asString());
	}

	// <editor-fold defaultstate="collapsed" desc="Getter & Setter">

	public Race getRace() {
		return race;
	}

	public void setRace(Race race) {
		this.race = race;
	}

	/**
	 * Returned as stored, with no deTransInt, because setGender stores it unchanged.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public float getBaseHp() {
		// Passes the stored field through Data.deTransFloat. The field itself holds what
		// transFloat returned in setBaseHp.
		return Data.deTransFloat(baseHp);
	}

	public void setBaseHp(float baseHp) {
		this.baseHp = Data.transFloat(baseHp);
	}

	public float getLvHp() {
		return Data.deTransFloat(lvHp);
	}

	public void setLvHp(float lvHp) {
		this.lvHp = Data.transFloat(lvHp);
	}

	public float getAddHp() {
		return Data.deTransFloat(addHp);
	}

	public void setAddHp(float addHp) {
		this.addHp = Data.transFloat(addHp);
	}

	public float getBaseAp() {
		return Data.deTransFloat(baseAp);
	}

	public void setBaseAp(float baseAp) {
		this.baseAp = Data.transFloat(baseAp);
	}

	public float getLvAp() {
		return Data.deTransFloat(lvAp);
	}

	public void setLvAp(float lvAp) {
		this.lvAp = Data.transFloat(lvAp);
	}

	public float getAddAp() {
		return Data.deTransFloat(addAp);
	}

	public void setAddAp(float addAp) {
		this.addAp = Data.transFloat(addAp);
	}

	public float getBaseDp() {
		return Data.deTransFloat(baseDp);
	}

	public void setBaseDp(float baseDp) {
		this.baseDp = Data.transFloat(baseDp);
	}

	public float getLvDp() {
		return Data.deTransFloat(lvDp);
	}

	public void setLvDp(float lvDp) {
		this.lvDp = Data.transFloat(lvDp);
	}

	public float getAddDp() {
		return Data.deTransFloat(addDp);
	}

	public void setAddDp(float addDp) {
		this.addDp = Data.transFloat(addDp);
	}

	public float getBaseBlock() {
		return Data.deTransFloat(baseBlock);
	}

	public void setBaseBlock(float baseBlock) {
		this.baseBlock = Data.transFloat(baseBlock);;
	}

	public float getLvBlock() {
		return Data.deTransFloat(lvBlock);
	}

	public void setLvBlock(float lvBlock) {
		this.lvBlock = Data.transFloat(lvBlock);
	}

	public float getBaseDodge() {
		return Data.deTransFloat(baseDodge);
	}

	public void setBaseDodge(float baseDodge) {
		this.baseDodge = Data.transFloat(baseDodge);
	}

	public float getLvDodge() {
		return Data.deTransFloat(lvDodge);
	}

	public void setLvDodge(float lvDodge) {
		this.lvDodge = Data.transFloat(lvDodge);
	}

	public float getAddDodge() {
		return Data.deTransFloat(addDodge);
	}

	public void setAddDodge(float addDodge) {
		this.addDodge = Data.transFloat(addDodge);
	}
	
	/**
	 * getAddBlock sits after the Dodge methods but belongs to the Block triple, which load fills
	 * from column 13.
	 */
	public float getAddBlock() {
		return Data.deTransFloat(addBlock);
	}

	public void setAddBlock(float addBlock) {
		this.addBlock = Data.transFloat(addBlock);;
	}
		
	public float getBaseCritical() {
		return Data.deTransFloat(baseCritical);
	}

	public void setBaseCritical(float baseCritical) {
		this.baseCritical = Data.transFloat(baseCritical);
	}

	public float getLvCritical() {
		return Data.deTransFloat(lvCritical);
	}

	public void setLvCritical(float lvCritical) {
		this.lvCritical = Data.transFloat(lvCritical);;
	}

	public float getAddCritical() {
		return Data.deTransFloat(addCritical);
	}

	public void setAddCritical(float addCritical) {
		this.addCritical = Data.transFloat(addCritical);;
	}

	
	public float getBaseAction() {
		return Data.deTransFloat(baseAction);
	}

	public void setBaseAction(float baseAction) {
		this.baseAction = Data.transFloat(baseAction);
	}

	public float getLvAction() {
		return Data.deTransFloat(lvAction);
	}

	public void setLvAction(float lvAction) {
		this.lvAction = Data.transFloat(lvAction);
	}

	public float getAddAction() {
		return Data.deTransFloat(addAction);
	}

	public void setAddAction(float addAction) {
		this.addAction = Data.transFloat(addAction);
	}


	public float getBaseHitBack() {
		return Data.deTransFloat(baseHitBack);
	}


	public void setBaseHitBack(float baseHitBack) {
		this.baseHitBack = Data.transFloat(baseHitBack);
	}


	public float getLvHitBack() {
		return Data.deTransFloat(lvHitBack);
	}


	public void setLvHitBack(float lvHitBack) {
		this.lvHitBack = Data.transFloat(lvHitBack);
	}


	public float getAddHitBack() {
		return Data.deTransFloat(addHitBack);
	}


	public void setAddHitBack(float addHitBack) {
		this.addHitBack = Data.transFloat(addHitBack);
	}


	public float getBaseCounter() {
		return Data.deTransFloat(baseCounter);
	}


	public void setBaseCounter(float baseCounter) {
		this.baseCounter = Data.transFloat(baseCounter);
	}


	public float getLvCounter() {
		return Data.deTransFloat(lvCounter);
	}


	public void setLvCounter(float lvCounter) {
		this.lvCounter = Data.transFloat(lvCounter);
	}


	public float getAddCounter() {
		return Data.deTransFloat(addCounter);
	}


	public void setAddCounter(float addCounter) {
		this.addCounter = Data.transFloat(addCounter);
	}

	/**
	 * Combo, Faint, Reflect and Suck each have only a base getter and setter, matching the four
	 * base-only fields.
	 */
	public float getBaseCombo() {
		return Data.deTransFloat(baseCombo);
	}


	public void setBaseCombo(float baseCombo) {
		this.baseCombo = Data.transFloat(baseCombo);
	}


	public float getBaseFaint() {
		return Data.deTransFloat(baseFaint);
	}


	public void setBaseFaint(float baseFaint) {
		this.baseFaint = Data.transFloat(baseFaint);
	}


	public float getBaseReflect() {
		return Data.deTransFloat(baseReflect);
	}


	public void setBaseReflect(float baseReflect) {
		this.baseReflect = Data.transFloat(baseReflect);
	}


	public float getBaseSuck() {
		return Data.deTransFloat(baseSuck);
	}


	public void setBaseSuck(float baseSuck) {
		this.baseSuck = Data.transFloat(baseSuck);
	}

	/**
	 * Reads through Data.deTransInt rather than the float variant, because setFrameInfo stores
	 * through Data.transInt.
	 */
	public int getFrameInfo() {
		return Data.deTransInt(frameInfo);
	}

	public void setFrameInfo(int frameInfo) {
		this.frameInfo = Data.transInt(frameInfo);
	}
	// </editor-fold>

}
