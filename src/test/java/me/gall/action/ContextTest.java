/*
 * Tests the scripting context of a freshly built battle scene under a headless libGDX application,
 * with a fake GL installed first. Each test loads Lua functions with run, sets sponsors and
 * params, and calls a function by name through excute, which returns a float. The tests check the
 * actions a script schedules on an actor, how effect actors return to their pool, and how Lua
 * errors reach Java as LuaException.
 */
package me.gall.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.keplerproject.luajava.LuaException;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import me.gall.battle.BattleScene;
import me.gall.test.FakeGL20;

public class ContextTest {
	private final HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
	private Context context;

	@Before
	public void newScene() {
		// GL is set before Scene.newScene, so each test's scene and context are built against the
		// fake GL20.
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		context = Scene.newScene(BattleScene.class).getContext();
	}

	@After
	public void exit() {
		// The context is disposed before the app exits.
		context.dispose();
		app.exit();
	}

	@Test
	public void aMovieclipSchedulesActionsOnItsSponsor() {
		// With wait 0.5 the script returns 0.5 + 1 = 1.5; the move starts after the 0.5 delay and
		// the fade starts at once.
		context.run("root.charge = function(sponsors, targets, params, time)\n"
				+ "  local hero = sponsors[1]\n"
				+ "  actor.addAction(hero, params.wait, action.moveBy(params.dx, 0, 5, 1, interpolation.linear))\n"
				+ "  actor.addAction(hero, 0, action.alpha(0.25, 1, interpolation.fade))\n"
				+ "  return params.wait + 1\n"
				+ "end");
		Actor3 hero = new Actor3();
		context.setSponsors(Array.with(hero));
		context.setParams("{dx = 30, wait = 0.5}");

		assertEquals(1.5f, context.excute("charge"), 0);
		assertEquals(2, hero.getActions().size);
		// The first 0.5 s covers the delay, and the next 1 s completes both one-second actions: x
		// reaches dx 30, z reaches 5, alpha reaches 0.25, and both actions are removed.
		hero.act(0.5f);
		hero.act(1f);
		assertEquals(30, hero.getX(), 1e-3);
		assertEquals(5, hero.getZ(), 1e-3);
		assertEquals(0.25f, hero.getColor().a, 1e-3);
		assertEquals(0, hero.getActions().size);
	}

	@Test
	public void aMovedEffectKeepsPlayingAndOnlyItsRemovalPoolsIt() {
		for (Class<? extends Actor3> type : Array.<Class<? extends Actor3>>with(EffectActor.class, SpineEffect.class)) {
			Actor3 effect = Pools.obtain(type);
			effect.addAction(Actions.delay(1));
			// A newly obtained effect is already parented to the scene's battle layer.
			assertSame(Scene.getScene().getBattleLayer(), effect.getParent());
			Group other = new Group();
			// Moving the effect to another group must not free it: its action stays, and the pool
			// hands out a different instance.
			other.addActor(effect);
			assertEquals(1, effect.getActions().size);
			Actor3 next = Pools.obtain(type);
			assertNotSame("a moved effect is still in use", effect, next);
			Pools.free(next);
			effect.remove();
			// Only remove() returns the effect to its pool, so the next obtain gives back the same
			// object.
			assertSame(effect, Pools.obtain(type));
		}
	}

	@Test
	public void luaErrorsReachJavaAsLuaExceptionsAndLeaveTheStateUsable() {
		try {
			// The chunk returns 'done', which run reports as the exception message, yet both
			// functions are still defined for the checks below.
			context.run("root.broken = function() return nil + 1 end\nroot.ok = function() return 2 end\nreturn 'done'");
			fail("a chunk that returns a value is an error");
		} catch (LuaException expected) {
			assertEquals("done", expected.getMessage());
		}
		try {
			context.excute("broken");
			fail("a failing movieclip must throw");
		} catch (LuaException expected) {
			// The error message is prefixed with the name of the failing function.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("broken: "));
		}
		try {
			context.setParams("{unclosed");
			context.excute("ok");
			fail("unreadable params must throw");
		} catch (LuaException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("deserialize error:"));
		}
		// Clearing params lets ok run, and a stack top of 0 shows that the earlier failures left
		// no values on the Lua stack.
		context.setParams(null);
		assertEquals(2f, context.excute("ok"), 0);
		assertEquals(0, context.getLuaState().getTop());
	}
}
