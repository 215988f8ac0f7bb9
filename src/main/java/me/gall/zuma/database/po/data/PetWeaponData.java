/*
 * Holds one weapon grade row whose cells arrive as a chain of sibling JsonValue nodes. load walks
 * that chain by following next links and copies selected cells into fields through the setters.
 * The rest of the class is getters and setters that do no checks, and toString lists every field.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * 武器具体的详细资料
 */
public class PetWeaponData extends Data{
	private String nextGrade;
	private String name;//武器名称
	private Integer level;//武器符加等级
	private Integer grade;//武器等级
	private String description;//武器等级描述
	private Integer minDamage;//武器最小攻击
	private Integer maxDamage;//武器最大攻击
	/**
	 * load never assigns buy, token, sell or icon, so they stay null until their setters are
	 * called.
	 */
	private Integer buy;//购买价格
	private Integer token;//融合需要令牌
	private Integer sell;//卖出价格
	private Integer icon;//图标

	@Override
	public void load(JsonValue values) {
		setName(values.asString());
		values = values.next;
		setDescription(values.asString());
		values = values.next;
		setGrade(values.asInt());
		// Two hops skip column 3, so grade comes from column 2 and level from column 4. minDamage
		// and maxDamage follow at columns 6 and 8.
		values = values.next.next;
		setLevel(values.asInt());
		values = values.next.next;
		setMinDamage(values.asInt());
		values = values.next.next;
		setMaxDamage(values.asInt());
		// Three hops reach column 11 for nextGrade. Five more then reach column 16, which becomes
		// the record id.
		values = values.next.next.next;
		setNextGrade(values.asString());
		values = values.next.next.next.next.next;
		setId(values.asString());
	}

	// <editor-fold defaultstate="collapsed" desc="Getter & Setter">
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

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getMinDamage() {
		return minDamage;
	}

	public void setMinDamage(Integer minDamage) {
		this.minDamage = minDamage;
	}

	public Integer getMaxDamage() {
		return maxDamage;
	}

	public void setMaxDamage(Integer maxDamage) {
		this.maxDamage = maxDamage;
	}

	public String getNextGrade() {
		return nextGrade;
	}

	public void setNextGrade(String nextGrade) {
		this.nextGrade = nextGrade;
	}

	public Integer getBuy() {
		return buy;
	}

	public void setBuy(Integer buy) {
		this.buy = buy;
	}

	public Integer getToken() {
		return token;
	}

	public void setToken(Integer token) {
		this.token = token;
	}

	public Integer getSell() {
		return sell;
	}

	public void setSell(Integer sell) {
		this.sell = sell;
	}

	public Integer getIcon() {
		return icon;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}
	// </editor-fold>

	@Override
	public String toString() {
		return "PetWeaponData [name=" + name + ", description=" + description
				+ ", grade=" + grade + ", level=" + level + ", minDamage="
				+ minDamage + ", maxDamage=" + maxDamage + ", nextGrade="
				+ nextGrade + ", buy=" + buy + ", token=" + token + ", sell="
				+ sell + ", icon=" + icon + "]";
	}

}
