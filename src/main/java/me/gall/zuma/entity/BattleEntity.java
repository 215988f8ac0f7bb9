/*
 * Plain holder of a unit's attack, defense, hp, revert, edit ID and level, all kept as strings.
 */
package me.gall.zuma.entity;

public class BattleEntity  {

	protected String atk;
	protected String defense;
	protected String hp;
	protected String revert;
	protected String editID;
	protected String lv;
	public BattleEntity() {}

	/**
	 * Stores the ID and level, then calls refreshAttri, which is empty here, so the stats stay
	 * null unless a subclass overrides it. Such an override runs before the subclass's own field
	 * initializers.
	 */
	public BattleEntity(String editID, String lv) {
		this.editID = editID;
		this.lv = lv;
		refreshAttri(editID, lv);
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}


	public String getHp() {
		return hp;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public String getAtk() {
		return atk;
	}

	public void setAtk(String atk) {
		this.atk = atk;
	}

	public String getDefense() {
		return defense;
	}

	public void setDefense(String defense) {
		this.defense = defense;
	}

	public String getRevert() {
		return revert;
	}

	public void setRevert(String revert) {
		this.revert = revert;
	}

    public void refreshAttri(String _editID, String _lv) {
    }



}
