/*
 * Holds one active skill's definition and fills it from a row of JSON values, read as a chain of
 * siblings in a fixed column order that ends with the id. The buff columns come in five triples of
 * name, duration and rate. Only triples with a non-empty name become SkillBuffData entries.
 * nextGrade and previousGrade drive couldLevelUp and couldLevelDown. getAtrri builds a text
 * summary of the buffs by looking up each buff's EffectData in Database.effectData.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.Type.SkillTargetType;
import me.gall.zuma.database.po.Type.SkillUseTarget;

/**
 * 技能数据
 */
public class ActiveSkillData extends Data {
  private String name;
  private String description;
  private Integer grade;
  /**
   * Resolved through Hero.getValue, so an unknown race name loads as Human.
   */
  private Race skillOwnerType;
  private Integer level;
  private Integer targetCount;
  private SkillUseTarget useTarget;

  private SkillTargetType targetType;

  private Integer coolDown;
  private Integer critical;

  /**
   * Created empty in the constructor; load only appends, so calling load twice on one object
   * accumulates buffs from both rows.
   */
  private List<SkillBuffData> skillBuffs;

  private String effFile;
  private Integer frameInfo;

  /**
   * An empty or null value makes couldLevelUp return false.
   */
  private String nextGrade;
  private String previousGrade;

  private String card;

  private String iconFile;
  /**
   * Stays null when the icon column is blank; otherwise it is parsed from the column's text.
   */
  private Integer icon;

  public ActiveSkillData() {
	super();
	skillBuffs = new ArrayList<SkillBuffData>();
  }

  /**
   * Reads each column and then advances to the next sibling, so inserting or reordering a column
   * shifts every later field. The row must supply 33 values in this order: 10 skill fields, 15
   * buff values, and 8 trailing fields ending with the id.
   */
  @Override
  public void load(JsonValue jsonData) {
	setName(jsonData.asString());
	jsonData = jsonData.next;

	setDescription(jsonData.asString());
	jsonData = jsonData.next;

	setGrade(jsonData.asInt());
	jsonData = jsonData.next;

	setSkillOwnerType(Hero.getValue(jsonData.asString()));
	jsonData = jsonData.next;

	setLevel(jsonData.asInt());
	jsonData = jsonData.next;

	setTargetCount(jsonData.asInt());
	jsonData = jsonData.next;

	// The text must name a SkillUseTarget constant exactly, or valueOf throws; unlike the owner
	// race, there is no fallback here.
	setUseTarget(SkillUseTarget.valueOf(jsonData.asString()));
	jsonData = jsonData.next;

	setTargetType(SkillTargetType.valueOf(jsonData.asString()));
	jsonData = jsonData.next;

	setCoolDown(jsonData.asInt());
	jsonData = jsonData.next;

	setCritical(jsonData.asInt());
	jsonData = jsonData.next;

	// First of five buff slots. All three values are consumed even when the slot is empty, so the
	// cursor stays aligned with the columns.
	String buffName = jsonData.asString();
	jsonData = jsonData.next;
	Integer lasts = jsonData.asInt();
	jsonData = jsonData.next;
	Integer rate = jsonData.asInt();
	jsonData = jsonData.next;

	// A slot with an empty or null name is skipped; for example, name "" with lasts 0 adds
	// nothing. One load therefore adds 0 to 5 buffs, kept in slot order.
	if (!NullUtils.isEmptyOrNull(buffName)) {
	  SkillBuffData buffData = new SkillBuffData(buffName, lasts, rate);
	  skillBuffs.add(buffData);
	}

	buffName = jsonData.asString();
	jsonData = jsonData.next;
	lasts = jsonData.asInt();
	jsonData = jsonData.next;
	rate = jsonData.asInt();
	jsonData = jsonData.next;
	if (!NullUtils.isEmptyOrNull(buffName)) {
	  SkillBuffData buffData = new SkillBuffData(buffName, lasts, rate);
	  skillBuffs.add(buffData);
	}

	buffName = jsonData.asString();
	jsonData = jsonData.next;
	lasts = jsonData.asInt();
	jsonData = jsonData.next;
	rate = jsonData.asInt();
	jsonData = jsonData.next;

	if (!NullUtils.isEmptyOrNull(buffName)) {
	  SkillBuffData buffData = new SkillBuffData(buffName, lasts, rate);
	  skillBuffs.add(buffData);
	}

	buffName = jsonData.asString();
	jsonData = jsonData.next;
	lasts = jsonData.asInt();
	jsonData = jsonData.next;
	rate = jsonData.asInt();
	jsonData = jsonData.next;

	if (!NullUtils.isEmptyOrNull(buffName)) {
	  SkillBuffData buffData = new SkillBuffData(buffName, lasts, rate);
	  skillBuffs.add(buffData);
	}

	buffName = jsonData.asString();
	jsonData = jsonData.next;
	lasts = jsonData.asInt();
	jsonData = jsonData.next;
	rate = jsonData.asInt();
	jsonData = jsonData.next;

	if (!NullUtils.isEmptyOrNull(buffName)) {
	  SkillBuffData buffData = new SkillBuffData(buffName, lasts, rate);
	  skillBuffs.add(buffData);
	}

	setEffFile(jsonData.asString());
	jsonData = jsonData.next;

	setFrameInfo(jsonData.asInt());
	jsonData = jsonData.next;

	setNextGrade(jsonData.asString());
	jsonData = jsonData.next;

	setPreviousGrade(jsonData.asString());
	jsonData = jsonData.next;

	setCard(jsonData.asString());
	jsonData = jsonData.next;

	setIconFile(jsonData.asString());
	jsonData = jsonData.next;

	// Converted only when non-empty, because Integer.valueOf("") would throw
	// NumberFormatException.
	String tempString = jsonData.asString();
	if (!NullUtils.isEmptyOrNull(tempString))
	  setIcon(Integer.valueOf(tempString));
	jsonData = jsonData.next;

	// The id sits in the last column and is stored through the inherited setId.
	setId(jsonData.asString());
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

  public Integer getGrade() {
	return grade;
  }

  public void setGrade(Integer grade) {
	this.grade = grade;
  }

  public Race getSkillOwnerType() {
	return skillOwnerType;
  }

  public void setSkillOwnerType(Race skillOwnerType) {
	this.skillOwnerType = skillOwnerType;
  }

  public Integer getLevel() {
	return level;
  }

  public void setLevel(Integer level) {
	this.level = level;
  }

  public Integer getTargetCount() {
	return targetCount;
  }

  public void setTargetCount(Integer targetCount) {
	this.targetCount = targetCount;
  }

  public SkillUseTarget getUseTarget() {
	return useTarget;
  }

  public void setUseTarget(SkillUseTarget useTarget) {
	this.useTarget = useTarget;
  }

  public SkillTargetType getTargetType() {
	return targetType;
  }

  public void setTargetType(SkillTargetType targetType) {
	this.targetType = targetType;
  }

  public Integer getCoolDown() {
	return coolDown;
  }

  public void setCoolDown(Integer coolDown) {
	this.coolDown = coolDown;
  }

  public Integer getCritical() {
	return critical;
  }

  public void setCritical(Integer critical) {
	this.critical = critical;
  }

  public List<SkillBuffData> getSkillBuffs() {
	return skillBuffs;
  }

  public void setSkillBuffs(List<SkillBuffData> skillBuffs) {
	this.skillBuffs = skillBuffs;
  }

  public String getEffFile() {
	return effFile;
  }

  public void setEffFile(String effFile) {
	this.effFile = effFile;
  }

  public Integer getFrameInfo() {
	return frameInfo;
  }

  public void setFrameInfo(Integer frameInfo) {
	this.frameInfo = frameInfo;
  }

  public String getNextGrade() {
	return nextGrade;
  }

  public void setNextGrade(String nextGrade) {
	this.nextGrade = nextGrade;
  }

  public String getPreviousGrade() {
	return previousGrade;
  }

  public void setPreviousGrade(String previousGrade) {
	this.previousGrade = previousGrade;
  }

  public String getCard() {
	return card;
  }

  public void setCard(String card) {
	this.card = card;
  }

  public String getIconFile() {
	return iconFile;
  }

  public void setIconFile(String iconFile) {
	this.iconFile = iconFile;
  }

  public Integer getIcon() {
	return icon;
  }

  public void setIcon(Integer icon) {
	this.icon = icon;
  }

  /**
   * True when nextGrade is non-empty; only the text is checked, not whether that grade exists.
   */
  public boolean couldLevelUp() {
	return !NullUtils.isEmptyOrNull(nextGrade);
  }

  public boolean couldLevelDown() {
	return !NullUtils.isEmptyOrNull(previousGrade);
  }

  @Override
  public String toString() {
	return "ActiveSkillData [name=" + name + ", description=" + description
		+ ", grade=" + grade + ", skillOwnerType=" + skillOwnerType
		+ ", level=" + level + ", targetCount=" + targetCount + ", useTarget="
		+ useTarget + ", targetType=" + targetType + ", coolDown=" + coolDown
		+ ", critical=" + critical + ", skillBuffs=" + skillBuffs
		+ ", effFile=" + effFile + ", frameInfo=" + frameInfo + ", nextGrade="
		+ nextGrade + ", previousGrade=" + previousGrade + ", card=" + card
		+ ", iconFile=" + iconFile + ", icon=" + icon + ", id=" + id + "]";
  }

  /**
   * Emits one line per buff with a name: the effect's description, followed by the buff's lasts
   * value. Null entries and unnamed entries are skipped. Each remaining buff name must be a key in
   * Database.effectData, because the looked-up effect is used without a null check. When
   * isPerthousand is non-zero, lasts is divided by 10 and shown with "%", so a stored 150 reads as
   * fifteen percent. Otherwise lasts is appended as stored.
   */
  public String getAtrri() {
	StringBuffer result = new StringBuffer();
	for (SkillBuffData data : this.skillBuffs) {
	  if (data == null || NullUtils.isEmptyOrNull(data.getBuffName()))
		continue;
	  EffectData effect = Database.effectData.get(data.getBuffName());
	  result.append(effect.getDescription());
	  // per-thousand values are shown as a percentage
	  result.append(effect.getIsPerthousand() == 0 ? data.getLasts() : new StringBuilder(
		  String.valueOf(data.getLasts() / 10)).append("%").toString());
	  result.append("\n");
	}
	return result.toString();
  }
}
