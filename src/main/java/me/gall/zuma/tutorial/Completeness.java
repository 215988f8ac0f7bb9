/*
 * Stores tutorial progress: one index into a fixed queue of phases, plus one flag slot for each
 * trigger-based tutorial. It is written to and read from JSON through libGDX Json, and toCurPhase
 * turns the stored index into a new Phase object. The flag array always has at least TP_SIZE
 * entries, so trigger and isTriggered can index it directly.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.tutorial.phases.FirstBattlePhase;
import me.gall.zuma.tutorial.phases.IngotLotteryPhase;
import me.gall.zuma.tutorial.phases.JoinTeamPhase;
import me.gall.zuma.tutorial.phases.PetAdvancePhase;
import me.gall.zuma.tutorial.phases.SecondBattlePhase;
import me.gall.zuma.tutorial.phases.StoryPhase;

/**
 * 关卡引导进度
 */
public class Completeness implements Json.Serializable {
	/**
	 * Queue order 0 to 5, which toCurPhase maps to phase classes; QUEUE_SIZE is one past the last
	 * index.
	 */
	public static final int
		//开头剧情
	    QUEUE_STORY = 0,
		//第一次战斗
	    QUEUE_FIRST_BATTLE = 1,
		//元宝幸运转盘
	    QUEUE_INGOT_LOTTERY = 2,
		//加入门派
	    QUEUE_JOIN_TEAM = 3,
		//第二次战斗
	    QUEUE_SECOND_BATTLE = 4,
		//宠物进阶
	    QUEUE_PET_ADVANCE = 5,
		QUEUE_SIZE = 6;

	/**
	 * Indices into triggeredPhases; TP_SIZE gives the number of slots, including the two
	 * deprecated ones.
	 */
	public static final int TP_FIVE_ELEMENTS = 0;
	@Deprecated
	public static final int TP_INGOT_LOTTERY = 1;
	@Deprecated
	public static final int TP_SPECIAL_TRAIN = 2;
	public static final int TP_MYSTERIOUS_STORE = 3,
			TP_SIZE = 4;

	/**
	 * One int per TP slot: 0 means not yet triggered, 1 means triggered.
	 */
	private IntArray triggeredPhases = new IntArray(TP_SIZE);

	private int curPhase;

	/**
	 * Fills the array with TP_SIZE zeros, so get and set by TP index stay in bounds before any
	 * read.
	 */
	public Completeness(){
		for(int i = 0; i < TP_SIZE; i ++)
			triggeredPhases.add(0);
	}

	/**
	 * Writes, for example, {"c":2,"t":[1,0,0,0]}, with the flag slots in index order.
	 */
	public void write(Json json) {
		json.writeValue("c", curPhase);
		json.writeArrayStart("t");
		for(int i = 0; i < TP_SIZE; i ++){
			json.writeValue(triggeredPhases.get(i));
		}
		json.writeArrayEnd();
	}

	/**
	 * A missing "c" falls back to QUEUE_STORY. A short stored array is padded with zeros, so [1,0]
	 * becomes [1,0,0,0], and a longer one is kept as it is.
	 */
	public void read(Json json, JsonValue jsonValue) {
		curPhase = jsonValue.getInt("c", QUEUE_STORY);
		triggeredPhases.clear();
		for(JsonValue j = jsonValue.getChild("t"); j != null; j = j.next){
			triggeredPhases.add(j.asInt());
		}
		for(int i = triggeredPhases.size; i < TP_SIZE; i ++)
			triggeredPhases.add(0);
	}

	/**
	 * 当前进度
	 */
	public int getCurPhase() {
		return curPhase;
	}

	/**
	 * Builds a new Phase on every call and returns null for any index outside 0 to 5.
	 */
	public Phase toCurPhase(){
		switch (curPhase){
			case Completeness.QUEUE_STORY:
				return new StoryPhase();
			case Completeness.QUEUE_FIRST_BATTLE:
				return new FirstBattlePhase();
			case Completeness.QUEUE_INGOT_LOTTERY:
				return new IngotLotteryPhase();
			case Completeness.QUEUE_JOIN_TEAM:
				return new JoinTeamPhase();
			case Completeness.QUEUE_SECOND_BATTLE:
				return new SecondBattlePhase();
			case Completeness.QUEUE_PET_ADVANCE:
				return new PetAdvancePhase();
		}
		return null;
	}

	/**
	 * Returns the live array, so changes to it alter this object's saved state.
	 */
	public IntArray getTriggeredPhase(){
		return triggeredPhases;
	}


	/**
	 * 设置当前进度
	 */
	public void setCurPhase(int curPhase) {
		this.curPhase = curPhase;
	}

	public void trigger(int type){
		triggeredPhases.set(type, 1);
	}

	/**
	 * Only the exact value 1 counts as triggered.
	 */
	public boolean isTriggered(int type){
		return triggeredPhases.get(type) == 1;
	}

	/**
	 * 是否还有未触发过的教程
	 */
	public boolean existUntriggered(){
		// Skips the deprecated slots 1 and 2, so only slots 0 and 3 decide the result.
		for (int i = 0; i < TP_SIZE; i ++){
			if(i == TP_INGOT_LOTTERY || i == TP_SPECIAL_TRAIN) continue;
			if(triggeredPhases.get(i) == 0){
				return true;
			}
		}
		return false;
	}


}
