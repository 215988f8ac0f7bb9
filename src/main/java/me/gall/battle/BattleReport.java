/*
 * Builds replay data from a JSON string. create binds the report to a concrete role class, then
 * calls read, which turns the "active" and "passive" arrays into instances of that class. read
 * also takes the result flag and the report id. The getters and setters then expose or replace the
 * two teams.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 
 * 战斗回放数据
 * 
 *
 */
public class BattleReport<T extends BattleSpineActor> implements Json.Serializable {
	/**
	 * Generic types are erased at runtime, so Json.readValue needs this concrete class to build
	 * each team member.
	 */
	private Class<T> cls;

    Array<T> actives;
    
    Array<T> passives;
    
    boolean isWin;		//攻方是否获胜 
    
    private String id;

	public static<T extends BattleSpineActor> BattleReport<T> create(String reportJson,Class<T> cls) {
		Json json = new Json();
		BattleReport<T> report = new BattleReport<T>(cls);
		report.read(json, new JsonReader().parse(reportJson));
		return report;
	}
	

	private BattleReport(Class<T> cls) {
		this.cls = cls;
	}

	private Array<Round<T>> rounds;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {

		// If "active" or "passive" is missing, get returns null and the size access on the next
		// line throws.
		JsonValue _actives = jsonData.get("active");
		actives = new Array<T>(_actives.size);
		// Walks the JsonValue child linked list, deserializing each element in order.
		for (JsonValue value = _actives.child; value != null; value = value.next) {
			actives.add(json.readValue(cls, value));
		}
		JsonValue _passives = jsonData.get("passive");
		passives = new Array<T>(_passives.size);
		for (JsonValue value = _passives.child; value != null; value = value.next) {
			passives.add(json.readValue(cls, value));
		}
		// The stored flag is the opposite of the JSON "result": result true gives isWin false.
		isWin = !jsonData.getBoolean("result");
		id = jsonData.getString("reportId");
	}

	public boolean isWin() {
		return isWin;
	}

	public String getId() {
		return id;
	}

	public void setActiveTeam(Array<T> active) {
		this.actives = active;
	}

	public Array<T> getActiveTeam() {
		return this.actives;
	}

	public Array<T> getPassiveTeam() {
		return this.passives;
	}

	public void setPassiveTeam(Array<T> passives) {
		this.passives = passives;

	}

	public Array<Round<T>> getRounds() {
		return rounds;
	}
}
