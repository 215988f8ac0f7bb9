/*
 * Checks the in-process StandInServer the way the game reaches it: SGT RPCs and SGPManager's
 * service clients over HTTP. start() boots a headless libGDX app, starts the server on a free port
 * and sets the sgp.url property before any SGPManager is created. run() posts an RPC to the render
 * thread and blocks on a one-slot queue until onSucceed or onFailed fills it. Each login made
 * through login() replaces OurGame.sgt, so after both logins the game's SGT is Bob's, and the
 * charge order runs as Bob. One SGPManager serves the direct service calls for both players, which
 * are told apart only by the ids passed in.
 */
package me.gall.zuma.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.ChargeService;
import me.gall.game.zuma.xmj.services.FriendService;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.SGT;
import me.gall.sgp.node.exception.RepeatRedeemLimitException;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.test.GameHarness;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.charge.ChargRPC;

/**
 * Two accounts on the stand-in server, reached the way the game reaches it: SGT's RPCs and
 * SGPManager's service clients over HTTP.
 */
public class StandInServerTest {

    private static HeadlessApplication app;
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        OurGame.bundle = I18NBundle.createBundle(Gdx.files.classpath("data/textRes/text"));
        // Port 0 lets the server pick a free port, and getPort() gives the one it took.
        server = GameHarness.startTheStandInServer(0, StandInServer.class.getResourceAsStream("seed.json"));
        System.setProperty("sgp.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stop() throws Exception {
        // OurGame.sgt is the SGT of the last login; it is disposed before the server it talks to
        // is stopped.
        OurGame.sgt.dispose();
        server.stop();
        // The property is cleared so later test classes in the same JVM do not point at the
        // stopped server.
        System.clearProperty("sgp.url");
        app.exit();
    }

    @Test
    public void twoPlayersBecomeFriendsByMailRedeemAGiftCodeOnceAndPayNothing() throws Throwable {
        SGPManager sgp = new SGPManager();
        sgp.getUserService().register("alice01", "secret1");
        sgp.getUserService().register("bobby01", "secret1");
        // run maps a login's User result to the current player, which is why the result arrives
        // here as an SgpPlayer.
        SgpPlayer alice = run(login("alice01"));
        SgpPlayer bob = run(login("bobby01"));
        RoleService roles = sgp.getService(RoleService.class);
        roles.uploadRoleInfo(role(alice, "Alice"));
        roles.uploadRoleInfo(role(bob, "Bob"));

        // As FriendSvc.inviteRoleToFriend: the invite travels as a mail to the other player.
        Mail invite = new Mail();
        invite.setTitle("friend");
        invite.setFromId(alice.getId());
        invite.setToId(bob.getId());
        invite.setAttachment("21004216|1");
        invite.setType(0);
        sgp.getFriendshipService().invite(alice.getId(), bob.getId(), invite);
        Mail[] unread = sgp.getMailService().getReadedAndUnreadedMails(bob.getId()).getUnreadMails();
        // Bob has had no mail before, so this one unread mail is the invite.
        assertEquals(1, unread.length);
        // As FriendSvc.addFriendsForMail: accepted from the mail's own ids.
        sgp.getFriendshipService().acceptInvite(unread[0].getFromId(), unread[0].getToId());
        FriendService friends = sgp.getService(FriendService.class);
        // The friendship shows on both sides, each carrying the other's uploaded role name.
        assertEquals("Alice", friends.getFriends(bob.getId(), 0, 100).get(0).getName());
        assertEquals("Bob", friends.getFriends(alice.getId(), 0, 100).get(0).getName());

        sgp.getGiftCodeService().redeemGiftByCodeOverMail(bob.getId(), "WELCOME");
        // fail() is reached only if the second redemption returns normally; the expected exception
        // is caught by its type alone.
        try {
            sgp.getGiftCodeService().redeemGiftByCodeOverMail(bob.getId(), "WELCOME");
            fail("a code is redeemed once");
        } catch (RepeatRedeemLimitException expected) {
        }
        // Counted after the refused attempt, so any mail that attempt sent would raise this count.
        assertEquals(2, sgp.getMailService().getReadedAndUnreadedMails(bob.getId()).getUnreadMails().length);

        // OurGame.sgt belongs to Bob here, so the route and the ChargRPC below act for him.
        OurGame.sgt.sgp.routeByChannel("ZMZS");
        String did = run(new ChargRPC(null, "ingots", "6", "code", "60 ingots", null));
        // The order id that ChargRPC returns is looked up directly; status 0 and no unfinished
        // orders for Bob are the expected state.
        assertEquals(0, sgp.getService(ChargeService.class).getOrderStatus(did));
        assertTrue(sgp.getService(ChargeService.class).getUnfilishedOrder(bob.getId()).isEmpty());
    }

    private static RoleInfo role(SgpPlayer player, String name) {
        RoleInfo role = new RoleInfo();
        role.setPlayerId(player.getId());
        role.setName(name);
        role.setLevel(5);
        role.setCaptainInfo("21004216|1");
        return role;
    }

    /** Logs in with a new SGT, as the cover does; its result is the current player. */
    private static RPC<?> login(final String userName) {
        // Making the executing SGT the game's SGT in init means later non-login RPCs in run() go
        // through the SGT that logged in.
        return new SGT.LoginRPC(null, userName, "secret1", false) {
            @Override
            public boolean init(SGT sgt) {
                OurGame.sgt = sgt;
                return super.init(sgt);
            }
        };
    }

    /** Runs the RPC through SGT on the render thread and gives back what reached onSucceed. */
    @SuppressWarnings("unchecked")
    private static <T> T run(final RPC<?> rpc) throws Throwable {
        // Capacity 1 suffices because exactly one of onSucceed or onFailed fills it per RPC.
        final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
        Gdx.app.postRunnable(() -> {
            // A login gets a new SGT and every other RPC reuses the game's SGT. The test is made
            // on the wrapped rpc, because the anonymous wrapper below is never a LoginRPC.
            SGT sgt = rpc instanceof SGT.LoginRPC ? new SGT() : OurGame.sgt;
            sgt.synCall(new RPC<Object>() {
                @Override
                public boolean init(SGT sgt) {
                    // Delegating init lets login()'s override run against the SGT that executes
                    // the call.
                    return rpc.init(sgt);
                }

                @Override
                public Object call(SGPManager sgp) throws Throwable {
                    Object result = rpc.call(sgp);
                    // A User result becomes the current player of OurGame.sgt, which the login's
                    // init has just set to this SGT.
                    return result instanceof User ? OurGame.sgt.getCurrentPlayer() : result;
                }

                @Override
                public void onSucceed(Object result) {
                    // The array length tells success from failure, so a null result from a success
                    // is still told apart.
                    done.add(new Object[] { result });
                }

                @Override
                public void onFailed(Throwable error) {
                    done.add(new Object[] { null, error });
                }
            });
        });
        // Waits at most 10 seconds; a timeout gives null and fails with "no answer".
        Object[] result = done.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", result);
        if (result.length > 1) {
            // The original error is rethrown, so the test fails with the server's own exception.
            throw (Throwable) result[1];
        }
        return (T) result[0];
    }
}
