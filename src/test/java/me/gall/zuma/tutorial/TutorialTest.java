/*
 * Plays the tutorial end to end on a game started once by start(), then checks the save rules of
 * Completeness directly. The methods run in name order: the story test, the queue test, the
 * per-queue resume test, the mysterious-store test, and the flag test. The two game tests and the
 * store test depend on the game the first one started. Input is faked in two ways. The Graphics
 * and Input proxies make the game see a 960x640 screen and report tapped/tapX/tapY through
 * justTouched/getX/getY. Touches that stage actors must receive are sent straight to the screen's
 * touchDown/touchDragged/touchUp. The render wrapper in start() keeps each tap visible for exactly
 * one frame.
 */
package me.gall.zuma.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Random;
import java.util.concurrent.Callable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import me.gall.battle.ZumaBattleScene;
import me.gall.cocos.gdx.Widget;
import me.gall.gdx.text.GTextField;
import me.gall.test.GameHarness;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.BattleScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.ball.BallQueueManager;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.common.BattleWinNew;
import me.gall.zuma.jsonUI.cover.RoleCreat;
import me.gall.zuma.jsonUI.lottery.Lottery_eff;
import me.gall.zuma.jsonUI.maincity.UpgradeWnd;
import me.gall.zuma.jsonUI.petbuild.PetEvolveSucc;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.phases.FirstBattlePhase;
import me.gall.zuma.tutorial.phases.MysteriousStorePhase;
import me.gall.zuma.tutorial.phases.QueuePhase;
import me.gall.zuma.utils.Const;

/**
 * The tutorial as a new user plays it: from the cover (stand-in server in-process) through role
 * creation into the story battle, where taps at the finger fire the three scripted shots and
 * upward swipes on the highlighted skill buttons fire the skills, on to the main city where the
 * first battle phase begins, and on through the queue's phases as the tutorial directs; plus the
 * save rules the restart resumes from.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest extends GameHarness {
	/** A tap the game sees for one frame through Gdx.input (justTouched, getX, getY). */
	private static volatile boolean tapped;
	/**
	 * tapX and tapY are screen coordinates with y pointing down, made from stage points as
	 * PREF_HEIGHT minus y.
	 */
	private static volatile int tapX, tapY;

	@Test
	public void aNewRolePlaysTheStoryBattleToTheMainCityAndTheSaveResumesAfterIt() throws Exception {
		start();
		onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		// As in the run that locked: a woman, the third starter (Azure), whose stage 1-1 pet is Shuiyue.
		RoleCreat creat = onRender(() -> find(stage(), RoleCreat.class));
		onRender(() -> click(creat.findActor("MoreButton_1")));
		// Each poll clicks Button_gray1 until creat.state reaches 2. The short-circuit skips the
		// click once state is already 2.
		waitFor(() -> creat.state == 2 || click(creat.findActor("Button_gray1")) && creat.state == 2);
		onRender(() -> click(stage().findActor("Button_star")));
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			return click(stage().findActor("ScaleButton_confirm"));
		});

		// The opening text, then three dialog pages.
		waitFor(() -> inStory(2));
		// Each centre tap advances one page; tap() sleeps 300 ms, so the step is checked again
		// after the frame has seen the tap.
		while (onRender(() -> inStory(2))) {
			tap(480, 320);
		}
		// Each shot: the queue stops and the finger points between balls 0 and 2; a tap there fires.
		for (int shot = 0; shot < 3; shot++) {
			// Also stops waiting if step 4 has already been reached, so that the assert below
			// fails with the shot number instead of timing out.
			waitFor(() -> inStory(3) && !BallQueueManager.getInstance().isRuning() || inStory(4));
			assertTrue("shot " + shot, onRender(() -> inStory(3)));
			Vector2 finger = onRender(() -> {
				Array<Actor> balls = BallQueueManager.getInstance().getMainBallQueue().getGroup().getChildren();
				// The finger's point is the midpoint of balls 0 and 2. For example, balls at x 100
				// and 160 and y 200 and 220 give a tap at 130, 210.
				return new Vector2(balls.get(0).getX() + balls.get(2).getX(), balls.get(0).getY() + balls.get(2).getY()).scl(0.5f);
			});
			tap((int) finger.x, (int) finger.y);
		}
		// The three matches attack; the enemy's turn is explained, then the skills.
		waitFor(() -> inStory(6));
		tap(480, 320);
		waitFor(() -> inStory(8));
		tap(480, 320);
		for (int skill = 0; skill < 3; skill++) {
			final int s = skill;
			// The skill step is awaited until callback equals 0, 4 and 8 for skills 0, 1 and 2.
			waitFor(() -> inStory(9) && (int) OurGame.tutorial.callback == s * 4);
			swipeUp(s);
		}
		waitFor(() -> inStory(10));
		tap(480, 320);
		waitFor(() -> inStory(11));
		tap(480, 320);

		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen
				&& OurGame.tutorial.getCurPhase() instanceof FirstBattlePhase);
		// The role read back from the DAO must hold QUEUE_FIRST_BATTLE, and toCurPhase must turn
		// that back into the FirstBattlePhase the game is in.
		PlayerEntity saved = onRender(() -> DaoFactory.get("role", PlayerEntity.class));
		assertEquals(Completeness.QUEUE_FIRST_BATTLE, saved.getTutorialCompleteness().getCurPhase());
		assertTrue(saved.getTutorialCompleteness().toCurPhase() instanceof FirstBattlePhase);
	}

	/**
	 * Runs after the story test (name order): the role does what the tutorial points at, wins stages
	 * 1-1 and 1-2, draws Zhuque with ingots as in the run that locked, and levels up and evolves the
	 * pet the tutorial puts in the team's second slot, to the end of the queue.
	 */
	@Test
	public void aNewRoleThenPlaysTheQueueAsDirectedToItsEnd() throws Exception {
		// The private highlight rectangle gives the tap target; a width of 0 means nothing is
		// highlighted.
		Field highlight = Tutorial.class.getDeclaredField("highlightBounds");
		highlight.setAccessible(true);
		// The game's own random source is kept so it can be restored outside queue 2.
		Random draws = MathUtils.random;
		// The ingot draw takes the first pet of the pool that suits: Zhuque.
		Random firstOfPool = new RandomXS128() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		String at = "";
		long since = System.currentTimeMillis();
		// Loops until the phase passes the last queue. A position that is unchanged for 60 seconds
		// fails the test with that position.
		while (!onRender(() -> CoverScreen.player.getTutorialCompleteness().getCurPhase() == Completeness.QUEUE_SIZE)) {
			String where = onRender(() -> where(highlight));
			if (!where.equals(at)) {
				at = where;
				since = System.currentTimeMillis();
			}
			assertTrue("the tutorial stays at " + at, System.currentTimeMillis() - since < 60000);
			Rectangle finger = onRender(() -> {
				MathUtils.random = OurGame.tutorial.getQueue() == 2 ? firstOfPool : draws;
				// In a battle nothing is tapped (null). The win window is closed if it is shown;
				// otherwise the win is forced, so battles end without being played.
				if (OurGame.instance.getScreen() instanceof BattleScreen) {
					BattleWinNew won = find(stage(), BattleWinNew.class);
					ZumaBattleScene scene = ((BattleScreen) OurGame.instance.getScreen()).getBattleScene();
					if (won != null) {
						won.findActor("ScaleButton_Close").fire(new ChangeEvent());
					} else if (scene != null) {
						// What the last enemy's fall sets.
						scene.setShowBattleWin(true);
					}
					return null;
				}
				Array<Actor> layer = ((BaseScreen) OurGame.instance.getScreen()).getMainLayer().getChildren();
				Actor top = layer.isEmpty() ? null : layer.peek();
				Actor close = top instanceof UpgradeWnd ? ((Group) top).findActor("ScaleButton_Close")
						: top instanceof PetEvolveSucc ? ((Group) top).findActor("ScaleButton_return") : null;
				Rectangle r = (Rectangle) highlight.get(OurGame.tutorial);
				// With no highlight, a level-up or evolved-pet window on top is closed through its
				// own button's stage bounds.
				if (r.width == 0 && close != null) {
					// The windows the tutorial leaves to the user (the role's level-up, the evolved pet) are closed by their button.
					Vector2 p = close.localToStageCoordinates(new Vector2());
					return new Rectangle(p.x, p.y, close.getWidth(), close.getHeight());
				}
				// The drawn card is turned over by an upward swipe, in the button's bounds.
				return find(stage(), Lottery_eff.class) == null ? new Rectangle(r) : new Rectangle(r.x, r.y, -1, r.height);
			});
			if (finger != null && finger.width < 0) {
				onRender(() -> {
					BaseScreen screen = (BaseScreen) OurGame.instance.getScreen();
					// The swipe starts 10 px right of the left edge and 5 px above the bottom,
					// then moves up by the height less 10. For example, y 100 and height 80 on a
					// 640-high screen start at screen y 535 and end at 465, which is stage y 175,
					// inside the button's top at 180.
					int x = (int) (finger.x + 10), y = Const.PREF_HEIGHT - (int) (finger.y + 5);
					screen.touchDown(x, y, 0, 0);
					screen.touchDragged(x, y - (int) finger.height + 10, 0);
					return screen.touchUp(x, y - (int) finger.height + 10, 0, 0);
				});
			} else if (finger != null && finger.width > 0) {
				// A tap on the finger: the stage gets the touch and the steps see justTouched.
				Vector2 c = finger.getCenter(new Vector2());
				// Both paths are needed: the stage gets the touch, while steps that poll Gdx.input
				// see justTouched.
				onRender(() -> {
					BaseScreen screen = (BaseScreen) OurGame.instance.getScreen();
					tapX = (int) c.x;
					tapY = Const.PREF_HEIGHT - (int) c.y;
					tapped = true;
					screen.touchDown(tapX, tapY, 0, 0);
					return screen.touchUp(tapX, tapY, 0, 0);
				});
			} else if (finger != null) {
				// Only a non-null finger of width 0 with no window to close gets here; the tap at
				// the centre advances the text.
				tap(480, 320);
			}
			final String before = at;
			// Waits up to 30 × 100 ms for the position to change, then 300 ms more before the next
			// step.
			for (int i = 0; i < 30 && onRender(() -> where(highlight).equals(before)); i++) {
				Thread.sleep(100);
			}
			Thread.sleep(300);
		}
		// The city's start-of-day windows (the announcement) follow the tutorial; the user closes them.
		waitFor(() -> {
			// Closes the city's start-of-day widgets one by one until OurGame's runnables stop
			// running.
			if (mainCity().getChild() instanceof Widget) {
				((Widget) mainCity().getChild()).removeWidget();
			}
			return !OurGame.getRunnablesInstance().isRunning();
		});
		PlayerEntity saved = onRender(() -> DaoFactory.get("role", PlayerEntity.class));
		Array<Integer> team = saved.getFightTeam();
		// The pets in team slots 0 and 1 are identified by their edit IDs, compared as strings.
		assertEquals("21014211", PetEntity.getPetFromToken(saved.getPetArr(), team.get(0)).getEditID());
		// The starter, fed three pets to its level cap, evolved.
		assertEquals("21001201", PetEntity.getPetFromToken(saved.getPetArr(), team.get(1)).getEditID());
	}

	@Test
	public void theSavedCompletenessKeepsEveryFlagAndAnOlderSaveStartsWithTheStory() {
		Completeness done = new Completeness();
		done.setCurPhase(Completeness.QUEUE_SIZE);
		done.trigger(Completeness.TP_FIVE_ELEMENTS);
		assertTrue("the mysterious store is still to come", done.existUntriggered());
		done.trigger(Completeness.TP_MYSTERIOUS_STORE);
		assertFalse("the deprecated flags do not keep the tutorial alive", done.existUntriggered());
		// At QUEUE_SIZE there is no phase to resume, so toCurPhase gives null.
		assertEquals(null, done.toCurPhase());

		Json json = new Json();
		Completeness read = new Completeness();
		// A JSON round trip must keep both the phase number and every flag.
		read.read(json, new JsonReader().parse(json.toJson(done, Completeness.class)));
		assertEquals(Completeness.QUEUE_SIZE, read.getCurPhase());
		assertFalse(read.existUntriggered());

		// A save from before the store tutorial: one flag, no phase.
		Completeness old = new Completeness();
		// A save with a flag list and no phase must resume the story queue, and the old flag must
		// still be set after a later trigger.
		old.read(json, new JsonReader().parse("{t:[1]}"));
		assertEquals(Completeness.QUEUE_STORY, ((QueuePhase) old.toCurPhase()).getQueue());
		old.trigger(Completeness.TP_MYSTERIOUS_STORE);
		assertTrue(old.isTriggered(Completeness.TP_FIVE_ELEMENTS));
	}

	@Test
	public void eachSavedQueueNumberResumesTheSamePhase() {
		Completeness c = new Completeness();
		// Every number from 0 to QUEUE_SIZE - 1 must map back to the QueuePhase of that number.
		for (int q = 0; q < Completeness.QUEUE_SIZE; q++) {
			c.setCurPhase(q);
			assertEquals(q, ((QueuePhase) c.toCurPhase()).getQueue());
		}
	}

	/** Runs after the story test (name order) with the game in its main city. */
	@Test
	public void theMysteriousStoreTutorialStartsFromTheMainCityAtLevel11NotAt10() throws Exception {
		// All of it runs in one render call on the live player. The queue is ended and five
		// elements triggered, so the mysterious store is the only flag left. openTutorial is
		// called at level 10 and at level 11, and whether a tutorial runs is recorded after each.
		boolean[] started = onRender(() -> {
			Completeness c = CoverScreen.player.getTutorialCompleteness();
			c.setCurPhase(Completeness.QUEUE_SIZE);
			c.trigger(Completeness.TP_FIVE_ELEMENTS);
			OurGame.tutorial = Tutorial.getAvailableTutorial();
			MainScreen city = (MainScreen) OurGame.instance.getScreen();
			CoverScreen.player.setLv("10");
			city.openTutorial();
			boolean atTen = OurGame.isInTutorial();
			CoverScreen.player.setLv("11");
			city.openTutorial();
			return new boolean[] { atTen, OurGame.tutorial.getCurPhase() instanceof MysteriousStorePhase };
		});
		assertFalse("level 10", started[0]);
		assertTrue("level 11", started[1]);
	}

	/** The queue, step, screen and highlight the tutorial is at; read on the render thread. */
	private static String where(Field highlight) throws Exception {
		int queue = OurGame.tutorial.getQueue();
		// When there is no queue (below 0), the step prints as -1. An example is "2/3 MainScreen "
		// followed by the highlight rectangle's text.
		return queue + "/" + (queue < 0 ? -1 : OurGame.tutorial.getCurPhase().getCurStepIndex()) + " "
				+ OurGame.instance.getScreen().getClass().getSimpleName() + " " + highlight.get(OurGame.tutorial);
	}

	/** Whether the story phase is at that step; read on the render thread. */
	private static boolean inStory(int step) {
		// Stays false until the game creates a tutorial, since start() sets it to null.
		return OurGame.tutorial != null && OurGame.tutorial.isInQueue(0, step);
	}

	/** Taps at stage point x, y: the game sees it for one frame. */
	private static void tap(int x, int y) throws Exception {
		// Only the justTouched/getX/getY path sees this tap, because no touch event is sent to the
		// stage. The centre at y 320 gives tapY 640 - 320 = 320.
		onRender(() -> {
			tapX = x;
			tapY = Const.PREF_HEIGHT - y;
			tapped = true;
			return null;
		});
		// The 300 ms gives the render loop time to show the tap for its one frame.
		Thread.sleep(300);
	}

	/** Drags up from the middle of skill button i, as the highlight asks. */
	private static void swipeUp(int i) throws Exception {
		onRender(() -> {
			// The drag moves 30 px and then 70 px up the screen from the button's centre and
			// releases there.
			BattleScreen screen = (BattleScreen) OurGame.instance.getScreen();
			Actor button = screen.getBattleScene().skillButton[i];
			Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
			int x = (int) p.x, y = Const.PREF_HEIGHT - (int) p.y;
			screen.touchDown(x, y, 0, 0);
			screen.touchDragged(x, y - 30, 0);
			screen.touchDragged(x, y - 70, 0);
			return screen.touchUp(x, y - 70, 0, 0);
		});
	}

	private static void start() throws Exception {
		startTheGameOnTheStandInServer(StandInServer.class.getResourceAsStream("seed.json"), () -> {
			// A 960x640 window, as on the desktop, so touches map onto the stage one to one.
			final Graphics graphics = Gdx.graphics;
			// getWidth/getBackBufferWidth and the Height pair return the 960x640 preferred size,
			// and every other call goes to the real Graphics.
			Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
					(proxy, method, args) -> method.getName().matches("get(BackBuffer)?Width") ? Const.PREF_WIDTH
							: method.getName().matches("get(BackBuffer)?Height") ? Const.PREF_HEIGHT : method.invoke(graphics, args));
			final Input input = Gdx.input;
			Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
					(proxy, method, args) -> method.getName().equals("justTouched") ? tapped
							: method.getName().equals("getX") ? tapX
							: method.getName().equals("getY") ? tapY : method.invoke(input, args));
			// With no tutorial, inStory reads false until the game makes one.
			OurGame.tutorial = null;
		}, render -> {
			// The flag is taken before the frame runs. A tap set during this frame (from a posted
			// runnable) is kept for the next frame, and one the frame has already seen is cleared
			// afterwards.
			boolean wasTapped = tapped;
			render.run();
			if (wasTapped) {
				tapped = false;
			}
		});
	}

	/** The story battle's steps take longer than the harness's default wait. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Static methods are hidden, not overridden, so only calls made from this class get the
		// 60-second limit.
		waitFor(condition, 60000);
	}
}
