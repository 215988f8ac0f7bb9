/*
 * Represents one pet a player owns. It pairs the pet's static table row (PetData, looked up by
 * edit ID in Database) with per-instance state such as level, experience, team membership and a
 * time lock. refreshAttri recomputes stats and fight power from the row's base values and
 * per-level increases. Each constructed pet draws a new integer token from the player's token
 * counter. Fight teams store these tokens, so the team helpers and comparators find a pet by
 * token, not by reference. Json read/write persist only the per-instance state, and read rebuilds
 * stats once the database is loaded.
 */
package me.gall.zuma.entity;

import java.util.Iterator;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SkeletonLoader;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;

public class PetEntity extends BattleRoleEntity implements Json.Serializable, Const {
	
	
	/**************  PetData  **************/
	
	//宠物资料
	protected PetData petData;
	
	//宠物解锁资料
	protected PetLockData petLockData;
	
	//解锁人宠唯一ID
	protected String unOpenEdid;
	
	//宠物经验
	private String exp = "0";
	
	//是否在战斗
	private boolean isBattling;
	
	//宠物战力
	protected String fightPow;
	
	//生成宠物token
	protected int token = NONE;
	
	//宠物是否被锁
	private boolean isUnOpen = false;
	
	private static final String KEY_OF_PET_EXP = "exp";
	
	private static final String KEY_OF_PET_EDITID = "editId";
	
	private static final String KEY_OF_PET_LV = "lv";
	
	private static final String KEY_OF_PET_ISBATTLING = "isBattling";
	private static final String KEY_OF_PET_BATTLING_COUNT = "count";
	private static final String KEY_OF_PET_TOKEN = "token";
	private static final String KEY_OF_PET_ISUNOPEN = "isUnOpen";
	private static final String KEY_OF_PET_UNOPENEDID = "unOpenEdid";
	private static final String KEY_OF_PET_OPENTIME = "petOpenTime";
	
	/**
	 * Number of fight teams holding this pet. unloadFromTeams decrements it once per team, and
	 * read resets it to 0 instead of restoring the saved value.
	 */
	private int battingCount;
	
	/**
	 * 宠物开放时间，与MainCity.serverTimeForLockPet比较
	 * 	默认值："-1"
	 */
	private Long petOpenTime = -1l;
	

	/**
	 * No-arg constructor for libgdx Json deserialization. It allocates no token and leaves petData
	 * null until read fills the fields.
	 */
	public PetEntity() {

	}
	
	/**
	 * 创建宠物
	 */
	public PetEntity(String _editID, String _lv) {
		this.petData = Database.petData.get(_editID);
		this.lv = _lv;
		this.refreshAttri(_editID, _lv);
		this.isUnOpen = false;
		this.unOpenEdid = "";
		//生成宠物token
		int temp = Integer.valueOf(CoverScreen.player.getToken()).intValue()+1;
		CoverScreen.player.setToken(String.valueOf(temp));
		this.token = temp;
	}
	
	/**
	 * 创建未解锁宠物
	 */
	public PetEntity(String _editID, String _lv, String _unOpenEdid,Long _openTime) {
		this.petData = Database.petData.get(_editID);
		// Lock data comes from a separate table keyed by the unlock ID rather than by the pet's
		// edit ID.
		this.petLockData = Database.petLockData.get(_unOpenEdid);
		this.lv = _lv;
		this.refreshAttri(_editID, _lv);
		this.isUnOpen = true;
		this.unOpenEdid = _unOpenEdid;
		this.petOpenTime =_openTime;
		//生成宠物token
		int temp = Integer.valueOf(CoverScreen.player.getToken()).intValue()+1;
		CoverScreen.player.setToken(String.valueOf(temp));
		this.token = temp;
	}

	/**
	 * Re-targets an existing instance to another pet row and level without touching its token, exp
	 * or team state.
	 */
	public void init(String petEditID, String petLv){
		this.petData = Database.petData.get(petEditID);
		this.lv = petLv;
		refreshAttri(petEditID, petLv);
	}
	
	public PetData getPetData() {
		return petData;
	}

	public void setPetData(PetData petData) {
		this.petData = petData;
	}

	public String getExp() {
		return exp;
	}


	public void setExp(String exp) {
		this.exp = exp;
	}


	public boolean isBattling() {
		return isBattling;
	}


	public void setBattling(boolean isBattling) {
		this.isBattling = isBattling;
	}

	public String getFightPow() {
		return fightPow;
	}

	public void setFightPow(String fightPow) {
		this.fightPow = fightPow;
	}

	public int getPetToken() {
		return token;
	}

	public void setPetToken(int petToken) {
		this.token = petToken;
	}

	/********** PetData ***************/
	@Override
	public String getEditID() {
		return this.petData.getEditID();
	}

	public String getName() {
		return this.petData.getName();
	}

	public String getDescription() {
		return this.petData.getDescription();
	}

	public String getPetDescription() {
		return this.petData.getPetDescription();
	}

	public String getIconPath() {
		return this.petData.getIconPath();
	}

	public String getImagePath() {
		return this.petData.getImagePath();
	}

	public String getSpinePath() {
		// Table paths are relative: "x" becomes "battle/x.json", and a null table value stays
		// null.
		String path = this.petData.getSpinePath();
		return (path == null ? null : "battle/" + path + ".json");
	}

	public String getAtlasPath() {
		String path = this.petData.getAtlasPath();
		return (path == null ? null : "battle/" + path + ".atlas");
	}

	/**
	 * Only queues the skeleton load, so the AssetManager must still be updated or finished before
	 * the Skeleton can be fetched. Without an atlas path, no loader parameter is passed.
	 */
	public void loadFromAssetManager(AssetManager assets){
		String path = getAtlasPath();
		if(path == null){
			assets.load(getSpinePath(), Skeleton.class);
		}else{
			assets.load(getSpinePath(), Skeleton.class, new SkeletonLoader.SkeletonParameter(path, 1.0f));
		}
	}

	public FiveElement getElement() {
		return this.petData.getElement();
	}

	public Race getRace() {
		return this.petData.getRace();
	}

	public PetStarType getstarType() {
		return this.petData.getstarType();
	}

	public Integer getStarSub() {
		return this.petData.getStarSub();
	}

	public Integer getStarMax() {
		return this.petData.getStarMax();
	}

	public Integer getlvmax() {
		return this.petData.getlvmax();
	}

	public String getNextStarType() {
		return this.petData.getNextStarType();
	}

	public Integer getMasterPower() {
		return this.petData.getMasterPower();
	}

	public String getUpgradeCondition() {
		return this.petData.getUpgradeCondition();
	}

	public Integer getUpgradeCost() {
		return this.petData.getUpgradeCost();
	}

	public String getSkillSuper() {
		return this.petData.getSkillSuper();
	}

	public String getSkillCaptain() {
		return this.petData.getSkillCaptain();
	}

	public String getIsRotat() {
		return this.petData.getIsRotat();
	}

	public String getPetTransformExp() {
		return this.petData.getFixed_exp();
	}
	
	public String getPetState() {
		return this.petData.getPetState();
	}
	
	public Integer getPetSellMulti() {
		return this.petData.getSellMulti();
	}
	
	public float getBloodOffsetY(){
		return this.petData.getBloodOffsetY();
	}
	
	public boolean isUnOpen() {
		return isUnOpen;
	}

	public void setUnOpen(boolean isUnOpen) {
		this.isUnOpen = isUnOpen;
	}
	
	public String getUnOpenEdid() {
		return unOpenEdid;
	}

	public void setUnOpenEdid(String unOpenEdid) {
		this.unOpenEdid = unOpenEdid;
	}

	@Override
	public String getDieSoundPath() {
		return this.petData.getDieSoundPath();
	}
	
	public boolean isUnknown() {
		// True when no table row is attached, for example after deserialization with the database
		// not yet loaded.
		return this.petData == null || this.petData.isUnknown();
	}

	public int getSellNum(){
		// Reads the sell number from the lock table, so it only resolves for a pet whose
		// unOpenEdid names a row there.
		PetLockData data = Database.petLockData.get(unOpenEdid);
		return data.getSellNum();
	}
	
	/**
	 * Each stat is base + increase × (level − 1), truncated to int. Fight power is 0.1 × (hp +
	 * atk×9.6 + defense×4.8 + revert×120), truncated. Example at level 3 with hp 100+10, atk 20+2,
	 * defense 10+1, recover 5+0.5: the stats are 120, 24, 12 and 6, and power is 0.1 × (120 +
	 * 230.4 + 57.6 + 720) = 112.8, stored as "112". The row is fetched only when petData is null,
	 * so a row already attached takes precedence over _editID.
	 */
	@Override
	public void refreshAttri(String _editID, String _lv) {
		int _nlv = Integer.valueOf(_lv).intValue();
		//攻守回
		if(petData==null){
			this.petData = Database.petData.get(_editID);
		}
		hp = String.valueOf((int)(petData.getHp().floatValue()+petData.getHpIncrease().floatValue()*Integer.valueOf(_nlv-1).intValue()));
		atk = String.valueOf((int)(petData.getAtk().floatValue()+petData.getAtkIncrease().floatValue()*Integer.valueOf(_nlv-1).intValue()));
		defense = String.valueOf((int)(petData.getDefense().floatValue()+petData.getDefenseIncrease().floatValue()*Integer.valueOf(_nlv-1).intValue()));
		revert = String.valueOf((int)(petData.getRecover().floatValue()+petData.getRecoverIncrease().floatValue()*Integer.valueOf(_nlv-1).intValue()));
		fightPow = String.valueOf((int)(0.1*(Float.valueOf(hp).floatValue() + Float.valueOf(atk).floatValue()*9.6 + Float.valueOf(defense).floatValue()*4.8 + Float.valueOf(revert).floatValue()*120)));
	}
	
	/**
	 * Applies the same formula as refreshAttri without needing an instance, for example to preview
	 * power at another level. It returns 0 for an unknown edit ID. Stats are truncated to int
	 * before weighting, so the result matches the instance value.
	 */
	public static int getFightPow(String _editID, int _lv) {
		PetData ped = Database.petData.get(_editID);
		if (ped == null) return 0;
		float h =(int)(ped.getHp() + ped.getHpIncrease() * Integer.valueOf(_lv - 1).intValue());
		float a =(int) ( ped.getAtk() + ped.getAtkIncrease() * Integer.valueOf(_lv - 1).intValue());
		float d =(int) (ped.getDefense() + ped.getDefenseIncrease() * Integer.valueOf(_lv - 1).intValue());
		float r =(int) (ped.getRecover() + ped.getRecoverIncrease() * Integer.valueOf(_lv - 1).intValue());
				
		return (int)(0.1 * (Float.valueOf(h).floatValue()
				+ Float.valueOf(a).floatValue() * 9.6
			+ Float.valueOf(d).floatValue() * 4.8
			+ Float.valueOf(r) * 120));
	}
	
	/**
	 * Variant used by read. It takes the level from the inherited lv field and, when petData is
	 * null, the row from the inherited editID; read sets both just before calling.
	 */
	public void refreshAttri(String _lv) {
		//攻守回
		if(petData==null){
			this.petData = Database.petData.get(editID);
		}
		hp =String.valueOf((int)(petData.getHp().floatValue()+petData.getHpIncrease().floatValue()*(Integer.valueOf(lv).intValue()-1)));
		atk = String.valueOf((int)(petData.getAtk().floatValue()+petData.getAtkIncrease().floatValue()*(Integer.valueOf(lv).intValue()-1)));
		defense = String.valueOf((int)(petData.getDefense().floatValue()+petData.getDefenseIncrease().floatValue()*(Integer.valueOf(lv).intValue()-1)));
		revert =String.valueOf((int)(petData.getRecover().floatValue()+petData.getRecoverIncrease().floatValue()*(Integer.valueOf(lv).intValue()-1)));
		fightPow = String.valueOf((int)(0.1*(Float.valueOf(hp).floatValue() + Float.valueOf(atk).floatValue()*9.6 + Float.valueOf(defense).floatValue()*4.8 + Float.valueOf(revert).floatValue()*120)));
	}
	
	/*******************************************************************/

	public static int getPetIDFromCreaetTime(Array<PetEntity> arrPet,int id) {
		// Returns the list index of the first pet holding this token, or -1 when none does.
		int _id = -1;
		PetEntity petEntity;
		for (int i = 0; i < arrPet.size; ++i) {
			petEntity = arrPet.get(i);
			if (petEntity.getPetToken()==id) {
				_id = i;
				break;
			}
		}
		return _id;
	}
	
	public static PetEntity getPetFromToken(Array<PetEntity> list,int _token) {
		// Returns the first pet holding the token, or null when none does, after a linear scan of
		// the list.
		PetEntity tempPet = null;
		for (int i = 0; i < list.size; ++i) {
			PetEntity pet = list.get(i);
			if (pet.getPetToken()==_token) {
				tempPet = pet;
				break;
			}
		}
		return tempPet;
	}
	
	public String getStateIconPath(){
		// Maps state "1", "2" and "3" to their common icon paths. Any other value yields null, so
		// callers must handle a missing icon.
		String petStatePath = null;
		if (getPetState().equals("1")) {
			petStatePath = "common/gong";
		} else if (getPetState().equals("2")) {
			petStatePath = "common/fang";
		} else if (getPetState().equals("3")) {
			petStatePath = "common/hui";
		}
		
		return petStatePath;
	}
	
	@Override
	public void write(Json json) {
		// Only identity and per-instance state are written; stats and fight power are rebuilt from
		// the table on read.
		json.writeValue(KEY_OF_PET_EDITID, this.getEditID());
		json.writeValue(KEY_OF_PET_LV, this.getLv());
		json.writeValue(KEY_OF_PET_EXP, this.getExp());
		json.writeValue(KEY_OF_PET_ISBATTLING, this.isBattling());
		json.writeValue(KEY_OF_PET_TOKEN, this.getPetToken());
		json.writeValue(KEY_OF_PET_BATTLING_COUNT, this.getBattingCount());
		json.writeValue(KEY_OF_PET_ISUNOPEN, this.isUnOpen());
		json.writeValue(KEY_OF_PET_UNOPENEDID, this.getUnOpenEdid());
		json.writeValue(KEY_OF_PET_OPENTIME, this.getPetOpenTime());
		
	}


	@Override
	public void read(Json json, JsonValue jsonData) {
		setEditID(jsonData.getString(KEY_OF_PET_EDITID));
		setLv(jsonData.getString(KEY_OF_PET_LV));
		setExp(jsonData.getString(KEY_OF_PET_EXP));
		setBattling(jsonData.getBoolean(KEY_OF_PET_ISBATTLING));
		setPetToken(jsonData.getInt(KEY_OF_PET_TOKEN));
		// The saved count is ignored, so team membership counts start from 0 after loading.
		setBattingCount(0);
		// These three keys have defaults, so data lacking them loads as an unlocked pet with no
		// open time.
		setUnOpen(jsonData.getBoolean(KEY_OF_PET_ISUNOPEN,false));
		setUnOpenEdid(jsonData.getString(KEY_OF_PET_UNOPENEDID,""));
		setPetOpenTime(jsonData.getLong(KEY_OF_PET_OPENTIME,-1));
		// Stats are skipped while the database is unloaded. petData then stays null and isUnknown
		// reports true until refreshAttri runs.
		if (null!=Database.petData) {
			refreshAttri(getLv());
		}
	}


	public boolean isInFightTeam() {
		// isBattling tracks only the current team, while battingCount covers every team, so either
		// one marks the pet as in use.
		return isBattling || battingCount>0;
	}


	public int getBattingCount() {
		return battingCount;
	}


	public void setBattingCount(int battingCount) {
		this.battingCount = battingCount;
	}
	
	/**
	 * 该宠物在指定队伍列表中的领队情况
	 * @param currentTeam 队伍列表，内容为队伍的下标
	 * @return Array<Integer> 领队的队伍下标集合
	 */
	public Array<Integer> getTeamsLeaderBe(Array<Integer> currentTeam){
		
		// Returns null when currentTeam is null or empty or the player has no teams. It returns an
		// empty array when the pet leads none of the given teams.
		Array<Integer> rtn = null;
		if(currentTeam!=null && currentTeam.size>0){
			Array<Array<Integer>> teams = CoverScreen.player.getFightTeams();
			if(teams!=null){
				rtn = new Array<Integer>();
				// Only the first five teams are considered; indices outside 0..teamSize−1 are
				// skipped.
				final int teamSize = Math.min(5, teams.size);
				Array<Integer> temp;
				int index, teamIndex;
				for(Iterator<Integer> it = currentTeam.iterator();it.hasNext();){
					teamIndex = it.next();
					if(!(teamIndex<0 || teamIndex>=teamSize)){
						temp = teams.get(teamIndex);
						if(temp!=null){
							index = temp.indexOf(this.token, false);
							// Only a match at slot 0 counts, the team's leader position. Example:
							// team [42, 7, -1] with this pet's token 42 adds that team's index.
							if(!(index<0) && index==0){
								rtn.add(teamIndex);
							}
						}
					}
				}
			}
		}
		return rtn;
	}
	
	/**
	 * 
	 * @param teamsToUnload Array<Integer>:队伍（下标）列表
	 * @return boolean:是否卸载成功
	 */
	public boolean unloadFromTeams(Array<Integer> teamsToUnload){
		// Returns true if the token was cleared from at least one listed team.
		boolean rtn = false;
		if(teamsToUnload!=null && teamsToUnload.size>0){
			Array<Array<Integer>> teams = CoverScreen.player.getFightTeams();
			if(teams!=null){
				final int maxTeam = Math.min(5, teams.size);
				final int currentFightTeam = CoverScreen.player.getCurrentTeamIndex();
				int borrowIndex, teamIndex;
				for(Iterator<Integer> it=teamsToUnload.iterator();it.hasNext();){
					teamIndex = it.next();
					if(!(teamIndex<0 || teamIndex>=maxTeam)){
						Array<Integer> temp = teams.get(teamIndex);
						if(temp!=null){
							borrowIndex = temp.indexOf(this.token, false);
							// A match at slot 5 is left in place. Other matches are overwritten
							// with -1, which keeps the team's length and the positions of the
							// other members.
							if(!(borrowIndex<0) && 5!=borrowIndex){
								temp.set(borrowIndex, -1);
								battingCount--;
								// Leaving the current team also clears isBattling, which
								// isInFightTeam relies on.
								if(teamIndex==currentFightTeam) this.isBattling = false;
								rtn = true;
							}
						}
					}
				}
				
			}
		}
		return rtn;
	}

	/**
	 * Comparator body. It orders by position in the current team first, then by the first other
	 * team that tells the two pets apart, and returns 0 when no team does.
	 */
	public static int compareByBattleState(PetEntity pe1,PetEntity pe2){
		Array<Integer> current = CoverScreen.player.getFightTeam();
		int rtn = compareByTeam(current, pe1, pe2);
		if(rtn==0){
			Array<Array<Integer>> teams = CoverScreen.player.getFightTeams();
			Array<Integer> team;
			for(Iterator<Array<Integer>> it=teams.iterator();it.hasNext();){
				team = it.next();
				// Reference comparison skips the current team, which was already compared above.
				if(team!=current){
					rtn = compareByTeam(team, pe1, pe2);
					if(rtn!=0) return rtn;
				}
			}
		}
		return rtn;
	}
	
	/**
	 * Members sort before non-members, and two members sort by slot. For example, slots 2 and 0
	 * return 2, which places pe2 first. Two non-members give (−1)−(−1) = 0.
	 */
	public static int compareByTeam(Array<Integer> team,PetEntity pe1,PetEntity pe2){
		int index1 = team.indexOf(pe1.getPetToken(),false);
		int index2 = team.indexOf(pe2.getPetToken(),false);
		if(index1<0 && index2>=0){
			return 1;
		}else if(index1>=0 && index2<0){
			return -1;
		}else{
			return index1-index2;
		}
	}
	
	/**
	 * 是否为限时宠物 且在限时状态内(判断宠物是否未开启)
	 */
	public boolean isOpenWithTimeLockPet(){
		// True only for a locked pet whose open time is not -1 and has been reached by the server
		// time. An unlocked pet, or one with -1, returns false.
		boolean isOpen = false;
		boolean isLock = isUnOpen;
		isLock = isLock && !(petOpenTime==-1l);
		if(isLock){
			isOpen = isOpen || (MainCity.serverTimeForLockPet>=petOpenTime);
		}
		return isOpen;
	}
	
	public Long getPetOpenTime() {
		return petOpenTime;
	}


	public void setPetOpenTime(Long petOpenTime) {
		this.petOpenTime = petOpenTime;
	}


}
