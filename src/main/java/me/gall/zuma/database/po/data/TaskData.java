/*
 * Fills one task definition from a row of sibling JSON values. It reads name, description, type,
 * target amount, experience and money rewards, an optional item reward, the next task's id and
 * finally the task's own id. The load follows each value's next link, so the column order in the
 * data must match the order of reads exactly.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.TaskType;

/**
 * task
 */
public class TaskData extends Data {
    /** 名字 */
    private String name;
    /** 描述 */
    private String desc;
    /** 类型 */
    private TaskType type;
    /** 完成数量 */
    private Integer amount;
    /** 经验奖励 */
    private Integer bonusExp;
    /** 金钱奖励 */
    private Integer bonusMoney;
    /** 道具奖励 */
    private BonusItem bonusItem;
    /** 下一任务ID */
    private String nextTaskId;

    /**
     * Each read is followed by a step to the next sibling. If the row has fewer columns than
     * expected, jsonValue becomes null and the following read throws a NullPointerException.
     */
    @Override
    public void load(JsonValue jsonValue) {
        // name
        setName(jsonValue.asString());
        jsonValue = jsonValue.next;
        // desc
        setDesc(jsonValue.asString());
        jsonValue = jsonValue.next;
        // type
        setType(TaskType.valueOf(jsonValue.asString()));
        jsonValue = jsonValue.next;
        // amount
        setAmount(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // 经验
        setBonusExp(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // 金钱
        setBonusMoney(jsonValue.asInt());
        jsonValue = jsonValue.next;

        // 道具
        String itemID = jsonValue.asString();
        jsonValue = jsonValue.next;
        // The amount column is read even when no item is given, so the cursor stays aligned with
        // the remaining columns.
        Integer itemAmount = jsonValue.asInt();
        // An empty or null item id leaves bonusItem null. For example, id "" with amount 0 yields
        // no item reward, so callers must null-check getBonusItem.
        if (!NullUtils.isEmptyOrNull(itemID)) {
            setBonusItem(new BonusItem(itemID, itemAmount));
        }
        jsonValue = jsonValue.next;

        // next taskId
        setNextTaskId(jsonValue.asString());

        // taskId
        jsonValue = jsonValue.next;
        // Here the id is the last column, after the next task id, not the first.
        setId(jsonValue.asString());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public TaskType getType() {
        return type;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getBonusExp() {
        return bonusExp;
    }

    public void setBonusExp(Integer bonusExp) {
        this.bonusExp = bonusExp;
    }

    public Integer getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(Integer bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public BonusItem getBonusItem() {
        return bonusItem;
    }

    public void setBonusItem(BonusItem bonusItem) {
        this.bonusItem = bonusItem;
    }

    public String getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(String nextTaskId) {
        this.nextTaskId = nextTaskId;
    }
}
