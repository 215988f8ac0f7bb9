/*
 * Holds one passive skill record loaded from a positional JSON record, including a buff built into
 * a SkillBuffData object. load walks 17 sibling nodes in a fixed order, skipping three of them.
 * couldLevelUp and couldLevelDown report whether grade neighbours are present. getAtrri turns the
 * buff into display text through Database.effectData.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.NullUtils;

public class PassiveSkillData extends Data {
    private String name;
    private String description;
    private Integer grade;
    private String clazz;
    private Integer level;
    private SkillBuffData skillBuffData;
    private String nextGrade;
    private String previousGrade;
    private String card;
    private String iconFile;
    private Integer icon;

    /**
     * The argument must be the record's first node. Nodes 1 to 5 are name through level, 6 to 8
     * the buff, 9 to 11 skipped, 12 to 16 nextGrade through icon, and 17 the id.
     */
    @Override
    public void load(JsonValue jsonValue) {
        setName(jsonValue.asString());
        jsonValue=jsonValue.next;
        setDescription(jsonValue.asString());
        jsonValue=jsonValue.next;
        setGrade(jsonValue.asInt());
        jsonValue=jsonValue.next;
        setClazz(jsonValue.asString());
        jsonValue=jsonValue.next;
        setLevel(jsonValue.asInt());
        // The local variable shadows the field. Each load builds a new SkillBuffData, so objects
        // obtained earlier from getSkillBuffData keep their old values.
        SkillBuffData skillBuffData = new SkillBuffData();
        jsonValue=jsonValue.next;
        skillBuffData.setBuffName(jsonValue.asString());
        jsonValue=jsonValue.next;
        skillBuffData.setLasts(jsonValue.asInt());
        jsonValue=jsonValue.next;
        skillBuffData.setRatio(jsonValue.asInt());
        setSkillBuffData(skillBuffData);
        // The cursor is on the ratio node, node 8; four next steps land on node 12, so nodes 9 to
        // 11 are never read. A shorter record makes a next call return null and throws a
        // NullPointerException.
        jsonValue=jsonValue.next.next.next.next;
        setNextGrade(jsonValue.asString());
        jsonValue=jsonValue.next;
        setPreviousGrade(jsonValue.asString());
        jsonValue=jsonValue.next;
        setCard(jsonValue.asString());
        jsonValue=jsonValue.next;
        setIconFile(jsonValue.asString());
        jsonValue=jsonValue.next;
        setIcon(jsonValue.asInt());
        setId(jsonValue.next.asString());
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
    public String getClazz() {
        return clazz;
    }
    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
    public Integer getLevel() {
        return level;
    }
    public void setLevel(Integer level) {
        this.level = level;
    }
    public SkillBuffData getSkillBuffData() {
        return skillBuffData;
    }
    public void setSkillBuffData(SkillBuffData skillBuffData) {
        this.skillBuffData = skillBuffData;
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
     * Result is the negation of NullUtils.isEmptyOrNull applied to nextGrade as read by load.
     */
    public boolean couldLevelUp(){
        return !NullUtils.isEmptyOrNull(nextGrade);
    }
    public boolean couldLevelDown(){
        return !NullUtils.isEmptyOrNull(previousGrade);
    }
    @Override
    public String toString() {
        return "PassiveSkillData [name=" + name + ", description="
                + description + ", grade=" + grade + ", clazz=" + clazz
                + ", level=" + level + ", skillBuffData=" + skillBuffData
                + ", nextGrade=" + nextGrade + ", previousGrade="
                + previousGrade + ", card=" + card + ", iconFile=" + iconFile
                + ", icon=" + icon + ", id=" + id + "]";
    }

    /**
     * Returns an empty string when there is no buff or its name is flagged by
     * NullUtils.isEmptyOrNull. Otherwise it returns the effect description followed by lasts. With
     * isPerthousand non-zero, lasts 155 becomes 155/10 = 15 by integer division, giving "15%".
     */
    public String getAtrri(){
        StringBuffer sb=new StringBuffer();
        
        if(skillBuffData!=null&&!NullUtils.isEmptyOrNull(skillBuffData.getBuffName())){
            EffectData effectData=Database.effectData.get(skillBuffData.getBuffName());
            sb.append(effectData.getDescription());
            // The division binds before the concatenation; the two branches differ in type, so the
            // result goes to append(Object).
            sb.append(effectData.getIsPerthousand()==0?skillBuffData.getLasts():skillBuffData.getLasts()/10+"%");
        }
        return sb.toString();
    }
}
