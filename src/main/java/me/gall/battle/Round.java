/*
 * read stores the parsed round, turns each sponsor and target position into an actor from the
 * report's active or passive team, takes the opening side from the first sponsor and picks the
 * movie clip from attackType. sponsors and targets are cleared and refilled on every read.
 * printJson needs read to have run first, since json is null until then.
 */
package me.gall.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

/**
 * One round of a battle: who acts, whom it hits and the movie clip that plays it. The scene fills
 * getRoundJsonValue(), writes it with Json and hands the text back to read(), which keeps the
 * parsed JSON and resolves the actors through the report's teams.
 */
public class Round<T extends BattleSpineActor> implements Json.Serializable {

	/**
	 * Positions in "sp.ak" and "tg.tg" carry the side in the tens digit: 10 + index is the active
	 * team, 20 + index the passive team.
	 */
	private static final int ACTIVE_BASE = 10;
	private static final int PASSIVE_BASE = 20;

	/**
	 * The parsed round: "hc" the two hp arrays, "sp" the attackers, "tg" the targets.
	 */
	public JsonValue json;
	public Array<T> sponsors = new Array<T>();
	public Array<T> targets = new Array<T>();
	/**
	 * Movie clip of actions.lua: "attack" for a normal attack, "skill" + the sponsor's active skill
	 * animation for a skill (e.g. "skill1"), "commonAttack" for a combined attack.
	 */
	public String mc;

	private final BattleReport<T> report;
	/**
	 * Created once per Round and returned by getRoundJsonValue, so callers fill the same object
	 * each time.
	 */
	private final RoundJsonValue roundJsonValue = new RoundJsonValue();
	/**
	 * 0 normal attack, 1 skill, 2 combined attack.
	 */
	private int attackType;
	/**
	 * 1 when an active-team actor starts the round, 2 when a passive one does.
	 */
	private int roundType;

	public Round(BattleReport<T> report) {
		this.report = report;
	}

	public int getAttackType() {
		return attackType;
	}

	public void setAttackType(int attackType) {
		this.attackType = attackType;
	}

	public int getRoundType() {
		return roundType;
	}

	/**
	 * Filled by the caller before read(); its dm array stays indexed like targets.
	 */
	public RoundJsonValue getRoundJsonValue() {
		return roundJsonValue;
	}

	/**
	 * The round as plain JSON, for json.decode in the Lua movie clip.
	 */
	public String printJson() {
		return json.toJson(OutputType.json);
	}

	@Override
	public void write(Json json) {

	}

	/**
	 * Takes the text RoundJsonValue.write produced; the attack type must be set first, since it
	 * picks the movie clip.
	 */
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.json = jsonData;
		// Clearing first keeps both lists to this round only, in the JSON order of sp and tg.
		sponsors.clear();
		targets.clear();

		JsonValue sp = jsonData.get("sp");
		for (JsonValue value = sp.child; value != null; value = value.next) {
			sponsors.add(getActor(value.getInt("ak")));
		}
		JsonValue tg = jsonData.get("tg");
		for (JsonValue value = tg.child; value != null; value = value.next) {
			targets.add(getActor(value.getInt("tg")));
		}

		JsonValue first = sp.child;
		// Example: a first "ak" of 12 is below 20, giving roundType 1, while 21 gives 2. sp needs
		// at least one child, or first is null.
		roundType = first.getInt("ak") < PASSIVE_BASE ? 1 : 2;
		switch (attackType) {
		case 1:
			// sk is the index of the skill in the sponsor's active skills, which hold the
			// animation index.
			String sk = first.getString("sk");
			String[] skills = sponsors.first().getActiveSkills();
			// parseInt throws if sk is not a number. Example: active skills {"2","5"} and sk "1"
			// give "skill5"; with no skills, or an index past the end, sk itself is appended.
			int index = Integer.parseInt(sk);
			mc = "skill".concat(skills != null && index < skills.length ? skills[index] : sk);
			break;
		case 2:
			mc = "commonAttack";
			break;
		default:
			mc = "attack";
			break;
		}
	}

	private T getActor(int position) {
		if (position >= PASSIVE_BASE) {
			// Example: 21 picks passive index 1 and 13 picks active index 3; any position below 20
			// is read as the active team.
			return report.getPassiveTeam().get(position - PASSIVE_BASE);
		}
		return report.getActiveTeam().get(position - ACTIVE_BASE);
	}
}
