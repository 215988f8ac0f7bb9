package me.gall.zuma.jsonUI.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.MailSvc;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.FriendshipService;
import me.gall.sgp.sdk.service.GiftCodeService;
import me.gall.sgp.sdk.service.LeaderBoardService;
import me.gall.sgp.sdk.service.MailService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgp.sdk.service.UserService;
import me.gall.test.FakeGL20;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.RoleCreatScreen;
import me.gall.zuma.desktop.DesktopAppUtils;
import me.gall.zuma.desktop.DesktopInputUtils;
import me.gall.zuma.desktop.DesktopStatLogger;
import me.gall.zuma.desktop.DesktopTotalpay;
import me.gall.zuma.jsonUI.Rank.RankUI;
import me.gall.zuma.jsonUI.friend.FriendList;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.server.StandInServer;
import me.gall.zuma.tutorial.Completeness;

/**
 * Mail (J19), friends (J20) and rank (J23) in the main city of a new user whose tutorial is over,
 * with the game started as the desktop launcher makes it against the stand-in server on 127.0.0.1;
 * other roles are made on that server through the game's platform client.
 */
public class MailFriendsRankTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static StandInServer server;
	private static HeadlessApplication app;
	private static String me;

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		server = new StandInServer(0, StandInServer.class.getResourceAsStream("seed.json"), "key", "secret", new File("none"));
		System.setProperty("sgp.url", "http://127.0.0.1:" + server.getPort() + "/");
		final String root = dir.getRoot().getPath() + "/";
		GGdx.inputUtils = new DesktopInputUtils();
		GGdx.appUtils = new DesktopAppUtils() {
			@Override
			public Preferences getPreferences(String name) {
				return new HeadlessPreferences(Gdx.files.absolute(root + name));
			}
		};
		GGdx.logger = new DesktopStatLogger();
		GGdx.mmPurchase = new DesktopTotalpay();
		final OurGame game = new OurGame();
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				Gdx.gl = Gdx.gl20 = FakeGL20.create();
				final Files files = new HeadlessFiles();
				Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
						(proxy, method, args) -> method.getName().equals("local") ? files.absolute(root + args[0])
								: method.invoke(files, args));
				OurGame.instance = null;
				game.create();
			}

			@Override
			public void render() {
				game.render();
			}
		});
		waitFor(() -> CoverScreen.assetCommon != null && CoverScreen.assetCommon.isLoaded("ui/pet.atlas", TextureAtlas.class));
		onRender(() -> stage().findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof RoleCreatScreen);
		onRender(() -> click(stage().findActor("Button_star")));
		waitFor(() -> stage().findActor("TextField_name") != null);
		// The tutorial is marked done before the login answers, so the new role goes on to the city.
		onRender(() -> {
			((GTextField) stage().findActor("TextField_name")).setText("Hero");
			click(stage().findActor("ScaleButton_confirm"));
			Completeness done = CoverScreen.player.getTutorialCompleteness();
			done.setCurPhase(Completeness.QUEUE_SIZE);
			done.trigger(Completeness.TP_FIVE_ELEMENTS);
			done.trigger(Completeness.TP_MYSTERIOUS_STORE);
			return null;
		});
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && mainCity() != null);
		// The city's start queue (announcement, check-in, ...) is passed, so that none of its
		// windows takes the place of the ones the tests open.
		waitFor(() -> {
			if (!OurGame.getRunnablesInstance().isRunning()) {
				return true;
			}
			mainCity().removeChild();
			OurGame.getRunnablesInstance().setFinish(true);
			return false;
		});
		me = OurGame.sgt.getCurrentPlayer().getId();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.exit();
		server.stop();
		System.clearProperty("sgp.url");
	}

	@Test
	public void aGiftMailIsReadAndItsAttachmentClaimedIntoTheRoleOnce() throws Exception {
		sdk(() -> OurGame.sgt.sgp.getService(GiftCodeService.class).redeemGiftByCodeOverMail(me, "WELCOME"));
		MailList list = openMails();
		int silver = Integer.parseInt(CoverScreen.player.getSilver()), ingots = Integer.parseInt(CoverScreen.player.getIngot());
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		assertEquals(1, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getReadedMails().length));
		assertTrue(onRender(() -> list.findActor("ScaleButton_receive").isVisible()));

		onRender(() -> list.findActor("ScaleButton_receive").fire(new ChangeEvent()));
		assertEquals(silver + 10000, Integer.parseInt(CoverScreen.player.getSilver()));
		assertEquals(ingots + 50, Integer.parseInt(CoverScreen.player.getIngot()));
		assertEquals(0, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getReadedMails().length));
		// The mail is gone, so a second press gives nothing more.
		onRender(() -> list.findActor("ScaleButton_receive").fire(new ChangeEvent()));
		assertEquals(silver + 10000, Integer.parseInt(CoverScreen.player.getSilver()));
	}

	@Test
	public void anAcceptedInvitationMakesBothFriendsAndTheFriendIsListed() throws Exception {
		String other = newRole("Tom");
		invite(other);
		MailList list = openMails();
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		assertTrue(onRender(() -> list.findActor("Panel_bg5").isVisible()));
		assertEquals("Tom", onRender(() -> ((Label) list.findActor("Label_friendname")).getText().toString()));

		onRender(() -> list.findActor("scaleButton_apply").fire(new ChangeEvent()));
		waitFor(() -> list.mailArray.size == 0);
		assertEquals(1, (int) sdk(() -> friendship().getFrindsCount(other)));
		assertEquals(0, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getUnreadMails().length));
		assertEquals(other, CoverScreen.player.getFriendArr().peek().getSgpPlayerID());

		// What the menu's friends button opens.
		FriendList friends = onRender(() -> {
			FriendList pane = new FriendList(MainScreen.skin, (MainScreen) OurGame.instance.getScreen());
			mainCity().setChild(pane);
			return pane;
		});
		waitFor(() -> friends.getFriendList().size == 1);
		assertEquals("Tom", onRender(() -> ((Label) stage().findActor("Label_playername0")).getText().toString()));
	}

	@Test
	public void anInvitationFromAFullFriendListIsDroppedAndARefusedOneMakesNoFriends() throws Exception {
		String full = newRole("Ann");
		sdk(() -> {
			OurGame.sgt.sgp.getService(SgpPlayerService.class).setFriendsMaxNumber(full, 0);
			return null;
		});
		invite(full);
		MailList list = openMails();
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		onRender(() -> list.findActor("scaleButton_apply").fire(new ChangeEvent()));
		waitFor(() -> list.mailArray.size == 0);
		assertEquals(0, (int) sdk(() -> friendship().getFrindsCount(full)));

		String refused = newRole("Bob");
		invite(refused);
		MailList again = openMails();
		onRender(() -> click(again.findActor("MoreButton_mission0")));
		onRender(() -> again.findActor("ScaleButton_refuse").fire(new ChangeEvent()));
		waitFor(() -> again.mailArray.size == 0);
		assertEquals(0, (int) sdk(() -> friendship().getFrindsCount(refused)));
	}

	@Test
	public void theRankListsRolesInFightPowerOrderWithTheFirstPlaceMarked() throws Exception {
		String strong = newRole("Max");
		LeaderBoardService board = OurGame.sgt.sgp.getService(LeaderBoardService.class);
		sdk(() -> board.submitLeaderBoardScore("rank", me, 300));
		sdk(() -> board.submitLeaderBoardScore("rank", strong, 5000));
		onRender(() -> {
			RankSvc.getLeaderBoard((MainScreen) OurGame.instance.getScreen(), 0, 99, 2);
			return null;
		});
		waitFor(() -> find(stage(), RankUI.class) != null);
		RankUI rank = onRender(() -> find(stage(), RankUI.class));
		assertEquals("Max", rank.getRankList().get(0).getName());
		assertEquals("Hero", rank.getRankList().get(1).getName());
		// Place 0 keeps the first-place image of the layout; place 1 shows rank/2.
		onRender(() -> {
			assertNotSame(rank.getSkin().getDrawable("rank/2"), ((Image) rank.findActor("Image_1st0")).getDrawable());
			assertSame(rank.getSkin().getDrawable("rank/2"), ((Image) rank.findActor("Image_1st1")).getDrawable());
			assertTrue(rank.findActor("Image_myrank1").isVisible());
			assertFalse(rank.findActor("Image_myrank0").isVisible());
			return null;
		});
	}

	/** A role of another user on the server, with the same leader pet as this user's. */
	private static String newRole(String name) throws Exception {
		return sdk(() -> {
			SgpPlayer player = new SgpPlayer();
			player.setUserId(OurGame.sgt.sgp.getService(UserService.class).register(name, "pw").getUserid());
			player = OurGame.sgt.sgp.getService(SgpPlayerService.class).create(player);
			RoleInfo role = new RoleInfo();
			role.setPlayerId(player.getId());
			role.setName(name);
			role.setLevel(5);
			role.setVip(0);
			role.setCaptainInfo(leader());
			role.setLineUpInfo(leader() + "||||");
			OurGame.sgt.sgp.getService(RoleService.class).uploadRoleInfo(role);
			return player.getId();
		});
	}

	/** The mail FriendSvc.inviteRoleToFriend sends after a battle, from that role to this user. */
	private static void invite(String from) throws Exception {
		Mail mail = new Mail();
		mail.setTitle(OurGame.bundle.get("Tips_FriendSvc_1"));
		mail.setFromId(from);
		mail.setFromName(OurGame.sgt.sgp.getService(RoleService.class).getRoleInfo(from).getName());
		mail.setToId(me);
		mail.setAttachment(leader());
		mail.setType(0);
		sdk(() -> {
			friendship().invite(from, me, mail);
			return null;
		});
	}

	private static String leader() {
		return CoverScreen.player.getPetArr().first().getEditID() + "|1";
	}

	/** What the main city's mail button opens: a new mail window once its list is in. */
	private static MailList openMails() throws Exception {
		MailList old = onRender(() -> find(stage(), MailList.class));
		onRender(() -> {
			MailSvc.getMailList1(null, 0, 10, me, 0, mainCity(), null, 1);
			return null;
		});
		waitFor(() -> {
			MailList list = find(stage(), MailList.class);
			return list != null && list != old && list.findActor("ListPanel_8") != null;
		});
		return onRender(() -> find(stage(), MailList.class));
	}

	private static MailService mails() {
		return OurGame.sgt.sgp.getMailService();
	}

	private static FriendshipService friendship() {
		return OurGame.sgt.sgp.getFriendshipService();
	}

	private static MainCity mainCity() {
		return ((MainScreen) OurGame.instance.getScreen()).mainCity;
	}

	interface Call<T> {
		T call() throws Throwable;
	}

	/** A call to the stand-in server through the game's platform client. */
	private static <T> T sdk(Call<T> call) throws Exception {
		try {
			return call.call();
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}

	private static <T> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			if (actor instanceof Group && find((Group) actor, type) != null) {
				return find((Group) actor, type);
			}
		}
		return null;
	}

	private static Group stage() {
		return ((BaseScreen) OurGame.instance.getScreen()).getRoot();
	}

	private static boolean click(Actor actor) {
		for (EventListener listener : actor.getListeners()) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(new InputEvent(), 1, 1);
			}
		}
		return true;
	}

	private static <T> T onRender(Callable<T> work) throws Exception {
		BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(1);
		Gdx.app.postRunnable(() -> {
			try {
				done.add(new Object[] { work.call() });
			} catch (Throwable e) {
				done.add(new Object[] { null, e });
			}
		});
		Object[] result = done.poll(20, TimeUnit.SECONDS);
		assertNotNull("the render thread did not answer", result);
		if (result.length > 1) {
			throw new AssertionError((Throwable) result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onRender(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
