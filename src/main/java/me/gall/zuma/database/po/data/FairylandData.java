/*
 * Loads one chapter configuration from a row of JSON cells read in a fixed order through each
 * node's next sibling. The row covers the chapters it opens, title, name, difficulty, level limit,
 * icons, boss element, cost strings, enemy groups, loot pool, background, story and map position.
 * It goes on with cooldown, bead color and link weights, queue speed, launcher colors, the fixed
 * queue and launcher, music, ball speed and suggested team power. Multi-value cells are split on
 * '|', the fixed queue and launcher cells are decoded digit by digit, and optional cells leave
 * defaults when empty. The id is copied from the edit id at the end.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.utils.KUtils;

public class FairylandData extends Data {

	/**
	 * 章数
	 */
	private String editID;

	/**
	 * 开启章数，可多开
	 */
	private Array<Integer> opening = new Array<>();

	/**
	 * Starts empty and stays empty when the title cell is blank, so load never leaves the title
	 * null; story follows the same rule.
	 */
	private String title = "";
	/**
	 * 章节名称
	 */
	private String sectionName;

	/**
	 * 难度
	 */
	private Integer difficulty;

	/**
	 * 开启等级
	 */
	private Integer levelLimit;

	/**
	 * 大关卡图标路径
	 */
	private String iconPath; 

	/**
	 * 守关boss头像路径
	 */
	private String bossIconPath;

	/**
	 * 守关boss属性
	 */
	private Integer bossElement;

	/**
	 * 出战上限
	 */
	private String numLimit;

	/**
	 * 疲劳消耗
	 */
	private String costFatigue;

	/**
	 * 铜钱消耗
	 */
	private String money;

	/**
	 * 经验背包经验
	 */
	private String exp;

	/**
	 * 包含小关组
	 */
	private Array<String> enemyGroup;

	/**
	 * 奖池id
	 */
	private Integer loot; 

	/**
	 * 关卡背景图片路径
	 */
	private String battleBg;

	/**
	 * 第一个关卡放世界地图的坐标
	 */ 
	private Vector2 sectionPos;

	/**
	 * 章节故事
	 */
	private String story = ""; 

	/**
	 * 关卡冷却时间
	 */
	private Integer coolDownTime;

	/** 
	 * 关卡背景音乐名
	 */
	private String battleBgMusicName;    

	/** 
	 * 关卡珠子颜色权重
	 */
	private int[] colorPriority;

	/**  
	 * 关卡连接数权重
	 */
	private int[] continueFactor;

	/**
	 * 队列速度权重
	 */
	private int patryFactor; 

	/**
	 * 发射台颜色群
	 */
	private int[] laucherColorPriority;  

	/**
	 * 发射台开启表,一位数表示颜色
	 */
	private int[] fixedLauncher;  

	/**
	 * 默认珠子队列
	 */
	private int[] fixedQueue;    
    
	/**   
	 * 小球移动速度
	 */
	private float ballSpeed;

	/** 建议战力 */
	private int suggestTeamFightPower;

	public int getSuggestTeamFightPower() {
		return suggestTeamFightPower;
	}

	public void setSuggestTeamFightPower(int suggestTeamFightPower) {
		this.suggestTeamFightPower = suggestTeamFightPower;
	}

	/**
	 * Steps through the cells in column order, so the set calls must stay in the order of the
	 * source row; a row with too few cells makes main null and the next read throws.
	 */
	public void load(JsonValue json) {
		JsonValue main = json;
		// 编号
		setEditID(main.asString());
		main = main.next;
		// 开启
		String openIngStr = main.asString();
		// The opening cell lists chapter numbers separated by '|'. setOpening turns each into an
		// Integer, so "2|3" gives [2, 3], and a non-numeric part throws.
		Array<String> openIngArr = new Array<>(KUtils.SplitString(openIngStr, "|"));
		setOpening(openIngArr);
		main = main.next;
		// 称号
		String titleStr = main.asString();
		if (!NullUtils.isEmptyOrNull(titleStr)) {
			setTitle(titleStr);
		}
		main = main.next;
		// 地图名
		setSectionName(main.asString());
		main = main.next;
		// 难度
		setDifficulty(main.asInt());
		main = main.next;
		// 等级
		setLevelLimit(main.asInt());
		main = main.next;
		// 章节大图
		setIconPath(main.asString());
		main = main.next;
		// 章节大图boss
		setBossIconPath(main.asString());
		main = main.next;
		// boss属性
		setBossElement(main.asInt());
		// 上限
		main = main.next;
		setNumLimit(main.asString());
		// 疲劳
		main = main.next;
		setCostFatigue(main.asString());
		// 花费
		main = main.next;
		setMoney(main.asString());
		// 经验
		main = main.next;
		setExp(main.asString());
		// 小关
		main = main.next;
		String group = main.asString();
		// Enemy group ids are kept as the split strings, with no number conversion.
		Array<String> enemyGroup = new Array<>(KUtils.SplitString(group, "|"));
		setEnemyGroup(enemyGroup);
		// 奖池
		main = main.next;
		// An empty loot cell stores 0 instead of calling asInt on the blank cell.
		if (!NullUtils.isEmptyOrNull(main.asString()))
			setLoot(main.asInt());
		else
			setLoot(0);
		main = main.next;
		// 背景图
		setBattleBg(main.asString());
		// 故事
		main = main.next;
		String storyStr = main.asString();
		if (!NullUtils.isEmptyOrNull(storyStr))
			setStory(storyStr);
		// 第一关地图显示位置
		main = main.next;
		String posStr = main.asString();
		// The position cell holds whole numbers as "x|y", e.g. "120|340" gives Vector2(120, 340);
		// when the cell is empty, sectionPos stays null.
		if (!NullUtils.isEmptyOrNull(posStr)) {
			String[] pos = KUtils.SplitString(posStr, "|");
			setSectionPos(new Vector2(Integer.valueOf(pos[0]), Integer.valueOf(pos[1])));
		}
		// 冷却时间
		main = main.next;
		setCoolDownTime(main.asInt());
		// 珠子颜色
		main = main.next;
		String temp = main.asString();
		// Bead color weights are '|'-separated integers. When the cell is empty colorPriority
		// stays null; otherwise a new array is set and then filled through its getter, which
		// returns that same array.
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] weights = KUtils.SplitString(temp, "|");
			setColorPriority(new int[weights.length]);
			for (int i = 0; i < getColorPriority().length; i++) {
				getColorPriority()[i] = Integer.valueOf(weights[i]);
			}
		}
		// 连接珠子
		main = main.next;

		temp = main.asString();
		// Link-count weights follow the same rule and stay null when the cell is empty.
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] weights = KUtils.SplitString(temp, "|");
			setContinueFactor(new int[weights.length]);
			for (int i = 0; i < getContinueFactor().length; i++) {
				getContinueFactor()[i] = Integer.valueOf(weights[i]);
			}
		}

		// 队列速度
		main = main.next;
		setPatryFactor(main.asInt());
		// 固定队列，首字符之后每位数字表示颜色
		main = main.next;
		// After trimming, the first character is skipped and each later character becomes a number
		// by subtracting 0x30, the code of '0'. So "x3102" yields {3, 1, 0, 2}, a one-character
		// cell gives an empty array, and an empty cell leaves fixedQueue null. Non-digit
		// characters are not checked and yield values outside 0-9.
		temp = main.asString().trim();
		if (!NullUtils.isEmptyOrNull(temp)) {
			char[] chars = temp.toCharArray();
			fixedQueue = new int[chars.length - 1];
			for (int i = 1; i < chars.length; i++) {
				fixedQueue[i - 1] = chars[i] - 0x30;
			}
		}

		// 发射台颜色
		main = main.next;
		temp = main.asString();
		// Launcher color weights are parsed like the bead color weights and stay null when the
		// cell is empty.
		if (!NullUtils.isEmptyOrNull(temp)) {
			String[] weights = KUtils.SplitString(temp, "|");
			laucherColorPriority = new int[weights.length];
			for (int i = 0; i < laucherColorPriority.length; i++) {
				laucherColorPriority[i] = Integer.valueOf(weights[i]);
			}

		}
		main = main.next;
		// The launcher cell is decoded like the fixed queue: the first character is dropped and
		// each later digit character becomes its number.
		temp = main.asString().trim();
		if (!NullUtils.isEmptyOrNull(temp)) {
			char[] chars = temp.toCharArray();
			fixedLauncher = new int[chars.length - 1];
			for (int i = 1; i < chars.length; i++) {
				fixedLauncher[i - 1] = chars[i] - 0X30;
			}
		}
		// 背景音乐
		main = main.next;
		// Music name and ball speed are stored as read, with no empty check.
		battleBgMusicName = main.asString();

		// 小球移动速度
		main = main.next;
		ballSpeed = main.asFloat();

		// 建议战力
		main = main.next;
		setSuggestTeamFightPower(main.asInt());

		// The id is copied from the edit id.
		setId(this.getEditID());
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public Array<Integer> getOpening() {
		return opening;
	}

	/**
	 * Clears and refills the existing opening array rather than replacing the reference, turning
	 * each string into an Integer; an empty input leaves it empty.
	 */
	public void setOpening(Array<String> opening) {
		this.opening.clear();
		for (int i = 0; i < opening.size; i++) {
			this.opening.add(Integer.valueOf(opening.get(i)));
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public Integer getLevelLimit() {
		return levelLimit;
	}

	public void setLevelLimit(Integer levelLimit) {
		this.levelLimit = levelLimit;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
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

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public Vector2 getSectionPos() {
		return sectionPos;
	}

	public void setSectionPos(Vector2 sectionPos) {
		this.sectionPos = sectionPos;
	}

	/**
	 * Unboxes the stored Integer, so calling this before load has set coolDownTime throws
	 * NullPointerException.
	 */
	public int getCoolDownTime() {
		return coolDownTime;
	}

	public void setCoolDownTime(Integer coolDownTime) {
		this.coolDownTime = coolDownTime;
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

	public String toString() {
		return "PetData [editID=" + editID + ", sectionName=" + sectionName + ", difficulty=" + difficulty + ", levelLimit=" + levelLimit + ", iconPath=" + iconPath + ", numLimit=" + numLimit
				+ ", costFatigue=" + costFatigue + ", costMoney=" + money + ", exp=" + exp + ", enemyGroup=" + enemyGroup + ", loot=" + loot + ", story=" + story + ", sectionPos=" + sectionPos + ", coolDownTime="
				+ coolDownTime + "]";
	}

	public float getBallSpeed() {
		return ballSpeed;
	}

	public void setBallSpeed(float ballSpeed) {
		this.ballSpeed = ballSpeed;
	}
}
