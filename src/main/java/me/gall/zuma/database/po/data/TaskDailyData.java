/*
 * Holds one daily task row read from a sibling JsonValue chain: name, description, a TaskType
 * looked up by name, three integers, up to two bonus items and the id. Each bonus slot is an item
 * id column followed by a count column. A slot with an empty or null id adds nothing, and its
 * count is skipped without being read.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;
import me.gall.zuma.database.po.Type.TaskType;

/**
 * 每日任务定义信息
 * @see TaskType
 */
public class TaskDailyData extends Data{
	private String name;
	private TaskType type;
	private Integer alignment;
	private Integer amount;
	private Integer bonusActivity;
	private Array<BonusItem> bonusItems;//奖励物品
	private String desc;
	
	@Override
	public void load(JsonValue values) {
		setName(values.asString());
		values = values.next;
		setDesc(values.asString());
		values = values.next;
		setType(TaskType.valueOf(values.asString()));
		values = values.next;
		setAlignment(values.asInt());
		values = values.next;
		setAmount(values.asInt());
		values = values.next;
		setBonusActivity(values.asInt());
		
		// A new array is created on each load, so it holds zero, one or two items for this row
		// only.
		bonusItems = new Array<BonusItem>();
		values = values.next;
		String idx = values.asString();
		// Both branches advance one cell, so the cursor lands on the count column either way and
		// the second slot starts at column 8. For example, ids "1001" and "" with counts 5 and 0
		// give one BonusItem.
		if(!NullUtils.isEmptyOrNull(idx)){
			values = values.next;
			Integer count = values.asInt();
			BonusItem item = new BonusItem(idx,count);
			bonusItems.add(item);
		}else{
			values = values.next;
		}
		values = values.next;
		idx = values.asString();
		if(!NullUtils.isEmptyOrNull(idx)){
			values = values.next;
			Integer count = values.asInt();
			BonusItem item = new BonusItem(idx,count);
			bonusItems.add(item);
		}else{
			values = values.next;
		}
		// The id comes from column 10, after the second count.
		values = values.next;
		setId(values.asString());
	}

	// <editor-fold defaultstate="collapsed" desc="Getter & Setter">
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TaskType getType() {
		return type;
	}
	
	public void setType(TaskType type) {
		this.type = type;
	}

	public Integer getAlignment() {
		return alignment;
	}

	public void setAlignment(Integer alignment) {
		this.alignment = alignment;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getBonusActivity() {
		return bonusActivity;
	}

	public void setBonusActivity(Integer bonusActivity) {
		this.bonusActivity = bonusActivity;
	}

	public Array<BonusItem> getBonusItems() {
		return bonusItems;
	}

	public void setBonusItems(Array<BonusItem> bonusItems) {
		this.bonusItems = bonusItems;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	// </editor-fold>
}
