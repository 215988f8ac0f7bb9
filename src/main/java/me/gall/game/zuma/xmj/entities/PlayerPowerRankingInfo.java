/*
 * Serializable record of one player's power ranking entry: id, name, level, captain and lineup
 * text, power, ranking position and VIP level. The numeric fields are boxed Integers, so each
 * stays null until set, and toString then prints null for it.
 */
package me.gall.game.zuma.xmj.entities;

import java.io.Serializable;

public class PlayerPowerRankingInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets Java serialization match instances across builds instead of
	 * deriving an ID from the class shape.
	 */
	private static final long serialVersionUID = 4075018906986570301L;
	private String playerId;
	private String name;
	private Integer level;
	private String captainInfo;
	private String lineUpInfo;
	private Integer power;
	private Integer powerRanking;
	private Integer vipLevel;
	
	/**
	 * The matching setter is placed after setPowerRanking rather than beside this getter.
	 */
	public Integer getVipLevel() {
		return vipLevel;
	}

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

	public Integer getPower() {
		return power;
	}

	public void setPower(Integer power) {
		this.power = power;
	}

	public Integer getPowerRanking() {
		return powerRanking;
	}

	public void setPowerRanking(Integer powerRanking) {
		this.powerRanking = powerRanking;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * Prints all eight fields in declaration order on one line, e.g. PlayerPowerRankingInfo
	 * [playerId=p1, name=n, ..., vipLevel=null].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PlayerPowerRankingInfo [playerId=").append(playerId)
				.append(", name=").append(name).append(", level=").append(level)
				.append(", captainInfo=").append(captainInfo)
				.append(", lineUpInfo=").append(lineUpInfo).append(", power=")
				.append(power).append(", powerRanking=").append(powerRanking)
				.append(", vipLevel=").append(vipLevel).append("]");
		return builder.toString();
	}
	
}
