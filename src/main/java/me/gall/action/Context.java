/*
 * Hosts one Lua interpreter that runs scripted movieclips for scene actors. The constructor loads
 * two helper scripts from the classpath and installs the global tables interpolation, eventType,
 * action, actor, spriteEffect and sceneEffect, whose Java functions build scene2d actions, read
 * actor state and queue effects. Callers set sponsors, targets and params, then call excute with
 * the name of a function stored in the global root table; that function receives those values as
 * Lua tables and its number result is returned. Methods that address the stack by absolute index
 * expect it empty on entry, and every method here pops what it leaves.
 */
package me.gall.action;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import me.gall.battle.BattleBuff;
import me.gall.battle.BattleRole;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class Context implements Disposable {
	/**
	 * Scratch color overwritten by every call of the Lua action.color function.
	 */
	Color tmpColor = new Color();

	private final LuaState lua;
	/**
	 * Actors passed to the movieclip function as its first argument, a 1-based Lua array, or nil
	 * when unset.
	 */
	Array<? extends Actor> sponsors;
	Array<? extends Actor> targets;
	/**
	 * Raw parameter text; null stands for both null and empty input, and the movieclip then
	 * receives nil.
	 */
	String params;
	/**
	 * Chooses the decoder in excute: true runs json.decode, false runs the script's deserialize
	 * global.
	 */
	boolean isJsonParams;

	/**
	 * The scene is captured by the sceneEffect functions, which add their actions to it directly.
	 */
	Context(final Scene scene) {
		lua = LuaStateFactory.newLuaState();

		lua.openLibs();
		// After loading a file, anything left on the stack is taken as an error message, so both
		// loads must leave it empty.
		lua.LdoFile(Gdx.files.classpath("org/keplerproject/luajava/json.lua"));
		if (lua.getTop() > 0) {
			throw new RuntimeException(lua.toString(1));
		}
		lua.LdoFile(Gdx.files
				.classpath("org/keplerproject/luajava/context.lua"));
		if (lua.getTop() > 0) {
			throw new RuntimeException(lua.toString(1));
		}

		lua.pushJavaObject(scene);
		lua.setGlobal("scene");

		// Every public field of Interpolation is read with get(null) as a static value and stored
		// under its field name, so Lua can write interpolation.linear and similar.
		Field[] fields = ClassReflection.getFields(Interpolation.class);
		int length = fields.length;
		// The table lands at stack index 1 because the stack is empty here; each setField(1, ...)
		// below depends on that.
		lua.createTable(0, length);
		for (int i = 0; i < length; i++) {
			try {
				lua.pushJavaObject(fields[i].get(null));
				lua.setField(1, fields[i].getName());
			} catch (ReflectionException ex) {
				throw new RuntimeException(ex);
			}
		}
		lua.setGlobal("interpolation");

		EventType[] eventTypes = EventType.values();
		length = eventTypes.length;
		// Maps each enum constant's toString() to the constant itself.
		lua.createTable(0, length);
		for (int i = 0; i < length; i++) {
			lua.pushJavaObject(eventTypes[i]);
			lua.setField(1, eventTypes[i].toString());
		}
		lua.setGlobal("eventType");

		// The action table; each function returns one new Action to Lua. Arguments are read from
		// index 2 onward and index 1 is never read, so the scripts' calling convention must keep
		// that shift.
		lua.newTable();

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float alpha = (float) L.toNumber(2);
				float duration = (float) L.toNumber(3);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(4);
				L.pushJavaObject(Actions.alpha(alpha, duration, interpolation));
				return 1;
			}
		});
		lua.setField(1, "alpha");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				// The color is packed RGB888: 0xFF8000 gives r = 1, g = 128/255 ≈ 0.502 and b = 0,
				// with alpha taken separately from the next argument.
				int color = L.toInteger(2);
				float alpha = (float) L.toNumber(3);
				float duration = (float) L.toNumber(4);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(5);
				Color.rgb888ToColor(tmpColor, color);
				tmpColor.a = alpha;
				L.pushJavaObject(Actions.color(tmpColor, duration,
						interpolation));
				return 1;
			}
		});
		lua.setField(1, "color");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float duration = (float) L.toNumber(2);
				Action action = (Action) L.getObjectFromUserdata(3);
				L.pushJavaObject(Actions.delay(duration, action));
				return 1;
			}
		});
		lua.setField(1, "delay");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				boolean visible = L.toBoolean(2);
				L.pushJavaObject(Actions.visible(visible));
				return 1;
			}
		});
		lua.setField(1, "visible");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float x = (float) L.toNumber(2);
				float y = (float) L.toNumber(3);
				float z = (float) L.toNumber(4);
				float duration = (float) L.toNumber(5);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(6);
				// The z argument is passed through to MoveBy3Action along with x and y; stock
				// scene2d move actions only take x and y.
				L.pushJavaObject(MoveBy3Action.get(x, y, z, duration,
						interpolation));
				return 1;
			}
		});
		lua.setField(1, "moveBy");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float x = (float) L.toNumber(2);
				float y = (float) L.toNumber(3);
				float z = (float) L.toNumber(4);
				float duration = (float) L.toNumber(5);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(6);
				L.pushJavaObject(MoveTo3Action.get(x, y, z, duration,
						interpolation));
				return 1;
			}
		});
		lua.setField(1, "moveTo");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Action action = Actions.removeActor();
				L.pushJavaObject(action);
				return 1;
			}
		});
		lua.setField(1, "remove");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float degree = (float) L.toNumber(2);
				float duration = (float) L.toNumber(3);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(4);
				L.pushJavaObject(Actions.rotateBy(degree, duration,
						interpolation));
				return 1;
			}
		});
		lua.setField(1, "rotateBy");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float degree = (float) L.toNumber(2);
				float duration = (float) L.toNumber(3);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(4);
				L.pushJavaObject(Actions.rotateTo(degree, duration,
						interpolation));
				return 1;
			}
		});
		lua.setField(1, "rotateTo");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float x = (float) L.toNumber(2);
				float y = (float) L.toNumber(3);
				float duration = (float) L.toNumber(4);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(5);
				L.pushJavaObject(Actions.scaleBy(x, y, duration, interpolation));
				return 1;
			}
		});
		lua.setField(1, "scaleBy");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				float x = (float) L.toNumber(2);
				float y = (float) L.toNumber(3);
				float duration = (float) L.toNumber(4);
				Interpolation interpolation = (Interpolation) L
						.getObjectFromUserdata(5);
				L.pushJavaObject(Actions.scaleTo(x, y, duration, interpolation));
				return 1;
			}
		});
		lua.setField(1, "scaleTo");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String name = L.toString(2);
				float speed = (float) L.toNumber(3);
				L.pushJavaObject(SpineAnimAction.get(name, speed));
				return 1;
			}
		});
		lua.setField(1, "spineAnim");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String p = L.toString(2);
				L.pushJavaObject(SoundAction.get(p));
				return 1;
			}
		});
		lua.setField(1, "sound");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				L.pushJavaObject(FlipAction.get());
				return 1;
			}
		});
		lua.setField(1, "flip");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String name = L.toString(2);
				L.pushJavaObject(StandbyAction.get(name));
				return 1;
			}
		});
		lua.setField(1, "standby");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String slot = L.toString(2);
				String particles = L.toString(3);
				// The effect for the named particles comes from ParticlesEffect.getPooledParticles
				// and is handed to the action along with the slot name.
				ParticlesEffect.ParticleEffectPool.PooledParticles effect = ParticlesEffect
						.getPooledParticles(particles);
				L.pushJavaObject(BindParticlesAction.get(slot, effect));
				return 1;
			}
		});
		lua.setField(1, "bindParticles");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String slot = L.toString(2);
				L.pushJavaObject(UnbindParticlesAction.get(slot));
				return 1;
			}
		});
		lua.setField(1, "unbindParticles");

		lua.setGlobal("action");

		// The actor table: query functions push one number or value, and the mutators return no
		// results.
		lua.newTable();

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				// Casting to SpineActor here, but only to Actor in getY, means getX fails with
				// ClassCastException for other actor types.
				SpineActor actor = (SpineActor) L.getObjectFromUserdata(2);
				L.pushNumber(actor.getX());
				return 1;
			}
		});
		lua.setField(1, "getX");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Actor actor = (Actor) L.getObjectFromUserdata(2);
				L.pushNumber(actor.getY());
				return 1;
			}
		});
		lua.setField(1, "getY");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				AutoSortedActor actor = (AutoSortedActor) L
						.getObjectFromUserdata(2);
				L.pushNumber(actor.getZ());
				return 1;
			}
		});
		lua.setField(1, "getZ");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Actor3 actor = (Actor3) L.getObjectFromUserdata(2);
				float distance = (float) L.toNumber(3);
				L.pushNumber(actor.getFrontX(distance));
				return 1;
			}
		});
		lua.setField(1, "getFrontX");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Actor3 actor = (Actor3) L.getObjectFromUserdata(2);
				float distance = (float) L.toNumber(3);
				L.pushNumber(actor.getBehindX(distance));
				return 1;
			}
		});
		lua.setField(1, "getBehindX");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Actor3 target = (Actor3) L.getObjectFromUserdata(2);
				Actor3 source = (Actor3) L.getObjectFromUserdata(3);
				L.pushNumber(target.getDegrees(source));
				return 1;
			}
		});
		lua.setField(1, "getDegrees");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				SpineActor actor = (SpineActor) L.getObjectFromUserdata(2);
				String name = L.toString(3);
				L.pushNumber(actor.getAnimDuration(name));
				return 1;
			}
		});
		lua.setField(1, "getAnimDuration");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				SpineActor actor = (SpineActor) L.getObjectFromUserdata(2);
				String name = L.toString(3);
				// lua_isstring is also true for numbers, so the type check sends 5 to the integer
				// branch and "hit" to the name branch; a numeric string such as "3" still counts
				// as a name.
				if (L.isString(4) && L.type(4) != LuaState.LUA_TNUMBER) {
					L.pushNumber(actor.getAnimEventTime(name, L.toString(4)));
				} else {
					L.pushNumber(actor.getAnimEventTime(name, L.toInteger(4)));
				}
				return 1;
			}
		});
		lua.setField(1, "getAnimEventTime");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				SpineActor actor = (SpineActor) L.getObjectFromUserdata(2);
				String name = L.toString(3);
				// pushObjectValue converts the result to a native Lua value, so a Java String
				// arrives as a Lua string instead of userdata.
				L.pushObjectValue(actor.getEventString(name));
				return 1;
			}
		});
		lua.setField(1, "getEventString");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				SpineActor actor = (SpineActor) L.getObjectFromUserdata(2);
				String key = L.toString(3);
				L.pushObjectValue(actor.getProperty(key));
				return 1;
			}
		});
		lua.setField(1, "getProperty");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				Actor actor = (Actor) L.getObjectFromUserdata(2);
				float duration = (float) L.toNumber(3);
				Action action = (Action) L.getObjectFromUserdata(4);

				// For a BattleRole whose star type ordinal is at least 2, a SpineAnimAction or
				// StandbyAction gets "_1" appended to its name before scheduling. Ids starting
				// with "2100" take the suffix only when their fifth character is '0', '9' or
				// outside '1'..'8': "21000..." is suffixed, "21003..." is not. Other ids are
				// always suffixed.
				if(actor instanceof BattleRole){
					if(((BattleRole)actor).getStarType()!=null && ((BattleRole)actor).getStarType().ordinal()>=2){
						if(((BattleRole)actor).getId().startsWith("2100")){
							char seat = ((BattleRole)actor).getId().charAt(4);
							if(seat<='0' || seat>='9'){
								// The name is changed on the action object itself, so any other
								// holder of that action sees the suffixed name.
								if(action instanceof SpineAnimAction){
									((SpineAnimAction) action).setName(((SpineAnimAction) action).getName().concat("_1"));
								}
								else if(action instanceof StandbyAction){
									((StandbyAction) action).setName(((StandbyAction) action).getName().concat("_1"));
								}
							}
						} else {
							if(action instanceof SpineAnimAction){
								((SpineAnimAction) action).setName(((SpineAnimAction) action).getName().concat("_1"));
							}
							else if(action instanceof StandbyAction){
								((StandbyAction) action).setName(((StandbyAction) action).getName().concat("_1"));
							}
						}
					}
				}

				// The action runs after the given delay in seconds; nothing is returned to Lua.
				actor.addAction(Actions.delay(duration, action));
				return 0;
			}
		});
		lua.setField(1, "addAction");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				BattleRole actor = (BattleRole) L.getObjectFromUserdata(2);
				// Resets the hit count and removes the three hit-related buffs, keyed by the
				// decimal string of each buff id; an absent buff is skipped.
				actor.setHitSum(0);

				if(actor.getBuffById(String.valueOf(BattleBuff.ADD_HIT_ID))!=null){
					actor.getBuffs().remove(String.valueOf(BattleBuff.ADD_HIT_ID));
				}
				if(actor.getBuffById(String.valueOf(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID))!=null){
					actor.getBuffs().remove(String.valueOf(BattleBuff.ADD_HIT_COMBO_CAPTAIN_ID));
				}
				if(actor.getBuffById(String.valueOf(BattleBuff.ADD_HIT_COMBO_FRIEND_ID))!=null){
					actor.getBuffs().remove(String.valueOf(BattleBuff.ADD_HIT_COMBO_FRIEND_ID));
				}

				return 0;
			}
		});
		lua.setField(1, "clearHitNum");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				BattleRole actor = (BattleRole) L.getObjectFromUserdata(2);
				// Resets the per-round ball-removal count and collapses the white attack bar to
				// zero width if one exists.
				actor.setRemoveBallForRound(0);

				if(actor.getBlood().getCommonAck_bar_white()!=null){
					actor.getBlood().getCommonAck_bar_white().setWidth(0);
				}

				return 0;
			}
		});
		lua.setField(1, "clearCommonAckNum");

		lua.setGlobal("actor");

		// The spriteEffect table: each function takes a pooled effect, binds it to an actor and
		// returns it. The effect is not added to the scene here, so the script must do that.
		lua.newTable();

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String skel = L.toString(2);
				Actor actor = (Actor) L.getObjectFromUserdata(3);
				// Despite the names, x is the delay in seconds, and y, z and zx are the target
				// coordinates for MoveTo3Action.
				float x = (float) L.toNumber(4);
				float y = (float) L.toNumber(5);
				float z = (float) L.toNumber(6);
				float zx = (float) L.toNumber(7);
				SpineEffect effect = Pools.obtain(SpineEffect.class);
				effect.setSkeleton(skel);
				effect.setActor(actor);
				// A zero-duration move with a null interpolation places the effect at once when
				// the delay expires, and the next step makes it visible.
				effect.addAction(Actions.delay(x, Actions.sequence(
						MoveTo3Action.get(y, z, zx, 0, null),
						Actions.visible(true))));
				L.pushJavaObject(effect);
				return 1;
			}
		});
		lua.setField(1, "spineEffect");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String particles = L.toString(2);
				Actor actor = (Actor) L.getObjectFromUserdata(3);
				float x = (float) L.toNumber(4);
				float y = (float) L.toNumber(5);
				float z = (float) L.toNumber(6);
				float zx = (float) L.toNumber(7);
				ParticlesEffect effect = Pools.obtain(ParticlesEffect.class);
				effect.setParticles(particles);
				effect.setActor(actor);
				// Unlike the other two sprite effects, this sequence also enables touch on the
				// effect.
				effect.addAction(Actions.delay(x, Actions.sequence(
						MoveTo3Action.get(y, z, zx, 0, null),
						Actions.visible(true), Actions.touchable(Touchable.enabled))));
				L.pushJavaObject(effect);
				return 1;
			}
		});
		lua.setField(1, "particleEffect");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				String atlas = L.toString(2);
				String text = L.toString(3);
				Actor actor = (Actor) L.getObjectFromUserdata(4);
				float x = (float) L.toNumber(5);
				float y = (float) L.toNumber(6);
				float z = (float) L.toNumber(7);
				float zx = (float) L.toNumber(8);
				FloatTextEffect effect = Pools.obtain(FloatTextEffect.class);
				effect.setAtlas(atlas);
				effect.setText(text);
				effect.setActor(actor);
				effect.addAction(Actions.delay(x, Actions.sequence(
						MoveTo3Action.get(y, z, zx, 0, null),
						Actions.visible(true))));
				L.pushJavaObject(effect);
				return 1;
			}
		});
		lua.setField(1, "floatTextEffect");

		lua.setGlobal("spriteEffect");

		// The sceneEffect table: effects are wrapped in a SceneEffectAction and added to the scene
		// after a delay, and nothing is returned to Lua.
		lua.newTable();

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				MaskEffect effect = Pools.obtain(MaskEffect.class);
				float delay = (float) L.toNumber(2);
				float duration = (float) L.toNumber(3);
				effect.setDuration(duration);
				int color = L.toInteger(4);
				float alpha = (float) L.toNumber(5);
				// Writes straight into the effect's own color, using the same RGB888 unpacking as
				// action.color.
				Color.rgb888ToColor(effect.getColor(), color);
				effect.getColor().a = alpha;
				SceneEffectAction action = SceneEffectAction.get(effect);
				scene.addAction(Actions.delay(delay, action));
				return 0;
			}
		});
		lua.setField(1, "mask");

		lua.pushJavaFunction(new JavaFunction(lua) {
			@Override
			public int execute() throws LuaException {
				QuakeEffect effect = Pools.obtain(QuakeEffect.class);
				float delay = (float) L.toNumber(2);
				float duration = (float) L.toNumber(3);
				float degree = (float) L.toNumber(4);
				float amplitude = (float) L.toNumber(5);
				float cycle = (float) L.toNumber(6);
				effect.setDuration(duration);
				effect.setDegree(degree);
				effect.setAmplitude(amplitude);
				effect.setCycle(cycle);
				SceneEffectAction action = SceneEffectAction.get(effect);
				scene.addAction(Actions.delay(delay, action));
				return 0;
			}
		});
		lua.setField(1, "quake");

		lua.setGlobal("sceneEffect");
	}

	public void setSponsors(Array<? extends Actor> sponsors) {
		this.sponsors = sponsors;
	}

	public Array<? extends Actor> getSponsors() {
		return sponsors;
	}

	public void setTargets(Array<? extends Actor> targets) {
		this.targets = targets;
	}

	public Array<? extends Actor> getTargets() {
		return targets;
	}

	public void setParams(String params) {
		// Empty text is normalized to null so excute passes nil instead of decoding an empty
		// string.
		this.params = (params == null || params.length() == 0) ? null : params;
		isJsonParams = false;
	}

	public void setParamsByJson(String params) {
		this.params = (params == null || params.length() == 0) ? null : params;
		isJsonParams = true;
	}

	public String getParams() {
		return params;
	}

	/**
	 * Stack layout before the call: 1 root, 2 movieclip function, 3 sponsors, 4 targets, 5 params
	 * and 6 the number 0. pcall(4, 1, 0) then calls slot 2 with slots 3–6. The absolute indices
	 * require an empty stack on entry.
	 */
	public float excute(String mc) {
		try {
			lua.getGlobal("root");
			if (!lua.isTable(1)) {
				// The message says root is missing or is not a Table.
				throw new LuaException("root不存在或不是Table类型");
			}

			lua.getField(1, mc);

			if (!lua.isFunction(2)) {
				// The message says the movieclip is missing or is not a Function.
				throw new LuaException("指定的movieclip(" + mc
						+ ")不存在或不是Function类型");
			}

			if (sponsors == null) {
				lua.pushNil();
			} else {
				lua.createTable(sponsors.size, 0);
				for (int i = 0; i < sponsors.size; i++) {
					lua.pushJavaObject(sponsors.get(i));
					// Lua arrays are 1-based, so Java index i is stored at key i + 1.
					lua.rawSetI(3, i + 1);
				}
			}

			if (targets == null) {
				lua.pushNil();
			} else {
				lua.createTable(targets.size, 0);
				for (int i = 0; i < targets.size; i++) {
					lua.pushJavaObject(targets.get(i));
					lua.rawSetI(4, i + 1);
				}
			}

			if (params == null) {
				lua.pushNil();
			} else {
				if (isJsonParams) {
					// JSON path: json goes to 5, json.decode to 6 and the text to 7. The pcall
					// leaves the decoded value at 6, and removing 5 shifts it down into the params
					// slot.
					lua.getGlobal("json");
					lua.getField(5, "decode");
					lua.pushString(params);
					if (lua.pcall(1, 1, 0) > 0) {
						throw new LuaException("json decode error:"
								+ lua.toString(lua.getTop()));
					}
					lua.remove(5);
				} else {
					// Deserialize path: function at 5 and text at 6, so the pcall result already
					// lands at 5.
					lua.getGlobal("deserialize");
					lua.pushString(params);
					if (lua.pcall(1, 1, 0) > 0) {
						throw new LuaException("deserialize error:"
								+ lua.toString(lua.getTop()));
					}
				}
				if (!lua.isTable(5)) {
					// The message says converting params failed; both decoders must yield a table.
					throw new LuaException("params转化失败");
				}
			}
			lua.pushNumber(0);

			if (lua.pcall(4, 1, 0) > 0) {
				throw new LuaException(mc + ": " + lua.toString(lua.getTop()));
			}
			// lua_tonumber yields 0 when the result is not a number, so a function returning
			// nothing gives 0.
			return (float) lua.toNumber(-1);
		} finally {
			// Popping the whole stack in finally keeps it empty for the next call, on success and
			// on failure alike.
			lua.pop(lua.getTop());
		}
	}

	public void run(String code) throws LuaException {
		try {
			// Any value left on the stack, including values returned by the chunk, is thrown as
			// the error message.
			lua.LdoString(code);
			if (lua.getTop() > 0) {
				throw new LuaException(lua.toString(1));
			}
		} finally {
			lua.pop(lua.getTop());
		}
	}

	public void run(FileHandle file) throws LuaException {
		try {
			lua.LdoFile(file);
			if (lua.getTop() > 0) {
				throw new LuaException(lua.toString(1));
			}
		} finally {
			lua.pop(lua.getTop());
		}
	}

	/**
	 * Evaluates exp through the script's deserialize function and requires a number result;
	 * absolute index 1 assumes an empty stack on entry.
	 */
	public float getFloat(String exp) throws LuaException {
		try {
			lua.getGlobal("deserialize");
			lua.pushString(exp);
			if (lua.pcall(1, 1, 0) > 0) {
				throw new LuaException("deserialize error:"
						+ lua.toString(lua.getTop()));
			}
			if (!lua.isNumber(1)) {
				// The message says the result is not of Number type, followed by the expression.
				throw new LuaException("非Number类型：" + exp);
			}
			return (float) lua.toNumber(1);
		} finally {
			lua.pop(lua.getTop());
		}
	}

	/**
	 * Unlike excute, this method indexes relative to the current top and pops only the n values it
	 * pushed, so it works on a non-empty stack. When root is not a table it throws, but still pops
	 * the root value.
	 */
	public boolean isMovieclipExists(String mc) {
		int n = 0;
		int i = lua.getTop();
		try {
			lua.getGlobal("root");
			n++;
			i++;
			if (!lua.isTable(i)) {
				throw new RuntimeException("root不存在或不是Table类型");
			}

			lua.getField(i, mc);
			i++;
			n++;
			if (lua.isFunction(i)) {
				return true;
			}
			return false;
		} finally {
			lua.pop(n);
		}
	}

	@Override
	public void dispose() {
		// Closes the Lua state; no method here may be used afterwards.
		lua.close();
	}

	public LuaState getLuaState() {
		return lua;
	}

}
