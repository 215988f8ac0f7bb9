/*
 * Holds one cash purchase offer read from a JSON row of eleven columns in fixed order. Token and
 * rmb amounts are kept as decimal strings and parsed back to Integer in their getters, and the
 * once flag passes through Data.transInt on write and Data.deTransInt on read. The SMS code and
 * tips sit in the last two columns, and the id is copied from the edit ID.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;

public class CashData extends Data {
	/**
	 * Values for the type field: 1 marks a token offer, 0 a card offer.
	 */
	public static int CASH_TYPE_TOKEN = 1;
	public static int CASH_TYPE_CARD = 0;
	private String editID;
	private String name;
	private String description;
	private String token;
	private String rmb;
	private Integer hot;
	private Integer once;
	private String icon;
	private Integer type; // 0 话费卡 1 代币
	private String smsCode;
	private String smsTips;

	@Override
	public void load(JsonValue json) {
		JsonValue j = json;
		// s0
		setEditID(j.asString());
		// s1
		j = j.next;
		setName(j.asString());
		// s2
		j = j.next;
		setDescription(j.asString());
		// s3
		j = j.next;
		setToken(j.asInt());
		// s4
		j = j.next;
		setRmb(j.asInt());
		// s5
		j = j.next;
		setHot(j.asInt());
		// s6
		j = j.next;
		setOnce(j.asInt());
		// s7
		j = j.next;
		String iconID = j.asString();
		// The icon is set only for a non-empty cell, so it stays null otherwise.
		if (!NullUtils.isEmptyOrNull(iconID))
			setIcon(iconID);
		// s8
		j = j.next;
		setType(j.asInt());

		j = j.next;
		// The SMS code is read from column s9 and the tips through j.next from column s10, without
		// advancing j a further time.
		setSMS(j.asString());
		setTips(j.next.asString());

		setId(getEditID());
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setToken(Integer token) {
		// A token of 60 is stored as "60"; getToken parses it back with Integer.valueOf.
		this.token = String.valueOf(token);
	}

	public void setRmb(Integer rmb) {
		this.rmb = String.valueOf(rmb);
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public void setOnce(Integer once) {
		// Stored through Data.transInt, so the field is read back only via getOnce, which applies
		// Data.deTransInt.
		this.once = Data.transInt(once);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getEditID() {
		return editID;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Integer getToken() {
		// Throws NumberFormatException if token was never set, because String.valueOf of a null
		// field is the text "null".
		return Integer.valueOf(token);
	}

	public Integer getRmb() {
		return Integer.valueOf(rmb);
	}

	public Integer getHot() {
		return hot;
	}

	public Integer getOnce() {
		return Data.deTransInt(once);
	}

	public String getIcon() {
		return icon;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	private void setTips(String string) {
		this.smsTips = string;
	}

	private void setSMS(String string) {
		this.smsCode = string;
	}

	public String getSmsCode() {
		// String.valueOf turns a null code into the text "null", so this getter never returns
		// null.
		return String.valueOf(smsCode);
	}

	public String getSmsTips() {
		return String.valueOf(smsTips);
	}
}
