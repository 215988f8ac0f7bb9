/*
 * Holds one enemy's battle data: fixed traits come from the shared EnemyData record looked up by
 * edit ID, and hp, attack, defense and recovery are rebuilt from that record for a given level by
 * refreshAttri. Loot, scale and boss settings are set per instance by callers. The millisecond
 * timestamp in enemyToken tells apart enemies built from the same edit ID.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.state.po.type.FiveElement;

/**
 * 怪的实体
 *
 */
public class EnemyEntity extends BattleRoleEntity {
	private Integer lootWeight;// 掉落权重
	private Integer lootNum = 0;// 掉落数量
	private Array<LootItem> lootItemArr = new Array<LootItem>();// 掉落的礼包道具
	private Integer lootSilverNum = 0;// 掉落银两数量
	private Float scale = 1.0f;// 怪的具体大小
	/**
	 * Set from TimeUtils.millis() in both constructors, so two enemies created in the same
	 * millisecond get equal tokens unless a caller sets one with setEnemyToken.
	 */
	private Long enemyToken;// 当前敌人的标准,因为敌人生成的时候ID是一样的,所以这时候用个时间戳来区别具体哪个敌人
	private boolean isBoss;// 是否是BOSS
	private EnemyData enemyData;

	public EnemyEntity() {
		enemyToken = TimeUtils.millis();
	}

	public EnemyEntity(String _editID, String _lv) {
		this.editID = _editID;
		// enemyData is looked up before refreshAttri runs, so the lookup inside refreshAttri is
		// skipped for this path.
		this.enemyData = Database.enemyData.get(editID);
		this.lv = _lv;
		refreshAttri(_editID, _lv);
		enemyToken = TimeUtils.millis();
	}

	public Integer getLootNum() {
		return lootNum;
	}

	public void setLootNum(Integer lootNum) {
		this.lootNum = lootNum;
	}

	public Array<LootItem> getLootItemArr() {
		return lootItemArr;
	}

	public void setLootItemArr(Array<LootItem> lootItemArr) {
		this.lootItemArr = lootItemArr;
	}

	public Integer getLootSilverNum() {
		return lootSilverNum;
	}

	public void setLootSilverNum(Integer lootSilverNum) {
		this.lootSilverNum = lootSilverNum;
	}

	public boolean isBoss() {
		return isBoss;
	}

	public void setBoss(boolean isBoss) {
		this.isBoss = isBoss;
	}

	@Override
	public String getEditID() {
		// Reads the edit ID from enemyData rather than the editID field set in the constructor.
		return this.enemyData.getEditID();
	}

	public String getSpinePath1() {
		return this.enemyData.getSpinePath();
	}

	public FiveElement getElement() {
		return this.enemyData.getElement();
	}

	public Race getRace() {
		return this.enemyData.getRace();
	}

	public String[] getSkillID() {
		// The skill getters return fresh copies, so callers can change the arrays without touching
		// the EnemyData record that other enemies with the same edit ID share.
		String[] temp = new String[this.enemyData.getSkillID().length];
		System.arraycopy(this.enemyData.getSkillID(), 0, temp, 0, temp.length);
		return temp;
	}

	public int[] getSkillCDTime() {
		int[] temp = new int[this.enemyData.getSkillCDTime().length];
		System.arraycopy(this.enemyData.getSkillCDTime(), 0, temp, 0, temp.length);
		return temp;
	}

	public int[] getSkillCDStartTime() {
		int[] temp = new int[this.enemyData.getSkillCDStartTime().length];
		System.arraycopy(this.enemyData.getSkillCDStartTime(), 0, temp, 0, temp.length);
		return temp;
	}

	public Integer getLootWeight() {
		return lootWeight;
	}

	public void setLootWeight(Integer lootWeight) {
		this.lootWeight = lootWeight;
	}

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
	}

	public Color getActorColor() {
		return this.enemyData.getActorColor();
	}

	public float getBloodOffsetY() {
		return this.enemyData.getBloodOffsetY();
	}

	@Override
	public String getDieSoundPath() {
		return this.enemyData.getDieSoundPath();
	}

	public Long getEnemyToken() {
		return enemyToken;
	}

	public void setEnemyToken(Long enemyToken) {
		this.enemyToken = enemyToken;
	}

	@Override
	public void refreshAttri(String _editID, String _lv) {
		// Loads the record only when it is still null, as after the no-argument constructor.
		if (this.enemyData == null)
			this.enemyData = Database.enemyData.get(_editID);

		// Level 1 gives zero growth. Each stat is base + increase * (level - 1), truncated to int
		// and stored as a string; for example level "3" with hp 100 and hpIncrease 20 gives 100 +
		// 20 * 2 = "140".
		int lv = Integer.valueOf(_lv) - 1;
		hp = String.valueOf((int) (enemyData.getHp() + enemyData.getHpIncrease() * Integer.valueOf(lv)));
		atk = String.valueOf((int) (enemyData.getAtk() + enemyData.getAtkIncrease() * Integer.valueOf(lv)));

		defense = String.valueOf((int) (enemyData.getDefense() + enemyData.getDefenseIncrease() * Integer.valueOf(lv)));
		revert = String.valueOf((int) (enemyData.getRecover() + enemyData.getRecoverIncrease() * Integer.valueOf(lv)));
	}
}
