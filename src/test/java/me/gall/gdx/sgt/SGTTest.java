package me.gall.gdx.sgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.I18NBundle;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgt.java.core.NetworkNotAvailableException;
import me.gall.test.GameHarness;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.cover.GetMaintainAnnounce;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;
import me.gall.zuma.server.StandInServer;

/**
 * Runs the cover's first RPCs through SGT against the stand-in server on 127.0.0.1, started with
 * its seed as edited by each test, in a headless libGDX application.
 */
public class SGTTest {

    private static HeadlessApplication app;
    /**
     * Volatile because the value is handed over from the application's own thread; the tests
     * compare callback threads against it.
     */
    private static volatile Thread renderThread;
    private StandInServer server;

    @BeforeClass
    public static void startApp() throws Exception {
        // The headless application calls create on its own thread; the one-slot queue passes that
        // thread back, and poll waits up to 10 seconds for it.
        final BlockingQueue<Thread> created = new ArrayBlockingQueue<Thread>(1);
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                created.add(Thread.currentThread());
            }
        });
        renderThread = created.poll(10, TimeUnit.SECONDS);
        // OurGame.create() loads the text bundle before the cover runs; OurGame.route reads Const,
        // whose initialisers read it.
        OurGame.bundle = I18NBundle.createBundle(Gdx.files.classpath("data/textRes/text"));
    }

    @AfterClass
    public static void stopApp() {
        app.exit();
    }

    /**
     * OurGame.sgt and sgp.url are static, process-wide state, so a leftover from one test would
     * steer the next.
     */
    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (OurGame.sgt != null) {
            OurGame.sgt.dispose();
        }
        System.clearProperty("sgp.url");
    }

    @Test
    public void gameVersionFromTheServerReachesTheRenderThread() throws Exception {
        int port = freePort();
        // Sets the version bounds to min 1 and max 3 and a prompt under key 2; the assertions read
        // them back as the MIN, MAX and MUST_UPDATE entries.
        startServer(port, seed -> {
            ((ObjectNode) seed.get("hashes").get("gameVersion")).put("min", "1").put("max", "3");
            ((ObjectNode) seed.get("hashes").get("gameVersionPrompt")).put("2", "must update");
        });
        // Set before the runnable builds the SGT.
        System.setProperty("sgp.url", "http://127.0.0.1:" + port);

        final RecordingUI ui = new RecordingUI();
        final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
        final boolean[] loadingWhileRunning = new boolean[1];
        // SGT is built and the call started on the render thread, so the callback thread can be
        // compared with renderThread.
        Gdx.app.postRunnable(() -> {
            OurGame.sgt = new SGT();
            OurGame.sgt.synCall(new UpdateGameVersionRpc(null) {
                @Override
                public void onSucceed(Void ret) {
                    // A three-element record marks success and a one-element record failure, which
                    // the length check below tells apart.
                    done.add(new Object[] { Thread.currentThread(), OurGame.sgt.isLoading(), ui.ended });
                }

                @Override
                public void onFailed(Throwable error) {
                    done.add(new Object[] { error });
                }
            }, ui);
            // Read right after synCall returns, while the RPC is still in flight.
            loadingWhileRunning[0] = OurGame.sgt.isLoading();
        });

        // Waits up to 10 seconds; a null here means neither callback ran.
        Object[] result = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", result);
        assertEquals("onSucceed expected", 3, result.length);
        assertSame(renderThread, result[0]);
        assertTrue(loadingWhileRunning[0]);
        assertEquals(false, result[1]);
        assertEquals("the loading UI ends before onSucceed", true, result[2]);
        assertTrue(ui.begun);
        assertEquals(Integer.valueOf(3), UpdateGameVersionRpc.versionNum.get(UpdateGameVersionRpc.GAME_VERSION_MAX));
        assertEquals(Integer.valueOf(1), UpdateGameVersionRpc.versionNum.get(UpdateGameVersionRpc.GAME_VERSION_MIN));
        assertEquals("must update",
                UpdateGameVersionRpc.versionPrompt.get(UpdateGameVersionRpc.GAME_VERSION_PROMPT_MUST_UPDATE));
    }

    @Test
    public void serverDownGivesTheNetworkFailureAndTheRetrySucceedsOnceItIsUp() throws Exception {
        int port = freePort();
        // No server is listening on this port yet, so the first call must fail with a network
        // error.
        System.setProperty("sgp.url", "http://127.0.0.1:" + port + "/");

        final RecordingUI ui = new RecordingUI();
        final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
        final GetMaintainAnnounce[] rpc = new GetMaintainAnnounce[1];
        Gdx.app.postRunnable(() -> {
            OurGame.sgt = new SGT();
            rpc[0] = new GetMaintainAnnounce() {
                @Override
                public void onSucceed(Announcement ret) {
                    done.add(new Object[] { Thread.currentThread(), ret });
                }

                @Override
                public void onFailed(Throwable error) {
                    done.add(new Object[] { Thread.currentThread(), error, OurGame.sgt.isLoading(), ui.ended });
                }
            };
            OurGame.sgt.synCall(rpc[0], ui);
        });

        // This failure record must be taken before the retry, because the queue holds one entry
        // and add would throw on a full queue.
        Object[] failure = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", failure);
        assertSame(renderThread, failure[0]);
        assertTrue("RPC.CommonRPC offers a retry for this type, got " + failure[1],
                failure[1] instanceof NetworkNotAvailableException);
        assertEquals(false, failure[2]);
        assertEquals(true, failure[3]);

        // The cover's retry dialog calls synCall again with the same RPC once the server is up.
        startServer(port, seed -> ((ObjectNode) seed.get("announcements")).put("3", "maintenance"));
        Gdx.app.postRunnable(() -> OurGame.sgt.synCall(rpc[0], ui));

        Object[] success = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", success);
        assertSame(renderThread, success[0]);
        assertEquals("maintenance", ((Announcement) success[1]).getContent());
        // The current server is chosen during the successful call.
        assertEquals("ZMZS", OurGame.sgt.sgp.getCurrentServer().getId());
        assertFalse(OurGame.sgt.isLoading());
    }

    /**
     * Reads seed.json from StandInServer's package, lets the test edit it, and starts the server
     * from the edited bytes; keeping it in the field lets stopServer shut it down.
     */
    private void startServer(int port, Consumer<ObjectNode> edit) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode seed = (ObjectNode) mapper.readTree(StandInServer.class.getResourceAsStream("seed.json"));
        edit.accept(seed);
        server = GameHarness.startTheStandInServer(port, new ByteArrayInputStream(mapper.writeValueAsBytes(seed)));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Its flags are written on the render thread and read on the test thread, hence volatile.
     */
    private static class RecordingUI implements NetLoadingUI {
        volatile boolean begun;
        volatile boolean ended;

        @Override
        public void begain() {
            begun = true;
        }

        @Override
        public void render(Batch batch, float delta) {
        }

        @Override
        public void end() {
            ended = true;
        }
    }
}
