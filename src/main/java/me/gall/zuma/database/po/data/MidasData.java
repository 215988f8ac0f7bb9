/*
 * Reads a three-value row of editID and two integer amounts, YuanBao then YinBi, and keys the
 * record by editID after both amounts are read. The boxed getters return null until load or a
 * setter has run.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class MidasData extends Data {
	private String editID;
	private Integer YuanBao;
	private Integer YinBi;

	@Override
	public void load(JsonValue jsonValue) {
		this.setEditID(jsonValue.asString());
		this.setYuanBao(jsonValue.next.asInt());
		this.setYinBi(jsonValue.next.next.asInt());
		this.setId(this.getEditID());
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

	public void setYinBi(Integer YinBi) {
		this.YinBi = YinBi;
	}

	public Integer getYinBi() {
		return YinBi;
	}

}
