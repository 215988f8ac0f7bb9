/*
 * Tracks a player's fairyland progress across 7 sections, each with 3 difficulties. Per-section
 * arrays are indexed by section, and per-difficulty arrays use the flat index section * 3 +
 * difficulty. The caller sets the section and difficulty first. calcWin then updates the counts
 * and best result, saves through DaoFactory and reports task and achievement progress. Values are
 * kept as strings, and the class writes and reads them as JSON through write and read.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class FairylandEntity implements Json.Serializable, Const {

	private static final String KEY_OF_FAIRYLAND_FIGHTSTATEFORDAY = "fightStateForDay";
	private static final String KEY_OF_FAIRYLAND_LASTFIGHTDIFF = "lastFightDiff";
	private static final String KEY_OF_FAIRYLAND_FIGHTNUMFORDAY = "fightNumForDay";
	private static final String KEY_OF_FAIRYLAND_LASTCLEARDATE = "lastClearDate";
	private static final String KEY_OF_FAIRYLAND_RESERT_EX = "resertBattleNumEX";
	private static final String KEY_OF_FAIRYLAND_COMED = "comed";

	private String state_section;// 当前章节
	private String state_difficult;// 当前难度
	private String curEdid;// 战斗当前打的哪关
	private boolean isComed = false;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int oenType = 0;
	/**
	 * For each section, the highest difficulty won plus one: 0 means none, and calcWin keeps the
	 * value at 3 or below.
	 */
	private String[] fightStateForDay = new String[7];
	/**
	 * Per section, the last difficulty reached, clamped to at most 2 by setLastFightDiff.
	 */
	private String[] lastFightDiff = new String[7];
	// 打了多少次了
	private String[] fightNumForDay = new String[7 * 3];

	// 清空次数,3种难度
	private int[] clearFightNumForDayWithVip = new int[7 * 3];

	private Long lastClearDate;// 最后一次清除时间

	/**
	 * Every counter starts as "0" or 0, and the clear date starts at the current time.
	 */
	public FairylandEntity() {

		for (int i = 0; i < 7; ++i) {
			fightStateForDay[i] = String.valueOf(0);
			lastFightDiff[i] = String.valueOf(0);
		}
		for (int i = 0; i < 7 * 3; ++i) {
			fightNumForDay[i] = "0";
			clearFightNumForDayWithVip[i] = 0;
		}
		lastClearDate = TimeUtilsExt.getCurrentTime();
	}

	public Integer getState_section() {
		// Throws NumberFormatException if the section was never set, since the field stays null
		// until setState_section.
		return Integer.valueOf(this.state_section);
	}

	public void setState_section(Integer _state_section) {
		this.state_section = String.valueOf(_state_section);
	}

	public Integer getState_difficult() {
		return Integer.valueOf(this.state_difficult);
	}

	public void setState_difficult(Integer _state_difficult) {
		this.state_difficult = String.valueOf(_state_difficult);
	}

	public String getCurEdid() {
		return curEdid;
	}

	/**
	 * 设置战斗当前打的关卡
	 */
	public void setCurEdid(String curEdid) {
		this.curEdid = curEdid;
	}

	/**
	 * An out-of-range index returns 0 and the matching setter does nothing, so bad indexes never
	 * throw.
	 */
	public int getFightStateForDay(int _index) {
		if (fightStateForDay == null || _index < 0 || _index >= fightStateForDay.length)
			return 0;

		return Integer.valueOf(fightStateForDay[_index]);
	}

	public void setFightStateForDay(int _index, int _value) {

		if (fightStateForDay == null || _index < 0 || _index >= fightStateForDay.length)
			return;

		fightStateForDay[_index] = String.valueOf(_value);
	}

	public String[] getLastFightDiff() {
		return lastFightDiff;
	}

	public void setLastFightDiff(String[] lastFightDiff) {
		this.lastFightDiff = lastFightDiff;
	}

	public int getLastFightDiff(int _index) {
		if (lastFightDiff == null || _index < 0 || _index >= lastFightDiff.length)
			return 0;

		return Integer.valueOf(lastFightDiff[_index]);
	}

	public void setLastFightDiff(int _index, int _value) {

		if (lastFightDiff == null || _index < 0 || _index >= lastFightDiff.length)
			return;

		// Clamps to 2; for example 3 is stored as "2".
		lastFightDiff[_index] = String.valueOf(_value > 2 ? 2 : _value);
	}

	public int getOenType() {
		return oenType;
	}

	public void setOenType(int oenType) {
		this.oenType = oenType;
	}

	public int getFightNumForDay(int _index) {
		if (fightNumForDay == null || _index < 0 || _index >= fightNumForDay.length)
			return 0;

		return Integer.valueOf(fightNumForDay[_index]);

	}

	public void setFightNumForDay(int _index, int _value) {
		if (fightNumForDay == null || _index < 0 || _index >= fightNumForDay.length)
			return;

		fightNumForDay[_index] = String.valueOf(_value);

	}

	public Long getLastClearDate() {
		return lastClearDate;
	}

	public void setLastClearDate(Long lastClearDate) {
		this.lastClearDate = lastClearDate;
	}

	public int[] getClearFightNumForDayWithVip() {
		return clearFightNumForDayWithVip;
	}

	public void setClearFightNumForDayWithVip(int[] clearFightNumForDayWithVip) {
		this.clearFightNumForDayWithVip = clearFightNumForDayWithVip;
	}

	public boolean isComed() {
		return isComed;
	}

	public void setComed(boolean isComed) {
		this.isComed = isComed;
	}

	/**
	 * Resets only the daily fight counts and the VIP clear counts; section states, last
	 * difficulties and lastClearDate are kept.
	 */
	public void clearDate() {

		for (int i = 0; i < 7 * 3; ++i) {
			setFightNumForDay(i, 0);
			clearFightNumForDayWithVip[i] = 0;
		}
	}

	/**
	 * The list always starts with a money item and an exp item taken from the stage, followed by
	 * the items ChooseBattleFriend.getLootItem draws from the stage's loot.
	 */
	public static Array<LootItem> getBattleReward(FairylandData stageData) {
		Array<LootItem> loot = new Array<LootItem>();

		LootItem money = new LootItem(LOOT_TYPE_MONEY);
		money.setNum(String.valueOf(stageData.getMoney()));
		loot.add(money);

		LootItem exp = new LootItem(LOOT_TYPE_EXP);
		exp.setNum(String.valueOf(stageData.getExp()));
		loot.add(exp);

		Array<LootItem> itemArr = ChooseBattleFriend.getLootItem(stageData.getLoot(), 1);
		loot.addAll(itemArr);
		return loot;
	}

	/**
	 * 计算胜利结果
	 */
	public void calcWin() {
		// Both state fields must be set before this call, or parsing them fails.
		int state_section = Integer.valueOf(this.state_section);
		int state_difficult = Integer.valueOf(this.state_difficult);

		// 累加本次难度的战斗次数
		setFightNumForDay(state_section * 3 + state_difficult, getFightNumForDay(state_section * 3 + state_difficult) + 1);

		// 保存当天状态
		if (state_difficult + 1 > getFightStateForDay(state_section)) {
			// Raises the best result only. For example, winning section 2 on difficulty 1
			// increments fightNumForDay[7] and stores state 2 only if the stored state was 0 or 1.
			setFightStateForDay(state_section, state_difficult + 1);
			setLastFightDiff(state_section, state_difficult + 1 > 2 ? 2 : state_difficult + 1);
		}

		// 如果当前状态大于3，则为3
		if (getFightStateForDay(state_section) > 3)
			setFightStateForDay(state_section, 3);

		// 保存
		DaoFactory.update("fairyland", this);

		// 设置关卡信息
		FairylandData data = Database.fairylandData.get(KUtils.getFairylandSectionID(state_section, state_difficult));
		
		// The save happens before the level lookup and the logging calls, so progress is stored
		// even if they fail.
		GGdx.logger.finishLevel(data.getEditID());

		if (!OurGame.isInTutorial())
			TaskSvc.setExcuteTaskByType("fairyland", OurGame.sgt.getCurrentPlayer().getId());

		// 设置成就
		String playerId = OurGame.sgt.getCurrentPlayer().getId();
		// Walks all 7 sections, not just the one won. Each section's state picks the achievement
		// at index section * 3 + (state - 1), and sections at state 0 are skipped.
		for (int i = 0; i < 7; i++) {
			if (fightStateForDay[i].equals(String.valueOf(1))) // 简单难度
				TaskSvc.setAchiveProgressByType(wonderland[i * 3], playerId, 1);
			else if (fightStateForDay[i].equals(String.valueOf(2))) // 普通难度
				TaskSvc.setAchiveProgressByType(wonderland[i * 3 + 1], playerId, 1);
			else if (fightStateForDay[i].equals(String.valueOf(3))) // 困难难度
				TaskSvc.setAchiveProgressByType(wonderland[i * 3 + 2], playerId, 1);
		}
	}

	/**
	 * 根据关卡的编号得到该关卡属于哪一天的章节号,未知编号返回-1
	 * 
	 * @param _edid
	 * @return
	 */
	public static int getPanelIndexFromEdid(int _edid) {
		// Groups of three consecutive edit IDs map to panels 0 through 6; any other ID falls
		// through to -1.
		int panelIndex = -1;
		switch (_edid) {
		case 32000001:
		case 32000002:
		case 32000003:
			panelIndex = 0;
			break;

		case 32000004:
		case 32000005:
		case 32000006:
			panelIndex = 1;
			break;

		case 32000007:
		case 32000008:
		case 32000009:
			panelIndex = 2;
			break;

		case 32000010:
		case 32000011:
		case 32000012:
			panelIndex = 3;
			break;

		case 32000013:
		case 32000014:
		case 32000015:
			panelIndex = 4;
			break;

		case 32000016:
		case 32000017:
		case 32000018:
			panelIndex = 5;
			break;

		case 32000019:
		case 32000020:
		case 32000021:
			panelIndex = 6;
			break;

		default:
			break;
		}

		return panelIndex;
	}

	/**
	 * 判断当前关卡是否开启
	 * 
	 * @param curDayOfWeek
	 *            当前是周几
	 * @return
	 */
	public static boolean isOpenSection(Array<Integer> openIng, int curDayOfWeek) {
		boolean open = false;

		// Each Integer is unboxed for the comparison, so values are compared, not references. An
		// empty list returns false.
		for (Integer openDay : openIng) {
			if (openDay == curDayOfWeek) {
				open = true;
				break;
			}
		}
		return open;
	}

	@Override
	public void write(Json json) {
		// 任一数组为空时,后面的数据都不再写出
		if (fightStateForDay != null) {
			json.writeArrayStart(KEY_OF_FAIRYLAND_FIGHTSTATEFORDAY);
			for (String value : fightStateForDay) {
				json.writeValue(value);
			}
			json.writeArrayEnd();
			if (lastFightDiff != null) {
				json.writeArrayStart(KEY_OF_FAIRYLAND_LASTFIGHTDIFF);
				for (String value : lastFightDiff) {
					json.writeValue(value);
				}
				json.writeArrayEnd();
				if (fightNumForDay != null) {
					json.writeArrayStart(KEY_OF_FAIRYLAND_FIGHTNUMFORDAY);
					for (String value : fightNumForDay) {
						json.writeValue(value);
					}
					json.writeArrayEnd();
					json.writeValue(KEY_OF_FAIRYLAND_LASTCLEARDATE, lastClearDate);
					if (clearFightNumForDayWithVip != null) {
						json.writeArrayStart(KEY_OF_FAIRYLAND_RESERT_EX);
						for (int value : clearFightNumForDayWithVip) {
							json.writeValue(value);
						}
						json.writeArrayEnd();
						json.writeValue(KEY_OF_FAIRYLAND_COMED, isComed);
					}
				}
			}
		}
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Refills the existing arrays from index 0. Entries missing from the JSON keep their
		// constructor defaults, and a missing clear date becomes 0 rather than the current time.
		int index = 0;
		for (JsonValue value = jsonData.getChild(KEY_OF_FAIRYLAND_FIGHTSTATEFORDAY); value != null; value = value.next) {
			fightStateForDay[index++] = value.asString();
		}
		index = 0;
		for (JsonValue value = jsonData.getChild(KEY_OF_FAIRYLAND_LASTFIGHTDIFF); value != null; value = value.next) {
			lastFightDiff[index++] = value.asString();
		}
		index = 0;
		for (JsonValue value = jsonData.getChild(KEY_OF_FAIRYLAND_FIGHTNUMFORDAY); value != null; value = value.next) {
			fightNumForDay[index++] = value.asString();
		}
		lastClearDate = jsonData.getLong(KEY_OF_FAIRYLAND_LASTCLEARDATE,
				(long) 0);
		index = 0;
		for (JsonValue value = jsonData.getChild(KEY_OF_FAIRYLAND_RESERT_EX); value != null; value = value.next) {
			clearFightNumForDayWithVip[index++] = value.asInt();
		}
		isComed = jsonData.getBoolean(KEY_OF_FAIRYLAND_COMED, false);

	}
}
