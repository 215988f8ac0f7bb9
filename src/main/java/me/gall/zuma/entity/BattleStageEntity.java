/*
 * Carries what one battle stage needs: loot, enemy waves, chapter, section and stage indices, our
 * team, ball colour and queue settings, background and music names, and the battle type. The two
 * init methods derive captain-skill flags from the team. Each reads the captain skill of slot 0
 * and of slot 3, looks it up in Database.petSkillData and compares the first effect ID.
 * initCheckCaptionSkillForCombo also builds a new ComboSkillManage holding the matching elements
 * and attack rates. Both need ourTeam set, with at least one pet, before they run.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import me.gall.battle.BattleBuff;
import me.gall.battle.ComboSkillManage;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class BattleStageEntity implements Const{

	/**
	 * Rewards for this stage.
	 */
	private Array<LootItem> loot;
	/**加张大战敌方数据*/
	private CRoleInfo friend;
	
	/**
	 * Enemy waves, each carrying its own enemy team.
	 */
	private Array<BattleWaveEntity> waveInfo;

	
	/**当前章节下标*/
	private int curChapterIndex = 0;
	/**当前节下标*/
	private int curSectionIndex = 0;

	/**当前关下标*/
	private int curDeffenceIndex = 0;

	
	/** 我方阵营*/
	private Array<PetEntity> ourTeam;
	/**颜色优先级*/
	private int [] colorPriority;
	/**颜色设定出现新球队列*/
	private int[] fixedQueue;
	/**连续色彩球因子*/
	private int[] continueFactor;

	private float patryFactor;
	/**球的飞行速度*/
	private float ballSpeed;
	
	/**颜色设定发射器队列*/
	private int[] fixedLauncher;

	/**颜色优先级*/
	private int[] laucherColorPriority;
	private String battleBgMusicName;
	private int battleType;
	private String battleBgName;
	
	/**
	 * Set by initCheckCaptionSkill when slot 0 or slot 3 has a captain skill whose first effect is
	 * BattleBuff.ADD_HIT_ID.
	 */
	private boolean isCheckCaptionSkill=false;
	/**
	 * Set by initCheckCaptionSkillForCombo when either checked slot carries the combo captain
	 * skill.
	 */
	private boolean isCheckCaptionSkillForCombo=false;
	
	/**
	 * Replaced with a fresh instance on each initCheckCaptionSkillForCombo call.
	 */
	private ComboSkillManage comboSkillManger;
	public Array<PetEntity> getOurTeam() {
		return ourTeam;
	}

	public void setOurTeam(Array<PetEntity> ourTeam) {
		this.ourTeam = ourTeam;
	}

	public Array<BattleWaveEntity> getWaveInfo() {
		return waveInfo;
	}

	public void setWaveInfo(Array<BattleWaveEntity> waveInfo) {
		this.waveInfo = waveInfo;
	}

	public String getBattleBgName() {
		return battleBgName;
	}

	public void setBattleBgName(String battleBgIndex) {
		this.battleBgName = battleBgIndex;
	}

	public Array<LootItem> getLoot() {
		return loot;
	}

	public void setLoot(Array<LootItem> loot) {
		this.loot = loot;
	}

	public int getBattleType() {
		return battleType;
	}

	public void setBattleType(int type) {
		this.battleType = type;
	}

	public int getCurChapterIndex() {
		return curChapterIndex;
	}

	public void setCurChapterIndex(int curChapterIndex) {
		this.curChapterIndex = curChapterIndex;
	}

	public int getCurSectionIndex() {
		return curSectionIndex;
	}

	public void setCurSectionIndex(int curSectionIndex) {
		this.curSectionIndex = curSectionIndex;
	}

	public int getCurDeffenceIndex() {
		return curDeffenceIndex;
	}

	public void setCurDeffenceIndex(int curDeffenceIndex) {
		this.curDeffenceIndex = curDeffenceIndex;
	}

	public int[] getColorPriority() {
		return colorPriority;
	}

	public void setColorPriority(int[] colorPriority) {
		this.colorPriority = colorPriority;
	}
	
	

	public int[] getFixedQueue() {
		return fixedQueue;
	}

	public void setFixedQueue(int[] fixedQueue) {
		this.fixedQueue = fixedQueue;
	}

	public int[] getContinueFactor() {
		return continueFactor;
	}

	public void setContinueFactor(int[] continueFactor) {
		this.continueFactor = continueFactor;
	}

	public float getPatryFactor() {
		return patryFactor;
	}

	public void setPatryFactor(float patryFactor) {
		this.patryFactor = patryFactor;
	}

	public int[] getLaucherColorPriority() {
		return laucherColorPriority;
	}

	public void setLaucherColorPriority(int[] laucherColorPriority) {
		this.laucherColorPriority = laucherColorPriority;
	}

	public int[] getFixedLauncher() {
		return fixedLauncher;
	}

	public void setFixedLauncher(int[] f) {
		this.fixedLauncher = f;
	}

	public String getBattleBgMusicName() {
		return battleBgMusicName;
	}

	/**
	 * Returns the name it stored, so a caller can assign it and use it in one expression.
	 */
	public String setBattleBgMusicName(String musicName) {
		this.battleBgMusicName = musicName;
		return musicName;
	}

	public CRoleInfo getFriend() {
		return friend;
	}

	public void setFriend(CRoleInfo friend) {
		this.friend = friend;
	}

	public float getBallSpeed() {
		return ballSpeed;
	}

	public void setBallSpeed(float ballSpeed) {
		this.ballSpeed = ballSpeed;
	}
	
	public boolean isCheckCaptionSkill() {
		return isCheckCaptionSkill;
	}

	public void setCheckCaptionSkill(boolean isCheckCaptionSkill) {
		this.isCheckCaptionSkill = isCheckCaptionSkill;
	}

	
	 
	public boolean isCheckCaptionSkillForCombo() {
		return isCheckCaptionSkillForCombo;
	}

	public void setCheckCaptionSkillForCombo(boolean isCheckCaptionSkillForCombo) {
		this.isCheckCaptionSkillForCombo = isCheckCaptionSkillForCombo;
	}

	public ComboSkillManage getComboSkillManger() {
		return comboSkillManger;
	}

	public void setComboSkillManger(ComboSkillManage comboSkillManger) {
		this.comboSkillManger = comboSkillManger;
	}

	public void initCheckCaptionSkill()
	{
		// Reset first so that only the current team decides the flag; after that either slot can
		// set it, and neither clears it.
		isCheckCaptionSkill=false;
		
		// Slot 0 is the captain. getSkillCaptain must return a non-null string because equals is
		// called on it, and an empty string skips the lookup.
		PetEntity captainRole=ourTeam.get(0);
		String skillID = "";
		PetSkillData skillData = null;

		skillID = captainRole.getSkillCaptain();
		if (!skillID.equals("")) {
			skillData = Database.petSkillData.get(skillID);
		}
		// Only the skill's first effect ID is checked.
		if (skillData != null && skillData.getEffectId_1().equals(BattleBuff.ADD_HIT_ID))
		{
			//开启队长技加攻击
			isCheckCaptionSkill=true;

		}
		PetEntity friendRole;
		// size - 1 >= 3 means at least four pets, so a team of three gets a null friendRole and a
		// team of four uses slot 3.
		if(ourTeam.size-1>=3){
		  friendRole=ourTeam.get(3);
		}else{
		  friendRole=null;
		}
		if (friendRole == null) {
			skillID = "";
		} else {
			skillID = friendRole.getSkillCaptain();
		}
		 // Cleared so the captain's skill data cannot match again for the friend slot.
		 skillData = null;
		if (!skillID.equals("")) {
		 skillData = Database.petSkillData.get(skillID);
		}
		if(skillData!= null&&skillData.getEffectId_1().equals(BattleBuff.ADD_HIT_ID))
		{
			
			isCheckCaptionSkill=true;
			
		}
		// Logs the outcome under the "mox" tag.
		if(isCheckCaptionSkill)
			Gdx.app.log("mox", "开启加攻击的队长技能 (一回合消n种颜色球)");
		else
			Gdx.app.log("mox", "没有加攻击的队长技能 (一回合消n种颜色球)");
	
	}
	public void initCheckCaptionSkillForCombo()
	{
		// Built before the checks, so a team with no match still gets an empty manager.
		comboSkillManger=new ComboSkillManage();
		isCheckCaptionSkillForCombo=false;
		
		PetEntity captainRole=ourTeam.get(0);
		String skillID= "";
		PetSkillData skillData = null;

		skillID = captainRole.getSkillCaptain();
		if (!skillID.equals("")) {
			skillData = Database.petSkillData.get(skillID);
		}
		// The effect ID is compared as text against the decimal form of a fixed number.
		if (skillData != null && skillData.getEffectId_1().equals(String.valueOf(50000030)))
		{
			//开启队长技加攻击
			isCheckCaptionSkillForCombo=true;
			// The element string is split on "|" and stored as the captain's set; index 0 marks
			// the captain here and index 1 below marks the friend.
			comboSkillManger.setCaptainElementTurnInteger(KUtils.SplitString(skillData.getElementStr(),"|"));
			comboSkillManger.setIsHasComboSkill(0,true);
			// intValue()/100 is integer division, so 250 gives 2 and 150 gives 1.
			comboSkillManger.setAddAtkRate(0, skillData.getValue1_1().intValue()/100);
		}
		PetEntity friendRole;
		if(ourTeam.size-1>=3){
		  friendRole=ourTeam.get(3);
		}else{
		  friendRole=null;
		}
		if (friendRole == null) {
			skillID = "";
		} else {
			skillID = friendRole.getSkillCaptain();
		}
		skillData = null;
		if (!skillID.equals("")) {
		 skillData = Database.petSkillData.get(skillID);
		}
		if(skillData!= null&&skillData.getEffectId_1().equals(String.valueOf(50000030)))
		{
			isCheckCaptionSkillForCombo=true;
			comboSkillManger.setBattleFriendElement(KUtils.SplitString(skillData.getElementStr(),"|"));
			comboSkillManger.setIsHasComboSkill(1,true);
			comboSkillManger.setAddAtkRate(1, skillData.getValue1_1().intValue()/100);
		}
		if(isCheckCaptionSkillForCombo)
			Gdx.app.log("mox", "开启combo队长技检查");
		else
			Gdx.app.log("mox", "未开启combo队长技检查");
	}
    
	
}
