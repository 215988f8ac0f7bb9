/*
 * Builds one enemy's stats from a row of JSON cells read in a fixed order through each node's next
 * sibling. The row holds the edit id, an optional animation path, element and race by one-based
 * index, and base and increase values for HP, attack, defense and recover. It goes on with skill
 * ids and their cooldowns and starting cooldowns, a tint color, a blood-bar vertical offset, an
 * optional version and a death sound. The eight numeric stats pass through Data.transFloat when
 * set and Data.deTransFloat when read, so code should use the accessors rather than the fields.
 * The id is copied from the edit id at the end of load.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NeedCompatible;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class EnemyData extends Data implements NeedCompatible {

	private String editID;

	private String spinePath;

	private FiveElement element;

	private Race race;

	private Float hp;

	private Float hpIncrease;

	private Float atk;

	private Float atkIncrease;

	private Float defense;

	private Float defenseIncrease;

	private Float recover;

	private Float recoverIncrease;

	private String[] skillID;

	private int[] skillCDTime;

	private int[] skillCDStartTime;

	private Color actorColor;

	private float bloodOffsetY;
	
	private String version;
	
	private boolean isUnknown;
	
	private String dieSoundPath; // 死亡音效

	/**
	 * Each step moves one cell on, and the set calls follow the column order of the source row;
	 * reordering them misreads every later column.
	 */
	public void load(JsonValue json) {
		JsonValue main = json;
		setEditID(main.asString());
		main = main.next;
		main.asString();
		String str = main.asString();
		// An empty path cell leaves spinePath null instead of storing an empty string.
		if (!NullUtils.isEmptyOrNull(str)) {
			setSpinePath(str);
		}
		main = main.next;

		// The cell is one-based: 1 selects FiveElement.values()[0]; a 0 or a value past the last
		// constant throws ArrayIndexOutOfBoundsException.
		setElement(FiveElement.values()[main.asInt() - 1]);
		main = main.next;

		// Race is taken from the Hero constants with the same one-based rule.
		setRace(Hero.values()[main.asInt() - 1]);
		main = main.next;

		setHp(main.asFloat());
		main = main.next;

		setHpIncrease(main.asFloat());
		main = main.next;

		setAtk(main.asFloat());
		main = main.next;

		setAtkIncrease(main.asFloat());
		main = main.next;

		setDefense(main.asFloat());
		main = main.next;

		setDefenseIncrease(main.asFloat());
		main = main.next;

		setRecover(main.asFloat());
		main = main.next;

		setRecoverIncrease(main.asFloat());
		main = main.next;

		// One extra cell between recoverIncrease and the skill ids is skipped unread.
		main = main.next;
		setSkillID(KUtils.SplitString(main.asString().trim(), "|"));
		
		
		main = main.next;
		
		// Cooldowns are '|'-separated integers, and every part must be a whole number or
		// Integer.parseInt throws; the start-time cell below is parsed the same way.
		String temp[] = KUtils.SplitString(main.asString(), "|");
		int tempInt[] = new int[temp.length];
		for (int i = 0; i < tempInt.length; i++) {
			tempInt[i] = Integer.parseInt(temp[i]);
		}
		setSkillCDTime(tempInt);
		
		main = main.next;
		
		temp = KUtils.SplitString(main.asString(), "|");
		tempInt = new int[temp.length];
		for (int i = 0; i < tempInt.length; i++) {
			tempInt[i] = Integer.parseInt(temp[i]);
		}
		setSkillCDStartTime(tempInt);
		

		main = main.next;
		// Red, green and blue are 0-255 numbers separated by '|'. Each is divided by 255 and alpha
		// is fixed at 1, so "255|128|0" gives about (1.0, 0.502, 0.0, 1). Fewer than three parts
		// throws when the Color is built, and parts past the third are ignored.
		String[] colorString = KUtils.SplitString(main.asString().trim(), "|");
		float[] colorFloat = new float[colorString.length];
		for (int i = 0; i < colorString.length; i++) {
			colorFloat[i] = Float.valueOf(colorString[i]);
		}
		setActorColor(new Color((float)(colorFloat[0]/255.0), (float)(colorFloat[1]/255.0), (float)(colorFloat[2]/255.0), 1f));
		
		main = main.next;//偏移量
		setBloodOffsetY(main.asFloat());

		// The version cell may be missing: if the row ends after the blood offset, main becomes
		// null and version stays 0.
		int version = 0;
		main = main.next;
		if (main!=null) {
			version = main.asInt();
		}
		
		// A row whose version is newer than OurGame.gameVersion is flagged unknown; equal or older
		// versions leave the flag false.
		if(version > OurGame.gameVersion){
			setUnknown(true);
		}
		
		setVersion(String.valueOf(version));
		
		// The death sound is read only when a cell follows the version cell; otherwise
		// dieSoundPath stays null.
		main = main != null ? main.next : null;//死亡音效
		if(main!=null && !main.equals("")){
			setDieSoundPath(main.asString());
		}
		// The id is copied from the edit id, so two rows sharing an edit id get the same id.
		setId(getEditID());
	}

	public FiveElement getElement() {
		return element;
	}

	public void setElement(FiveElement element) {
		this.element = element;
	}

	/**
	 * Returns the stored value after Data.deTransFloat; every stat getter and setter below uses
	 * the same transFloat-on-set, deTransFloat-on-get pairing.
	 */
	public Float getHp() {
		return Data.deTransFloat(hp);
	}

	public void setHp(Float hp) {
		this.hp = Data.transFloat(hp);
	}

	public Float getHpIncrease() {
		return Data.deTransFloat(hpIncrease);
	}

	public void setHpIncrease(Float hpIncrease) {
		this.hpIncrease = Data.transFloat(hpIncrease);
	}

	public Race getRace() {
		return race;
	}

	public String getEditID() {
		return editID;
	}

	public void setEditID(String editID) {
		this.editID = editID;
	}

	public String getSpinePath() {
		return spinePath;
	}

	public void setSpinePath(String spinePath) {
		this.spinePath = spinePath;
	}

	public Float getAtk() {
		return Data.deTransFloat(atk);
	}

	public void setAtk(Float atk) {
		this.atk = Data.transFloat(atk);
	}

	public Float getAtkIncrease() {
		return Data.deTransFloat(atkIncrease);
	}

	public void setAtkIncrease(Float atkIncrease) {
		this.atkIncrease = Data.transFloat(atkIncrease);
	}

	public Float getDefense() {
		return Data.deTransFloat(defense);
	}

	public void setDefense(Float defense) {
		this.defense = Data.transFloat(defense);
	}

	public Float getDefenseIncrease() {
		return Data.deTransFloat(defenseIncrease);
	}

	public void setDefenseIncrease(Float defenseIncrease) {
		this.defenseIncrease = Data.transFloat(defenseIncrease);
	}

	public Float getRecover() {
		return Data.deTransFloat(recover);
	}

	public void setRecover(Float recover) {
		this.recover = Data.transFloat(recover);
	}

	public Float getRecoverIncrease() {
		return Data.deTransFloat(recoverIncrease);
	}

	public void setRecoverIncrease(Float recoverIncrease) {
		this.recoverIncrease = Data.transFloat(recoverIncrease);
	}

	public void setRace(Race race) {
		this.race = race;
	}

	public Color getActorColor() {
		return actorColor;
	}

	public void setActorColor(Color actorColor) {
		this.actorColor = actorColor;
	}

	public String[] getSkillID() {
		return skillID;
	}

	public void setSkillID(String[] skillID) {
		this.skillID = skillID;
	}

	public int[] getSkillCDTime() {
		return skillCDTime;
	}

	public void setSkillCDTime(int[] skillCDTime) {
		this.skillCDTime = skillCDTime;
	}

	public int[] getSkillCDStartTime() {
		return skillCDStartTime;
	}

	public void setSkillCDStartTime(int[] skillCDStartTime) {
		this.skillCDStartTime = skillCDStartTime;
	}

	public float getBloodOffsetY() {
		return bloodOffsetY;
	}

	public void setBloodOffsetY(float bloodOffsetY) {
		this.bloodOffsetY = bloodOffsetY;
	}

	public void setVersion(String petVersion) {
		this.version=petVersion;
	}
	
	public void setUnknown(boolean isUnknown) {
		this.isUnknown=isUnknown;
	}


	public boolean isUnknown() {
		return isUnknown;
	}

	public String getVersion() {
		return version;
	}


	public String getDieSoundPath() {
		return dieSoundPath;
	}

	public void setDieSoundPath(String dieSoundPath) {
		this.dieSoundPath = dieSoundPath;
	}

	@Override
	public String toString() {
		return "PetData [editID=" + editID + ", spinePath=" + spinePath + ", element=" + element + ", race=" + race + ", hp=" + hp + ", hpIncrease=" + hpIncrease + ", atk=" + atk + ", atkIncrease=" + atkIncrease + ", defense="
				+ defense + ", defenseIncrease=" + defenseIncrease + ", dieSoundPath=" + dieSoundPath + ", recover="
				+ recover + ", recoverIncrease=" + recoverIncrease + "]";
	}
}
