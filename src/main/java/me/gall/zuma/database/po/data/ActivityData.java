/*
 * Loads one activity stage definition from a row of JSON column values and keeps it as plain
 * fields with getters and setters. load() walks the columns in fixed order through each
 * JsonValue's next link, converting '|'-separated cells into arrays, a Vector2 position and digit
 * sequences. The type column is read early because the open-date parsing at the end depends on it.
 * The stage's id is taken from its edit ID as the last step.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class ActivityData extends Data implements Const {
	private String editID; // 编号
	private String sectionName; // 关卡名
	private Integer difficulty; // 关卡难度
	private String bossIconPath; // boss半身像路径地址
	private Integer bossElement; // boss元素
	private String numLimit; // 通关次数限制
	private String costFatigue; // 体力消耗
	private String battleBg; // 战斗背景地址地址
	private String money; // 通关获得金币
	private String exp; // 通关给属性
	private Array<String> enemyGroup; // 敌人组合
	private Integer loot; // 掉落包编号
	private Vector2 sectionPos; // 关卡坐标
	private String chapterBg;
	private Integer chapterBgWeight;

	/**
	 * Stays null when load meets an empty colour-priority cell, so callers must handle a missing
	 * array as well as an empty one.
	 */
	private int[] colorPriority; // 颜色优先级
	private int[] continueFactor; // 连珠加成
	private int patryFactor; // 组合爆发因子
	/**
	 * Filled from a digit string whose first character is dropped, so it can be null (empty cell)
	 * or zero-length (a one-character cell).
	 */
	private int[] fixedQueue;
	private int[] laucherColorPriority;// 发射器颜色优先级
	private int[] fixedLauncher;
	private String battleBgMusicName; // 战斗背景音效
	private float ballSpeed; // 小球运动速度
	private int suggestTeamFightPower; // 建议战斗力
	private String setionStartTime;
	private String setionEndTime;
	/**
	 * Shaped by type: one element when type is 1, split into several when type is 2, and left
	 * untouched for any other type.
	 */
	private String[] setionOpenDataTime;
	private int type;

	@Override
	public void load(JsonValue json) {
		// Each reassignment of j moves one column to the right, so the statement order must match
		// the column order of the source data exactly; a row with too few columns leaves j null
		// and the next asString or asInt throws a NullPointerException.
		JsonValue j = json;
		// s0
		setSectionName(j.asString());
		// s1
		j = j.next;
		setEditID(j.asString());
		// s2
		j = j.next;
		// Type is read at column s2 so that it is already set when the open-date column s27 is
		// parsed at the end of this method.
		setType(j.asInt());
		// s3
		j = j.next;
		setDifficulty(j.asInt());
		// s4
		j = j.next;
		setBossIconPath(j.asString());
		// s5
		j = j.next;
		// The following step advances two siblings at once, so column s6 is passed over and cost
		// fatigue comes from s7; numLimit is not assigned anywhere in load.
		setBossElement(j.asInt());
		// s6 // s7
		j = j.next.next;
		// set cost fatigue
		setCostFatigue(j.asString());
		// s8
		j = j.next;
		setMoney(j.asString());
		// s9
		j = j.next;
		setExp(j.asString());
		// s10
		j = j.next;
		// set Enemy Group
		String temp = j.asString();
		// The enemy group keeps the pieces that KUtils.SplitString returns for the '|' separator
		// as strings, in the order they appear in the cell.
		Array<String> strArra = new Array<String>(KUtils.SplitString(temp, "|"));
		setEnemyGroup(strArra);
		// s11
		j = j.next;
		temp = j.asString();
		// For a non-empty loot cell, asInt converts the same column value to a number; an empty or
		// null cell stores 0 instead of failing to parse.
		if (!NullUtils.isEmptyOrNull(temp)) {
			setLoot(j.asInt());
		} else {
			setLoot(0);
		}
		// s12
		j = j.next;
		setChapterBg(j.asString());
		// s13
		j = j.next;
		setChapterBgWeight(j.asInt());

		// s14
		j = j.next;
		setBattleBg(j.asString());
		// s15
		j = j.next;
		// set section pos
		temp = j.asString();
		// When set, the position cell needs at least two numeric pieces: pieces "120" and "340"
		// give Vector2(120, 340). With an empty cell, sectionPos keeps its previous value, null
		// for a fresh object.
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] arra = KUtils.SplitString(temp, "|");
			setSectionPos(new Vector2(Integer.valueOf(arra[0]), Integer.valueOf(arra[1])));
		}

		// s16
		j = j.next;
		temp = j.asString();
		// set colorPriority
		if (!NullUtils.isEmptyOrNull(temp)) {
			// Each piece is parsed with Integer.valueOf, so a non-numeric piece throws
			// NumberFormatException; the array length equals the number of pieces.
			String[] stemp = KUtils.SplitString(temp, "|");
			colorPriority = new int[stemp.length];
			for (int i = 0; i < colorPriority.length; i++) {
				colorPriority[i] = Integer.valueOf(stemp[i]);
			}
		}
		// s17
		j = j.next;
		temp = j.asString();
		// set continue Factor
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] stemp = KUtils.SplitString(temp, "|");
			continueFactor = new int[stemp.length];
			for (int i = 0; i < continueFactor.length; i++) {
				continueFactor[i] = Integer.valueOf(stemp[i]);
			}
		}
		// s18
		j = j.next;
		// Read as a single int, unlike the array columns around it, so this cell must not contain
		// '|' separators.
		setPatryFactor(j.asInt());

		// s19
		j = j.next;
		// Trimming happens before the emptiness check, so a cell of only spaces counts as empty
		// and fixedQueue stays unset.
		temp = j.asString().trim();
		if (!NullUtils.isEmptyOrNull(temp)) {
			char[] c = temp.toCharArray();
			// The first character is skipped and every later one becomes its character code minus
			// '0': "#312" yields {3, 1, 2}. A non-digit character gives a value outside 0–9
			// without any error.
			fixedQueue = new int[c.length - 1];
			for (int k = 1; k < c.length; k++) {
				fixedQueue[k - 1] = c[k] - '0';
			}
		}
		// s20
		j = j.next;
		temp = j.asString();
		// set launcher color priority
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] stemp = KUtils.SplitString(temp, "|");
			laucherColorPriority = new int[stemp.length];
			for (int i = 0; i < laucherColorPriority.length; i++) {
				laucherColorPriority[i] = Integer.valueOf(stemp[i]);
			}
		}

		// s21
		j = j.next;
		// Uses the same digit-string scheme as fixedQueue: trimmed, first character dropped, each
		// remaining digit stored as its numeric value.
		temp = j.asString().trim();
		if (!NullUtils.isEmptyOrNull(temp)) {
			char[] c = temp.toCharArray();
			fixedLauncher = new int[c.length - 1];
			for (int k = 1; k < c.length; k++) {
				fixedLauncher[k - 1] = c[k] - '0';
			}
		}

		// s22
		j = j.next;
		setBattleBgMusicName(j.asString());
		// s23
		j = j.next;
		// Ball speed is the only column parsed with asFloat, so fractional values such as 1.5 are
		// kept.
		setBallSpeed(j.asFloat());
		// s24
		j = j.next;
		setSuggestTeamFightPower(j.asInt());
		// s25
		j = j.next;
		setSetionStartTime(j.asString());
		// s26
		j = j.next;
		setSetionEndTime(j.asString());
		//s27
		j = j.next; // 开放日期
		// The open-date text is stored according to the type read at column s2, so a different
		// type value changes how this one cell is interpreted.
		String time = j.asString();
		// 如果是多个开放日期，则以“|”分割
		if (type == 1) {
			// Type 1 keeps the whole cell as a single element, without splitting it.
			setionOpenDataTime = new String[] { time }; // 单日1个元素
		} else if (type == 2) {
			// Type 2 splits on '|', then copies the pieces element by element into a new array of
			// the same length.
			String[] stringArra = KUtils.SplitString(time, "|"); // 多元素
			setionOpenDataTime = new String[stringArra.length];
			for (int i = 0; i < setionOpenDataTime.length; i++) {
				setionOpenDataTime[i] = stringArra[i];
			}
		}
		// The id is set last from the edit ID read at column s1, so lookups by id and by edit ID
		// use the same key.
		setId(getEditID());
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String stageName) {
		this.sectionName = stageName;
	}

	public Integer getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Integer difficulty) {
		this.difficulty = difficulty;
	}

	public String getBossIconPath() {
		return bossIconPath;
	}

	public void setBossIconPath(String bossIconPath) {
		this.bossIconPath = bossIconPath;
	}

	public Integer getBossElement() {
		return bossElement;
	}

	public void setBossElement(Integer bossElement) {
		this.bossElement = bossElement;
	}

	public String getNumLimit() {
		return numLimit;
	}

	public void setNumLimit(String numLimit) {
		this.numLimit = numLimit;
	}

	public String getCostFatigue() {
		return costFatigue;
	}

	public void setCostFatigue(String costFatigue) {
		this.costFatigue = costFatigue;
	}

	public String getBattleBg() {
		return battleBg;
	}

	public void setBattleBg(String battleBg) {
		this.battleBg = battleBg;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public Array<String> getEnemyGroup() {
		return enemyGroup;
	}

	public void setEnemyGroup(Array<String> enemyGroup) {
		this.enemyGroup = enemyGroup;
	}

	public Integer getLoot() {
		return loot;
	}

	public void setLoot(Integer loot) {
		this.loot = loot;
	}

	public Vector2 getSectionPos() {
		return sectionPos;
	}

	public void setSectionPos(Vector2 sectionPos) {
		this.sectionPos = sectionPos;
	}

	public int[] getColorPriority() {
		return colorPriority;
	}

	public void setColorPriority(int[] colorPriority) {
		this.colorPriority = colorPriority;
	}

	public int[] getContinueFactor() {
		return continueFactor;
	}

	public void setContinueFactor(int[] continueFactor) {
		this.continueFactor = continueFactor;
	}

	public int getPatryFactor() {
		return patryFactor;
	}

	public void setPatryFactor(int patryFactor) {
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

	public void setFixedLauncher(int[] fixedLauncher) {
		this.fixedLauncher = fixedLauncher;
	}

	public String getBattleBgMusicName() {
		return battleBgMusicName;
	}

	public void setBattleBgMusicName(String battleBgMusicName) {
		this.battleBgMusicName = battleBgMusicName;
	}

	public int[] getFixedQueue() {
		return fixedQueue;
	}

	public void setFixedQueue(int[] fixedQueue) {
		this.fixedQueue = fixedQueue;
	}

	public String getSetionStartTime() {
		return setionStartTime;
	}

	public void setSetionStartTime(String setionStartTime) {
		this.setionStartTime = setionStartTime;
	}

	public String getSetionEndTime() {
		return setionEndTime;
	}

	public void setSetionEndTime(String setionEndTime) {
		this.setionEndTime = setionEndTime;
	}

	public String[] getSetionOpenDataTime() {
		return setionOpenDataTime;
	}

	public void setSetionOpenDataTime(String[] setionOpenDataTime) {
		this.setionOpenDataTime = setionOpenDataTime;
	}

	public float getBallSpeed() {
		return ballSpeed;
	}

	public void setBallSpeed(float ballSpeed) {
		this.ballSpeed = ballSpeed;
	}

	public int getSuggestTeamFightPower() {
		return suggestTeamFightPower;
	}

	public void setSuggestTeamFightPower(int suggestTeamFightPower) {
		this.suggestTeamFightPower = suggestTeamFightPower;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChapterBg() {
		return chapterBg;
	}

	public void setChapterBg(String chapterBg) {
		this.chapterBg = chapterBg;
	}

	public Integer getChapterBgWeight() {
		return chapterBgWeight;
	}

	public void setChapterBgWeight(Integer chapterBgWeight) {
		this.chapterBgWeight = chapterBgWeight;
	}

	@Override
	public String toString() {
		// Lists only part of the fields; the label costMoney prints the money field.
		return "ActivityData [editID=" + editID + ", sectionName=" + sectionName + ", difficulty=" + difficulty + ", numLimit=" + numLimit + ", costFatigue=" + costFatigue + ", costMoney=" + money + ", exp=" + exp + ", enemyGroup="
				+ enemyGroup + ", loot=" + loot + ", sectionPos=" + sectionPos + "]";
	}
}
