/*
 * Describes one arena from a JSON row of fourteen columns read in fixed order: name, description,
 * the connected zone, a type string, a level range, ticket prices in money and tokens, bonus and
 * pool amounts in both currencies, and a bot interval. Unlike the other rows, the id comes from
 * the last column rather than the first. All numeric columns are stored as Integer through asInt.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class ArenaData extends Data {
	private String name;
	private String description;
	private String connect; // 连接后的赛区
	private String type; // 区域
	private Integer levelMin;
	private Integer levelMax;
	private Integer ticketMoney; // 用于竞技券购买
	private Integer ticketToken; // 用于竞技券购买
	private Integer bonusGiveMoney; // 奖金赠送
	private Integer bonusPoolMoney; // 奖池
	private Integer bonusGiveToken; // 奖金赠送
	private Integer bonusPoolToken; // 奖池
	private Integer botInterval; // 机器人出现间隔时间

	@Override
	public void load(JsonValue json) {
		// Every step reads one column and advances j by one sibling, so the source row must supply
		// all fourteen columns in this order or a later read hits a null j.
		JsonValue j = json;
		// s0
		setName(j.asString());

		// s1
		j = j.next;
		setDescription(j.asString());

		// s2
		j = j.next;
		setConnect(j.asString());

		// s3
		j = j.next;
		setType(j.asString());

		// s4
		j = j.next;
		// The minimum and maximum level are stored as read; nothing here checks that the minimum
		// is not above the maximum.
		setLevelMin(j.asInt());

		// s5
		j = j.next;
		setLevelMax(j.asInt());

		// s6
		j = j.next;
		// Ticket prices come in two columns, one for money and one for tokens, each read as a
		// separate int.
		setTicketMoney(j.asInt());

		// s7
		j = j.next;
		setTicketToken(j.asInt());

		// s8
		j = j.next;
		// Bonus give and pool amounts for money and for tokens occupy four consecutive columns, s8
		// to s11.
		setBonusGiveMoney(j.asInt());

		// s9
		j = j.next;
		setBonusPoolMoney(j.asInt());

		// s10
		j = j.next;
		setBonusGiveToken(j.asInt());

		// s11
		j = j.next;
		setBonusPoolToken(j.asInt());

		// s12
		j = j.next;
		setBotInterval(j.asInt());

		// s13
		j = j.next;
		// The arena id is taken from column s13, the final column, not from the name in s0.
		setId(j.asString());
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

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getLevelMin() {
		return levelMin;
	}

	public void setLevelMin(Integer levelMin) {
		this.levelMin = levelMin;
	}

	public Integer getLevelMax() {
		return levelMax;
	}

	public void setLevelMax(Integer levelMax) {
		this.levelMax = levelMax;
	}

	public Integer getTicketMoney() {
		return ticketMoney;
	}

	public void setTicketMoney(Integer ticketMoney) {
		this.ticketMoney = ticketMoney;
	}

	public Integer getTicketToken() {
		return ticketToken;
	}

	public void setTicketToken(Integer ticketToken) {
		this.ticketToken = ticketToken;
	}

	public Integer getBonusGiveMoney() {
		return bonusGiveMoney;
	}

	public void setBonusGiveMoney(Integer bonusGiveMoney) {
		this.bonusGiveMoney = bonusGiveMoney;
	}

	public Integer getBonusPoolMoney() {
		return bonusPoolMoney;
	}

	public void setBonusPoolMoney(Integer bonusPoolMoney) {
		this.bonusPoolMoney = bonusPoolMoney;
	}

	public Integer getBonusGiveToken() {
		return bonusGiveToken;
	}

	public void setBonusGiveToken(Integer bonusGiveToken) {
		this.bonusGiveToken = bonusGiveToken;
	}

	public Integer getBonusPoolToken() {
		return bonusPoolToken;
	}

	public void setBonusPoolToken(Integer bonusPoolToken) {
		this.bonusPoolToken = bonusPoolToken;
	}

	public Integer getBotInterval() {
		return botInterval;
	}

	public void setBotInterval(Integer botInterval) {
		this.botInterval = botInterval;
	}
}
