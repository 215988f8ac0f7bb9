/*
 * Builds one item record from a row of sibling JSON values read by position: text fields first,
 * then numbers, two optional "a|b" gacha pairs and an optional trailing version. load must run
 * before any getter, since getSell parses the sell text that load stores and the id is copied from
 * editID only near the end of load. An item whose version is newer than OurGame.gameVersion is
 * flagged unknown, which isUnknown and getVersion report through NeedCompatible.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NeedCompatible;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.utils.KUtils;

public class ItemData extends Data implements NeedCompatible {
	private String editID;
	private String name;
	private int canUse;
	private String sell;
	private String desc;
	private String icon;
	private int guide;
	private int level;
	private String version;
	/**
	 * Two-slot counts filled from an "x|y" field; they stay {0, 0} when that field is blank.
	 */
	public int[] GachaNum_Friend = new int[2];
	public int[] GachaNum_Token = new int[2];
	private boolean isUnknown;

	@Override
	public void load(JsonValue jsonValue) {
		setEditID(jsonValue.asString());
		this.name = jsonValue.next.asString();
		this.desc = jsonValue.next.next.asString();
		this.icon = jsonValue.next.next.next.asString();
		// sell is held as text and getSell parses it back, so a row value of 150 is stored as
		// "150" and returned as 150.
		this.sell = String.valueOf(jsonValue.next.next.next.next.asInt());
		this.canUse = jsonValue.next.next.next.next.next.asInt();
		this.guide = jsonValue.next.next.next.next.next.next.asInt();
		this.level = jsonValue.next.next.next.next.next.next.next.asInt();
		String temStr = jsonValue.next.next.next.next.next.next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(temStr)) {
			// Only the first two parts are read, so "3|10" gives {3, 10}.
			String[] fAR = KUtils.SplitString(temStr, "|");
			GachaNum_Friend[0] = Integer.parseInt(fAR[0]);
			GachaNum_Friend[1] = Integer.parseInt(fAR[1]);
			this.setGachaNum_Friend(GachaNum_Friend);
		}
		temStr = jsonValue.next.next.next.next.next.next.next.next.next.asString();
		if (!NullUtils.isEmptyOrNull(temStr)) {
			String[] tAR = KUtils.SplitString(temStr, "|");
			GachaNum_Token[0] = Integer.parseInt(tAR[0]);
			GachaNum_Token[1] = Integer.parseInt(tAR[1]);
			this.setGachaNum_Token(GachaNum_Token);
		}

		// Runs after setEditID so the record id equals the first value of the row.
		this.setId(this.getEditID());
		// version
		int version = 0;
		JsonValue itemversion = jsonValue.next.next.next.next.next.next.next.next.next.next;
		if (itemversion != null) {
			version = itemversion.asInt();
		}
		// With a row version of 5 and OurGame.gameVersion at 3 the item is marked unknown; the
		// version text is stored either way, here "5".
		if (version > OurGame.gameVersion) {
			this.setUnknown(true);
		}
		this.setVersion(String.valueOf(version));
	}

	/**
	 * @return the editID
	 */
	public String getEditID() {
		return editID;
	}

	/**
	 * @param editID the editID to set
	 */
	public void setEditID(String editID) {
		this.editID = editID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the sell
	 */
	public int getSell() {
		return Integer.valueOf(sell);
	}

	/**
	 * @return the canUse
	 */
	public int canUse() {
		return canUse;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @return the guide
	 */
	public int getGuide() {
		return guide;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @return the gachaNum
	 */
	public int[] getGachaNum_Friend() {
		return GachaNum_Friend;
	}

	/**
	 * @param gachaNum the gachaNum to set
	 */
	public void setGachaNum_Friend(int[] gachaNum) {
		GachaNum_Friend = gachaNum;
	}

	/**
	 * @return the gachaNum
	 */
	public int[] getGachaNum_Token() {
		return GachaNum_Token;
	}

	/**
	 * @param gachaNum the gachaNum to set
	 */
	public void setGachaNum_Token(int[] gachaNum) {
		GachaNum_Token = gachaNum;
	}

	private void setUnknown(boolean isUnknown) {
		this.isUnknown = isUnknown;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getVersion() {
		return this.version;
	}

	@Override
	public boolean isUnknown() {

		return this.isUnknown;
	}

}
