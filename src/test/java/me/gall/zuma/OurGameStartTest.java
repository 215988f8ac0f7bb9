/*
 * Creates the game on a headless app's render thread with the desktop services and the fake GL,
 * then checks that the first screen is the cover, with a start ImageButton and a login
 * ScaleButton. Any error thrown by create is carried back to the test thread and rethrown there.
 */
package me.gall.zuma;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.Test;

import me.gall.gdxx.ScaleButton;
import me.gall.test.FakeGL20;
import me.gall.test.GameHarness;
import me.gall.zuma.desktop.DesktopAppUtils;

/** The game's start as the desktop launcher makes it, up to the cover screen. */
public class OurGameStartTest {

	@Test
	public void createShowsTheCoverWithItsStartAndLoginButtons() throws Exception {
		GameHarness.useTheDesktopServices(new DesktopAppUtils());
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		OurGame.instance = null;
		OurGame game = new OurGame();
		CountDownLatch created = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		// create runs as posted work on the render thread; the latch is counted down even after a
		// failure, so the wait below does not sit out its timeout on an error.
		Gdx.app.postRunnable(() -> {
			try {
				game.create();
			} catch (Throwable e) {
				failure[0] = e;
			}
			created.countDown();
		});
		assertTrue(created.await(20, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		assertTrue(game.getScreen() instanceof CoverScreen);
		CoverScreen cover = (CoverScreen) game.getScreen();
		assertTrue(cover.getRoot().findActor("Button_start") instanceof ImageButton);
		assertTrue(cover.getRoot().findActor("ScaleButton_login") instanceof ScaleButton);
		app.exit();
	}
}
