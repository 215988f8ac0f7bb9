/*
 * Holds the state of one offline run: the team, the round counter, the enemy level offset, the
 * loot gathered, and the HP and power kept between battles. The constructor releases the tutorial
 * and the cover screen's assets. startOfflineGame builds the team from the saved offline pets, or
 * else from six random starter pets at a fixed level. Each startNewRound chooses a stage from the
 * round number, swaps in a battle loading screen and increments the round. After a battle,
 * battleAccount records the best score and the loot and saves. exitOfflineMode returns to the
 * cover screen and disposes the instance held in OurGame.offlineGame.
 */
package me.gall.zuma.jsonUI.offlineGame;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.battle.BattleRole;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.entity.OfflineEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;

/**
 * 离线模式
 */
public class OfflineGame implements Disposable, Const {
	// 初始关卡
	public static final String startStage = "31000001";

	// 队员最大上限
	public static final int MAX_TEAM_LENGTH = 6;

	// 初始宠物
	public static final String[] teamMembersAll = { "21001104", "21002104",
			"21003204", "21004204", "21005304", "21006304", "21007404",
			"21008504" };

	// 队员等级
	public static final String teamMemberLv = "45";
	
	/*是否正在加载common资源中*/
	private boolean isLoadComom;

	// 我方队伍成员信息
	private Array<OfflineMember> teamMembers;
	/**
	 * These parallel lists are filled by setBattleRoleInfo in the same order as its BattleRole
	 * array, with 0 for each null role.
	 */
	private Array<Float> teamMemberHp;
	private Array<Float> teamMemberPower;

	// 当前回合
	private int currentRound;

	// 最大回合
	private int maxRound;

	// 敌方等级增量
	public float enemyLvAdd;

	// 对战掉落道具数组
	private Array<String> rewardArray;
	/**
	 * This asset manager is released in dispose.
	 */
	private AssetManager common;

	// 是否使用了真实战队进行离线模式
	private boolean isUseFightTeam;
	/**
	 * Set true when a team is built and false once setBattleRoleInfo has stored a snapshot of HP
	 * and power.
	 */
	private boolean isNewGame;

	// 记录当前stage总长度
	private int roundCount;

	/**
	 * Frees the tutorial and the cover screen's asset managers and clears the soft finger, so they
	 * can't be reused after the run starts.
	 */
	public OfflineGame() {

		if (OurGame.tutorial != null) {
			OurGame.tutorial.dispose();
			OurGame.tutorial = null;
		}
		if (CoverScreen.assetCommon != null) {
			CoverScreen.assetCommon.dispose();
		}
		if (CoverScreen.assetManager != null) {
			CoverScreen.assetManager.dispose();
		}
		// 释放common和cover资源
		OurGame.softFinger = null;
		currentRound = 0;
	}

	public void startOfflineGame() {
		roundCount = Database.mainBattleWayData.size;
		setMemberByFightTeam();
		initOurTeamMembers();
	}

	/**
	 * Copies the saved pets into teamMembers and keeps empty slots as null. isUseFightTeam becomes
	 * false when there are no pets or when any pet's edit ID is missing from Database.petData. On
	 * that break the list stays half-filled, and initOurTeamMembers then clears and rebuilds it.
	 */
	public void setMemberByFightTeam() {

		isUseFightTeam = true;
		Array<PetEntity> array = CoverScreen.getOfflineEntity().getPetArray();

		if (array == null || array.size <= 0) {
			isUseFightTeam = false;
			return;
		}

		teamMembers = new Array<OfflineGame.OfflineMember>();
		
		ObjectMap<String, PetData> petDatas = Database.petData;

		for (PetEntity pet : array) {
			// 这里需要加入空量判断
			if (pet == null) {
				teamMembers.add(null);
			} else {
				pet.refreshAttri(pet.getLv());
				if (!petDatas.containsKey(pet.getEditID())) {
					isUseFightTeam = false;
					break;
				}

				teamMembers.add(new OfflineMember(pet.getEditID(), pet.getLv()));
			}
		}

		// libGDX Array.insert requires an index no greater than the size, so at least three
		// entries must already be in the list. For example, six pets become seven slots with the
		// fourth one empty.
		teamMembers.insert(3, null);
	}

	public void initOurTeamMembers() {
		isNewGame = true;
		if (isUseFightTeam) {
			enemyLvAdd = 0;
			for (OfflineMember offlineMember : teamMembers) {
				if (offlineMember != null) {
					enemyLvAdd += Integer.valueOf(offlineMember.getLv());
				}
			}
			// The level sum is divided by 5 whatever the team size. With six random members at
			// level 45 this gives 270 / 5 = 54. A saved team at levels 10, 20 and 30 gives 60 / 5
			// = 12.
			enemyLvAdd = enemyLvAdd / 5;

			return;
		}
		if (teamMembers == null)
			teamMembers = new Array<OfflineGame.OfflineMember>();
		else
			teamMembers.clear();

		// The eight starter IDs are copied, and each pick is removed so the six members are all
		// different. Identity removal works because random returns the same String instance that
		// is stored in the copy.
		Array<String> members = new Array<String>(teamMembersAll);

		for (int i = 0; i < MAX_TEAM_LENGTH; i++) {
			String memberId = members.random();
			members.removeValue(memberId, true);
			teamMembers.add(new OfflineMember(memberId, teamMemberLv));
		}

		enemyLvAdd = 0;
		for (OfflineMember offlineMember : teamMembers) {
			if (offlineMember != null) {
				enemyLvAdd += Integer.valueOf(offlineMember.getLv());
			}
		}
		enemyLvAdd = enemyLvAdd / 5;
	}

	/**
	 * A null or empty array returns early, which leaves the previous snapshot and isNewGame
	 * unchanged.
	 */
	public void setBattleRoleInfo(Array<BattleRole> array) {
		if (array == null || array.size <= 0) {
			return;
		}

		if (teamMemberHp == null)
			teamMemberHp = new Array<Float>();
		else
			teamMemberHp.clear();

		if (teamMemberPower == null)
			teamMemberPower = new Array<Float>();
		else
			teamMemberPower.clear();

		for (BattleRole battleRole : array) {
			if (battleRole == null) {
				teamMemberHp.add(0f);
				teamMemberPower.add(0f);
			} else {
				teamMemberHp.add(battleRole.getCurHealth());
				teamMemberPower.add(battleRole.getCurPower());
			}
		}

		isNewGame = false;
	}

	/**
	 * 创建一场新的对战
	 * 
	 */
	public void startNewRound() {
		// The stage count is the offline stage table's, set by startOfflineGame once the tables
		// are loaded. Before that it is read from mainBattleWayData, or 30 is used.
		if (roundCount == 0) {
			if (Database.mainBattleWayData != null) {
				roundCount = Database.mainBattleWayData.size;
			}
		}
		int gemValue = (int) Integer.valueOf(startStage);
		// The stage ID is the round modulo the stage count, added to the start stage. With 20
		// stages, round 23 gives 3 + 31000001 = 31000004.
		String stageEdit = String.valueOf(currentRound
				% (roundCount == 0 ? 30 : roundCount) + gemValue);

		Screen screen = OurGame.instance.getScreen();
		if (screen instanceof BattleScreen) {
			BattleScreen now = (BattleScreen) screen;
			// The current battle scene is disposed before the loading screen replaces it.
			now.getBattleScene().dispose();
		}

		LoadOfflineBattleScreen loadBattle = new LoadOfflineBattleScreen(
				stageEdit, this);
		OurGame.instance.setScreen(loadBattle);

		// The increment comes after the screen switch. Afterwards currentRound counts the rounds
		// started, so it is 1 during the first battle.
		currentRound++;
	}

	/**
	 * 重新开始
	 */
	public void restartOfflineGame() {
		// The run state is reset. When the saved team was used, initOurTeamMembers keeps the
		// existing members and only recomputes enemyLvAdd.
		rewardArray = null;
		currentRound = 0;
		initOurTeamMembers();
		startNewRound();
	}

	@SuppressWarnings("unchecked")
	public void battleAccount(Array<LootItem> lootItemArray) {

		OfflineEntity offlineEntity = CoverScreen.getOfflineEntity();
		
		// The best score is measured in rounds started, as counted by currentRound.
		if(currentRound > offlineEntity.getBestScore()){
			offlineEntity.setBestScore(currentRound);
		}

		// Without loot, the new best score is still saved.
		if (lootItemArray == null || lootItemArray.size <= 0) {
			DaoFactory.saveOfflineData();
			return;
		}

		// Each loot edit ID goes both into the saved offline item list and into this run's reward
		// array, which the defeat window shows.
		Array<String> array = new Array<String>(lootItemArray.size);

		for (LootItem lootItem : lootItemArray) {
			array.add(lootItem.getEdit());
		}

		Array<String> offlineArray = offlineEntity.getItemArray();
		if (offlineArray == null) {
			offlineArray = new Array<String>();
		}

		offlineArray.addAll(array);

		// 保存离线道具
		offlineEntity.setItemArray(offlineArray);

		addReward(array);

		DaoFactory.saveOfflineData();
	}

	/**
	 * 获得当前回合对应的怪物等级
	 */
	public String getEnemyLv() {
		// The level rises by 2 for each round, and the cast drops any fraction. For example, an
		// enemyLvAdd of 54 at round 3 gives 60.
		return ((int) (enemyLvAdd + currentRound * 2)) + "";
	}

	public AssetManager getCommon() {
		return common;
	}

	public void setCommon(AssetManager common) {
		this.common = common;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}

	public Array<OfflineMember> getTeamMembers() {
		return teamMembers;
	}

	/**
	 * Level is kept as a String, and initOurTeamMembers parses it with Integer.valueOf, so it must
	 * hold an integer.
	 */
	public class OfflineMember {
		// 队员宠物编号
		private String editId;

		// 队员宠物等级
		private String lv;

		public OfflineMember(String editId, String lv) {
			this.editId = editId;
			this.lv = lv;
		}

		public String getEditId() {
			return editId;
		}

		public void setEditId(String editId) {
			this.editId = editId;
		}

		public String getLv() {
			return lv;
		}

		public void setLv(String lv) {
			this.lv = lv;
		}

	}

	/**
	 * 退出离线模式
	 * 
	 */
	public static void exitOfflineMode() {
		// The battle scene is disposed first, and the cover screen is then shown before the
		// offline instance and its assets are released.
		Screen screen = OurGame.instance.getScreen();
		if (screen instanceof BattleScreen) {
			BattleScreen now = (BattleScreen) screen;
			now.getBattleScene().dispose();
		}

		OurGame.getInstance().setScreen(new CoverScreen());
		// 释放离线模式相关资源
		if (OurGame.offlineGame != null) {
			OurGame.offlineGame.dispose();
			OurGame.offlineGame = null;
		}

		OurGame.softFinger = null;
	}

	@Override
	public void dispose() {
		// Only the common asset manager is released here.
		if (common != null)
			common.dispose();
	}

	public int getMaxRound() {
		return maxRound;
	}

	public void setMaxRound(int maxRound) {
		this.maxRound = maxRound;
	}

	/**
	 * The array is created on first use, so this never returns null.
	 */
	public Array<String> getRewardArray() {

		if (rewardArray == null)
			rewardArray = new Array<String>();

		return rewardArray;
	}

	private void addReward(Array<String> array) {

		if (rewardArray == null)
			rewardArray = new Array<String>();

		rewardArray.addAll(array);
	}

	public boolean isUseFightTeam() {
		return isUseFightTeam;
	}

	public void setUseFightTeam(boolean isUseFightTeam) {
		this.isUseFightTeam = isUseFightTeam;
	}

	public Array<Float> getTeamMemberHp() {
		return teamMemberHp;
	}

	public void setTeamMemberHp(Array<Float> teamMemberHp) {
		this.teamMemberHp = teamMemberHp;
	}

	public Array<Float> getTeamMemberPower() {
		return teamMemberPower;
	}

	public void setTeamMemberPower(Array<Float> teamMemberPower) {
		this.teamMemberPower = teamMemberPower;
	}

	public boolean isNewGame() {
		return isNewGame;
	}

	public void setNewGame(boolean isNewGame) {
		this.isNewGame = isNewGame;
	}

	public boolean isLoadComom() {
		return isLoadComom;
	}

	public void setLoadComom(boolean isLoadComom) {
		this.isLoadComom = isLoadComom;
	}

}
