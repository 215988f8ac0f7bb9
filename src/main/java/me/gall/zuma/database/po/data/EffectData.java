/*
 * Fills one effect record from a row of JSON cells read in a fixed order, each reached through the
 * previous node's next sibling. It keeps the name, description, per-thousand flag, icon and
 * optional safe HP, plus up to three named effect values in a map keyed by effect name. The id
 * comes from the last cell read.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

import me.gall.zuma.database.po.Data;
import me.gall.zuma.database.po.NullUtils;

public class EffectData extends Data {

	private String name;

	private String description;

	private Integer isPerthousand;

	private Map<String, Integer> effects = new HashMap<String, Integer>();

	private Integer icon;

	private Integer safeHp;

	/**
	 * Walks the sibling cells in a fixed column order, so a row that ends early makes main null
	 * and the next read throws; adding or moving a column shifts every step after it.
	 */
	public void load(JsonValue json) {
		JsonValue main = json;
		setName(main.asString());
		main = main.next;
		setDescription(main.asString());
		main = main.next;
		setIsPerthousand(main.asInt());
		main = main.next;
		String effect = main.asString();
		main = main.next;
		Integer num = main.asInt();

		// A pair whose name is NONE in any letter case is dropped; a name repeated in a later pair
		// overwrites the earlier value, since the map keeps one entry per key.
		if (!"NONE".equalsIgnoreCase(effect)) {
			effects.put(effect, num);
		}

		main = main.next;
		effect = main.asString();
		main = main.next;
		num = main.asInt();

		if (!"NONE".equalsIgnoreCase(effect)) {
			effects.put(effect, num);
		}
		
		main = main.next;
		effect = main.asString();
		main = main.next;
		num = main.asInt();
		
		if (!"NONE".equalsIgnoreCase(effect)) {
			effects.put(effect, num);
		}
		
		main = main.next;  
		setIcon(main.asInt());
		main = main.next;
		String str  = main.asString();
		// safeHp stays null when this cell is empty; otherwise the cell must hold a whole number
		// or Integer.valueOf throws.
		if(!NullUtils.isEmptyOrNull(str)){
			setSafeHp(Integer.valueOf(str));
		}
		// One cell between safe HP and the id is stepped over unread.
		main = main.next;
		main = main.next;
		setId(main.asString());
	}

	public String getName() {
		return name;
	}

	public void setName(String effectName) {
		this.name = effectName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String effectDescription) {
		this.description = effectDescription;
	}

	public Integer getIsPerthousand() {
		return isPerthousand;
	}

	public void setIsPerthousand(Integer type) {
		this.isPerthousand = type;
	}

	public Map<String, Integer> getEffects() {
		return effects;
	}

	public void setEffects(Map<String, Integer> effect) {
		this.effects = effect;
	}

	public Integer getIcon() {
		return icon;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	public Integer getSafeHp() {
		return safeHp;
	}

	public void setSafeHp(Integer safeHp) {
		this.safeHp = safeHp;
	}

	@Override
	public String toString() {
		return "EffectData [name=" + name + ", description=" + description + ", isPerthousand=" + isPerthousand + ", effects=" + effects + ", icon=" + icon + ", safeHp=" + safeHp
				+ ", id=" + id + "]";
	}
}
