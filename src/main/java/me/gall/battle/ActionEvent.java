/*
 * Pooled record of one battle event, holding the BattleSpineActor it targets, its EventType and a
 * list of extra parameters. reset clears all three so the pool can hand the object out again.
 * toString prints the type, the target's id and the parameters.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import me.gall.action.EventType;

/**
 * ActionEvent
 * <p>
 * 记录事件的目标对象、事件类型以及附带的参数
 */
public class ActionEvent implements Pool.Poolable {
	BattleSpineActor target;
	EventType type;
	/**
	 * The same array, with initial capacity 1, is kept across pool cycles and emptied by reset.
	 */
	Array params = new Array(1);

	public void setType(EventType type) {
		this.type = type;
	}

	public EventType getType() {
		return type;
	}

	public void setTarget(BattleSpineActor target) {
		this.target = target;
	}

	public BattleSpineActor getTarget() {
		return target;
	}

	public void addParam(Object param) {
		params.add(param);
	}

	@Override
	public void reset() {
		type = null;
		target = null;
		params.clear();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type: ").append(type).append(", target: ")
				.append(target.getId()).append(", params: ").append(params);
		return sb.toString();
	}
}
