package me.gall.zuma.jsonUI.fairyland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.test.GameHarness;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.jsonUI.activity.Activity;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.common.ItemInfoAddSource;
import me.gall.zuma.jsonUI.cover.Cover;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * The fairyland and the event stages of a returning player in the main city, reached from the
 * cover's Start against the stand-in server on 127.0.0.1. Saves and preferences go to a temp folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FairylandAndActivityTest extends GameHarness {

	@BeforeClass
	public static void aReturningPlayerInTheMainCity() throws Throwable {
		startTheGameOnTheStandInServer();
		logInAGuestWithASavedRole(role -> role.setLv("9"));
		onRender(() -> find(stage(), Cover.class).findActor("Button_start").fire(new ChangeEvent()));
		waitFor(() -> OurGame.instance.getScreen() instanceof MainScreen && stage().findActor("RoleBar") != null
				&& stage().findActor("MainCity") != null);
		// The main city's opening windows (announcement, check-in) are closed as a user would.
		long end = System.currentTimeMillis() + 30000;
		while (onRender(() -> OurGame.getRunnablesInstance().isRunning()) && System.currentTimeMillis() < end) {
			onRender(() -> {
				// Prefers the main city's child window and otherwise takes any dialog; a window
				// without ScaleButton_Close is left alone.
				Group shown = mainCity().getChild() != null ? mainCity().getChild() : find(stage(), Dialog.class);
				Actor close = shown == null ? null : shown.findActor("ScaleButton_Close");
				return close != null && close.fire(new ChangeEvent());
			});
			Thread.sleep(300);
		}
	}

	@Test
	public void aOnlyTheServersWeekdayIsOpenAndAWinUsesUpTheDailyTries() throws Exception {
		// Below level 10 the fairyland stays shut.
		onRender(() -> stage().<Group>findActor("MainCity").findActor("ScaleButton_hj").fire(new ChangeEvent()));
		waitFor(() -> shows(stage(), OurGame.bundle.get("String_noEnter_fairyland_alert")));
		assertNull(onRender(() -> find(stage(), Fairyland.class)));

		onRender(() -> {
			CoverScreen.player.setLv("10");
			return stage().<Group>findActor("MainCity").findActor("ScaleButton_hj").fire(new ChangeEvent());
		});
		// Uses the server's day, so the check does not depend on the test machine's clock.
		int day = TimeUtilsExt.getFormatTime(OurGame.sgt.sgp.getRouterService().getCurrentTimestamp());
		// Waits until the first icon agrees with today's opening list, which shows the window has
		// applied the server day.
		waitFor(() -> find(stage(), Fairyland.class) != null
				&& ((ClickedTable) find(stage(), Fairyland.class).findActor("ClickedPanel_icon_0")).isUseFul()
						== Database.fairylandData.get("32000001").getOpening().contains(day, false));
		int open = -1;
		for (int i = 0; i < 7; i++) {
			final int section = i;
			boolean today = Database.fairylandData.get(KUtils.getFairylandSectionID(i, 0)).getOpening().contains(day, false);
			assertEquals("section " + i + " on day " + day, today,
					onRender(() -> ((ClickedTable) find(stage(), Fairyland.class).findActor("ClickedPanel_icon_" + section)).isUseFul()));
			// Keeps the first open section index; later open sections leave it unchanged.
			open = today && open == -1 ? i : open;
		}
		assertTrue("some section is open on day " + day, open >= 0);

		final int section = open;
		onRender(() -> click(find(stage(), Fairyland.class).findActor("ClickedPanel_icon_" + section)));
		waitFor(() -> find(stage(), SectionInfo.class) != null);
		assertEquals("1/1", onRender(() -> ((Label) find(stage(), SectionInfo.class).findActor("Label_times")).getText().toString()));

		// The battle starts on that section and difficulty and is won.
		onRender(() -> {
			FairylandEntity fairyland = CoverScreen.fairylandEntity;
			fairyland.setState_section(section);
			fairyland.setState_difficult(0);
			// calcWin records a win on that section at difficulty 0; a new SectionInfo is then
			// built so it reads the updated tries.
			fairyland.calcWin();
			find(stage(), SectionInfo.class).removeWidget();
			SectionInfo info = new SectionInfo(MainScreen.skin, (MainScreen) OurGame.instance.getScreen());
			info.setData(section, 0);
			info.refreshData();
			find(stage(), Fairyland.class).setChild(info);
			return null;
		});
		assertEquals("0/1", onRender(() -> ((Label) find(stage(), SectionInfo.class).findActor("Label_times")).getText().toString()));
		onRender(() -> click(find(stage(), SectionInfo.class).findActor("ScaleButton_choosefriend")));
		// With no tries left, choosing a friend only shows the tip and never opens
		// ChooseBattleFriend.
		waitFor(() -> shows(stage(), OurGame.bundle.get("Tips_Fairyland_SectionInfo_9")));
		Thread.sleep(500);
		assertNull(onRender(() -> find(stage(), ChooseBattleFriend.class)));

		// The day's tries come back once 06:00 has passed since the last clear, and not before.
		long now = OurGame.sgt.sgp.getRouterService().getCurrentTimestamp();
		onRender(() -> {
			// A clear one minute ago keeps the used try counted after RouterSvc.resetTime.
			CoverScreen.fairylandEntity.setLastClearDate(now - 60000);
			RouterSvc.resetTime();
			return null;
		});
		Thread.sleep(1000);
		assertEquals(1, (int) onRender(() -> CoverScreen.fairylandEntity.getFightNumForDay(section * 3)));
		onRender(() -> {
			// A clear 25 hours ago is always before the latest 06:00, so the reset brings the
			// count back to 0.
			CoverScreen.fairylandEntity.setLastClearDate(now - 25L * TimeUtilsExt.AHour);
			RouterSvc.resetTime();
			return null;
		});
		waitFor(() -> CoverScreen.fairylandEntity.getFightNumForDay(section * 3) == 0);
	}

	@Test
	public void bADatedEventRunsFromItsFirstDaysStartToItsLastDaysEndAndNoEventKeepsTheBackground() throws Exception {
		onRender(() -> stage().<Group>findActor("MainCity").findActor("ScaleButton_hotjob").fire(new ChangeEvent()));
		waitFor(() -> find(stage(), Activity.class) != null);
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Parsed in GMT+8 so the case times line up with the event's configured hours.
		at.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// "December Fest": 2026.12.1 to 2026.12.31, 10:00 to 22:00.
		String[][] cases = { { "2026-12-01 09:59", "0" }, { "2026-12-01 10:00", "1" }, { "2026-12-15 23:00", "1" },
				{ "2026-12-31 21:59", "1" }, { "2026-12-31 22:00", "2" } };
		for (String[] c : cases) {
			long time = at.parse(c[0]).getTime();
			int state = onRender(() -> {
				// Cloned so that setting the case time leaves the game's shared calendar
				// untouched.
				GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
				calendar.setTimeInMillis(time);
				return find(stage(), Activity.class).isOpenSection(Database.activityData.get("33000004"), calendar);
			});
			assertEquals(c[0], Integer.parseInt(c[1]), state);
		}
		// Listed from its first day to its last, by whole days; the weekly one only on Tuesdays.
		for (String[] c : new String[][] { { "2026-11-30 23:59", "" }, { "2026-12-01 00:00", "33000001 33000004" },
				{ "2026-12-31 23:00", "33000004" }, { "2027-01-01 00:00", "" }, { "2026-12-16 12:00", "33000004" } }) {
			long time = at.parse(c[0]).getTime();
			String listed = onRender(() -> {
				GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
				calendar.setTimeInMillis(time);
				StringBuilder ids = new StringBuilder();
				for (String id : find(stage(), Activity.class).resOpenSectionEditArr(calendar)) {
					if (Database.activityData.get(id).getDifficulty() == 0) {
						ids.append(ids.length() > 0 ? " " : "").append(id);
					}
				}
				return ids.toString();
			});
			assertEquals(c[0], c[1], listed);
		}
		// At a time when no event is listed the pane keeps its background.
		long none = at.parse("2026-11-30 23:59").getTime();
		onRender(() -> {
			Activity activity = find(stage(), Activity.class);
			// The drawable is compared by identity: calling init at a time with no listed event
			// must not replace it.
			Object shown = ((Image) activity.findActor("Image_bg_1")).getDrawable();
			activity.init(none);
			assertSame(shown, ((Image) activity.findActor("Image_bg_1")).getDrawable());
			return null;
		});
		// Closes Activity so the next test starts from the main city.
		onRender(() -> click(find(stage(), Activity.class).findActor("ScaleButton_Close")));
	}

	@Test
	public void cAnItemsSourceOpensItsFairylandSectionOnlyOnItsDays() throws Exception {
		// Today's server day picks the first open section and the first closed section.
		int day = TimeUtilsExt.getFormatTime(OurGame.sgt.sgp.getRouterService().getCurrentTimestamp());
		String open = null, closed = null;
		for (int i = 0; i < 7; i++) {
			String id = KUtils.getFairylandSectionID(i, 0);
			if (Database.fairylandData.get(id).getOpening().contains(day, false)) {
				open = open == null ? id : open;
			} else {
				closed = closed == null ? id : closed;
			}
		}
		// Closed first and open second, so link10 points at the closed section and link11 at the
		// open one.
		Array<String> sources = new Array<String>(new String[] { closed, open });
		onRender(() -> {
			// Level 10 clears the fairyland's level gate.
			CoverScreen.player.setLv("10");
			ItemInfoAddSource info = new ItemInfoAddSource(MainScreen.skin, (MainScreen) OurGame.instance.getScreen());
			mainCity().setChild(info);
			info.setData("23001101", "0", sources);
			info.refreshData();
			return click(info.findActor("ClickedPanel_link10"));
		});
		// A pause, because a refused link opens nothing that could be waited for.
		Thread.sleep(1500);
		assertNull(onRender(() -> find(stage(), Fairyland.class)));
		onRender(() -> click(find(stage(), ItemInfoAddSource.class).findActor("ClickedPanel_link11")));
		waitFor(() -> find(stage(), Fairyland.class) != null && find(stage(), SectionInfo.class) != null);
		// The opened SectionInfo names the open section's chapter.
		assertEquals(Database.fairylandData.get(open).getSectionName(),
				onRender(() -> ((Label) find(stage(), SectionInfo.class).findActor("Label_chaptername")).getText().toString()));
	}
}
