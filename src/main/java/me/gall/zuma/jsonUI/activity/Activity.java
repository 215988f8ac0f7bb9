/*
 * Runs the activity panel, which lists time-limited stages from Database.activityData. Each stage
 * opens either on one weekday (type 1) or across a date range (type 2). After construction the
 * caller passes a start time to init, which picks the stages open on that date and cross-fades to
 * the background that getStageBgIndex chooses. A one-second Timer task advances a private calendar
 * copy and calls refreshData, which places and labels each stage panel using getSectionState and
 * isOpenSection, and wires a click that opens SectionInfo. The close button shows the main city
 * panel again, and dispose cancels the timer.
 */
package me.gall.zuma.jsonUI.activity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import java.util.GregorianCalendar;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.ClickedTable;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class Activity extends CCPane implements Const {

	/**
	 * Values returned by isOpenSection: before the start time, between start and end, and at or
	 * after the end.
	 */
	public final static int SECTION_STATE_UNOPEN = 0;
	public final static int SECTION_STATE_OPENING = 1;
	public final static int SECTION_STATE_OPENED = 2;
	/**
	 * Static, so every instance shares it; the value set by the most recent constructor decides
	 * whether closing also refreshes the main city.
	 */
	public static int parentUIFLag;
	/**
	 * Stays at the default 0 until init runs; -1 marks "no time", which blocks the per-second
	 * refresh and hides the path panel.
	 */
	long startTimeLong;
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	/**
	 * Edit ids open on curTime's date, built by resOpenSectionEditArr; refreshData reads one id
	 * per group of three.
	 */
	public Array<String> openSectionEditArr = new Array<String>();
	public MainScreen screen;
	public Skin skin;

	/**
	 * A private copy of the game calendar that the timer task advances by one second per tick, so
	 * later checks never read the shared calendar.
	 */
	GregorianCalendar curTime;
	public Timer.Task refreshTask;
	Group panelPath;

	Image panelBg_init;
	Image panelBg_show;

	/**
	 * Builds the layout from Json/activity.json, starts the timer, hides the main city background
	 * and hides every stage panel until refreshData places them.
	 */
	public Activity(Skin skin, final MainScreen screen, int parentUiFlag) {
		super(skin, "Json/activity.json");

		this.screen = screen;
		this.skin = skin;
		this.setName("Activi");
		parentUIFLag = parentUiFlag;

		// Cloned so that advancing it each second does not move the calendar that TimeUtilsExt
		// hands out.
		curTime = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();

		refreshTask = new Timer.Task() {
			@Override
			public void run() {
				// Before init, startTimeLong is 0, so the task already calls refreshData;
				// openSectionEditArr is still empty, so no stage panel is shown yet.
				if (startTimeLong != -1L) {
					if (curTime != null) {
						curTime.add(GregorianCalendar.SECOND, 1);
					}
					refreshData();
				}
			}
		};

		// 1秒一次
		Timer.schedule(refreshTask, 0f, 1f);

		// Assumes the current screen is a BaseScreen whose main layer holds an actor named
		// MainCity; the close listener shows this panel again.
		MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
				.getScreen()).getMainLayer().findActor("MainCity");
		maincity.getPanel_bg().setVisible(false);
		// init sectionPanel
		int sectionNum = ((Group) this.findActor("Panel_path_0"))
				.getChildren().size;
		// The number of children of Panel_path_0 sets how many Panel_stage_i panels are hidden, so
		// the layout needs a stage panel for each of those indices.
		for (int i = 0; i < sectionNum; i++) {
			Group sectionPanel = (Group) this.findActor("Panel_stage_" + i);
			sectionPanel.setVisible(false);
		}

		panelPath = ((Group) this.findActor("Panel_path_0"));

		panelBg_init = (Image) this.findActor("Image_bg_0");
		panelBg_show = (Image) this.findActor("Image_bg_1");
	}

	public void init(Long result) {
		this.startTimeLong = result;
		// set data
		if (result != -1L) {
			// Resets the local clock to the given time, so later ticks count forward from it.
			curTime.setTimeInMillis(result);
			openSectionEditArr = resOpenSectionEditArr(this.curTime);
			String bgIndex = getStageBgIndex(openSectionEditArr, this.curTime);
			// With no open stages getStageBgIndex returns null; the open list is already updated,
			// but the background is left unchanged.
			if (bgIndex == null) {
				return;
			}
			panelBg_show.setDrawable(skin.getDrawable(bgIndex));
			// 新背景先透明，旧背景淡出后新背景淡入
			panelBg_show.getColor().a = 0f;

			// The short delay lets the new image start its fade-in while the old one is still
			// fully visible, so the two overlap instead of flashing empty.
			panelBg_init.addAction(Actions.sequence(Actions.delay(0.05f), Actions.fadeOut(0.2f)));
			panelBg_show.addAction(Actions.fadeIn(0.2f));
		}
	}

	/**
	 * Returns a map from the widget name ScaleButton_Close to its click listener.
	 */
	@Override
	public ObjectMap<String, Object> initData(Table _this, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// listener
		EventListener backListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// 直接显示主城
				MainCity maincity = (MainCity) ((BaseScreen) OurGame
						.getInstance().getScreen()).getMainLayer().findActor(
						"MainCity");
				maincity.getPanel_bg().setVisible(true);
				// Only when the panel was opened with flag 1 does closing also refresh the main
				// city's red points, layout and button slide.
				if (parentUIFLag == 1) {
					maincity.refreshRedPoint();
					maincity.setWightPos();
					maincity.slideBtn();
				}
				removeWidget();
			}
		};

		map.put("ScaleButton_Close", backListener);

		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table _this, Skin skin) {
		return refreshMap;
	}

	/**
	 * Called every second by refreshTask, so each step must be safe to repeat: it re-places the
	 * panels and resets their text, colour and icon each time.
	 */
	public void refreshData() {
		if (startTimeLong == -1L) {
			// 未初始化
			panelPath.setVisible(false);
		} else {
			// 初始化完毕
			panelPath.setVisible(true);
			// The table holds three difficulty rows per section in order, so every third id is a
			// section's difficulty 0 row (SectionInfo adds the difficulty to it).
			int sectionNum = openSectionEditArr.size / 3;
			for (int i = 0; i < sectionNum; i++) {
				// Uses the first id of each group of three; for ids 0..8 this reads ids 0, 3 and 6
				// into panels 0, 1 and 2.
				final ActivityData data = Database.activityData
						.get(openSectionEditArr.get(i * 3));
				Group sectionPanel = (Group) this.findActor("Panel_stage_" + i);
				sectionPanel.setPosition(data.getSectionPos().x,
						data.getSectionPos().y);
				sectionPanel.setVisible(true);
				GLabel name = (GLabel) sectionPanel.findActor("Label_name_" + i);
				name.setText(data.getSectionName());
				GLabel desc = (GLabel) sectionPanel.findActor("Label_opentime_"
						+ i);
				desc.setText(getSectionState(data, curTime));
				// Only a stage that is currently open gets yellow text; not yet open, finished, or
				// state -1 (a weekday stage on another day) stays white.
				if (isOpenSection(data, curTime) == SECTION_STATE_OPENING) {
					desc.setColor(Color.YELLOW);
				} else {
					desc.setColor(Color.WHITE);
				}
				ClickedTable clickedPanel = (ClickedTable) sectionPanel
						.findActor("ClickedPanel_stage10_icon_" + i);
				TextureRegion icon = new TextureRegion(skin.getRegion(data
						.getBossIconPath()));
				clickedPanel.setBackground(new TextureRegionDrawable(icon));
				// Adds the listener only when the panel has none, so the per-second refresh never
				// stacks listeners; the listener keeps the data captured on the first refresh.
				if (clickedPanel.getListeners().size == 0) {
					ClickListener showInfo = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							final SectionInfo info = new SectionInfo(skin,
									screen);
							// Passes the player's stored state for this edit id into SectionInfo
							// together with the current local time.
							int lastDiff = CoverScreen.player
									.getActivityEntitiyState(data.getEditID());
							info.init(data, curTime, lastDiff);
							info.refreshData();
							setChild(info);
						}
					};
					clickedPanel.addListener(showInfo);
				}
			}
		}
	}

	public void refreshDataEverySecond() {
	}

	@Override
	public ObjectMap<String, Object> clearData(Table _this, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
	}

	/**
	 * Collects the edit ids open on the given date, in the map's iteration order; the time of day
	 * matters only for type 2, whose window runs from 00:00 on the start day to 23:59 on the end
	 * day.
	 */
	public Array<String> resOpenSectionEditArr(GregorianCalendar curTime) {
		Array<String> openSectionEditArr = new Array<String>();
		for (ObjectMap.Entry<String, ActivityData> entry : Database.activityData
				.entries()) {
			ActivityData activityData = entry.value;
			if (activityData.getType() == 1) {
				// 按周
				int dayofWeek = curTime.get(GregorianCalendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs Sunday=1 to Saturday=7; minus one with 0 mapped to 7 gives
				// Monday=1 to Sunday=7, e.g. Sunday 1→0→7 and Wednesday 4→3.
				dayofWeek = dayofWeek - 1;
				if (dayofWeek == 0) {
					dayofWeek = 7;
				}
				// For type 1 the first entry of the open-date array is read as the weekday number
				// and compared with the 1–7 value above.
				if (Integer.valueOf(activityData.getSetionOpenDataTime()[0]) == dayofWeek) {
					openSectionEditArr.add(activityData.getEditID());
				}
			} else if (activityData.getType() == 2) {
				// 按天
				String[] openAndEndData = activityData.getSetionOpenDataTime();
				String[] startData = KUtils.SplitString(openAndEndData[0],
						"\\.");
				// The dotted date string is read as year, month, day; the month is reduced by one
				// below because Calendar months start at 0.
				int[] startData1 = { Integer.parseInt(startData[0]),
						Integer.parseInt(startData[1]),
						Integer.parseInt(startData[2]) };
				String[] endData = KUtils
						.SplitString(openAndEndData[1], "\\.");
				int[] endData1 = { Integer.parseInt(endData[0]),
						Integer.parseInt(endData[1]),
						Integer.parseInt(endData[2]) };
				GregorianCalendar tempData = (GregorianCalendar) TimeUtilsExt
						.getCalendar().clone();
				// clear() zeroes every field, so seconds and milliseconds of both bounds are 0 and
				// do not carry over from the clone.
				tempData.clear();
				tempData.set(startData1[0], startData1[1] - 1, startData1[2],
						0, 0);
				Long startTimeL = tempData.getTimeInMillis();
				tempData.set(endData1[0], endData1[1] - 1, endData1[2], 23, 59);
				Long endTimeL = tempData.getTimeInMillis();
				Long curTimeL = curTime.getTimeInMillis();
				// Both ends are inclusive, so a time exactly at 23:59:00 on the end day still
				// counts as open.
				if (curTimeL >= startTimeL && curTimeL <= endTimeL) {
					openSectionEditArr.add(activityData.getEditID());
				}
			}
		}
		return openSectionEditArr;
	}

	/**
	 * 
	 * @param activityData
	 * @param _calendar
	 * @return 0 未开放，1开放，2已开放
	 */
	public int isOpenSection(ActivityData activityData, GregorianCalendar _calendar) {
		// Works on two copies so that _calendar is never modified; for a weekday stage on another
		// day, or a type other than 1 or 2, the result stays -1.
		GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt
				.getCalendar().clone();
		GregorianCalendar tempCalendar = (GregorianCalendar) TimeUtilsExt
				.getCalendar().clone();
		calendar.setTime(_calendar.getTime());
		tempCalendar.setTime(_calendar.getTime());

		int isOpenType = -1;

		if (activityData.getType() == 1) {
			// 找到活动开启配置

			// 按周
			int dayofWeek = calendar.get(GregorianCalendar.DAY_OF_WEEK);
			// Same Monday=1 to Sunday=7 mapping as in resOpenSectionEditArr.
			dayofWeek = dayofWeek - 1;
			if (dayofWeek == 0) {
				dayofWeek = 7;
			}
			// 判断当天开放

			if (Integer.valueOf(activityData.getSetionOpenDataTime()[0]) == dayofWeek) {
				String startTime = activityData.getSetionStartTime();
				String endTime = activityData.getSetionEndTime();

				// Start and end are moved onto the current date with seconds set to 0; e.g. start
				// 10:00, end 12:00 and a current time of 11:30 give OPENING, while 12:00:00
				// exactly gives OPENED because the end check is strict.
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						Integer.valueOf(startTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE,
						Integer.valueOf(startTime.split("\\:")[1]));
				tempCalendar.set(GregorianCalendar.SECOND, 0);
				Long star = tempCalendar.getTimeInMillis();

				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						Integer.valueOf(endTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE,
						Integer.valueOf(endTime.split("\\:")[1]));
				tempCalendar.set(GregorianCalendar.SECOND, 0);
				Long end = tempCalendar.getTimeInMillis();

				// Rebuilds the current time on the same calendar with its own hour, minute and
				// second, so all three values share the same date and milliseconds.
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						calendar.get(GregorianCalendar.HOUR_OF_DAY));
				tempCalendar.set(GregorianCalendar.MINUTE,
						calendar.get(GregorianCalendar.MINUTE));
				tempCalendar.set(GregorianCalendar.SECOND,
						calendar.get(GregorianCalendar.SECOND));

				Long cur = tempCalendar.getTimeInMillis();

				if (cur < star) {
					isOpenType = SECTION_STATE_UNOPEN;
				} else if (cur < end) {
					isOpenType = SECTION_STATE_OPENING;
				} else {
					isOpenType = SECTION_STATE_OPENED;
				}
			}

		} else if (activityData.getType() == 2) {

			// 按天
			// 找到活动开启配置
			String[] openAndEndData = activityData.getSetionOpenDataTime();
			String[] startData = KUtils.SplitString(openAndEndData[0], "\\.");
			int[] startData1 = { Integer.parseInt(startData[0]),
					Integer.parseInt(startData[1]),
					Integer.parseInt(startData[2]) };
			String[] endData = KUtils.SplitString(openAndEndData[1], "\\.");
			int[] endData1 = { Integer.parseInt(endData[0]),
					Integer.parseInt(endData[1]), Integer.parseInt(endData[2]) };

			String startTime = activityData.getSetionStartTime();
			String endTime = activityData.getSetionEndTime();

			// Seconds are set to 0 explicitly here, while milliseconds keep the value copied from
			// _calendar.
			tempCalendar.set(startData1[0], startData1[1] - 1, startData1[2],
					Integer.valueOf(startTime.split("\\:")[0]),
					Integer.valueOf(startTime.split("\\:")[1]), 0);
			Long star = tempCalendar.getTimeInMillis();

			tempCalendar.set(endData1[0], endData1[1] - 1, endData1[2],
					Integer.valueOf(endTime.split("\\:")[0]),
					Integer.valueOf(endTime.split("\\:")[1]), 0);
			Long end = tempCalendar.getTimeInMillis();

			// Reset to the real current instant, so a type 2 stage is compared across dates and
			// not just the time of day.
			tempCalendar.setTime(calendar.getTime());
			Long cur = tempCalendar.getTimeInMillis();

			if (cur < star) {
				isOpenType = SECTION_STATE_UNOPEN;
			} else if (cur < end) {
				isOpenType = SECTION_STATE_OPENING;
			} else {
				isOpenType = SECTION_STATE_OPENED;
			}

		}

		return isOpenType;
	}

	/**
	 * 根据传入的时间，取得关卡状态文字
	 * 
	 * @param activityData
	 * @param _calendar
	 * @return
	 */
	public String getSectionState(ActivityData activityData, GregorianCalendar _calendar) {
		// Mirrors isOpenSection but returns display text; the default is the "not open" string,
		// which is also what a weekday stage on another day gets.
		GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt
				.getCalendar().clone();
		GregorianCalendar tempCalendar = (GregorianCalendar) TimeUtilsExt
				.getCalendar().clone();
		calendar.setTime(_calendar.getTime());
		tempCalendar.setTime(_calendar.getTime());

		String stateStr = OurGame.bundle.get("String_Activity_unOpen");

		if (activityData.getType() == 1) {
			// 找到活动开启配置

			// 按周
			int dayofWeek = calendar.get(GregorianCalendar.DAY_OF_WEEK);
			dayofWeek = dayofWeek - 1;
			if (dayofWeek == 0) {
				dayofWeek = 7;
			}
			// 判断当天开放

			if (Integer.valueOf(activityData.getSetionOpenDataTime()[0]) == dayofWeek) {
				String startTime = activityData.getSetionStartTime();
				String endTime = activityData.getSetionEndTime();

				// Seconds are not reset here, so start, end and current time all keep the current
				// second and the comparison works per minute; at 09:59:40 with start 10:00 the
				// stage still shows as not yet open.
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						Integer.valueOf(startTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE,
						Integer.valueOf(startTime.split("\\:")[1]));
				Long star = tempCalendar.getTimeInMillis();

				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						Integer.valueOf(endTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE,
						Integer.valueOf(endTime.split("\\:")[1]));
				Long end = tempCalendar.getTimeInMillis();

				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY,
						calendar.get(GregorianCalendar.HOUR_OF_DAY));
				tempCalendar.set(GregorianCalendar.MINUTE,
						calendar.get(GregorianCalendar.MINUTE));
				Long cur = tempCalendar.getTimeInMillis();

				// Before the start it shows the start time plus the "open" suffix; while open, the
				// end time plus the "exit" suffix; afterwards, the fixed "already exit" string.
				if (cur < star) {
					stateStr = startTime
							+ OurGame.bundle.get("String_Activity_open");
				} else if (cur < end) {
					stateStr = endTime
							+ OurGame.bundle.get("String_Activity_exit");
				} else {
					stateStr = OurGame.bundle
							.get("String_Activity_already_exit");
				}
			}

		} else if (activityData.getType() == 2) {

			// 按天
			// 找到活动开启配置
			String[] openAndEndData = activityData.getSetionOpenDataTime();
			String[] startData = KUtils.SplitString(openAndEndData[0], "\\.");
			int[] startData1 = { Integer.parseInt(startData[0]),
					Integer.parseInt(startData[1]),
					Integer.parseInt(startData[2]) };
			String[] endData = KUtils.SplitString(openAndEndData[1], "\\.");
			int[] endData1 = { Integer.parseInt(endData[0]),
					Integer.parseInt(endData[1]), Integer.parseInt(endData[2]) };

			String startTime = activityData.getSetionStartTime();
			String endTime = activityData.getSetionEndTime();

			tempCalendar.set(startData1[0], startData1[1] - 1, startData1[2],
					Integer.valueOf(startTime.split("\\:")[0]),
					Integer.valueOf(startTime.split("\\:")[1]));
			Long star = tempCalendar.getTimeInMillis();

			tempCalendar.set(endData1[0], endData1[1] - 1, endData1[2],
					Integer.valueOf(endTime.split("\\:")[0]),
					Integer.valueOf(endTime.split("\\:")[1]));
			Long end = tempCalendar.getTimeInMillis();

			tempCalendar.setTime(calendar.getTime());
			Long cur = tempCalendar.getTimeInMillis();

			if (cur < star) {
				stateStr = startTime + OurGame.bundle.get("String_Activity_open");
			} else if (cur < end) {
				// 获得一共差多少天
				if (end - cur > 86400000L) { // 1000*60*60*24
					// More than a day left shows whole days rounded down, e.g. 2.5 days left shows
					// 2; a day or less shows the end time instead.
					stateStr = OurGame.bundle.format("String_Activity_day_exit", (end - cur)/86400000L);					
				} else {
					stateStr = endTime + OurGame.bundle.get("String_Activity_exit");
				}
			} else {
				stateStr = OurGame.bundle.get("String_Activity_already_exit");
			}
		}

		return stateStr;
	}

	/**
	 * 查询背景 openSectionEditArr可以是未开启，开启中，已开启中任意组合
	 * ActivityData的变化阶段包括 未开启 开启中 已开启三种状态
	 * 
	 * @return
	 */
	public String getStageBgIndex(Array<String> openSectionEditArr,
			GregorianCalendar _calendar) {
		// Picks the background name for a set of open stages: for one stage it uses that stage's
		// chapter background, and for several it weighs the stages by state.
		GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt
				.getCalendar().clone();
		calendar.setTime(_calendar.getTime());
		String bgIndex = null;
		// A null or empty list yields null, which init treats as "leave the background unchanged".
		if (openSectionEditArr == null || openSectionEditArr.size == 0) {
			return bgIndex;
		} else if (openSectionEditArr.size == 1) {
			ActivityData data = Database.activityData.get(String
					.valueOf(openSectionEditArr.get(0)));
			bgIndex = data.getChapterBg();
		} else {
			// 按状态分组
			Array<ActivityData> openIngDataArr = new Array<ActivityData>();
			Array<ActivityData> unOpenDataArr = new Array<ActivityData>();
			Array<ActivityData> openEDDataArr = new Array<ActivityData>();

			for (String edid : openSectionEditArr) {
				ActivityData data = Database.activityData.get(edid);
				// isOpenSection is evaluated again for the second check; any other result,
				// including -1, lands in the finished group.
				if (isOpenSection(data, _calendar) == SECTION_STATE_OPENING) {
					openIngDataArr.add(data);
				} else if (isOpenSection(data, _calendar) == SECTION_STATE_UNOPEN) {
					unOpenDataArr.add(data);
				} else {
					openEDDataArr.add(data);
				}
			}

			String openingEdid_maxWeight = "";
			String unOpenEdid_maxWeight = "";
			int maxWeight;

			// openining 中最大权重
			if (openIngDataArr.size != 0) {
				openingEdid_maxWeight = openIngDataArr.get(0).getEditID();
				maxWeight = openIngDataArr.get(0).getChapterBgWeight();
				// The comparison is strict, so on equal weights the earliest stage in list order
				// keeps the slot.
				for (ActivityData activityData : openIngDataArr) {
					if (activityData.getChapterBgWeight() > maxWeight) {
						openingEdid_maxWeight = activityData.getEditID();
						maxWeight = activityData.getChapterBgWeight();
					}
				}
			}

			// unopen 中最大权重
			if (unOpenDataArr.size != 0) {
				unOpenEdid_maxWeight = unOpenDataArr.get(0).getEditID();
				maxWeight = unOpenDataArr.get(0).getChapterBgWeight();
				for (ActivityData activityData : unOpenDataArr) {
					if (activityData.getChapterBgWeight() > maxWeight) {
						unOpenEdid_maxWeight = activityData.getEditID();
						maxWeight = activityData.getChapterBgWeight();
					}
				}
			}

			// opened 中最大权重
			if (openEDDataArr.size != 0) {
				openEDDataArr.get(0).getEditID();
				maxWeight = openEDDataArr.get(0).getChapterBgWeight();
				for (ActivityData activityData : openEDDataArr) {
					if (activityData.getChapterBgWeight() > maxWeight) {
						activityData.getEditID();
						maxWeight = activityData.getChapterBgWeight();
					}
				}
			}

			// 1、有开启中关卡：与未开启关卡的最大权重比较，取权重大的显示
			// 2、只有未开启关卡：显示权重最大的未开启关卡
			// 3、都已开启过：取最晚结束时间前一分钟递归查询

			if (openIngDataArr.size != 0) {
				if (unOpenDataArr.size != 0) {
					// 找出最大权重开启中关卡和未开放关卡对比，选大的显示
					int openWeight = Database.activityData.get(
							openingEdid_maxWeight).getChapterBgWeight();
					int unOpenWeight = Database.activityData.get(
							unOpenEdid_maxWeight).getChapterBgWeight();
					// On a tie the open stage wins over the stage not yet open, because the check
					// is >=.
					if (openWeight >= unOpenWeight) {
						bgIndex = Database.activityData.get(
								openingEdid_maxWeight).getChapterBg();
					} else {
						bgIndex = Database.activityData.get(
								unOpenEdid_maxWeight).getChapterBg();
					}
				} else {
					bgIndex = Database.activityData.get(openingEdid_maxWeight)
							.getChapterBg();
				}

			} else {
				if (unOpenDataArr.size != 0) {
					bgIndex = Database.activityData.get(unOpenEdid_maxWeight)
							.getChapterBg();
				} else {
					// 所有关卡取endTime最大的时间，递归
					Long end = 0L;
					// The date comes from the curTime field, not the _calendar argument; each
					// stage's end time of day is applied to it and the latest one is kept.
					calendar.setTime(this.curTime.getTime());
					for (String edid : openSectionEditArr) {
						ActivityData data = Database.activityData.get(edid);
						String endTime = data.getSetionEndTime();

						calendar.set(GregorianCalendar.HOUR_OF_DAY,
								Integer.valueOf(endTime.split("\\:")[0]));
						calendar.set(GregorianCalendar.MINUTE,
								Integer.valueOf(endTime.split("\\:")[1]));
						calendar.set(GregorianCalendar.SECOND, 0);
						end = calendar.getTimeInMillis() > end ? calendar
								.getTimeInMillis() : end;
					}

					calendar.setTimeInMillis(end);
					// Steps back one minute from the latest end, e.g. ends at 12:00 and 18:00 give
					// a query at 17:59; the open set is rebuilt for that moment and the method
					// calls itself with it.
					calendar.add(GregorianCalendar.MINUTE, -1);
					bgIndex = this.getStageBgIndex(
							resOpenSectionEditArr(calendar), calendar);
				}
			}

		}
		return bgIndex;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void dispose() {
		// Cancelling stops the per-second refresh, and clearing the reference makes a second
		// dispose call do nothing.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

	}

}
