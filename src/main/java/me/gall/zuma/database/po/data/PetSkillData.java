/*
 * Loads one row of the pet skill table, which describes up to two effect groups. Each group holds
 * an effect ID, a target side, a target count, two numeric values and a boss-immunity value. load
 * reads the JsonValue siblings in a fixed column order after skipping the first node. The first
 * group's effect ID, target side and first value are always read, while most other cells are read
 * only when non-empty and otherwise leave their Integer fields null. Getters return the fields as
 * stored, so callers that unbox an optional Integer must check for null.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;

public class PetSkillData extends Data {
	private String name;// 名称
	private String description;// 描述效果
	private String editID;// 编码ID

	private Integer type;// 触发类型（编码）
	/**
	 * Kept as a string with an empty default; getElement parses it, which throws
	 * NumberFormatException when the column was empty.
	 */
	private String element = "";// 五行属性类型（编码）

	private Integer value1_1;// 数值1（编码）
	private Integer value1_2;

	private Integer value2_1;// 数值2（编码）
	private Integer value2_2;// 数值2（编码）

	private Integer targetCount1;// 选择目标数量（编码）
	private Integer targetCount2;// 选择目标数量（编码）

	private Integer targetCamp1;// 作用方编码（编码）
	private Integer targetCamp2;// 作用方编码（编码）

	private Integer bossImmune1; // Boss免疫1
	private Integer bossImmune2; // Boss免疫2
	private String effectId_1;// 效果Id(编码)
	private String effectId_2;

	private String skillAlert;

	/**
	 * Falls back to 0 when its cell is empty, so it is always set after load.
	 */
	private int anim_skillIndex;

	@Override
	public void load(JsonValue val) {
		// The incoming node is skipped, and the edit ID is the first column read.
		val = val.next;
		this.setEditID(val.asString());

		val = val.next;
		this.setName(val.asString());
		val = val.next;

		this.setDescription(val.asString());
		val = val.next;

		// The trigger type is read with asInt without any check, so this cell must hold a number.
		this.setType(val.asInt());
		val = val.next;

		String strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setElement(strTmp);
		val = val.next;

		// Optional cells are tested as strings first and only then read with asInt, so an empty
		// cell leaves the field unchanged instead of failing to parse.
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setAnim_skillIndex(val.asInt());
		else
			this.setAnim_skillIndex(0);// # 皮肤动作
		val = val.next;

		// First group: the effect ID, target side and first value are read without an emptiness
		// check.
		this.setEffectId_1((val.asString()));
		val = val.next;

		this.setTargetCamp1(val.asInt());
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setTargetCount1(val.asInt());
		val = val.next;

		this.setValue1_1(val.asInt());
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setValue1_2(val.asInt());
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setBossImmune1(val.asInt());
		val = val.next;

		// Second group: every cell is optional, so a skill with only one group leaves all of these
		// fields null.
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setEffectId_2((val.asString()));
		}
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setTargetCamp2(val.asInt());
		}
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setTargetCount2(val.asInt());
		}
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setValue2_1(val.asInt());
		}
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setValue2_2(val.asInt());
		}
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setBossImmune2(val.asInt());

		val = val.next;

		// The alert text is the last column read; any cells after it are ignored.
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setSkillAlert(val.asString());
		}
		// The generic id is set to the edit ID, so both hold the same string.
		this.setId(this.getEditID());
	}

	public String getEffectId_1() {
		return effectId_1;
	}

	public void setEffectId_1(String effectIndex) {
		this.effectId_1 = effectIndex;
	}

	public Integer getTargetCamp1() {
		return targetCamp1;
	}

	public void setTargetCamp1(Integer targetCamp) {
		this.targetCamp1 = targetCamp;
	}

	public Integer getTargetCount1() {
		return targetCount1;
	}

	public void setTargetCount1(Integer targetCount) {
		this.targetCount1 = targetCount;
	}

	public Integer getValue1_1() {
		return value1_1;
	}

	public void setValue1_1(Integer value1) {
		this.value1_1 = value1;
	}

	public Integer getBossImmune1() {
		return bossImmune1;
	}

	public void setBossImmune1(Integer bossImmune1) {
		this.bossImmune1 = bossImmune1;
	}

	public Integer getValue1_2() {
		return value1_2;
	}

	public void setValue1_2(Integer value2) {
		this.value1_2 = value2;
	}

	public String getEffectId_2() {
		return effectId_2;
	}

	public void setEffectId_2(String effectIndex2) {
		this.effectId_2 = effectIndex2;
	}

	public Integer getTargetCamp2() {
		return targetCamp2;
	}

	public void setTargetCamp2(Integer targetCamp2) {
		this.targetCamp2 = targetCamp2;
	}

	public Integer getTargetCount2() {
		return targetCount2;
	}

	public void setTargetCount2(Integer targetCount2) {
		this.targetCount2 = targetCount2;
	}

	public Integer getValue2_1() {
		return value2_1;
	}

	public void setValue2_1(Integer value1_2) {
		this.value2_1 = value1_2;
	}

	public Integer getBossImmune2() {
		return bossImmune2;
	}

	public void setBossImmune2(Integer bossImmune2) {
		this.bossImmune2 = bossImmune2;
	}

	public Integer getValue2_2() {
		return value2_2;
	}

	public void setValue2_2(Integer value2_2) {
		this.value2_2 = value2_2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Parses the stored string on each call; use getElementStr when the column may have been
	 * empty.
	 */
	public Integer getElement() {
		return Integer.parseInt(element);
	}

	public String getElementStr() {
		return element;
	}

	public void setElement(String element2) {
		this.element = element2;
	}

	@Override
	public String toString() {
		return "PassiveSkillData [name=" + name + ", description=" + description;
	}

	/**
	 * Always returns an empty string, because nothing is ever appended to the buffer.
	 */
	public String getAtrri() {
		StringBuffer str = new StringBuffer();
		return str.toString();
	}

	public int getAnim_skillIndex() {
		return anim_skillIndex;
	}

	public void setAnim_skillIndex(int anim_skillIndex) {
		this.anim_skillIndex = anim_skillIndex;
	}

	public String getSkillAlert() {
		return skillAlert;
	}

	public void setSkillAlert(String skillAlert) {
		this.skillAlert = skillAlert;
	}
}
