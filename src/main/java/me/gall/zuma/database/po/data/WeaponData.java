/*
 * Holds one weapon definition read from a row of sibling JSON values, with the id as the last
 * column. The row covers name, grade, class restriction, damage range, a bonus attribute key and
 * value, upgrade links, prices and art references. The load method follows each value's next link
 * in a fixed order and skips two columns it does not keep. getAtrri combines the bonus attribute
 * key with the effect table in Database to build a readable line. toString dumps every field
 * except the id.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.Race;

public class WeaponData extends Data {

    /** 中文名 */
    private String name;

    /** 物品描述 */
    private String description;

    /** 品阶 */
    private Integer grade;

    /** 职业限制 */
    private Race occupationLimit;

    /** 等级限制 */
    private Integer level;

    /** 最小伤害 */
    private Integer minDamage;

    /** 最大伤害 */
    private Integer maxDamage;

    /** 属性加成 */
    private String weaponProperty;

    /** 属性加成值 */
    private Integer weaponPropertyValue;

    /** 父材料或下一品阶 */
    private String nextGrade;

    /** 子材料或上一品阶 */
    private String previousGrade;

    /** 合成卡 */
    private String card;

    /** 购买所需金币 */
    private Integer buy;

    /** 购买所需代币 */
    private Integer token;

    /** 出售所需金币 */
    private Integer sell;

    /** portraitsName */
    private String portraitsFile;

    /** portraits */
    private Integer portraits;

    /** iconName */
    private String iconFile;

    /** icon */
    private Integer icon;

    /**
     * A row with fewer columns than this walk expects leaves jsonValue null, and the next read
     * throws a NullPointerException.
     */
    @Override
    public void load(JsonValue jsonValue) {
        // name
        setName(jsonValue.asString());
        jsonValue = jsonValue.next;
        // description
        setDescription(jsonValue.asString());
        jsonValue = jsonValue.next;

        setGrade(jsonValue.asInt());
        jsonValue = jsonValue.next;

        // The class restriction text is turned into a Race by Hero.getValue.
        setOccupationLimit(Hero.getValue(jsonValue.asString()));
        jsonValue = jsonValue.next;

        setLevel(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // The extra step skips one column after the level without reading it, so that column must
        // still be present in the row.
        jsonValue = jsonValue.next;

        setMinDamage(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // Likewise skips one column between minimum and maximum damage.
        jsonValue = jsonValue.next;

        setMaxDamage(jsonValue.asInt());
        jsonValue = jsonValue.next;

        // 属性加成类型
        setWeaponProperty(jsonValue.asString());
        jsonValue = jsonValue.next;
        // 属性加成值
        setWeaponPropertyValue(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // 父材料id or 下一阶
        setNextGrade(jsonValue.asString());
        jsonValue = jsonValue.next;
        // 子材料ids or 上一阶
        setPreviousGrade(jsonValue.asString());
        jsonValue = jsonValue.next;
        // 合成卡
        setCard(jsonValue.asString());
        jsonValue = jsonValue.next;
        // 购买金币
        String buy = jsonValue.asString();
        // A blank or null price is stored as null instead of 0, so getBuy can return null. The
        // text "150" becomes 150, and non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        setBuy(NullUtils.isEmptyOrNull(buy) ? null : Integer.valueOf(buy));
        jsonValue = jsonValue.next;
        // 代币
        String token = jsonValue.asString();
        // Same rule as the buy price: blank or null gives a null token cost.
        setToken(NullUtils.isEmptyOrNull(token) ? null : Integer.valueOf(token));
        jsonValue = jsonValue.next;
        // 出售金币
        setSell(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // portraits file
        setPortraitsFile(jsonValue.asString());
        jsonValue = jsonValue.next;
        // portraits
        setPortraits(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // icon file
        setIconFile(jsonValue.asString());
        jsonValue = jsonValue.next;
        // icon
        setIcon(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // id
        setId(jsonValue.asString());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Race getOccupationLimit() {
        return occupationLimit;
    }

    public void setOccupationLimit(Race occupationLimit) {
        this.occupationLimit = occupationLimit;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getMinDamage() {
        return minDamage;
    }

    public void setMinDamage(Integer minDamage) {
        this.minDamage = minDamage;
    }

    public Integer getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(Integer maxDamage) {
        this.maxDamage = maxDamage;
    }

    public String getWeaponProperty() {
        return weaponProperty;
    }

    public void setWeaponProperty(String weaponPropertyType) {
        this.weaponProperty = weaponPropertyType;
    }

    public Integer getWeaponPropertyValue() {
        return weaponPropertyValue;
    }

    public void setWeaponPropertyValue(Integer weaponPropertyValue) {
        this.weaponPropertyValue = weaponPropertyValue;
    }

    public String getNextGrade() {
        return nextGrade;
    }

    public void setNextGrade(String nextGrade) {
        this.nextGrade = nextGrade;
    }

    public String getPreviousGrade() {
        return previousGrade;
    }

    public void setPreviousGrade(String previousGrade) {
        this.previousGrade = previousGrade;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public Integer getBuy() {
        return buy;
    }

    public void setBuy(Integer buy) {
        this.buy = buy;
    }

    public Integer getToken() {
        return token;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public Integer getSell() {
        return sell;
    }

    public void setSell(Integer sell) {
        this.sell = sell;
    }

    public String getPortraitsFile() {
        return portraitsFile;
    }

    public void setPortraitsFile(String portraitsFile) {
        this.portraitsFile = portraitsFile;
    }

    public Integer getPortraits() {
        return portraits;
    }

    public void setPortraits(Integer portraits) {
        this.portraits = portraits;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    /**
     * Lists all fields except the inherited id.
     */
    @Override
    public String toString() {
        return "WeaponData [name=" + name + ", description=" + description + ", grade=" + grade
                + ", occupationLimit=" + occupationLimit + ", level=" + level + ", minDamage="
                + minDamage + ", maxDamage=" + maxDamage + ", weaponProperty=" + weaponProperty
                + ", weaponPropertyValue=" + weaponPropertyValue + ", nextGrade=" + nextGrade
                + ", previousGrade=" + previousGrade + ", card=" + card + ", buy=" + buy
                + ", token=" + token + ", sell=" + sell + ", portraitsFile=" + portraitsFile
                + ", portraits=" + portraits + ", iconFile=" + iconFile + ", icon=" + icon + "]";
    }

    /**
     * Builds one text line for the bonus attribute: the effect's description followed by the
     * value, then a line break.
     */
    public String getAtrri() {
        StringBuffer result = new StringBuffer();
        // weaponProperty is the key into the effect table. It must name an entry there, since the
        // result is used without a check.
        EffectData effect = Database.effectData.get(this.getWeaponProperty());
        result.append(effect.getDescription());
        // When isPerthousand is 0 the raw value is appended. Otherwise the value is divided by 10
        // with integer division and given a percent sign, so 150 becomes "15%" and 155 also
        // becomes "15%".
        result.append(effect.getIsPerthousand().intValue() == 0 ? this.getWeaponPropertyValue()
                : this.getWeaponPropertyValue().intValue() / 10 + "%");
        result.append("\n");
        return result.toString();
    }
}
