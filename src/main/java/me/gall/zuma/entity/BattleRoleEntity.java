/*
 * Holds a role's stats as strings, plus a death sound path, with the constants of Const in scope
 * through the interface.
 */
package me.gall.zuma.entity;

import me.gall.zuma.utils.Const;

public class BattleRoleEntity  implements Const{

	protected String atk;
	protected String defense;
	protected String hp;
	protected String revert;
	protected String editID;
	protected String lv;
	protected String dieSoundPath;

	public BattleRoleEntity() {
	}

	/**
	 * The ID and level are stored first, then refreshAttri gets the chance to fill the stats. Any
	 * override of it runs before the subclass's field initializers.
	 */
	public BattleRoleEntity(String editID, String lv) {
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

	public String getDieSoundPath() {
		return dieSoundPath;
	}

	public void setDieSoundPath(String dieSoundPath) {
		this.dieSoundPath = dieSoundPath;
	}

	/**
	 * Empty hook, so the stats and dieSoundPath are set only through the setters unless a subclass
	 * fills them here.
	 */
	public void refreshAttri(String _editID, String _lv) {
	}

}
