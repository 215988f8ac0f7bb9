/*
 * Holds a player's task counters and per-element star levels as strings, plus a list of PetEntity
 * records, and converts them to and from libGDX JSON. write emits the pet list as a JSON array of
 * objects, then one string entry per counter, and read walks the same keys back in. Both depend on
 * the private key constants at the bottom, so saved data only loads while those keys stay the
 * same. A static reference set through setTaskEntity lets one instance be held at class level.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.utils.Const;

public class TaskEntity implements Json.Serializable, Const {
	/**
	 * Class-level slot filled by setTaskEntity; within this class it is only ever written, never
	 * read.
	 */
	private static TaskEntity task;
	/**
	 * Every counter is a string that starts at "0", the same default read uses when a key is
	 * absent, so a fresh object and one read from JSON lacking these keys hold equal values.
	 */
	private String waterStarLv = "0";
	private String fireStarLv = "0";
	private String woodStarLv = "0";
	private String sunStarLv = "0";
	private String moonStarLv = "0";
	private String petKinds = "0";
	private String maxEliminateNum = "0";
	private String reviveNum = "0";
	private String signNum = "0";
	private String lotteryYSJNum = "0";
	private String lotteryXMJNum = "0";
	/**
	 * Starts as an empty array rather than null. read appends to it, so reading into an object
	 * that already holds pets keeps the old entries ahead of the new ones.
	 */
	private Array<PetEntity> nameArray = new Array<PetEntity>();

	/**
	 * Stores the given instance in the static slot and returns that same instance, so a caller can
	 * assign and use it in one expression; a null argument is stored as is.
	 */
	public static TaskEntity setTaskEntity(TaskEntity task2) {
		task = task2;
		return task;

	}

	public Array<PetEntity> getNameArray() {
		return nameArray;
	}

	public String getPetKinds() {
		return petKinds;
	}

	public void setPetKinds(String petKinds) {
		this.petKinds = petKinds;
	}

	public void setNameArray(Array<PetEntity> nameArray) {
		this.nameArray = nameArray;
	}

	public String getWaterStarLv() {
		return waterStarLv;
	}

	public void setWaterStarLv(String waterStarLv) {
		this.waterStarLv = waterStarLv;
	}

	public String getFireStarLv() {
		return fireStarLv;
	}

	public void setFireStarLv(String fireStarLv) {
		this.fireStarLv = fireStarLv;
	}

	public String getWoodStarLv() {
		return woodStarLv;
	}

	public void setWoodStarLv(String woodStarLv) {
		this.woodStarLv = woodStarLv;
	}

	public String getSunStarLv() {
		return sunStarLv;
	}

	public void setSunStarLv(String sunStarLv) {
		this.sunStarLv = sunStarLv;
	}

	public String getMoonStarLv() {
		return moonStarLv;
	}

	public void setMoonStarLv(String moonStarLv) {
		this.moonStarLv = moonStarLv;
	}

	public String getMaxEliminateNum() {
		return maxEliminateNum;
	}

	public void setMaxEliminateNum(String maxEliminateNum) {
		this.maxEliminateNum = maxEliminateNum;
	}

	public String getReviveNum() {
		return reviveNum;
	}

	public void setReviveNum(String reviveNum) {
		this.reviveNum = reviveNum;
	}

	public String getSignNum() {
		return signNum;
	}

	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}

	public String getLotteryYSJNum() {
		return lotteryYSJNum;
	}

	public void setLotteryYSJNum(String lotteryYSJNum) {
		this.lotteryYSJNum = lotteryYSJNum;
	}

	public String getLotteryXMJNum() {
		return lotteryXMJNum;
	}

	public void setLotteryXMJNum(String lotteryXMJNum) {
		this.lotteryXMJNum = lotteryXMJNum;
	}

	@Override
	public void write(Json json) {
		// A null list is skipped entirely, leaving no nameArray key in the output; read then finds
		// no child and adds no pets.
		if (nameArray != null) {
			json.writeArrayStart(KEY_OF_PET_NAMELIST);
			for (PetEntity pet : nameArray) {
				// An object is opened and closed here around each pet, so PetEntity.write is
				// called between them to fill in exactly one array element.
				json.writeObjectStart();
				pet.write(json);
				json.writeObjectEnd();
			}
			json.writeArrayEnd();
		}
		json.writeValue(KEY_OF_PET_PETKINDS, getPetKinds());
		json.writeValue(KEY_OF_PET_MAXKILLNUM, getMaxEliminateNum());
		json.writeValue(KEY_OF_PET_REVIVENUM, getReviveNum());
		json.writeValue(KEY_OF_PET_SIGNNUM, getSignNum());
		json.writeValue(KEY_OF_PET_LOTTERYNUM, getLotteryYSJNum());
		json.writeValue(KEY_OF_PET_LOTTERYNUM1, getLotteryXMJNum());
		json.writeValue(KEY_OF_PET_WATER, getWaterStarLv());
		json.writeValue(KEY_OF_PET_FIRE, getFireStarLv());
		json.writeValue(KEY_OF_PET_WOOD, getWoodStarLv());
		json.writeValue(KEY_OF_PET_SUN, getSunStarLv());
		json.writeValue(KEY_OF_PET_MOON, getMoonStarLv());

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// getChild returns the first element of the named array and the loop follows next through
		// its siblings; a missing key yields null and the body never runs.
		for (JsonValue value = jsonData.getChild(KEY_OF_PET_NAMELIST); value != null; value = value.next) {
			PetEntity pet = new PetEntity();
			pet.read(json, value);
			nameArray.add(pet);
		}
		// Each missing key falls back to "0", matching the field defaults, so JSON lacking a
		// counter still loads with the default value.
		setPetKinds(jsonData.getString(KEY_OF_PET_PETKINDS, "0"));
		setMaxEliminateNum(jsonData.getString(KEY_OF_PET_MAXKILLNUM, "0"));
		setReviveNum(jsonData.getString(KEY_OF_PET_REVIVENUM, "0"));
		setSignNum(jsonData.getString(KEY_OF_PET_SIGNNUM, "0"));
		setLotteryYSJNum(jsonData.getString(KEY_OF_PET_LOTTERYNUM, "0"));
		setLotteryXMJNum(jsonData.getString(KEY_OF_PET_LOTTERYNUM1, "0"));
		setWaterStarLv(jsonData.getString(KEY_OF_PET_WATER, "0"));
		setFireStarLv(jsonData.getString(KEY_OF_PET_FIRE, "0"));
		setWoodStarLv(jsonData.getString(KEY_OF_PET_WOOD, "0"));
		setSunStarLv(jsonData.getString(KEY_OF_PET_SUN, "0"));
		setMoonStarLv(jsonData.getString(KEY_OF_PET_MOON, "0"));

	}

	/**
	 * These key strings define the saved JSON layout. write and read share them, so renaming one
	 * moves both, and data already stored under the old name is no longer found.
	 */
	private static final String KEY_OF_PET_MAXKILLNUM = "maxEliminateNum";
	private static final String KEY_OF_PET_REVIVENUM = "reviveNum";
	private static final String KEY_OF_PET_SIGNNUM = "signNum";
	private static final String KEY_OF_PET_LOTTERYNUM = "lotteryYSJNum";
	private static final String KEY_OF_PET_LOTTERYNUM1 = "lotteryXMJNum";
	private static final String KEY_OF_PET_NAMELIST = "nameArray";
	private static final String KEY_OF_PET_PETKINDS = "petKinds";
	private static final String KEY_OF_PET_WATER = "water";
	private static final String KEY_OF_PET_FIRE = "fire";
	private static final String KEY_OF_PET_WOOD = "wood";
	private static final String KEY_OF_PET_SUN = "sun";
	private static final String KEY_OF_PET_MOON = "moon";

}
