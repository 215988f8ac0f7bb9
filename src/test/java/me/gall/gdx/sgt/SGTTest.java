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
import com.googlecode.jsonrpc4j.JsonRpcServer;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgp.sdk.service.AnnouncementService;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgt.java.core.NetworkNotAvailableException;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.cover.GetMaintainAnnounce;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;

/**
 * Runs the cover's first RPCs through SGT against a JSON-RPC server on 127.0.0.1 (jsonrpc4j on
 * Jetty, serving small in-test services), in a headless libGDX application.
 */
public class SGTTest {

    private static HeadlessApplication app;
    private static volatile Thread renderThread;
    private Server jetty;

    @BeforeClass
    public static void startApp() throws Exception {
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

    @After
    public void stopServer() throws Exception {
        if (jetty != null) {
            jetty.stop();
        }
        if (OurGame.sgt != null) {
            OurGame.sgt.dispose();
        }
        System.clearProperty("sgp.url");
    }

    @Test
    public void gameVersionFromTheServerReachesTheRenderThread() throws Exception {
        int port = freePort();
        Map<Class<?>, InvocationHandler> services = new HashMap<Class<?>, InvocationHandler>();
        services.put(StructuredDataService.class, (proxy, method, args) -> {
            Map<String, String> hash = new HashMap<String, String>();
            if (method.getName().equals("getHashValue") && "gameVersion".equals(args[0])) {
                hash.put("min", "1");
                hash.put("max", "3");
            } else if (method.getName().equals("getHashValue") && "gameVersionPrompt".equals(args[0])) {
                hash.put("2", "must update");
            } else {
                throw new UnsupportedOperationException(method.getName());
            }
            return hash;
        });
        startServer(port, services);
        System.setProperty("sgp.url", "http://127.0.0.1:" + port);

        final RecordingUI ui = new RecordingUI();
        final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
        final boolean[] loadingWhileRunning = new boolean[1];
        Gdx.app.postRunnable(() -> {
            OurGame.sgt = new SGT();
            OurGame.sgt.synCall(new UpdateGameVersionRpc(null) {
                @Override
                public void onSucceed(Void ret) {
                    done.add(new Object[] { Thread.currentThread(), OurGame.sgt.isLoading(), ui.ended });
                }

                @Override
                public void onFailed(Throwable error) {
                    done.add(new Object[] { error });
                }
            }, ui);
            loadingWhileRunning[0] = OurGame.sgt.isLoading();
        });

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

        Object[] failure = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", failure);
        assertSame(renderThread, failure[0]);
        assertTrue("RPC.CommonRPC offers a retry for this type, got " + failure[1],
                failure[1] instanceof NetworkNotAvailableException);
        assertEquals(false, failure[2]);
        assertEquals(true, failure[3]);

        // The cover's retry dialog calls synCall again with the same RPC once the server is up.
        Map<Class<?>, InvocationHandler> services = new HashMap<Class<?>, InvocationHandler>();
        services.put(RouterService.class, (proxy, method, args) -> {
            me.gall.sgp.sdk.entity.Server server = new me.gall.sgp.sdk.entity.Server();
            server.setId(((Map<?, ?>) args[1]).get(RouterService.CHANNEL_ID).toString());
            server.setAddress("http://127.0.0.1:" + port + "/");
            return server;
        });
        services.put(AnnouncementService.class, (proxy, method, args) -> {
            Announcement announcement = new Announcement();
            announcement.setContent("maintenance " + args[0]);
            return announcement;
        });
        startServer(port, services);
        Gdx.app.postRunnable(() -> OurGame.sgt.synCall(rpc[0], ui));

        Object[] success = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", success);
        assertSame(renderThread, success[0]);
        assertEquals("maintenance 3", ((Announcement) success[1]).getContent());
        assertEquals("ZMZS", OurGame.sgt.sgp.getCurrentServer().getId());
        assertFalse(OurGame.sgt.isLoading());
    }

    private void startServer(int port, Map<Class<?>, InvocationHandler> services) throws Exception {
        jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        for (Map.Entry<Class<?>, InvocationHandler> service : services.entrySet()) {
            Class<?> type = service.getKey();
            final JsonRpcServer rpc = new JsonRpcServer(
                    Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, service.getValue()), type);
            context.addServlet(new ServletHolder(new HttpServlet() {
                @Override
                protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                    resp.setContentType("application/json-rpc");
                    rpc.handleRequest(req.getInputStream(), resp.getOutputStream());
                }
            }), "/" + type.getSimpleName());
        }
        jetty.setHandler(context);
        jetty.start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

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
