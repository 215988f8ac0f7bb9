/*
 * Runs the whole scenario as one task on the render thread of a headless app. The game is created,
 * the two atlases the screen needs are loaded synchronously, and a BarrageScreen is driven by
 * firing ChangeEvents at its named buttons, with act calls to move time. Assertion failures inside
 * the task are stored and rethrown on the test thread after the app exits.
 */
package me.gall.zuma.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.Test;

import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.test.FakeGL20;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.desktop.DesktopAppUtils;

/**
 * The bullet-comment window of the main screen, with no barrage service (GGdx.barrage unset, as
 * both starts leave it): a sent comment flies as the game's own label, an empty one is refused
 * with the code's tip, and a comment is cut at 30 characters.
 */
public class BarrageTest {

	@Test
	public void aSentCommentFliesAnEmptyOneIsRefusedAndTextStopsAt30() throws Throwable {
		GameHarness.useTheDesktopServices(new DesktopAppUtils());
		// Set to null explicitly, so a value left in this static by an earlier test in the JVM
		// does not apply.
		GGdx.barrage = null;
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		OurGame.instance = null;
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				new OurGame().create();
				// The atlases the main city's loading queues before its screen is built.
				CoverScreen.assetManager.load("ui/barrage.atlas", TextureAtlas.class);
				CoverScreen.assetCommon.load("ui/common.atlas", TextureAtlas.class);
				// finishLoading blocks until both atlases are ready, because the screen is built
				// right after.
				CoverScreen.assetManager.finishLoading();
				CoverScreen.assetCommon.finishLoading();
				BarrageScreen screen = new BarrageScreen();
				assertTrue(!screen.isShowBarrageEntrance());
				screen.showBarrageEntrance();
				screen.getRoot().findActor("ScaleButton_barrageopen").fire(new ChangeEvent());
				screen.act(0.5f);
				assertTrue(screen.isShowBarrage());

				GTextField field = screen.getRoot().findActor("TextField_barrage");
				Actor send = screen.getRoot().findActor("ScaleButton_launch");
				// Sending with an empty field adds nothing and shows the tip as the field's
				// message text.
				send.fire(new ChangeEvent());
				screen.act(0.1f);
				assertEquals(0, screen.getBarrageTable().getChildren().size);
				assertEquals(OurGame.bundle.get("Tips_InputBarrageNull"), field.getMessageText());

				// 38 characters go in and only the first 30 stay.
				field.setText("123456789012345678901234567890overflow");
				assertEquals("123456789012345678901234567890", field.getText());
				send.fire(new ChangeEvent());
				// A send empties the field and adds one red label with the sent text.
				assertEquals("", field.getText());
				BarrageLabel label = (BarrageLabel) screen.getBarrageTable().getChildren().first();
				assertEquals("123456789012345678901234567890", label.getText().toString());
				assertEquals(Color.RED, label.getColor());
				float x = label.getX();
				// Half a second of act moves the flying label to the left.
				screen.act(0.5f);
				assertTrue(label.getX() < x);

				screen.getRoot().findActor("Button_barrageclose").fire(new ChangeEvent());
				// Two steps run after the close, 0.5 s then 0.1 s. By then the window is gone, the
				// entrance is back and the table is empty.
				screen.act(0.5f);
				screen.act(0.1f);
				assertTrue(!screen.isShowBarrage() && screen.isShowBarrageEntrance());
				assertEquals(0, screen.getBarrageTable().getChildren().size);
			} catch (Throwable e) {
				failure[0] = e;
			}
			done.countDown();
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// The app is exited before a stored failure is rethrown, so it stops either way.
		app.exit();
		if (failure[0] != null)
			throw failure[0];
	}
}
