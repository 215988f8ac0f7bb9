/*
 * A serializable bean with getters and setters only. It holds no logic, so every rule on these
 * fields, such as the bar-joined strings or the status values, is kept by the code that reads
 * them.
 */
package me.gall.game.zuma.xmj.entities;

import java.io.Serializable;

/**
 * A player's role as the server keeps it: the figures shown to friends and in rankings, the
 * month-card expiry and the client version last reported. Numeric fields are boxed, so each may be
 * null when the server has no value.
 */
public class RoleInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or sent roles readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compare status through STATUS_ENABLE.equals(status), which also gives false for a null
	 * status instead of throwing on unboxing.
	 */
	public static final Integer STATUS_ENABLE = 1;

	private String playerId;
	private String name;
	/**
	 * Level, vip, money, token and version are Integers, so reading one into an int throws when
	 * the server sent none.
	 */
	private Integer level;
	private Integer vip;
	private Long monthCardExpiredTime;
	// "editId|lv" of the captain pet
	private String captainInfo;
	// five slots joined by "|", a filled slot being "editId|lv"
	private String lineUpInfo;
	/**
	 * Carried as opaque text; nothing here reads its layout.
	 */
	private String otherInfo;
	// STATUS_ENABLE for a role in good standing; MainScreen treats 0 apart
	private Integer status;
	private Integer money;
	private Integer token;
	private Integer version;

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Long getMonthCardExpiredTime() {
		return monthCardExpiredTime;
	}

	public void setMonthCardExpiredTime(Long monthCardExpiredTime) {
		this.monthCardExpiredTime = monthCardExpiredTime;
	}

	public String getCaptainInfo() {
		return captainInfo;
	}

	public void setCaptainInfo(String captainInfo) {
		this.captainInfo = captainInfo;
	}

	public String getLineUpInfo() {
		return lineUpInfo;
	}

	public void setLineUpInfo(String lineUpInfo) {
		this.lineUpInfo = lineUpInfo;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getToken() {
		return token;
	}

	public void setToken(Integer token) {
		this.token = token;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

}
