package me.gall.battle;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.effectManage.CommonEffect;
import me.gall.zuma.utils.Const;

/**
 * One buff: id, value, remaining duration and an optional visual effect.
 */
public class BattleBuff implements Const {
	private String buffId;
	/**
	 * Value and duration are stored in Data's transformed form; read and write them only through
	 * the accessors.
	 */
	private float buffValue;
	private int buffDuration;
	private CommonEffect buffEffect;

	public static String AVOID_INJURY_ID = "50000024";
	public static String ADD_HIT_ID = "50000025";
	/**
	 * String concatenation: "500000300" here and "500000301" below.
	 */
	public static final String ADD_HIT_COMBO_CAPTAIN_ID = String.valueOf(50000030) + "0";
	public static final String ADD_HIT_COMBO_FRIEND_ID = String.valueOf(50000030) + "1";

	public BattleBuff(String id, float value, int duration) {
		super();
		this.setBuffId(id);
		this.setBuffValue(value);
		this.setBuffDuration(duration);
	}

	/**
	 * @return the buffId
	 */
	public String getBuffId() {
		return buffId;
	}

	/**
	 * @param buffId
	 *            the buffId to set
	 */
	public void setBuffId(String buffId) {
		this.buffId = buffId;
	}

	/**
	 * @return the buffValue
	 */
	public float getBuffValue() {
		return Data.deTransFloat(buffValue);
	}

	/**
	 * @param buffValue
	 *            the buffValue to set
	 */
	public void setBuffValue(float buffValue) {
		this.buffValue = Data.transFloat(buffValue);
	}

	/**
	 * @return the buffDuration
	 */
	public int getBuffDuration() {
		return Data.deTransInt(buffDuration);
	}

	/**
	 * @param buffDuration
	 *            the buffDuration to set
	 */
	public void setBuffDuration(int buffDuration) {
		this.buffDuration = Data.transInt(buffDuration);
	}

	public void addBuffDuration(int buffDuration) {
		// Decodes, adds, then re-encodes; the stored fields must not be added directly.
		this.buffDuration = Data.transInt(getBuffDuration() + buffDuration);
	}

	/**
	 * @return the buffEffect
	 */
	public CommonEffect getBuffEffect() {
		return buffEffect;
	}

	/**
	 * @param buffEffect
	 *            the buffEffect to set
	 */
	public void setBuffEffect(CommonEffect buffEffect) {
		this.buffEffect = buffEffect;
	}

	public void free() {
		// Requires an effect to have been set.
		buffEffect.free();
	}

}
