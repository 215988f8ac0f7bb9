package me.gall.zuma.jsonUI.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.MailSvc;
import me.gall.gdx.sgt.RankSvc;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.FriendshipService;
import me.gall.sgp.sdk.service.GiftCodeService;
import me.gall.sgp.sdk.service.LeaderBoardService;
import me.gall.sgp.sdk.service.MailService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.sgp.sdk.service.UserService;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.entity.FriendEntity;
import me.gall.zuma.jsonUI.Rank.RankUI;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.friend.FriendList;

/**
 * Mail (J19), friends (J20) and rank (J23) in the main city of a new user whose tutorial is over,
 * with the game started as the desktop launcher makes it against the stand-in server on 127.0.0.1;
 * other roles are made on that server through the game's platform client.
 */
public class MailFriendsRankTest extends GameHarness {

	/**
	 * Player id of this user, set once after the main city is entered and used as sender, receiver
	 * or owner in every server call.
	 */
	private static String me;

	@BeforeClass
	public static void startTheGameInTheMainCity() throws Exception {
		startTheGameOnTheStandInServer();
		enterTheMainCityAsANewUserPastTheTutorial();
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

	@Test
	public void aGiftMailIsReadAndItsAttachmentClaimedIntoTheRoleOnce() throws Exception {
		sdk(() -> OurGame.sgt.sgp.getService(GiftCodeService.class).redeemGiftByCodeOverMail(me, "WELCOME"));
		MailList list = openMails();
		// Balances before the claim, so the gift can be checked as a difference.
		int silver = Integer.parseInt(CoverScreen.player.getSilver()), ingots = Integer.parseInt(CoverScreen.player.getIngot());
		// Opening the first mail marks it read on the server, so the read list holds exactly one
		// mail.
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		assertEquals(1, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getReadedMails().length));
		assertTrue(onRender(() -> list.findActor("ScaleButton_receive").isVisible()));

		onRender(() -> list.findActor("ScaleButton_receive").fire(new ChangeEvent()));
		// The WELCOME gift adds 10000 silver and 50 ingots, and claiming deletes the mail from the
		// server.
		assertEquals(silver + 10000, Integer.parseInt(CoverScreen.player.getSilver()));
		assertEquals(ingots + 50, Integer.parseInt(CoverScreen.player.getIngot()));
		assertEquals(0, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getReadedMails().length));
		// The mail is gone, so a second press gives nothing more.
		onRender(() -> list.findActor("ScaleButton_receive").fire(new ChangeEvent()));
		assertEquals(silver + 10000, Integer.parseInt(CoverScreen.player.getSilver()));
	}

	@Test
	public void anAttachmentIconOpensTheItemWindowWithItsPictureNameCountAndTextAndItsCloseGoesBackToTheMail() throws Exception {
		// The mail an invitee gets for entering another role's invitation code: 20000 silver.
		String inviter = newRole("Ivy");
		String code = sdk(() -> OurGame.sgt.sgp.getInvitationCodeService().getInvitationCode(inviter));
		sdk(() -> {
			OurGame.sgt.sgp.getInvitationCodeService().getInviteeReward(me, code);
			return null;
		});
		MailList list = openMails();
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		onRender(() -> click(list.findActor("Panel_reward_0")));
		// Item data with id 60000001; the item window's icon, name and description are compared
		// with it field by field.
		ItemData silver = Database.itemData.get("60000001");
		onRender(() -> {
			ItemInfo info = (ItemInfo) list.getChild();
			assertSame(MainScreen.skin.getDrawable(silver.getIcon()), ((Image) info.findActor("Image_roleicon")).getDrawable());
			assertEquals(silver.getName(), ((Label) info.findActor("Label_rolename")).getText().toString());
			// The count label shows the role's current silver formatted through Tips_ItemInfo_1.
			assertEquals(OurGame.bundle.format("Tips_ItemInfo_1", CoverScreen.player.getSilver()),
					((Label) info.findActor("Label_currentnumber")).getText().toString());
			assertEquals(silver.getDesc(), ((Label) info.findActor("Label_roledesc")).getText().toString());
			return info.findActor("ScaleButton_Close").fire(new ChangeEvent());
		});
		// Closing the item window must clear the list's child while the list itself stays on the
		// stage.
		waitFor(() -> list.getChild() == null && list.getStage() != null);
		// The attachment is claimed, so the box holds no mail for the other tests.
		onRender(() -> list.findActor("ScaleButton_receive").fire(new ChangeEvent()));
		waitFor(() -> list.mailArray.size == 0);
	}

	@Test
	public void anAcceptedInvitationMakesBothFriendsAndTheFriendIsListedAndKeepsItsAssistCooldown() throws Exception {
		String other = newRole("Tom");
		invite(other);
		MailList list = openMails();
		onRender(() -> click(list.findActor("MoreButton_mission0")));
		// Panel_bg5 is the invitation part of the opened mail, which also shows the inviter's role
		// name.
		assertTrue(onRender(() -> list.findActor("Panel_bg5").isVisible()));
		assertEquals("Tom", onRender(() -> ((Label) list.findActor("Label_friendname")).getText().toString()));

		onRender(() -> list.findActor("scaleButton_apply").fire(new ChangeEvent()));
		waitFor(() -> list.mailArray.size == 0);
		// Acceptance is checked on both sides: the server counts one friend for the inviter, and
		// the role's friend array ends with that player.
		assertEquals(1, (int) sdk(() -> friendship().getFrindsCount(other)));
		assertEquals(0, (int) sdk(() -> mails().getReadedAndUnreadedMails(me).getUnreadMails().length));
		assertEquals(other, CoverScreen.player.getFriendArr().peek().getSgpPlayerID());

		// What the menu's friends button opens.
		FriendList friends = onRender(() -> {
			// Built as the menu would build it and set as the main city's child; its list fills
			// later, hence the wait for one entry.
			FriendList pane = new FriendList(MainScreen.skin, (MainScreen) OurGame.instance.getScreen());
			mainCity().setChild(pane);
			return pane;
		});
		waitFor(() -> friends.getFriendList().size == 1);
		assertEquals("Tom", onRender(() -> ((Label) stage().findActor("Label_playername0")).getText().toString()));

		// Tom has just helped in a battle; the list is then rebuilt from the server (as the cover
		// does), which also drops a stored friend the server no longer has.
		long cooldown = System.currentTimeMillis();
		// The stale "gone" entry is appended after the friend, so the friend is last again only
		// once updateMyFriends has rebuilt the array; the cooldown check then shows the cooldown
		// survived the rebuild.
		onRender(() -> {
			CoverScreen.player.getFriendArr().peek().setEndCDTime(cooldown);
			CoverScreen.player.getFriendArr().add(new FriendEntity("gone", 0L));
			FriendSvc.updateMyFriends();
			return null;
		});
		waitFor(() -> CoverScreen.player.getFriendArr().peek().getSgpPlayerID().equals(other));
		assertEquals(cooldown, (long) CoverScreen.player.getFriendArr().peek().getEndCDTime());
	}

	@Test
	public void anInvitationFromAFullFriendListIsDroppedAndARefusedOneMakesNoFriends() throws Exception {
		String full = newRole("Ann");
		sdk(() -> {
			// A friend limit of 0 on the inviter makes acceptance fail, yet the mail is still
			// removed and no friendship is made.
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
		// Refusing removes the mail as well and leaves the inviter with no friends.
		onRender(() -> again.findActor("ScaleButton_refuse").fire(new ChangeEvent()));
		waitFor(() -> again.mailArray.size == 0);
		assertEquals(0, (int) sdk(() -> friendship().getFrindsCount(refused)));
	}

	@Test
	public void theRankListsRolesInFightPowerOrderWithTheFirstPlaceMarked() throws Exception {
		String strong = newRole("Max");
		LeaderBoardService board = OurGame.sgt.sgp.getService(LeaderBoardService.class);
		// Scores of 300 for this user and 5000 for the new role give the order checked below: the
		// new role at index 0, this user at index 1.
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
			// Place 1 must differ from place 0's image, so rank/2 is swapped in only from the
			// second row on.
			assertNotSame(rank.getSkin().getDrawable("rank/2"), ((Image) rank.findActor("Image_1st0")).getDrawable());
			assertSame(rank.getSkin().getDrawable("rank/2"), ((Image) rank.findActor("Image_1st1")).getDrawable());
			// Image_myrank marks this user's own row, which here is index 1.
			assertTrue(rank.findActor("Image_myrank1").isVisible());
			assertFalse(rank.findActor("Image_myrank0").isVisible());
			return null;
		});
	}

	/** A role of another user on the server, with the same leader pet as this user's. */
	private static String newRole(String name) throws Exception {
		// Registers a new user, creates its player and uploads a level 5, VIP 0 role whose captain
		// is leader() and whose line-up string is leader() followed by four "|" separators; the
		// new player's id is returned.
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
		// The sender name is read from the role info on the server, so from must be a role that
		// newRole uploaded.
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
		// Editor id of the role's first pet with "|1" appended; newRole and invite both use it, so
		// all roles share that pet.
		return CoverScreen.player.getPetArr().first().getEditID() + "|1";
	}

	/** What the main city's mail button opens: a new mail window once its list is in. */
	private static MailList openMails() throws Exception {
		// Remembered so the wait below accepts only a newly built list.
		MailList old = onRender(() -> find(stage(), MailList.class));
		onRender(() -> {
			// Asks the server for this user's mails; the window is built on the main city once
			// they arrive.
			MailSvc.getMailList1(null, 0, 10, me, 0, mainCity(), null, 1);
			return null;
		});
		waitFor(() -> {
			MailList list = find(stage(), MailList.class);
			// ListPanel_8 present means the mail rows are built, not just the empty window.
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
}
