/*
 * Base battle unit: a Spine-animated actor that carries combat stats, skill cooldowns, loot and a
 * list of pooled buff effects, while subclasses supply the visual hooks for health, buffs, winning
 * and death. Script events reach it through triggered(), which updates health or buffs and then
 * calls the matching hook. act() loops the standby animation while health is above zero and marks
 * death once health is gone and no actions remain. Animation names depend on starType and id, so
 * both must be set before setSkeleton or the Ex animation methods run. Power is stored as text
 * clamped to 0..MAX_POWER, and a FloatAction eases a displayed copy of it.
 */
package me.gall.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import java.util.ArrayList;

import me.gall.action.Scene;
import me.gall.action.SpineActor;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.effectManage.FloatLableEffect;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.utils.Const;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public abstract class BattleSpineActor extends SpineActor implements Json.Serializable, Const {

	public static final int ROLE_KIND_WATER = 1;
	public static final int ROLE_KIND_FIRE = 2;
	public static final int ROLE_KIND_WOOD = 3;
	public static final int ROLE_KIND_SUN = 4;
	public static final int ROLE_KIND_MOON = 5;
	/**
	 * Power cap kept as text; getMAX_POWER parses it to 10000f, the upper bound setCurPower clamps
	 * to.
	 */
	public static final String MAX_POWER = "1" + "0000";

	private String name = "";
	private int kind;

	private float attack;
	String id;
	private String level;
	int type;
	int prof;

	private float maxHealth;
	private float curHealth;
	private float revert = 100;

	/**
	 * Current power stored as text and parsed with Float.valueOf on every getCurPower call, so it
	 * must always hold a number string, which setCurPower's String.valueOf provides.
	 */
	private String curPower = "0";

	int gender;

	String[] activeSkills;

	public FloatLableEffect[] cdLabel;

	public int getPosInTeam() {
		return posInTeam;
	}

	public void setPosInTeam(int posIndex) {
		this.posInTeam = posIndex;
	}

	/**
	 * Active buffs owned by this actor; entries come from Pools and go back to the pool through
	 * REMOVE_BUFF or clearBuffEffect, and list order is drawing order.
	 */
	Array<BuffEffect> buffEffects = new Array<BuffEffect>(1);
	private boolean isDead;

	private PetSkillData skillData;

	private PetSkillData captainSkillData;

	private String dieSoundPath;

	private int posInTeam;

	@Override
	public void setSkeleton(Skeleton skeleton) {
		super.setSkeleton(skeleton);
		if (starType != null && starType.ordinal() >= 2) {
			if (id.startsWith("2100")) {
				char index = id.charAt(4);
				if (index > '0' && index < '9') {
					standby = anims.get("Wait");
				} else {
					standby = anims.get("Wait_1");
				}
			} else {
				standby = anims.get("Wait_1");
			}
		} else {
			standby = anims.get("Wait");
		}
	}

	/**
	 * Idle animation chosen in setSkeleton; act() loops it whenever nothing is playing and health
	 * is above zero.
	 */
	private Animation standby;

	/**
	 * Plays name under the same suffix rule as setSkeleton: with a star ordinal of 2, id "30001"
	 * turns "Attack" into "Attack_1", while id "21003" keeps "Attack". A null name that gets no
	 * suffix passes a null animation.
	 */
	public void setCurAnimEx(String name, boolean loop) {
		String aniName = name;
		if (starType != null && starType.ordinal() >= 2) {

			if (id.startsWith("2100")) {
				char index = id.charAt(4);
				if (index <= '0' || index >= '9') {
					aniName = name + "_1";
				}
			} else {
				aniName = name + "_1";
			}
		}
		setCurAnim(aniName == null ? null : anims.get(aniName), loop);
	}

	/**
	 * Same suffix rule as setCurAnimEx, but only returns the looked-up animation without playing
	 * it.
	 */
	public Animation getAnimationEx(String name) {
		String aniName = name;
		if (starType != null && starType.ordinal() >= 2) {
			if (id.startsWith("2100")) {
				char index = id.charAt(4);
				if (index <= '0' || index >= '9') {
					aniName = name + "_1";
				}
			} else {
				aniName = name + "_1";
			}
		}
		return anims.get(aniName);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public float getAttack() {
		return attack;
	}

	public void setAttack(float attack) {
		this.attack = attack;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProf() {
		return prof;
	}

	public void setProf(int prof) {
		this.prof = prof;
	}
	
	private float defense;
	private String spinePath; 
	

	

	 
	public float getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(float maxHealth) {
		this.maxHealth = maxHealth;
	}

	/**
	 * Clamps against the maximum only, so health can drop below zero, which act() treats as dead;
	 * the value also goes to setProperty under "hc", the key read() loads current health from.
	 */
	public void setCurHealth(float curHealth) {
		this.curHealth = Math.min(curHealth, maxHealth);
		setProperty("hc", this.curHealth);
	}

	public float getCurHealth() {
		return this.curHealth;
	}

	public float getRevert() {
		return revert;
	}

	public void setRevert(float revert) {
		this.revert = revert;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String[] getActiveSkills() {
		return activeSkills;
	}

	public void setActiveSkills(String[] activeSkills) {
		this.activeSkills = activeSkills;
	}

	/**
	 * Passing true calls died() on every call, even when already dead; setDeadWithoutEffect
	 * changes the flag without the hook.
	 */
	public void setDead(boolean dead) {
		isDead = dead;
		if (dead) {
			died();
		}
	}

	public void setDeadWithoutEffect(boolean dead) {
		isDead = dead;
	}

	public boolean isDead() {
		return isDead;
	}

	public FloatLableEffect[] getCdLabel() {
		return cdLabel;
	}

	public void setCdLabel(FloatLableEffect[] cdLabel) {
		this.cdLabel = cdLabel;
	}

	public PetSkillData getSkillData() {
		return skillData;
	}

	public void setSkillData(PetSkillData skillData) {
		this.skillData = skillData;
	}

	public PetSkillData getCaptainSkillData() {
		return captainSkillData;
	}

	public void setCaptainSkillData(PetSkillData captainSkillData) {
		this.captainSkillData = captainSkillData;
	}

	public String getDieSoundPath() {
		return dieSoundPath;
	}

	public void setDieSoundPath(String dieSoundPath) {
		this.dieSoundPath = dieSoundPath;
	}

	/**
	 * Subclass hooks for visuals; where this class calls them (triggered, draw, setDead) the state
	 * change has already been applied.
	 */
	abstract protected void hpDecreased(float delta);

	abstract protected void hpDecreased(float delta, ArrayList<BattleSpineActor> actRole, float time);

	abstract protected void hpAdded(float delta);

	abstract protected void hpDrawed(Batch batch);

	abstract protected void buffAdded(BuffEffect effect);

	abstract protected void buffRemoved(BuffEffect effect);

	abstract protected void buffDrawed(Batch batch, Array<BuffEffect> buffEffectArray);

	abstract protected void won();

	abstract protected void died();

	/**
	 * Applies one script event. Numeric params are cast to Double, as Lua numbers arrive in that
	 * form, so any other type throws ClassCastException; event types not listed here are ignored.
	 */
	public void triggered(ActionEvent event) {
		switch (event.type) {
		case ADD_HP: {
			// Healing goes through setCurHealth and is capped there: at 90 of 100, adding 30
			// leaves 100 while hpAdded still receives 30.
			float health = ((Double) event.params.get(0)).floatValue();
			setCurHealth(getCurHealth() + health);
			hpAdded(health);
		}
			break;
		case DECREASE_HP: {
			float health = ((Double) event.params.get(0)).floatValue();
			setCurHealth(getCurHealth() - health);
			// params[1] is a Lua table of attacking actors: it is pushed, each element 1..n is
			// fetched with rawGetI, unwrapped from userdata and popped, and the table is popped at
			// the end so the Lua stack is left as it was found.
			LuaObject lo = (LuaObject) event.params.get(1);
			lo.push();
			LuaState lua = lo.getLuaState();
			ArrayList<BattleSpineActor> actRole = new ArrayList<BattleSpineActor>();
			int n = lua.LgetN(-1);
			for (int i = 1; i <= n; i++) {
				lua.rawGetI(-1, i);
				BattleSpineActor sp = (BattleSpineActor) lua.getObjectFromUserdata(-1);
				actRole.add(sp);
				lua.pop(1);
			}
			float delayTime = ((Double) event.params.get(2)).floatValue();
			// Receives the health after the hit rather than the damage, along with the attackers
			// and the delay from params[2].
			hpDecreased(getCurHealth(), actRole, delayTime);
			lua.pop(1);
		}
			break;
		case ADD_BUFF: {
			String id = event.params.get(0).toString();
			String value = event.params.get(1).toString();
			BattleScene scene = (BattleScene) Scene.getScene();
			// The scene looks up a movie clip for the id plus "_add"; when one exists it is queued
			// with the buff value wrapped in braces, so value 5 becomes "{5}".
			String mc = scene.getBuffMc(id, "_add");
			if (mc != null) {
				BattleAction.MovieclipAction action = BattleAction.MovieclipAction.get(this, "{".concat(value).concat("}"), mc);
				scene.addAction(action);
			}
			buffAdded(addBuffEffect(id));
		}
			break;
		case REMOVE_BUFF: {
			String id = event.params.get(0).toString();
			BattleScene scene = (BattleScene) Scene.getScene();
			String mc = scene.getBuffMc(id, "_remove");
			if (mc != null) {
				BattleAction.MovieclipAction action = BattleAction.MovieclipAction.get(this, "{}", mc);
				scene.addAction(action);
			}
			// When no buff has this id, nothing is freed or passed to buffRemoved;
			// removeBuffEffect only logs it.
			BuffEffect effect = removeBuffEffect(id);
			if (effect != null) {
				buffRemoved(effect);
				Pools.free(effect);
			}
		}
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The hp bar and buff layer are drawn before the skeleton so they sit beneath it; buff
		// effects are drawn after it, each placed at its bone's world position offset by the
		// actor's position, and buffs with no bone are not drawn.
		hpDrawed(batch);
		buffDrawed(batch, buffEffects);
		super.draw(batch, parentAlpha);
		for (BuffEffect effect : buffEffects) {
			Bone bone = effect.getBone();
			if (bone != null) {
				effect.setPosition(getX() + bone.getWorldX(), getY() + bone.getWorldY());
				effect.draw(batch, parentAlpha);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Health at or below zero marks death only once no actions are left, so pending hits
		// finish first, and only while BattleAction.canJugde allows it; the isDead check stops
		// died() from firing again on later frames.
		if (curHealth > 0) {
			if (getCurAnim() == null) {
				setCurAnim(standby, true);
			}
		} else {
			if (!isDead && getActions().size == 0 && BattleAction.canJugde) {
				setDead(true);
			}
		}

		for (BuffEffect effect : buffEffects) {
			effect.act(delta);
		}
	}

	/**
	 * Attaches a caller-built effect as it is; unlike the String overload it neither loads data
	 * nor assigns an id.
	 */
	public void addBuffEffect(BuffEffect effect) {
		buffEffects.add(effect);
		effect.setActor(this);
	}

	/**
	 * setData must run before setActor, because setActor looks up the bone named in the data and
	 * throws if the host skeleton lacks it.
	 */
	public BuffEffect addBuffEffect(String id) {
		BuffEffect buff = Pools.obtain(BuffEffect.class);
		buff.setData(((BattleScene) Scene.getScene()).getSetting().optionBuff(id));
		buff.setId(id);
		buffEffects.add(buff);
		buff.setActor(this);
		return buff;
	}

	/**
	 * Returns every buff to the pool without calling buffRemoved, then empties the list.
	 */
	public void clearBuffEffect() {
		for (BuffEffect buff : buffEffects) {
			Pools.free(buff);
		}
		buffEffects.clear();
	}

	/**
	 * Removes and returns the first buff with a matching id, leaving later duplicates in place;
	 * the caller then owns it and must free it. Logs an error and returns null when nothing
	 * matches.
	 */
	public BuffEffect removeBuffEffect(String id) {
		BuffEffect buff = null;
		for (int i = 0; i < buffEffects.size; i++) {
			buff = buffEffects.get(i);
			if (buff.getId().equals(id)) {
				buffEffects.removeIndex(i);
				return buff;
			}
		}
		Gdx.app.error("removeBuff", "can't find the buff ".concat(id));
		return null;
	}

	public Array<BuffEffect> getBuffEffects() {
		return buffEffects;
	}

	@Override
	public void clearActions() {
		super.clearActions();
		clearBuffEffect();
	}
	
	public float getCurPower() {
		return Float.valueOf(curPower);
	}

	/**
	 * Clamps to 0..MAX_POWER before storing: 9900 plus 300 stores 10000, and -50 stores 0. One
	 * FloatAction is reused and re-added with a 0.2 s duration, and getPowerCache reads its
	 * current eased value.
	 */
	public void setCurPower(float curPower) {
		float max = Math.max(0, Math.min(BattleSpineActor.getMAX_POWER(), curPower));
		if (Float.valueOf(this.curPower) < BattleSpineActor.getMAX_POWER()&&max>=BattleSpineActor.getMAX_POWER()) {
			
		}
		this.curPower = String.valueOf(max);
		 
			
			if (powerCacheAction == null) {
				powerCacheAction = new FloatAction();
				powerCacheAction.setStart(getCurPower());
				powerCacheAction.setEnd(max);
				powerCacheAction.setDuration(0.2f);
				addAction(powerCacheAction);
			} else {
				powerCacheAction.restart();
				powerCacheAction.setStart(getCurPower());
				powerCacheAction.setEnd(max);
				powerCacheAction.setDuration(0.2f);
				addAction(powerCacheAction);
			}

		 
	}

	public void addPower(float curPower) {
		setCurPower(getCurPower() + curPower);
	}

	/**
	 * Zero until setCurPower has run at least once.
	 */
	public float getPowerCache() {
		return powerCacheAction == null ? 0 : powerCacheAction.getValue();
	}

	public static float getMAX_POWER() {
		return Float.valueOf(MAX_POWER);
	}

	public FloatAction powerCacheAction;
	
	public String getSpinePath() {
		return spinePath;
	}
	
	 
	
	public void setSpinePath(String spinePath) {
		this.spinePath = spinePath;
	}
	 
	
	public float getDefense() {
		return defense;
	}
	 
	public void setDefense(float defense) {
		this.defense = defense;
	}
	

	private String headPath;

	protected BattleSpineActor killerRole = null;

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public int getPosInArrayIndex() {
		return posInArrayIndex;
	}

	public void setPosInArrayIndex(int posInArrayIndex) {
		this.posInArrayIndex = posInArrayIndex;
	}

	private int posInArrayIndex;

	private int lootSilverNum;
	private Array<LootItem> lootItemArr = new Array<LootItem>();
	private boolean isBoss;

	public int getLootSilverNum() {
		return lootSilverNum;
	}

	public void setLootSilverNum(int lootSilverNum) {
		this.lootSilverNum = lootSilverNum;
	}

	public void setlootItem(Array<LootItem> items) {
		this.lootItemArr = items;
	}

	public Array<LootItem> getLootItem() {
		return lootItemArr;
	}

	public boolean isBoss() {
		return isBoss;
	}

	public void setBoss(boolean isBoss) {
		this.isBoss = isBoss;
	}

	public String[] getSkillID() {
		return skillID;
	}

	public void setSkillID(String[] skillID) {
		this.skillID = skillID;
	}

	public int[] getSkillCD() {
		return skillCD;
	}

	public void setSkillCD(int[] skillCD) {
		this.skillCD = skillCD;
	}

	public void setSkillCDCount(int[] count) {
		skillCDCount = count;
	}

	public int[] getSkillCDCount() {
		return skillCDCount;
	}

	/**
	 * Updates one cooldown counter and its label, then restarts a pop that scales the label to 4x
	 * and back, 0.3 s each way; clearing the label's actions first cancels any pop still running.
	 * cdLabel and skillCDCount must both be set and long enough for index.
	 */
	public void setSkillCDCount(int index, int value) {
		skillCDCount[index] = value;
		cdLabel[index].setText(skillCDCount[index] + "");
		cdLabel[index].clearActions();
		cdLabel[index].addAction(Actions.sequence(Actions.scaleTo(4, 4, .3f), Actions.scaleTo(1, 1, .3f)));
	}

	public int getSkillCDCount(int index) {
		return skillCDCount[index];
	}

	private String[] skillID;

	private int[] skillCD;

	private int[] skillCDCount;

	private PetStarType starType;

	public PetStarType getStarType() {
		return starType;
	}

	public void setStarType(PetStarType starType) {
		this.starType = starType;
	}

	public boolean isHasSuperSkill() {
		return isHasSuperSkill;
	}

	public void setHasSuperSkill(boolean isHasSuperSkill) {
		this.isHasSuperSkill = isHasSuperSkill;
	}

	public boolean isHasSuperSkill = true;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getString("id");
		name = jsonData.getString("na");
		level = jsonData.getString("lv");
		type = jsonData.getInt("yp");
		prof = jsonData.getInt("cl");
		maxHealth = jsonData.getFloat("hm");
		curHealth = jsonData.getFloat("hc");
		gender = jsonData.getInt("gd");
		activeSkills = json.readValue("as", String[].class, jsonData);
		properties = json.readValue(ObjectMap.class, jsonData);
	}

}
