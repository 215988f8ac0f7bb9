/*
 * A plain stand-in for the game's server, not a rebuild of it: it lets the game's online part run
 * on this machine. Jetty 9.4 on 127.0.0.1 serves each platform service interface at
 * /<interface simple name> with jsonrpc4j, over the in-memory World, and wraps every call with the
 * game's own TokenBeforeAdvice and ServerSignatureAfterAdvice.
 *
 * Settings (system property, else environment variable):
 *   standin.port / STANDIN_PORT              port, default 8765 (0 picks a free one)
 *   standin.seed / STANDIN_SEED              seed file, default the class-path resource seed.json
 *   standin.appKey / STANDIN_APP_KEY         key the responses are signed with
 *   standin.appSecret / STANDIN_APP_SECRET   secret the responses are signed with
 *   standin.files / STANDIN_FILES            folder served at /files/, default stubs/files
 * The game reaches it through its own setting sgp.url (default http://127.0.0.1:8765/).
 */
package me.gall.zuma.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.googlecode.jsonrpc4j.DefaultErrorResolver;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.googlecode.jsonrpc4j.JsonRpcServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetSocketAddress;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import me.gall.game.zuma.xmj.services.ChargeService;
import me.gall.game.zuma.xmj.services.ExtensionLeaderBoardService;
import me.gall.game.zuma.xmj.services.FriendService;
import me.gall.game.zuma.xmj.services.GachaBoxExtentionService;
import me.gall.game.zuma.xmj.services.MysteryStoreService;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.VipAmountService;
import me.gall.jsonrpc4j.advice.ServerSignatureAfterAdvice;
import me.gall.jsonrpc4j.advice.TokenBeforeAdvice;
import me.gall.sgp.sdk.service.AchievementService;
import me.gall.sgp.sdk.service.AnnouncementService;
import me.gall.sgp.sdk.service.CheckinBoardService;
import me.gall.sgp.sdk.service.DailyTaskService;
import me.gall.sgp.sdk.service.DelegateDidService;
import me.gall.sgp.sdk.service.FileStorageService;
import me.gall.sgp.sdk.service.FriendshipService;
import me.gall.sgp.sdk.service.GiftCodeService;
import me.gall.sgp.sdk.service.InvitationCodeService;
import me.gall.sgp.sdk.service.LeaderBoardService;
import me.gall.sgp.sdk.service.MailService;
import me.gall.sgp.sdk.service.NotificationService;
import me.gall.sgp.sdk.service.PublicChannelService;
import me.gall.sgp.sdk.service.PurchaseService;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgp.sdk.service.TimestampService;
import me.gall.sgp.sdk.service.UserService;

public class StandInServer {

    static final Class<?>[] SERVICES = { RouterService.class, UserService.class, SgpPlayerService.class,
            TimestampService.class, StructuredDataService.class, AnnouncementService.class,
            FileStorageService.class, RoleService.class, FriendService.class, FriendshipService.class,
            MailService.class, NotificationService.class, DailyTaskService.class, AchievementService.class,
            CheckinBoardService.class, GachaBoxExtentionService.class, LeaderBoardService.class,
            ExtensionLeaderBoardService.class, PublicChannelService.class, GiftCodeService.class,
            InvitationCodeService.class, PurchaseService.class, ChargeService.class, DelegateDidService.class,
            VipAmountService.class, MysteryStoreService.class };

    /** The advices of the request being handled on this thread. */
    private static final ThreadLocal<Object[]> ADVICES = new ThreadLocal<Object[]>();

    private final Server jetty;
    private final World world;

    public StandInServer(int port, InputStream seed, String appKey, String appSecret, File files) throws Exception {
        jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        world = new World(mapper, mapper.readTree(seed));
        ServletContextHandler context = new ServletContextHandler();
        for (Class<?> service : SERVICES) {
            JsonRpcServer rpc = new JsonRpcServer(mapper, dispatcher(service, world), service);
            rpc.setErrorResolver(StandInServer::resolveError);
            context.addServlet(new ServletHolder(new RpcServlet(rpc, appKey, appSecret)), "/" + service.getSimpleName());
        }
        if (files.isDirectory()) {
            ServletHolder holder = new ServletHolder(new DefaultServlet());
            holder.setInitParameter("resourceBase", files.getAbsolutePath());
            holder.setInitParameter("pathInfoOnly", "true");
            context.addServlet(holder, "/files/*");
        }
        jetty.setHandler(context);
        jetty.start();
        world.baseUrl = "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(setting("standin.port", "STANDIN_PORT", "8765"));
        String seedFile = setting("standin.seed", "STANDIN_SEED", null);
        InputStream seed = seedFile == null ? StandInServer.class.getResourceAsStream("seed.json")
                : new FileInputStream(seedFile);
        StandInServer server = new StandInServer(port, seed,
                setting("standin.appKey", "STANDIN_APP_KEY", "YOUR_APP_KEY"),
                setting("standin.appSecret", "STANDIN_APP_SECRET", "YOUR_APP_SECRET"),
                new File(setting("standin.files", "STANDIN_FILES", "stubs/files")));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/ (set sgp.url to it)");
        server.jetty.join();
    }

    static String setting(String property, String env, String otherwise) {
        String value = System.getProperty(property);
        if (value == null) {
            value = System.getenv(env);
        }
        return value == null ? otherwise : value;
    }

    /**
     * The service object jsonrpc4j calls: each interface method goes to World's public method of the
     * same name and parameter types, between the request's advices. Methods the game never calls
     * have none and are refused.
     */
    private static Object dispatcher(Class<?> service, final World world) {
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Method impl;
                try {
                    impl = World.class.getMethod(method.getName(), method.getParameterTypes());
                } catch (NoSuchMethodException e) {
                    throw new UnsupportedOperationException(method.getDeclaringClass().getSimpleName() + "." + method.getName());
                }
                Object[] advices = ADVICES.get();
                ((TokenBeforeAdvice) advices[0]).beforeAdvice(method, args, world);
                Object result;
                try {
                    synchronized (world) {
                        result = impl.invoke(world, args);
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((ServerSignatureAfterAdvice) advices[1]).afterAdvice(result);
                return result;
            }
        });
    }

    /** A World.Refused carries an error code and no exception type; the rest as jsonrpc4j does. */
    private static ErrorResolver.JsonError resolveError(Throwable t, Method method, List<JsonNode> args) {
        if (t instanceof UndeclaredThrowableException) {
            t = t.getCause();
        }
        if (t instanceof World.Refused) {
            return new ErrorResolver.JsonError(((World.Refused) t).code, t.getMessage(), null);
        }
        return DefaultErrorResolver.INSTANCE.resolveError(t, method, args);
    }

    private static class RpcServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;
        private final transient JsonRpcServer rpc;
        private final String appKey;
        private final String appSecret;

        RpcServlet(JsonRpcServer rpc, String appKey, String appSecret) {
            this.rpc = rpc;
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.setContentType("application/json-rpc");
            ADVICES.set(new Object[] { new TokenBeforeAdvice(req, resp), new ServerSignatureAfterAdvice(appKey, appSecret, resp) });
            try {
                rpc.handleRequest(req.getInputStream(), resp.getOutputStream());
            } finally {
                ADVICES.remove();
            }
        }
    }
}
