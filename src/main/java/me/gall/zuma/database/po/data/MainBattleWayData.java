/*
 * Loads one stage definition from a row of 29 sibling JSON values read strictly by position,
 * counting the first as 0: chapter and section names come before the editID at position 2, which
 * becomes the record id once every other value is read. Several numeric fields pass through
 * Integer setters that keep the number as text, and their getters parse it back. Pipe-separated
 * fields become int arrays or a string Array, digit strings become per-character int arrays, and
 * most optional fields stay null when blank. Adding or moving a column shifts every later
 * position, so all following next-chain depths must change with it.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.utils.KUtils;

public class MainBattleWayData extends Data {
	private String editID;
	private String chapterName;
	private String sectionName;
	private Integer chapterIndex;
	private Integer sectionIndex;
	private Integer sectionDiff;
	private Integer limitLV;
	private String headImg;
	private Integer element;
	/**
	 * limitNum, costFatigue, money, exp and loot are kept as text; their setters take Integer and
	 * their getters parse it back, so 20 is stored as "20" and returned as 20.
	 */
	private String limitNum;
	private String costFatigue;
	private String money;
	private String exp;
	private Array<String> enemyGroup;
	/**
	 * load never assigns sectionBg, so it stays null unless setSectionBg is called.
	 */
	private Integer sectionBg;
	private String chapterBg;
	private String battleBg;
	private String loot;
	/**
	 * Starts empty so a blank story field leaves an empty string instead of null.
	 */
	private String story = "";
	private String chapterChest;
	/**
	 * Stays null when the position field is blank.
	 */
	private Vector2 sectionPos;
	/**
	 * Each of these int arrays stays null when its field is blank.
	 */
	private int[] colorPriority;
	private float patryFactor; // 连击系数
	private int[] continueFactor;
	private int[] fixedQueue;
	private int[] fixedLauncher;
	private float ballSpeed;
	private String battleBgMusicName;
	private int[] laucherColorPriority;
	private int suggestTeamFightPower;

	@Override
	public void load(JsonValue jsonValue) {
		this.setChapterName(jsonValue.asString());
		this.setSectionName(jsonValue.next.asString());
		// editID is the third value here, while the other tables in this package read it first.
		this.setEditID(jsonValue.next.next.asString());
		this.setChapterIndex(jsonValue.next.next.next.asInt());
		this.setSectionIndex(jsonValue.next.next.next.next.asInt());
		this.setSectionDiff(jsonValue.next.next.next.next.next.asInt());
		this.setLimitLV(jsonValue.next.next.next.next.next.next.asInt());
		this.setHeadImg(jsonValue.next.next.next.next.next.next.next.asString());
		this.setElement(jsonValue.next.next.next.next.next.next.next.next.asInt());
		this.setLimitNum(jsonValue.next.next.next.next.next.next.next.next.next.asInt());
		this.setCostFatigue(jsonValue.next.next.next.next.next.next.next.next.next.next.asInt());
		this.setMoney(jsonValue.next.next.next.next.next.next.next.next.next.next.next.asInt());
		this.setExp(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.asInt());
		// The enemy field is split on "|" into a libGDX Array, so "e01|e02" gives two entries;
		// unlike the later fields it has no blank check.
		Array<String> enemyGroupAL = new Array<String>(KUtils.SplitString(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.asString(), "|"));
		this.setEnemyGroup(enemyGroupAL);
		String temstr = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString();
		// The text is checked first because asInt on a blank string would fail to parse; a blank
		// loot field is stored as 0.
		if (!NullUtils.isEmptyOrNull(temstr)) {
			this.setLoot(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asInt());
		} else {
			this.setLoot(0);
		}
		temstr = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(temstr))
			this.setStory(temstr);
		this.setChapterBg(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString());
		this.setBattleBg(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString());
		String pos = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString();
		// "120|340" becomes Vector2(120, 340); parts after the second are ignored.
		if (!NullUtils.isEmptyOrNull(pos)) {
			String[] sectionPosAL = KUtils.SplitString(pos, "|");
			this.setSectionPos(new Vector2(Integer.valueOf(sectionPosAL[0]), Integer.valueOf(sectionPosAL[1])));
		}
		this.setChapterChest(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString());
		// Color Priority
		String colorPriorityTem = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(colorPriorityTem)) {
			// Each part becomes one int in order, so "2|0|1" gives {2, 0, 1}; the array length
			// follows the number of parts.
			String[] colorAL = KUtils.SplitString(colorPriorityTem, "|");
			this.colorPriority = new int[colorAL.length];
			for (int i = 0; i < this.colorPriority.length; i++) {
				this.colorPriority[i] = Integer.valueOf(colorAL[i]);
			}
		}
		// continueFactor
		colorPriorityTem = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(colorPriorityTem)) {
			// Same parsing as colorPriority, for position 21: "1|2|3" gives {1, 2, 3}.
			String[] colorAL = KUtils.SplitString(colorPriorityTem, "|");
			this.continueFactor = new int[colorAL.length];
			for (int i = 0; i < this.continueFactor.length; i++) {
				this.continueFactor[i] = Integer.valueOf(colorAL[i]);
			}
		}

		// patryfcator
		this.setPatryFactor(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .next.asFloat());

		// fixedQueue: the first character is skipped, the rest are digits
		colorPriorityTem = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .next.next.asString().trim();
		// The value was trimmed, so a field holding only spaces counts as blank here.
		if (!NullUtils.isEmptyOrNull(colorPriorityTem)) {
			char[] charAR = colorPriorityTem.toCharArray();
			// Subtracting 48, the code of '0', turns each digit character into its value, so
			// "x3102" gives {3, 1, 0, 2} and a one-character field gives an empty array.
			this.fixedQueue = new int[charAR.length - 1];
			for (int i = 1; i < charAR.length; i++) {
				this.fixedQueue[i - 1] = charAR[i] - 48;
			}
		}

		// 炮台颜色
		colorPriorityTem = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(colorPriorityTem)) {
			// Launcher colors use the same "|" parsing, so "4|1" gives {4, 1}.
			String[] colorAL = KUtils.SplitString(colorPriorityTem, "|");
			this.laucherColorPriority = new int[colorAL.length];
			for (int i = 0; i < this.laucherColorPriority.length; i++) {
				this.laucherColorPriority[i] = Integer.valueOf(colorAL[i]);
			}
		}
		// fixedLauncher: the first character is skipped, the rest are digits
		colorPriorityTem = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .next.next.next.next.asString().trim();
		if (!NullUtils.isEmptyOrNull(colorPriorityTem)) {
			char[] charAR = colorPriorityTem.toCharArray();
			// Same digit decoding as fixedQueue, so "x21" gives {2, 1}.
			this.fixedLauncher = new int[charAR.length - 1];
			for (int i = 1; i < charAR.length; i++) {
				this.fixedLauncher[i - 1] = charAR[i] - 48;
			}
		}

		// 关卡音乐
		this.battleBgMusicName = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .asString();

		// ballSpeed is position 27 and suggestTeamFightPower position 28, the last values read
		// from the row.
		this.ballSpeed = jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .asFloat();

		this.setSuggestTeamFightPower(jsonValue.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next
		        .asInt());

		// Runs last so the id matches the editID read from position 2.
		this.setId(this.getEditID());
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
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

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public Integer getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(Integer chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public Integer getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(Integer sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public Integer getSectionDiff() {
		return sectionDiff;
	}

	public void setSectionDiff(Integer sectionDiff) {
		this.sectionDiff = sectionDiff;
	}

	public Integer getLimitLV() {
		return limitLV;
	}

	public void setLimitLV(Integer limitLV) {
		this.limitLV = limitLV;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public Integer getElement() {
		return element;
	}

	public void setElement(Integer element) {
		this.element = element;
	}

	public Integer getLimitNum() {
		// Parses the stored text on each call; if neither load nor setLimitNum has run, the field
		// is null and Integer.valueOf throws.
		return Integer.valueOf(limitNum);
	}

	public void setLimitNum(Integer limitNum) {
		this.limitNum = String.valueOf(limitNum);
	}

	public Integer getCostFatigue() {
		return Integer.valueOf(costFatigue);
	}

	public void setCostFatigue(Integer costFatigue) {
		this.costFatigue = String.valueOf(costFatigue);
	}

	public Integer getMoney() {
		return Integer.valueOf(money);
	}

	public void setMoney(Integer money) {
		this.money = String.valueOf(money);
	}

	public Integer getExp() {
		return Integer.valueOf(exp);
	}

	public void setExp(Integer exp) {
		this.exp = String.valueOf(exp);
	}

	public Array<String> getEnemyGroup() {
		return enemyGroup;
	}

	public void setEnemyGroup(Array<String> enemyGroup) {
		this.enemyGroup = enemyGroup;
	}

	public Integer getLoot() {
		// Returns 0 for a blank loot field, since load stores "0" in that case.
		return Integer.valueOf(loot);
	}

	public void setLoot(Integer loot) {
		this.loot = String.valueOf(loot);
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public Integer getSectionBg() {
		return sectionBg;
	}

	public void setSectionBg(Integer sectionBg) {
		this.sectionBg = sectionBg;
	}

	public String getChapterBg() {
		return chapterBg;
	}

	public void setChapterBg(String chapterBg) {
		this.chapterBg = chapterBg;
	}

	public String getBattleBg() {
		return battleBg;
	}

	public void setBattleBg(String battleBg) {
		this.battleBg = battleBg;
	}

	public Vector2 getSectionPos() {
		return sectionPos;
	}

	public void setSectionPos(Vector2 sectionPos) {
		this.sectionPos = sectionPos;
	}

	/**
	 * @return the chapterChest
	 */
	public String getChapterChest() {
		return chapterChest;
	}

	/**
	 * @param chapterChest the chapterChest to set
	 */
	public void setChapterChest(String chapterChest) {
		this.chapterChest = chapterChest;
	}

	/**
	 * @return the colorPriority
	 */
	public int[] getColorPriority() {
		return colorPriority;
	}

	/**
	 * @return the fixedQueue
	 */
	public int[] getFixedQueue() {
		return fixedQueue;
	}

	/**
	 * @return the battleBgMusicName
	 */
	public String getBattleBgMusicName() {
		return battleBgMusicName;
	}

	/**
	 * @return the fixedLauncher
	 */
	public int[] getFixedLauncher() {
		return fixedLauncher;
	}

	@Override
	public String toString() {
		// Lists the main scalar fields for logging; chapterName, chapterChest, the int arrays, the
		// factors, ball speed, music and suggested power are left out.
		return "PetData [editID=" + editID + ", sectionName=" + sectionName + ", chapterIndex=" + chapterIndex + ", sectionIndex=" + sectionIndex + ", sectionDiff=" + sectionDiff + ", limitLV=" + limitLV + ", headImg=" + headImg + ", element=" + element + ", limitNum=" + limitNum + ", costFatigue=" + costFatigue + ", money=" + money + ", exp=" + exp + ", enemyGroup=" + enemyGroup + ", loot=" + loot + ", story=" + story + ", sectionBg=" + sectionBg + ", chapterBg=" + chapterBg + ", battleBg=" + battleBg + ", sectionPos=" + sectionPos + "]";
	}

	/**
	 * @return the patryFactor
	 */
	public float getPatryFactor() {
		return patryFactor;
	}

	/**
	 * @param patryFactor the patryFactor to set
	 */
	public void setPatryFactor(float patryFactor) {
		this.patryFactor = patryFactor;
	}

	/**
	 * @return the continueFactor
	 */
	public int[] getContinueFactor() {
		return continueFactor;
	}

	/**
	 * @param continueFactor the continueFactor to set
	 */
	public void setContinueFactor(int[] continueFactor) {
		this.continueFactor = continueFactor;
	}

	/**
	 * @return the laucherColorPriority
	 */
	public int[] getLaucherColorPriority() {
		return this.laucherColorPriority;
	}

	/**
	 * @param laucherColorPriority the laucherColorPriority to set
	 */
	public void setLaucherColorPriority(int[] laucherColorPriority) {
		this.laucherColorPriority = laucherColorPriority;
	}

	/**
	 * @return the ballSpeed
	 */
	public float getBallSpeed() {
		return this.ballSpeed;
	}

	/**
	 * @param ballSpeed the ballSpeed to set
	 */
	public void setBallSpeed(float ballSpeed) {
		this.ballSpeed = ballSpeed;
	}

	/**
	 * @return the suggestTeamFightPower
	 */
	public int getSuggestTeamFightPower() {
		return suggestTeamFightPower;
	}

	/**
	 * @param suggestTeamFightPower the suggestTeamFightPower to set
	 */
	public void setSuggestTeamFightPower(int suggestTeamFightPower) {
		this.suggestTeamFightPower = suggestTeamFightPower;
	}

}
