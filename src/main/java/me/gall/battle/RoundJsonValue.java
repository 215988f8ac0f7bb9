/*
 * Holds one battle round as parallel arrays and writes it out through libGDX's Json.Serializable.
 * write emits three arrays: "hc" holds the two HP arrays, "sp" holds attackNum objects, and "tg"
 * holds passiveNum objects. Each "sp" object reads index i of actId, ak, acel, sk and csLv. Each
 * "tg" object reads index i of tg, dm and kz, and the remaining keys get fixed constants. read is
 * empty, so the class only writes data out. Callers must set each array with at least attackNum or
 * passiveNum entries before write runs.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class RoundJsonValue implements Json.Serializable {

	/**
	 * The two HP arrays have no default and are written whole as the first and second elements of
	 * "hc".
	 */
	private float[] activeHp;
	private float[] passiveHp;
	/**
	 * Every array starts empty, so every index accessor throws ArrayIndexOutOfBoundsException
	 * until a setter installs a long enough array.
	 */
	private int[] ak = new int[0];
	private int[] actId = new int[0];
	private int[] acel = new int[0];
	private String[] sk = new String[0];
	private String[] nf = new String[0];
	private Object[] bf = new Object[0];
	private int[] csLv = new int[0];
	/**
	 * These counts bound the write loops, not the array lengths. A default of 1 means write reads
	 * index 0 of every per-entry array.
	 */
	private int passiveNum = 1;
	private int attackNum = 1;
	private int[] tg = new int[0];
	private int[] ht = new int[0];
	private float[] dm = new float[0];

	/**
	 * These arrays are stored and exposed, but write ignores them and emits literal 0 for the
	 * matching keys.
	 */
	private int[] gd = new int[0];
	private int[] ct = new int[0];
	private float[] ab = new float[0];
	private float[] rf = new float[0];
	private float[] cn = new float[0];
	private float[] co = new float[0];
	private float[] cb = new float[0];
	private Object[] ba = new Object[0];

	/**
	 * Its per-index getter returns float, so this int array is widened when read one entry at a
	 * time.
	 */
	private int[] kz = new int[0];

	@Override
	public void write(Json json) {
		// The output nests arrays. For example, activeHp {100, 80} and passiveHp {50} give
		// "hc":[[100,80],[50]].
		json.writeArrayStart("hc");
		json.writeValue(activeHp);
		json.writeValue(passiveHp);
		json.writeArrayEnd();

		json.writeArrayStart("sp");
		int i;
		// Attacker i pairs index i across actId, ak, acel, sk and csLv, so all five must have at
		// least attackNum entries.
		for (i = 0; i < attackNum; i++) {
			json.writeObjectStart();
			json.writeValue("actId", Integer.valueOf(getActId(i)));
			json.writeValue("ak", Integer.valueOf(getAk(i)));
			json.writeValue("acel", Integer.valueOf(getAcel(i)));
			json.writeValue("sk", getSk(i));
			// nf and bf are written as empty strings whatever the arrays hold.
			json.writeValue("nf", "");
			json.writeValue("bf", "");
			json.writeValue("csLv", Integer.valueOf(getCsLv(i)));
			json.writeObjectEnd();
		}
		json.writeArrayEnd();

		json.writeArrayStart("tg");
		// Target i pairs index i of tg, dm and kz, so those three arrays need at least passiveNum
		// entries.
		for (i = 0; i < passiveNum; i++) {
			json.writeObjectStart();
			json.writeValue("tg", Integer.valueOf(getTg(i)));
			// ht is always written as 1 here rather than taken from the ht array.
			json.writeValue("ht", 1);
			json.writeValue("dm", getDm(i));
			// getKz(int) widens to float, so this value is boxed as a Float, not an Integer.
			json.writeValue("kz", getKz(i));
			json.writeValue("gd", 0);
			json.writeValue("ct", 0);
			json.writeValue("ab", 0);
			json.writeValue("rf", 0);
			json.writeValue("cn", 0);
			json.writeValue("co", 0);
			json.writeValue("cb", 0);
			// The whole ba array, not one element, is repeated in every target object.
			json.writeValue("ba", getBa());
			json.writeObjectEnd();
		}
		json.writeArrayEnd();
	}

	@Override
	public void read(Json json, JsonValue jsonData) {

	}

	public float[] getActiveHp() {
		return activeHp;
	}

	public void setActiveHp(float[] activeHp) {
		this.activeHp = activeHp;
	}

	public float[] getPassiveHp() {
		return passiveHp;
	}

	public void setPassiveHp(float[] passiveHp) {
		this.passiveHp = passiveHp;
	}

	public int[] getAk() {
		return ak;
	}

	/**
	 * Index getters check no bounds themselves; an out-of-range index throws from the array
	 * access.
	 */
	public int getAk(int index) {
		return ak[index];
	}

	/**
	 * Array setters keep the caller's array reference, so later edits by either side are shared.
	 */
	public void setAk(int[] ak) {
		this.ak = ak;
	}

	/**
	 * Writes into whatever array the last setAk(int[]) installed. With the default empty array,
	 * any index throws.
	 */
	public void setAk(int index, int value) {
		this.ak[index] = value;
	}

	public int[] getActId() {
		return actId;
	}

	public int getActId(int index) {
		return actId[index];
	}

	public void setActId(int[] actId) {
		this.actId = actId;
	}

	public void setActId(int index, int value) {
		this.actId[index] = value;
	}

	public int[] getAcel() {
		return acel;
	}

	public int getAcel(int index) {
		return acel[index];
	}

	public void setAcel(int[] acel) {
		this.acel = acel;
	}

	public void setAcel(int index, int value) {
		this.acel[index] = value;
	}

	public String[] getSk() {
		return sk;
	}

	public String getSk(int index) {
		return sk[index];
	}

	public void setSk(String[] sk) {
		this.sk = sk;
	}

	public void setSk(int index, String value) {
		this.sk[index] = value;
	}

	public String[] getNf() {
		return nf;
	}

	public String getNf(int index) {
		return nf[index];
	}

	public void setNf(String[] nf) {
		this.nf = nf;
	}

	public void setNf(int index, String value) {
		this.nf[index] = value;
	}

	public Object[] getBf() {
		return bf;
	}

	public Object getBf(int index) {
		return bf[index];
	}

	public void setBf(Object[] bf) {
		this.bf = bf;
	}

	public void setBf(int index, Object value) {
		this.bf[index] = value;
	}

	public int[] getCsLv() {
		return csLv;
	}

	public int getCsLv(int index) {
		return csLv[index];
	}

	/**
	 * Unlike most fields, csLv has no per-index setter, so only a whole array can replace it.
	 */
	public void setCsLv(int[] csLv) {
		this.csLv = csLv;
	}

	public int[] getTg() {
		return tg;
	}

	public int getTg(int index) {
		return tg[index];
	}

	public void setTg(int[] tg) {
		this.tg = tg;
	}

	public int[] getHt() {
		return ht;
	}

	public int getHt(int index) {
		return ht[index];
	}

	public void setHt(int[] ht) {
		this.ht = ht;
	}

	public float[] getDm() {
		return dm;
	}

	public float getDm(int index) {
		return dm[index];
	}

	public void setDm(float[] dm) {
		this.dm = dm;
	}

	public int[] getGd() {
		return gd;
	}

	public int getGd(int index) {
		return gd[index];
	}

	public void setGd(int[] gd) {
		this.gd = gd;
	}

	public int[] getCt() {
		return ct;
	}

	public int getCt(int index) {
		return ct[index];
	}

	public void setCt(int[] ct) {
		this.ct = ct;
	}

	public float[] getAb() {
		return ab;
	}

	public float getAb(int index) {
		return ab[index];
	}

	public void setAb(float[] ab) {
		this.ab = ab;
	}

	public float[] getRf() {
		return rf;
	}

	public float getRf(int index) {
		return rf[index];
	}

	public void setRf(float[] rf) {
		this.rf = rf;
	}

	public float[] getCn() {
		return cn;
	}

	public float getCn(int index) {
		return cn[index];
	}

	public void setCn(float[] cn) {
		this.cn = cn;
	}

	public float[] getCo() {
		return co;
	}

	public float getCo(int index) {
		return co[index];
	}

	public void setCo(float[] co) {
		this.co = co;
	}

	public float[] getCb() {
		return cb;
	}

	public float getCb(int index) {
		return cb[index];
	}

	public void setCb(float[] cb) {
		this.cb = cb;
	}

	public Object[] getBa() {
		return ba;
	}

	public Object getBa(int index) {
		return ba[index];
	}

	public void setBa(Object[] ba) {
		this.ba = ba;
	}

	public int getPassiveNum() {
		return passiveNum;
	}

	/**
	 * Nothing checks this count against the array lengths; the check happens only when write
	 * indexes them.
	 */
	public void setPassiveNum(int passiveNum) {
		this.passiveNum = passiveNum;
	}

	public int getAttackNum() {
		return attackNum;
	}

	public void setAttackNum(int attackNum) {
		this.attackNum = attackNum;
	}

	public int[] getKz() {
		return kz;
	}

	public float getKz(int index) {
		return kz[index];
	}

	public void setKz(int[] kz) {
		this.kz = kz;
	}

}
