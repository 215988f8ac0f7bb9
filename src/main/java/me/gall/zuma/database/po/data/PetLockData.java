/*
 * Loads one row of the locked-pet table: a shorter pet record that names the pet it unlocks, its
 * gold price, a sale count and an optional lock duration. load reads the JsonValue siblings in a
 * fixed order, skipping the first node and one unnamed column, then converts an hours:minutes cell
 * into milliseconds. Star maximum, unlock gold and sale count are stored through transInt and read
 * through deTransInt, so use the getters rather than the fields.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class PetLockData extends Data {

	private PetStarType starType;// 星级类型
	private String name;// 名称
	private String description;// 描述

	private FiveElement element;// 属性（火木金水土）

	/**
	 * Edit ID of the pet this entry unlocks; it is stored as read, even when empty.
	 */
	private String lockPetEdid;
	private int unLockGold;

	private int starMax;// 最大星级

	private String editID;
	private String iconPath;
	private String imagePath;
	private String spinePath;// 骨骼动画
	private int sellNum;
	/**
	 * -1 means no lock duration is configured; load overwrites it only when a time cell is present
	 * and not the text "null".
	 */
	private long lockTime = -1;

	private String petDescription;

	@Override
	public void load(JsonValue val) {
		// As in the other tables, the first node is skipped and the edit ID is the first column
		// read.
		val = val.next;
		this.setEditID(val.asString());
		val = val.next;
		this.setName(val.asString());
		val = val.next;

		this.setDescription(val.asString());
		val = val.next;
		this.setPetDescription(val.asString());
		val = val.next;
		String strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setIconPath(strTmp);
		}
		val = val.next;
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setImagePath(strTmp);
		}
		val = val.next;
		strTmp = val.asString();
		if (!NullUtils.isEmptyOrNull(strTmp)) {
			this.setSpinePath(strTmp);
		}
		val = val.next;
		// Element and star type are 1-based enum indexes; 0 or an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		this.setElement(FiveElement.values()[val.asInt() - 1]);
		val = val.next;
		this.setstarType(PetStarType.values()[val.asInt() - 1]);
		val = val.next;

		this.setStarMax(val.asInt());
		val = val.next;

		this.setUnLockGold(val.asInt());
		val = val.next;

		strTmp = val.asString();

		this.setLockPetEdid(strTmp);
		val = val.next;
		// 跳过一列
		val = val.next;
		this.setSellNum(val.asInt());
		// The time cell is read from the node after the sale count without advancing val; if that
		// node is missing, val.next is null and this line throws NullPointerException.
		String time = val.next.asString();
		if (time != null && !time.equals("null")) {
			// 格式为 时:分，换算成毫秒
			long timeDis = -1;
			String[] timeSub = KUtils.SplitString(time, ":");

			timeDis += Integer.parseInt(timeSub[0]) * 1000 * 60 * 60;
			timeDis += Integer.parseInt(timeSub[1]) * 1000 * 60;
			this.setLockTime(timeDis);
		}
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

	public void setElement(FiveElement element) {
		this.element = element;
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

	public int getStarMax() {
		return deTransInt(starMax);
	}

	public void setStarMax(int starMax) {
		this.starMax = transInt(starMax);
	}

	/**
	 * Reads and writes the same field as getstarType and setstarType.
	 */
	public PetStarType getStarType() {
		return starType;
	}

	public void setStarType(PetStarType starType) {
		this.starType = starType;
	}

	/**
	 * Always 0, because load reads no initial-star column for lock entries.
	 */
	public int getStarSub() {
		return 0;
	}

	public int getUnLockGold() {
		return deTransInt(unLockGold);
	}

	public void setUnLockGold(int unLockGold) {
		this.unLockGold = transInt(unLockGold);
	}

	public String getLockPetEdid() {
		return lockPetEdid;
	}

	public void setLockPetEdid(String lockPetEdid) {
		this.lockPetEdid = lockPetEdid;
	}

	public int getSellNum() {
		return deTransInt(sellNum);
	}

	public void setSellNum(int sellNum) {
		this.sellNum = transInt(sellNum);
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}

	/**
	 * Returns an empty string, so logging an instance shows none of its contents.
	 */
	@Override
	public String toString() {
		return "";
	}
}
