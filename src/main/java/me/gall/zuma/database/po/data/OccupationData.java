/*
 * Holds one occupation's stat table, loaded from a positional JSON record. The record holds a race
 * and a description, then a base value and two growth values for each of nine combat stats, four
 * base-only values, a frame number and the record's id. load fills every field by walking the
 * record's sibling nodes in a fixed order, so the column order in the data and the call order in
 * load must match exactly. The other methods are plain accessors and a toString for logging.
 * Nothing here combines the base and growth values; the object only carries them.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;

/**
 * All stat fields are boxed Integers that stay null until load or a setter assigns them, so a
 * caller that unboxes a getter result on a fresh instance gets a NullPointerException.
 */
public class OccupationData extends Data {
    /**
     * Filled from the record's first node through Hero.getValue, which turns that node's text into
     * the Race stored here.
     */
    private Race    race;
    private String  description;
    /**
     * Each of the nine stats from hp to counter is stored as a Base, LevelGrow, Grow triple, read
     * from three consecutive nodes in that order.
     */
    private Integer hpBase;
    private Integer hpLevelGrow;
    private Integer hpGrow;
    private Integer apBase;
    private Integer apLevelGrow;
    private Integer apGrow;
    private Integer dpBase;
    private Integer dpLevelGrow;
    private Integer dpGrow;
    private Integer blockBase;
    private Integer blockLevelGrow;
    private Integer blockGrow;
    private Integer dodgeBase;
    private Integer dodgeLevelGrow;
    private Integer dodgeGrow;
    private Integer criticalBase;
    private Integer criticalLevelGrow;
    private Integer criticalGrow;
    private Integer actionBase;
    private Integer actionLevelGrow;
    private Integer actionGrow;
    private Integer hitbackBase;
    private Integer hitbackLevelGrow;
    private Integer hitbackGrow;
    private Integer counterBase;
    private Integer counterLevelGrow;
    private Integer counterGrow;
    /**
     * These four have only a base value and are read directly after the counter triple.
     */
    private Integer continuousBase;
    private Integer faintBase;
    private Integer reflectBase;
    private Integer suckBase;
    /**
     * Read as an integer from the node just before the id; it is the last numeric value in the
     * record.
     */
    private Integer frameInfo;
    /**
     * Consumes exactly 35 nodes: race, description, 32 integers and the id. The argument must be
     * the record's first node rather than its parent, because each step advances with next instead
     * of reading children or names. Example: with race as node 1, the continuous value is node 30
     * and frameInfo is node 34.
     */
    @Override
    public void load(JsonValue jsonValue) {
        // If the record has fewer nodes than expected, next becomes null and the following
        // asString or asInt call throws a NullPointerException, leaving the fields read so far
        // already assigned.
        setRace(Hero.getValue(jsonValue.asString()));
        // Reassigning the parameter moves the cursor one sibling forward. Each setter below reads
        // whatever node the cursor is on at that moment, so inserting or removing a step shifts
        // every later field.
        jsonValue = jsonValue.next;
        setDescription(jsonValue.asString());
        jsonValue = jsonValue.next;
        // asInt converts each stat node to an int, which is autoboxed into the Integer field.
        setHpBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setHpLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setHpGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setApBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setApLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setApGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDpBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDpLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDpGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setBlockBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setBlockLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setBlockGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDodgeBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDodgeLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setDodgeGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCriticalBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCriticalLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCriticalGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // The action triple sits at nodes 21 to 23, after hp, ap, dp, block, dodge and critical,
        // which take nodes 3 to 20.
        setActionBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setActionLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setActionGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setHitbackBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setHitbackLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setHitbackGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCounterBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCounterLevelGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setCounterGrow(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // From here on each stat has a single base node, so the cursor moves one step per value
        // with no growth values in between.
        setContinuousBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setFaintBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setReflectBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setSuckBase(jsonValue.asInt());
        jsonValue = jsonValue.next;
        setFrameInfo(jsonValue.asInt());
        // The id is read as text from the node after frameInfo without moving the cursor, since
        // nothing else is read after it.
        setId(jsonValue.next.asString());
    }
    /**
     * Returns whatever Hero.getValue produced for the race text, or null if load has not run.
     */
    public Race getRace() {
        return race;
    }
    public void setRace(Race race) {
        this.race = race;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Getters return the stored Integer object as is, so a caller sees null for any field that has
     * not been loaded or set.
     */
    public Integer getHpBase() {
        return hpBase;
    }
    /**
     * Setters store the value without checking range or null. Within this class, load is the only
     * caller, and it always passes an autoboxed int.
     */
    public void setHpBase(Integer hpBase) {
        this.hpBase = hpBase;
    }
    public Integer getHpLevelGrow() {
        return hpLevelGrow;
    }
    public void setHpLevelGrow(Integer hpLevelGrow) {
        this.hpLevelGrow = hpLevelGrow;
    }
    public Integer getHpGrow() {
        return hpGrow;
    }
    public void setHpGrow(Integer hpGrow) {
        this.hpGrow = hpGrow;
    }
    public Integer getApBase() {
        return apBase;
    }
    public void setApBase(Integer apBase) {
        this.apBase = apBase;
    }
    public Integer getApLevelGrow() {
        return apLevelGrow;
    }
    public void setApLevelGrow(Integer apLevelGrow) {
        this.apLevelGrow = apLevelGrow;
    }
    public Integer getApGrow() {
        return apGrow;
    }
    public void setApGrow(Integer apGrow) {
        this.apGrow = apGrow;
    }
    public Integer getDpBase() {
        return dpBase;
    }
    public void setDpBase(Integer dpBase) {
        this.dpBase = dpBase;
    }
    public Integer getDpLevelGrow() {
        return dpLevelGrow;
    }
    public void setDpLevelGrow(Integer dpLevelGrow) {
        this.dpLevelGrow = dpLevelGrow;
    }
    public Integer getDpGrow() {
        return dpGrow;
    }
    public void setDpGrow(Integer dpGrow) {
        this.dpGrow = dpGrow;
    }
    public Integer getBlockBase() {
        return blockBase;
    }
    public void setBlockBase(Integer blockBase) {
        this.blockBase = blockBase;
    }
    public Integer getBlockLevelGrow() {
        return blockLevelGrow;
    }
    public void setBlockLevelGrow(Integer blockLevelGrow) {
        this.blockLevelGrow = blockLevelGrow;
    }
    public Integer getBlockGrow() {
        return blockGrow;
    }
    public void setBlockGrow(Integer blockGrow) {
        this.blockGrow = blockGrow;
    }
    public Integer getDodgeBase() {
        return dodgeBase;
    }
    public void setDodgeBase(Integer dodgeBase) {
        this.dodgeBase = dodgeBase;
    }
    public Integer getDodgeLevelGrow() {
        return dodgeLevelGrow;
    }
    public void setDodgeLevelGrow(Integer dodgeLevelGrow) {
        this.dodgeLevelGrow = dodgeLevelGrow;
    }
    public Integer getDodgeGrow() {
        return dodgeGrow;
    }
    public void setDodgeGrow(Integer dodgeGrow) {
        this.dodgeGrow = dodgeGrow;
    }
    public Integer getCriticalBase() {
        return criticalBase;
    }
    public void setCriticalBase(Integer criticalBase) {
        this.criticalBase = criticalBase;
    }
    public Integer getCriticalLevelGrow() {
        return criticalLevelGrow;
    }
    public void setCriticalLevelGrow(Integer criticalLevelGrow) {
        this.criticalLevelGrow = criticalLevelGrow;
    }
    public Integer getCriticalGrow() {
        return criticalGrow;
    }
    public void setCriticalGrow(Integer criticalGrow) {
        this.criticalGrow = criticalGrow;
    }
    public Integer getActionBase() {
        return actionBase;
    }
    public void setActionBase(Integer actionBase) {
        this.actionBase = actionBase;
    }
    public Integer getActionLevelGrow() {
        return actionLevelGrow;
    }
    public void setActionLevelGrow(Integer actionLevelGrow) {
        this.actionLevelGrow = actionLevelGrow;
    }
    public Integer getActionGrow() {
        return actionGrow;
    }
    public void setActionGrow(Integer actionGrow) {
        this.actionGrow = actionGrow;
    }
    public Integer getHitbackBase() {
        return hitbackBase;
    }
    public void setHitbackBase(Integer hitbackBase) {
        this.hitbackBase = hitbackBase;
    }
    public Integer getHitbackLevelGrow() {
        return hitbackLevelGrow;
    }
    public void setHitbackLevelGrow(Integer hitbackLevelGrow) {
        this.hitbackLevelGrow = hitbackLevelGrow;
    }
    public Integer getHitbackGrow() {
        return hitbackGrow;
    }
    public void setHitbackGrow(Integer hitbackGrow) {
        this.hitbackGrow = hitbackGrow;
    }
    public Integer getCounterBase() {
        return counterBase;
    }
    public void setCounterBase(Integer counterBase) {
        this.counterBase = counterBase;
    }
    public Integer getCounterLevelGrow() {
        return counterLevelGrow;
    }
    public void setCounterLevelGrow(Integer counterLevelGrow) {
        this.counterLevelGrow = counterLevelGrow;
    }
    public Integer getCounterGrow() {
        return counterGrow;
    }
    public void setCounterGrow(Integer counterGrow) {
        this.counterGrow = counterGrow;
    }
    public Integer getContinuousBase() {
        return continuousBase;
    }
    public void setContinuousBase(Integer continuousBase) {
        this.continuousBase = continuousBase;
    }
    public Integer getFaintBase() {
        return faintBase;
    }
    public void setFaintBase(Integer faintBase) {
        this.faintBase = faintBase;
    }
    public Integer getReflectBase() {
        return reflectBase;
    }
    public void setReflectBase(Integer reflectBase) {
        this.reflectBase = reflectBase;
    }
    public Integer getSuckBase() {
        return suckBase;
    }
    public void setSuckBase(Integer suckBase) {
        this.suckBase = suckBase;
    }
    public Integer getFrameInfo() {
        return frameInfo;
    }
    public void setFrameInfo(Integer frameInfo) {
        this.frameInfo = frameInfo;
    }
    @Override
    public String toString() {
        // Prints every field declared in this class in declaration order; the inherited id that
        // load sets is not part of the text.
        return "OccupationData [race=" + race + ", description=" + description
                + ", hpBase=" + hpBase + ", hpLevelGrow=" + hpLevelGrow
                + ", hpGrow=" + hpGrow + ", apBase=" + apBase
                + ", apLevelGrow=" + apLevelGrow + ", apGrow=" + apGrow
                + ", dpBase=" + dpBase + ", dpLevelGrow=" + dpLevelGrow
                + ", dpGrow=" + dpGrow + ", blockBase=" + blockBase
                + ", blockLevelGrow=" + blockLevelGrow + ", blockGrow="
                + blockGrow + ", dodgeBase=" + dodgeBase + ", dodgeLevelGrow="
                + dodgeLevelGrow + ", dodgeGrow=" + dodgeGrow
                + ", criticalBase=" + criticalBase + ", criticalLevelGrow="
                + criticalLevelGrow + ", criticalGrow=" + criticalGrow
                + ", actionBase=" + actionBase + ", actionLevelGrow="
                + actionLevelGrow + ", actionGrow=" + actionGrow
                + ", hitbackBase=" + hitbackBase + ", hitbackLevelGrow="
                + hitbackLevelGrow + ", hitbackGrow=" + hitbackGrow
                + ", counterBase=" + counterBase + ", counterLevelGrow="
                + counterLevelGrow + ", counterGrow=" + counterGrow
                + ", continuousBase=" + continuousBase + ", faintBase="
                + faintBase + ", reflectBase=" + reflectBase + ", suckBase="
                + suckBase + ", frameInfo=" + frameInfo + "]";
    }
}
