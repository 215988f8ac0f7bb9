/*
 * Holds a role's server-side values under short keys. write emits every field under its own key;
 * ps and bg are always written as empty arrays, whatever they hold. eg is written element by
 * element. read is given an empty body, so every field keeps whatever the setters last assigned.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 角色服务端json值
 *
 */
public class BattleRoleJsonValue implements Json.Serializable{

	private String id;//	唯一ID
	private String na;
	private int yp;
	private int cl;
	private int gd;
	private int lv;
	private float pw;
	private float dx;
	private float sp;
	private float hc;
	private float hm;
	private float wx;
	private int td;
	private String[] as;
	private String[] ps;
	private String[] bg;
	private String[] eg;
	private int vp;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}
	public int getYp() {
		return yp;
	}
	public void setYp(int yp) {
		this.yp = yp;
	}
	public int getCl() {
		return cl;
	}
	public void setCl(int cl) {
		this.cl = cl;
	}
	public int getGd() {
		return gd;
	}
	public void setGd(int gd) {
		this.gd = gd;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public float getPw() {
		return pw;
	}
	public void setPw(float pw) {
		this.pw = pw;
	}
	public float getDx() {
		return dx;
	}
	public void setDx(float dx) {
		this.dx = dx;
	}
	public float getSp() {
		return sp;
	}
	public void setSp(float sp) {
		this.sp = sp;
	}
	public float getHc() {
		return hc;
	}
	public void setHc(float hc) {
		this.hc = hc;
	}
	public float getHm() {
		return hm;
	}
	public void setHm(float hm) {
		this.hm = hm;
	}
	public float getWx() {
		return wx;
	}
	public void setWx(float wx) {
		this.wx = wx;
	}
	public int getTd() {
		return td;
	}
	public void setTd(int td) {
		this.td = td;
	}
	public String[] getAs() {
		return as;
	}
	public void setAs(String[] as) {
		this.as = as;
	}
	public String[] getPs() {
		return ps;
	}
	public void setPs(String[] ps) {
		this.ps = ps;
	}
	public String[] getBg() {
		return bg;
	}
	public void setBg(String[] bg) {
		this.bg = bg;
	}
	
	public String[] getEg() {
		return eg;
	}
	public void setEg(String[] eg) {
		this.eg = eg;
	}
	public int getVp() {
		return vp;
	}
	public void setVp(int vp) {
		this.vp = vp;
	}
	@Override
	public void write(Json json) {
		json.writeValue("id", this.getId());
		json.writeValue("na", this.getNa());
		json.writeValue("yp", this.getYp());
		json.writeValue("cl", this.getCl());
		json.writeValue("gd", this.getGd());
		json.writeValue("lv", this.getLv());
		json.writeValue("pw", this.getPw());
		json.writeValue("dx", this.getDx());
		json.writeValue("sp", this.getSp());
		json.writeValue("hc", this.getHc());
		json.writeValue("hm", this.getHm());
		json.writeValue("wx", this.getWx());
		json.writeValue("td", this.getTd());
		// The whole array is handed to Json's generic writer, unlike eg below, which is written
		// element by element.
		json.writeValue("as", this.getAs());
		
		// Written as empty arrays regardless of the ps and bg fields.
		json.writeArrayStart("ps");
		json.writeArrayEnd();
		json.writeArrayStart("bg");
		json.writeArrayEnd();
		json.writeArrayStart("eg");
		// A null eg produces an empty array rather than a null value.
		if (eg != null) {
			for (String e : eg) {
				json.writeValue(e);
			}
		}
		json.writeArrayEnd();
		// vp is written last, after the three arrays.
		json.writeValue("vp", this.getVp());		
	}
	@Override
	public void read(Json json, JsonValue jsonData) {
	}

}
