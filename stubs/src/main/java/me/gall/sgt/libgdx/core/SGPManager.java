/*
 * Stand-in for the client manager of the maker's platform SDK, which is not available. Written from
 * its callers in this project (SGT, RPC, NetRun and the *Svc/*RPC classes), not from the original.
 * Every service is a jsonrpc4j HTTP client at <server>/<interface simple name>; the server address
 * is the setting sgp.url (system property) or SGP_URL (environment), default
 * http://127.0.0.1:8765/.
 */
package me.gall.sgt.libgdx.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;
import com.googlecode.jsonrpc4j.ProxyUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.gall.sgp.sdk.entity.Server;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.service.AnnouncementService;
import me.gall.sgp.sdk.service.CheckinBoardService;
import me.gall.sgp.sdk.service.FileStorageService;
import me.gall.sgp.sdk.service.FriendshipService;
import me.gall.sgp.sdk.service.GiftCodeService;
import me.gall.sgp.sdk.service.InvitationCodeService;
import me.gall.sgp.sdk.service.MailService;
import me.gall.sgp.sdk.service.PublicChannelService;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgp.sdk.service.StructuredDataService;
import me.gall.sgp.sdk.service.TimestampService;
import me.gall.sgp.sdk.service.UserService;
import me.gall.sgt.java.core.NetworkNotAvailableException;

public class SGPManager {

    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    /** The password of accounts made by quickLogin; the game logs them in with it. */
    public static final String QUICK_LOGIN_PASSWORD = "000000";

    private final String serverUrl;
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private volatile Server currentServer;
    private volatile User currentUser;

    public SGPManager() {
        String url = System.getProperty("sgp.url");
        if (url == null) {
            url = System.getenv("SGP_URL");
        }
        if (url == null) {
            url = DEFAULT_URL;
        }
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    /** Android start; this replacement needs nothing from the device. */
    public static void setAndroidContext(Object context) {
    }

    /**
     * The client of a service, made once per interface. A refused connection surfaces as
     * NetworkNotAvailableException; other errors as jsonrpc4j gives them.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object proxy = services.get(service);
        if (proxy == null) {
            proxy = createService(service);
            services.put(service, proxy);
        }
        return (T) proxy;
    }

    private <T> Object createService(Class<T> service) {
        final T client;
        try {
            client = ProxyUtil.createClientProxy(service.getClassLoader(), service, new JsonRpcHttpClient(
                    mapper, new URL(serverUrl + service.getSimpleName()), new HashMap<String, String>()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("sgp.url: " + serverUrl, e);
        }
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(client, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof UndeclaredThrowableException) {
                        cause = cause.getCause();
                    }
                    if (cause instanceof ConnectException || cause instanceof NoRouteToHostException) {
                        throw new NetworkNotAvailableException(cause);
                    }
                    throw cause;
                }
            }
        });
    }

    public AnnouncementService getAnnouncementService() {
        return getService(AnnouncementService.class);
    }

    public CheckinBoardService getCheckinBoardService() {
        return getService(CheckinBoardService.class);
    }

    public FileStorageService getFileStorageService() {
        return getService(FileStorageService.class);
    }

    public FriendshipService getFriendshipService() {
        return getService(FriendshipService.class);
    }

    public GiftCodeService getGiftCodeService() {
        return getService(GiftCodeService.class);
    }

    public InvitationCodeService getInvitationCodeService() {
        return getService(InvitationCodeService.class);
    }

    public MailService getMailService() {
        return getService(MailService.class);
    }

    public PublicChannelService getPublicChannelService() {
        return getService(PublicChannelService.class);
    }

    public RouterService getRouterService() {
        return getService(RouterService.class);
    }

    public SgpPlayerService getSgpPlayerService() {
        return getService(SgpPlayerService.class);
    }

    public StructuredDataService getStructuredDataService() {
        return getService(StructuredDataService.class);
    }

    public TimestampService getTimestampService() {
        return getService(TimestampService.class);
    }

    public UserService getUserService() {
        return getService(UserService.class);
    }

    /** Asks the router for the server of this channel (null: the default one). */
    public void routeByChannel(String channel) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put(RouterService.CHANNEL_ID, channel);
        User user = currentUser;
        currentServer = getRouterService().route(user == null ? null : user.getUserid(), params);
    }

    /** Null until routeByChannel has run. */
    public Server getCurrentServer() {
        return currentServer;
    }

    /** Null until login or quickLogin has run. */
    public User getCurrentUser() {
        return currentUser;
    }

    public User login(String userName, String password) throws Throwable {
        currentUser = getUserService().login(userName, password);
        return currentUser;
    }

    /** Registers a new guest account whose password is QUICK_LOGIN_PASSWORD. */
    @SuppressWarnings("deprecation")
    public User quickLogin() throws Throwable {
        String name = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        currentUser = getUserService().register(name, QUICK_LOGIN_PASSWORD);
        return currentUser;
    }
}
