/*
 * A serializable pair of strings with getters and setters. chargeInfo packs two values into one
 * text, so readers split it on the bar.
 */
package me.gall.game.zuma.xmj.entities;

import java.io.Serializable;

/**
 * A charge order the server holds for a player.
 */
public class ChargeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// order id
	private String did;
	// "name|cashId"
	private String chargeInfo;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

}
