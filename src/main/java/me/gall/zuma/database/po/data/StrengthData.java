/*
 * Maps one row of a sibling JsonValue chain to a record. Column 0 is the edit id and also becomes
 * the record id. Column 1 sets YuanBao, and column 2 sets TiLI through setTiLIi.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * 体力与元宝对应的数据表;
 */
public class StrengthData extends Data{
	private String editID;
	private Integer TiLI;
	private Integer YuanBao;
	
	@Override
	public void load(JsonValue values) {
		setEditID(values.asString());
		setYuanBao(values.next.asInt());
		setTiLIi(values.next.next.asInt());
		setId(getEditID());
	}
	
	public String getEditID() {
		return editID;
	}
	
	public void setEditID(String editID) {
		this.editID = editID;
	}
	
	public void setYuanBao(Integer YuanBao) {
		this.YuanBao = YuanBao;
	}
	
	public Integer getYuanBao() {
		return YuanBao;
	}
	
	public void setTiLIi(Integer TiLi) {
		this.TiLI = TiLi;
	}
	
	public Integer getTiLI() {
		return TiLI;
	}

}
