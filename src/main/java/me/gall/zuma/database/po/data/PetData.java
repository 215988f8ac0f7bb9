/*
 * Turns one row of the pet table, given as a chain of libGDX JsonValue siblings, into a pet
 * definition. load walks the chain one column at a time in a fixed order and passes each cell to
 * the matching setter. Base stats, their increases, star bounds, level cap and master power go
 * through transInt or transFloat on the way in and deTransInt or deTransFloat on the way out, so
 * the fields hold the stored form and callers must use the getters. The trailing version,
 * death-sound and gacha columns may be absent. The version column is compared with
 * OurGame.gameVersion to flag entries newer than the running game.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NeedCompatible;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.state.po.type.FiveElement;

/**
 * Implements NeedCompatible through isUnknown and getVersion, both filled by load from the version
 * column.
 */
public class PetData extends Data implements NeedCompatible {

	private PetStarType starType;// 星级类型

	private String name;// 名称
	private String description;// 描述

	private FiveElement element;// 属性（火木金水土）
	private Integer lvMax;// 最大等级
	private Float hp;// 血
	private Float atk;// 攻

	/**
	 * Edit IDs of the pets before and after evolution; each stays null when its column is empty.
	 */
	private String preStarType;// 进化前宠物（编码）
	private String nextStarType;// 进化后宠物（编码）
	private String upgradeCondition;
	private Integer upgradeCost;
	/**
	 * Both skill IDs default to an empty string, so an empty skill column leaves "" rather than
	 * null.
	 */
	private String skillSuper = "";// 技能效果Id(编码)
	private String skillCaptain = "";// 技能效果Id(编码)
	private String isRotat;// 是否旋转
	private String fixed_exp; // 固定经验（编码）
	private String source;// 来源
	private String petState;// 宠物状态
	/**
	 * Stored as read, without transInt, unlike the other integer stats.
	 */
	private Integer SellMulti;// 出售倍率
	private Integer masterPower;// 统帅
	private String petDescription;
	private float bloodOffsetY;

	/**
	 * Set to true by load when the row's version exceeds OurGame.gameVersion; load never resets it
	 * to false.
	 */
	private boolean isUnknown;// 是否不存在
	/**
	 * Decimal string of the version column, or "0" when that column is missing.
	 */
	private String version;// 版本号

	private Integer starSub;// 初始星级
	private Integer starMax;// 最大星级
	private Float defense;// 防
	private Float recover;// 恢复

	private Race race;// 种族
	// 资源相关
	private String editID;
	/**
	 * Resource paths stay null when their column is empty, because load only sets non-empty
	 * values.
	 */
	private String iconPath;
	private String imagePath;
	private String spinePath;// 骨骼动画
	private String atlasPath;// 图集信息

	/** 增长属性 **/
	private Float hpIncrease;// 血
	private Float atkIncrease;// 攻
	private Float defenseIncrease;// 防
	private Float recoverIncrease;// 恢复
	/**
	 * Stays empty unless a node follows the version column.
	 */
	private String dieSoundPath = "";// 死亡音效
	private boolean isGacha = false;// 是否可抽取

	@Override
	public void load(JsonValue val) {
		// The incoming node itself is skipped and the first column read is the edit ID, so every
		// row needs one leading cell before it.
		val = val.next;
		this.setEditID(val.asString());
		val = val.next;
		this.setName(val.asString());
		val = val.next;
		this.setDescription(val.asString());
		val = val.next;
		this.setPetDescription(val.asString());
		val = val.next;

		// Empty icon, image, spine and atlas cells leave their field null; atlasPath is assigned
		// directly because it has no setter.
		String strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setIconPath(strTmp);

		val = val.next;
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setImagePath(strTmp);
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setSpinePath(strTmp);
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			atlasPath = strTmp;
		val = val.next;

		// Enum columns are 1-based: a cell of 1 selects values()[0] and 5 selects values()[4]; 0
		// or a value past the enum length throws ArrayIndexOutOfBoundsException.
		this.setElement(FiveElement.values()[val.asInt() - 1]);
		val = val.next;
		// The race cell indexes Hero.values(), not Race.values(), with the same 1-based offset.
		this.setRace(Hero.values()[val.asInt() - 1]);
		val = val.next;

		// Each base stat is followed by its per-level increase, in the order hp, atk, defense,
		// recover.
		this.setHp(val.asFloat());
		val = val.next;
		this.setHpIncrease(val.asFloat());
		val = val.next;

		this.setAtk(val.asFloat());
		val = val.next;
		this.setAtkIncrease(val.asFloat());
		val = val.next;

		this.setDefense(val.asFloat());
		val = val.next;
		this.setDefenseIncrease(val.asFloat());
		val = val.next;

		this.setRecover(val.asFloat());
		val = val.next;
		this.setRecoverIncrease(val.asFloat());
		val = val.next;

		// Star type, initial star, maximum star and level cap follow; the three integers are
		// encoded by transInt in their setters.
		this.setstarType(PetStarType.values()[val.asInt() - 1]);
		val = val.next;
		this.setStarSub(val.asInt());
		val = val.next;
		this.setStarMax(val.asInt());
		val = val.next;
		this.setlvMax(val.asInt());
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setPreStarType(strTmp);
		val = val.next;
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setNextStarType(strTmp);
		val = val.next;
		this.setMasterPower(val.asInt());
		val = val.next;

		// Upgrade condition and cost are optional; an empty cost cell leaves upgradeCost null, so
		// getUpgradeCost can return null.
		if (!NullUtils.isEmptyOrNull(val.asString())) {
			this.setUpgradeCondition(val.asString());
		}
		val = val.next;
		if (!NullUtils.isEmptyOrNull(val.asString())) {
			this.setUpgradeCost(val.asInt());
		}
		val = val.next;

		if (!NullUtils.isEmptyOrNull(val.asString())) {
			this.setSkillSuper(val.asString());
		}
		val = val.next;
		if (!NullUtils.isEmptyOrNull(val.asString())) {
			this.setSkillCaptain(val.asString());
		}
		val = val.next;
		// isRotat is stored as the raw string, whether empty or not.
		this.setIsRotat(val.asString());
		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setFixed_exp(strTmp);
		val = val.next;

		// Source and pet state fall back to an empty string instead of null when their cell is
		// empty.
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp))
			this.setSource(strTmp);
		else
			this.setSource("");

		val = val.next;

		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setPetState(strTmp);
		} else {
			this.setPetState("");
		}
		val = val.next;
		this.setSellMulti(val.asInt());
		val = val.next;

		// 宠物头像血条偏移
		this.setBloodOffsetY(val.asFloat());
		val = val.next;

		// The version column may be missing at the end of a short row; then val is null and the
		// version defaults to 0. Example: with OurGame.gameVersion at 3, a cell of 5 marks the pet
		// unknown and stores "5", while a cell of 3 does not.
		int value = 0;
		if (val != null) {
			value = val.asInt();
		}
		if (value > OurGame.gameVersion) {
			this.setUnknown(true);
		}
		this.setVersion(String.valueOf(value));
		// Advances only when a node existed, so the checks below see null for a row that ended at
		// the version.
		val = val == null ? null : val.next;

		// When a node follows the version, its string becomes the death-sound path.
		if (val != null && !val.equals("")) {
			this.setDieSoundPath(val.asString());

		}
		// The gacha flag is the column after the death sound. Exactly 1 makes the pet drawable; 0,
		// any other number, or a missing column makes it not drawable.
		if(val != null && val.next != null && val.next.asInt() == 1){
			 isGacha = true;
		}else{
			 isGacha = false;
		}

		// The generic id is set to the edit ID, so both hold the same string.
		this.setId(this.getEditID());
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

	public String getPetDescription() {
		return petDescription;
	}

	public void setPetDescription(String petDescription) {
		this.petDescription = petDescription;
	}

	public PetStarType getstarType() {
		return starType;
	}

	public void setstarType(PetStarType starType) {
		this.starType = starType;
	}

	public FiveElement getElement() {
		return element;
	}

	public String getPreStarType() {
		return preStarType;
	}

	public void setPreStarType(String preStarType) {
		this.preStarType = preStarType;
	}

	public void setElement(FiveElement element) {
		this.element = element;
	}

	public String getNextStarType() {
		return nextStarType;
	}

	public void setNextStarType(String nextGrade) {
		this.nextStarType = nextGrade;
	}

	/**
	 * Getters decode with deTransInt or deTransFloat and setters encode with transInt or
	 * transFloat; reading these fields directly yields the stored form, not the value that was
	 * set.
	 */
	public Integer getMasterPower() {
		return deTransInt(masterPower);
	}

	public void setMasterPower(Integer masterPower) {
		this.masterPower = transInt(masterPower);
	}

	public Float getHp() {
		return deTransFloat(hp);
	}

	public void setHp(Float hp) {
		this.hp = transFloat(hp);
	}

	public Float getHpIncrease() {
		return deTransFloat(hpIncrease);
	}

	public void setHpIncrease(Float hpIncrease) {
		this.hpIncrease = transFloat(hpIncrease);
	}

	public Float getAtk() {
		return deTransFloat(atk);
	}

	public void setAtk(Float atk) {
		this.atk = transFloat(atk);
	}

	public Float getAtkIncrease() {
		return deTransFloat(atkIncrease);
	}

	public void setAtkIncrease(Float atkIncrease) {
		this.atkIncrease = transFloat(atkIncrease);
	}

	public Float getDefense() {
		return deTransFloat(defense);
	}

	public void setDefense(Float defense) {
		this.defense = transFloat(defense);
	}

	public Float getDefenseIncrease() {
		return deTransFloat(defenseIncrease);
	}

	public void setDefenseIncrease(Float defenseIncrease) {
		this.defenseIncrease = transFloat(defenseIncrease);
	}

	public Float getRecover() {
		return deTransFloat(recover);
	}

	public void setRecover(Float recover) {
		this.recover = transFloat(recover);
	}

	public Float getRecoverIncrease() {
		return deTransFloat(recoverIncrease);
	}

	public void setRecoverIncrease(Float recoverIncrease) {
		this.recoverIncrease = transFloat(recoverIncrease);
	}

	public Race getRace() {
		return race;
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSpinePath() {
		return spinePath;
	}

	public void setSpinePath(String spinePath) {
		this.spinePath = spinePath;
	}

	public String getAtlasPath() {
		return atlasPath;
	}

	public String getUpgradeCondition() {
		return upgradeCondition;
	}

	public void setUpgradeCondition(String upgradeCondition) {
		this.upgradeCondition = upgradeCondition;
	}

	/**
	 * Null when the cost cell was empty.
	 */
	public Integer getUpgradeCost() {
		return upgradeCost;
	}

	public void setUpgradeCost(Integer upgradeCost) {
		this.upgradeCost = upgradeCost;
	}

	public String getSkillCaptain() {
		return skillCaptain;
	}

	public void setSkillCaptain(String skillCaptain) {
		this.skillCaptain = skillCaptain;
	}

	public String getSkillSuper() {
		return skillSuper;
	}

	public void setSkillSuper(String skillSuper) {
		this.skillSuper = skillSuper;
	}

	public void setRace(Race race) {
		this.race = race;
	}

	public Integer getStarSub() {
		return deTransInt(starSub);
	}

	public void setStarSub(Integer starSub) {
		this.starSub = transInt(starSub);
	}

	public Integer getStarMax() {
		return deTransInt(starMax);
	}

	public void setStarMax(Integer starMax) {
		this.starMax = transInt(starMax);
	}

	/**
	 * Returns the decoded level cap written by setlvMax.
	 */
	public Integer getlvmax() {
		return deTransInt(lvMax);
	}

	public void setlvMax(Integer limitLV) {
		this.lvMax = transInt(limitLV);
	}

	public String getIsRotat() {
		return isRotat;
	}

	public void setIsRotat(String isRotat) {
		this.isRotat = isRotat;
	}

	public String getFixed_exp() {
		return fixed_exp;
	}

	public void setFixed_exp(String fixed_exp) {
		this.fixed_exp = fixed_exp;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPetState() {
		return petState;
	}

	public void setPetState(String petState) {
		this.petState = petState;
	}

	public Integer getSellMulti() {
		return SellMulti;
	}

	public void setSellMulti(Integer sellMulti) {
		this.SellMulti = sellMulti;
	}

	public float getBloodOffsetY() {
		return bloodOffsetY;
	}

	public void setBloodOffsetY(float bloodOffsetY) {
		this.bloodOffsetY = bloodOffsetY;
	}

	public void setVersion(String petVersion) {
		version = petVersion;
	}

	public void setUnknown(boolean isUnknown) {
		this.isUnknown = isUnknown;
	}

	/**
	 * True only after load saw a version above OurGame.gameVersion, or after setUnknown(true) was
	 * called.
	 */
	@Override
	public boolean isUnknown() {
		return isUnknown;
	}

	@Override
	public String getVersion() {
		return version;
	}

	public String getDieSoundPath() {
		return dieSoundPath;
	}

	public void setDieSoundPath(String dieSoundPath) {
		this.dieSoundPath = dieSoundPath;
	}

	public boolean isGacha() {
		return isGacha;
	}

	public void setGacha(boolean isGacha) {
		this.isGacha = isGacha;
	}

	/**
	 * Prints the raw fields, so encoded stats appear in their stored form rather than as their
	 * getters return them.
	 */
	@Override
	public String toString() {
		return "PetData [editID=" + editID + ", name=" + name + ", description=" + description + ", iconIndex="
				+ iconPath + ", imageIndex=" + imagePath + ", element=" + element + ", race=" + race + ", hp=" + hp
				+ ", hpIncrease=" + hpIncrease + ", atk=" + atk + ", atkIncrease=" + atkIncrease + ", defense="
				+ defense + ", defenseIncrease=" + defenseIncrease + ", recover=" + recover + ", recoverIncrease="
				+ recoverIncrease + ", starType=" + starType + ", nextGrade=" + nextStarType + ", upgradeCondition="
				+ upgradeCondition + ", skillCaptain=" + skillCaptain + ", skillCaptain=" + skillSuper + ", source="
				+ source + ", dieSoundPath=" + dieSoundPath + ", isGacha="+ isGacha + ", petState=" + petState + "]";
	}

}
