/*
 * Each test launches a fresh AndroidLauncher through Robolectric and checks what it wires up: the
 * GGdx services, Gdx.app, the started and bound service, the line-input dialog and the purchase
 * service. Android-side work is driven by idling the main looper and game-side work by
 * runGameThread. Callbacks are recorded in heard, so their order and count can be compared as one
 * string.
 */
package me.gall.zuma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import me.gall.gdx.charge.ChargeListener;
import me.gall.gdxx.GGdx;
import me.gall.zuma.OurGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the Android launcher in its Robolectric host (it is never destroyed: onDestroy ends the
 * process). Robolectric cannot render, so the game thread never runs; its posted runnables are run
 * by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * JUnit makes a new instance per test, so heard starts empty each time.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void resetStatics() {
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.gl = Gdx.gl20 = null;
		Gdx.gl30 = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.audio = null;
		Gdx.net = null;
		GGdx.init(null, null, null, null, null, null);
	}

	private static AndroidLauncher launch() {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** What the game thread does with posted runnables at the start of a frame. */
	private static void runGameThread(AndroidLauncher launcher) {
		// Android-side posts are drained first, so runnables they hand to the game are in the list
		// before it is copied.
		shadowOf(Looper.getMainLooper()).idle();
		// The list is copied, then cleared before running, so a runnable that posts another leaves
		// it for the next frame instead of looping.
		Array<Runnable> runnables = new Array<Runnable>(launcher.getRunnables());
		launcher.getRunnables().clear();
		for (Runnable r : runnables)
			r.run();
	}

	@Test
	public void onCreateJoinsTheGameToItsHost() {
		AndroidLauncher launcher = launch();

		assertTrue(GGdx.inputUtils instanceof AInputUtils);
		assertTrue(GGdx.appUtils instanceof AAppUtils);
		assertTrue(GGdx.logger instanceof AStatLogger);
		assertTrue(GGdx.mmPurchase instanceof APurchase);
		assertSame(launcher, Gdx.app);
		assertTrue(launcher.getApplicationListener() instanceof OurGame);
		assertEquals(AndroidLauncher.BackService.class.getName(), shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		// The first log line under the tag "service" must come from the connection callback.
		assertEquals("onServiceConnected", ShadowLog.getLogsForTag("service").get(0).msg);
	}

	@Test
	public void lineInputFiltersThenCapsAndHandsTheTextOn() {
		AndroidLauncher launcher = launch();
		GGdx.inputUtils.getLineInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				heard.add(text);
			}

			@Override
			public void canceled() {
				heard.add("canceled");
			}
		}, chars -> chars.toString().replace(" ", "").toUpperCase(), "ab", 5);
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(dialog).getView();
		assertEquals("AB", field.getText().toString());
		// Filtered first, then capped: the cap counts the text without its spaces.
		field.setText("he llo world");
		assertEquals("HELLO", field.getText().toString());

		// The listener is called only once the game thread's runnables run, not on the click
		// itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runGameThread(launcher);
		assertEquals("[HELLO]", heard.toString());
	}

	@Test
	public void mmPurchaseReportsFailure() {
		launch();
		// After the main looper idles, only onFail has been called.
		GGdx.mmPurchase.pay("30000000000001", 1, "title", "did", new ChargeListener() {
			@Override
			public void onFail() {
				heard.add("fail");
			}

			@Override
			public void onComplete() {
				heard.add("complete");
			}

			@Override
			public void onCancel() {
				heard.add("cancel");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[fail]", heard.toString());
	}
}
