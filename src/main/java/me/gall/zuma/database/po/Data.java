/*
 * Base for JSON-backed records: a subclass's load reads one JSON object and sets the id, and init
 * reaches load by stepping into a node's first child. Alongside sit numeric codes for properties,
 * professions and item effects, a per-run offset that the trans and deTrans methods add and
 * subtract, and checkNull, which turns the text "null" into a real JSON null before conversion.
 */
package me.gall.zuma.database.po;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;

public abstract class Data {
    /**
     * Property codes run 1 to 32, with no code 4.
     */
    public static final byte PROPERTY_STRENGTH = 1;// 力量（double）
    public static final byte PROPERTY_DEXTERITY = 2;// 敏捷（double）
    public static final byte PROPERTY_SPEED = 3;// 速度（double）
    public static final byte PROPERTY_HEALTH = 5;// 生命值（double）
    public static final byte PROPERTY_ATTACK = 6;// 攻击力（double）
    public static final byte PROPERTY_BLOCK = 7;// 格挡（double）
    public static final byte PROPERTY_DEFENCE = 8;// 防御力（double）
    public static final byte PROPERTY_DODGE = 9;// 闪避（double）
    public static final byte PROPERTY_CRIT = 10;// 暴击（double）
    public static final byte PROPERTY_ACT = 11;// 击打时间（double）
    public static final byte PROPERTY_COUNTER = 12;// 反击（double）
    public static final byte PROPERTY_REPLY = 13;// 回血（double）
    public static final byte PROPERTY_THORNS = 14;// 反伤（double）
    public static final byte PROPERTY_COMBO = 15;// 连击（double）
    public static final byte PROPERTY_STUN = 16;// 眩晕（double）
    public static final byte PROPERTY_SUCK = 17;// 吸血（double）
    public static final byte PROPERTY_ALL = 18;// 全属性
    public static final byte PROPERTY_WEAPON_ATTACK = 19;// 武器攻击（攻击：max-min）
    public static final byte PROPERTY_WEAPON_MIN_ATTACK = 20;// 武器攻击min基值
    public static final byte PROPERTY_WEAPON_MAX_ATTACK = 21;// 武器攻击max基值
    public static final byte PROPERTY_SKILL_ATTACK = 22;// 技能攻击
    public static final byte PROPERTY_STRENGTH_PERCENT = 23;// 力量百分比
    public static final byte PROPERTY_DEXTERITY_PERCENT = 24;// 敏捷百分比
    public static final byte PROPERTY_SPEED_PERCENT = 25;// 速度百分比
    public static final byte PROPERTY_LUCK_PERCENT = 26;// 幸运百分比
    public static final byte PROPERTY_HEALTH_PERCENT = 27;// 生命百分比
    public static final byte PROPERTY_ALL_PERCENT = 28;// 所有属性百分比
    public static final byte PROPERTY_TOTAL_ATTACK_PERCENT = 29;// 攻击百分比：对生命+攻击的百分比
    public static final byte PROPERTY_WEAPON_ATTACK_PERCENT = 30;// 武器攻击百分比
    public static final byte PROPERTY_ATTACK_PERCENT = 31;// 对攻击值加成（不包括武器攻击的攻击值加成）
    public static final byte PROPERTY_SKILL_ATTACK_PERCENT = 32;// 技能攻击百分比
    public static final byte PROF_ALL = 0;
    public static final byte PROF_HUMAN = 1;
    public static final byte PROF_CELESTIAL = 2;
    public static final byte PROF_DEMON = 3;
    public static final byte PROF_FAIRY = 4;
    /**
     * Drawn once at class initialisation, inclusively between -128 and 127, and fixed for the rest
     * of the run. The trans and deTrans pairs add and subtract it, so a value transformed in one
     * run can only be restored in that same run.
     */
    public static final byte random = (byte) MathUtils.random(Byte.MIN_VALUE,
            Byte.MAX_VALUE);
    public static final byte ITEM_EFFECT_ADD_COIN = 0;
    public static final byte ITEM_EFFECT_ADD_VIT_PRACTISE = 1;
    public static final byte ITEM_EFFECT_ADD_VIT_ARENA = 2;
    public static final byte ITEM_EFFECT_ADD_TIME_VIP = 3;
    public static final byte ITEM_EFFECT_ADD_BAG_CAPACITY = 4;
    public static final byte ITEM_EFFECT_ADD_WEAPON_CAPACITY = 5;
    public static final byte ITEM_EFFECT_ADD_PET_EXP = 6;
    public static final byte ITEM_EFFECT_CHANGE_NAME = 7;
    public static final byte ITEN_EFFECT_ADD_WEAPON = 8;
    public static final byte ITEM_EFFECT_ADD_SKILL = 9;
    public static final byte ITEM_EFFECT_ADD_PET = 10;

    public static final byte ITEM_EFFECT_ADD_ITEM = 11;


    /**
     * DataLoader keys its map by this value, so load must set it.
     */
    protected String id;

    /**
     * With random 5, transFloat(2.5f) is 7.5f, and deTransFloat(7.5f) gives 2.5f again.
     */
    public static float transFloat(float data) {
        return random + data;
    }

    public static float deTransFloat(float data) {
        return data - random;
    }

    /**
     * Overflow wraps, and deTransInt wraps back the same way, so deTransInt(transInt(x)) is x
     * within the same run. With random -3, transInt(10) is 7.
     */
    public static int transInt(int data) {
        return random + data;
    }

    public static int deTransInt(int data) {
        return data - random;
    }

    /**
     * These two apply no offset and only convert to and from decimal text. deTransIntToString
     * throws NumberFormatException on text that is not an integer.
     */
    public static String transIntToString(int data) {
        return Integer.toString(data);
    }

    public static int deTransIntToString(String data) {
        return Integer.parseInt(data);
    }

    public final String getId() {
        return id;
    }

    protected final void setId(String id) {
        this.id = id;
    }

    /**
     * Throws when the node has no children. Only the first child reaches load, so pass the wrapper
     * around a record, not the record itself.
     */
    public void init(JsonValue value) {
        if (value.child == null) {
            throw new RuntimeException("JsonValue: " + value + "has no child");
        }
        load(value.child);
    }

    public abstract void load(JsonValue value);

    /**
     * 故意来的，数据中可能会出现null值，用各种函数转化后都不是null。所以直接拦截null值的解析
     *
     * @param json
     */
    public static final JsonValue checkNull(JsonValue json) {
        // Only string nodes whose text is exactly "null", case-sensitive, are retyped. The change
        // is made in place and the same node is returned. A null argument throws
        // NullPointerException.
        if (json.type() == ValueType.stringValue) {
            if (json.asString().equals("null")) {
                json.setType(ValueType.nullValue);
            }
        }
        return json;
    }
}
