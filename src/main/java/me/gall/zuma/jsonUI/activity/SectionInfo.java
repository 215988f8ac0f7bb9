/*
 * Shows one activity section in a window built from a layout JSON: the boss, the costs, the
 * rewards for three difficulty tiers and a live open/close countdown. The constructor groups the
 * three tier buttons and schedules a one-second timer task that advances a private clock and
 * rewrites the countdown label. init supplies the activity record and the starting time that the
 * task reads. Each tier change refills the reward list in calaRewardItem and then rebuilds the
 * view in refreshData, which stages values in refreshMap and applies them with refresh(skin). The
 * fight button runs several checks, then a server RPC, before it opens the friend chooser.
 */
package me.gall.zuma.jsonUI.activity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import java.util.GregorianCalendar;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.database.po.data.ActivityLootData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class SectionInfo extends CCWindow {

	/**
	 * Staging map from widget name to value (drawable, text, visibility flag or listener).
	 * refreshData fills it, applies it through refresh(skin) and then clears it, so it holds
	 * entries only while a rebuild is running.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	MainScreen screen;
	Skin skin;
	private ActivityData activityData;
	/**
	 * Selected tier: 0 normal, 1 hard, 2 nightmare, matching the order in which the buttons join
	 * bgGroup. It is added to the activity id to find the tier's own record.
	 */
	private int curDeffenceIndex;
	/**
	 * Edids of the loot for the selected tier, refilled by calaRewardItem and read by the reward
	 * list, the arrows and the fight check.
	 */
	private Array<String> rewardItem;
	Actor leftBtn;
	Actor rightBtn;
	/**
	 * Private clock: a copy of the time given to init, moved forward one second on each timer
	 * tick.
	 */
	private GregorianCalendar curTime;
	ScrollPane scrollPanel;
	/**
	 * Scroll offset and its maximum, cached on each act so refreshData1 can choose which arrows to
	 * show.
	 */
	private float x, maxX;
	ButtonGroup<Button> bgGroup;
	private GLabel labelTime;
	Timer.Task refreshTask;

	public SectionInfo(final Skin skin, MainScreen screen) {
		super(skin, "Json/raid_info.json");
		this.screen = screen;
		this.skin = skin;
		rewardItem = new Array<String>();
		leftBtn = findActor("Image_arrowleft");
		rightBtn = findActor("Image_arrowright");
		scrollPanel = (ScrollPane) findActor("ScrollView_47");
		// Both arrows start hidden; refreshData1 decides their visibility on every frame.
		leftBtn.setVisible(false);
		rightBtn.setVisible(false);
		// The group makes the three tier buttons act as one choice, and its add order fixes the
		// indexes that init uses when it checks a button.
		bgGroup = new ButtonGroup<Button>();
		Button button0 = (Button) findActor("MoreButton_normal");
		Button button1 = (Button) findActor("MoreButton_hard");
		Button button2 = (Button) findActor("MoreButton_nightmare");
		bgGroup.add(button0);
		bgGroup.add(button1);
		bgGroup.add(button2);
		labelTime = (GLabel) findActor("Label_process");
		// set Time task
		refreshTask = new Timer.Task() {

			@Override
			public void run() {
				// curTime is null until init runs, so the tick only advances it once it exists.
				if (curTime != null) {
					curTime.add(GregorianCalendar.SECOND, 1);
				}
				refreshDataEverySecond();

			}
		};
		// No initial delay, then one run per second until dispose cancels the task.
		Timer.schedule(refreshTask, 0f, 1f);
	}

	/**
	 * The given time is copied into a clone of the shared calendar instead of being kept directly,
	 * because the timer mutates curTime every second. Rewards are computed from the edit id plus
	 * the tier index; for example, an edit id of 3001 with index 2 reads record 3003.
	 */
	public void init(ActivityData _activityData, GregorianCalendar curData, int _curDeffenceIndex) {
		this.activityData = _activityData;
		curTime = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
		curTime.setTime(curData.getTime());
		this.curDeffenceIndex = _curDeffenceIndex;
		((Button) bgGroup.getButtons().get(_curDeffenceIndex)).setChecked(true);
		calaRewardItem(String.valueOf(Integer.valueOf(_activityData.getEditID()) + curDeffenceIndex));

	}

	@Override
	public ObjectMap<String, Object> initData(final Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		EventListener click = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// 检测是否能够打
				if (!isEnableFight()) {
					KUtils.showDialogUpdate(skin, 3);
					return;
				}
				final Activity parent = (Activity) getParent();
				// From the tips shown here, 0 means the section is not open yet and 2 means it has
				// closed; any other value lets the fight go ahead.
				int type = parent.isOpenSection(activityData, curTime);
				if (type == 0) {
					KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_Activity_Open_2"));
				} else if (type == 2) {
					KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_Activity_Closed_1"));
				} else {
					// master fight power check
					int curMaster = KUtils.getMasterSum_integer(CoverScreen.player.getFightTeam(), false);
					int maxMaster = KUtils.getMaxMasterPowerWithVIP();
					if (curMaster > maxMaster) {
						new Dialog(skin, OurGame.bundle.format("Tips_battle_masterAlert"),
								OurGame.bundle.get("Tips_battle_masterAlert_btn"), "", -1) {

							@Override
							protected void surePressed() {
								SectionInfo.this.setChild(new FightTeam(skin, screen, 1));
							}

						}.show();
						return;
					}
					// pet capacity check
					int petCapacity = Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
					if (CoverScreen.player.getPetArr().size > petCapacity) {
						new Dialog(skin, //
								OurGame.bundle.format("Tips_Fairyland_SectionInfo_1", 50, 10),
								OurGame.bundle.get("Tips_Fairyland_SectionInfo_2"),
								OurGame.bundle.get("Tips_Fairyland_SectionInfo_3"), 2) {
							@Override
							protected void surePressed() {
								int capacity = Integer.valueOf(CoverScreen.player.getPetBuileCapacity());
								int gold = Integer.valueOf(CoverScreen.player.getIngot());
								RoleBar roleBar = (RoleBar) ((BaseScreen) OurGame.getInstance().getScreen())
										.getMainLayer().findActor("RoleBar");
								// A purchase adds 10 slots for 50 ingots, capped at 995. For
								// example, 990 becomes min(995, 1000) = 995. At 995 or above only
								// the max alert shows, and with too little gold the charge window
								// opens instead.
								if (capacity >= 995) {
									KUtils.showDialog(getStage(), skin, CONST_STRING_PET_MAX_ALERT);
								} else if (gold >= 50) {
									capacity += 10;
									capacity = Math.min(995, capacity);
									CoverScreen.player.setPetBuileCapacity(String.valueOf(capacity));
									gold -= 50;
									CoverScreen.player.setIngot(String.valueOf(gold));
									GGdx.logger.buy(OurGame.bundle.get("Tips_Fairyland_SectionInfo_10"), 1, 50);
									CoverScreen.player.addPetBuildCapacityBuyCount();
									// The changed role is saved first, and then the role bar is
									// redrawn with the new ingot count.
									DaoFactory.update("role", CoverScreen.player);
									roleBar.refreshData();
									KUtils.showDialog(getStage(), skin, CONST_STRING_PETBUILD_ADD_OK);
								} else {
									SectionInfo.this.setChild(new Charge(skin,roleBar));

								}
							}

							@Override
							protected void cancelPressed() {
								// 跳转到宠物界面
								Activity parent = (Activity) SectionInfo.this.getParent();
								parent.removeWidget();
								SectionInfo.this.removeWidget();
								MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen())
										.getMainLayer().findActor("MainCity");
								PetBuild petBuild = new PetBuild(skin, screen, 2);
								maincity.setChild(petBuild);
							}

						}.show();
					} else {
						openChooseBattleFriend();
					}
				}
			}
		};
		map.put("ScaleButton_choosefriend", click);

		// Each tier listener acts only when the tier really changes, so clicking the selected tier
		// again does not rebuild the list. The reward record here is the activity id plus the tier
		// offset.
		EventListener normalBtn = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (curDeffenceIndex != 0) {
					curDeffenceIndex = 0;
					String edid = String.valueOf(Integer.valueOf(activityData.getId()));
					calaRewardItem(edid);
					refreshData();

				}
			}
		};

		map.put("MoreButton_normal", normalBtn);
		EventListener hardBtn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (curDeffenceIndex != 1) {
					curDeffenceIndex = 1;
					String edid = String.valueOf(Integer.valueOf(activityData.getId()) + 1);
					calaRewardItem(edid);
					refreshData();
				}
			}
		};
		map.put("MoreButton_hard", hardBtn);
		EventListener nightMareBtn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (curDeffenceIndex != 2) {
					curDeffenceIndex = 2;
					String edid = String.valueOf(Integer.valueOf(activityData.getId()) + 2);
					calaRewardItem(edid);
					refreshData();
				}
			}

		};
		map.put("MoreButton_nightmare", nightMareBtn);

		EventListener backListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				removeWidget();
			}
		};
		map.put("ScaleButton_Close", backListener);

		return map;
	}

	/**
	 * Returns the shared staged map; refreshData has already cleared it after applying it.
	 */
	@Override
	public ObjectMap<String, Object> refreshData(final Table table, final Skin skin) {

		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(final Table table, final Skin skin) {
		return null;
	}

	@Override
	public void act(float delta) {
		// Runs every frame: after the normal actor update it samples the scroll position and
		// updates the arrows.
		super.act(delta);
		if (scrollPanel != null) {
			x = scrollPanel.getScrollX();
			maxX = scrollPanel.getMaxX();
			refreshData1();
		}

	}

	/**
	 * With fewer than 5 rewards neither arrow shows. Otherwise the arrows follow the scroll
	 * position: at x = 0 only the right arrow shows, at maxX only the left one, and in between
	 * both.
	 */
	public void refreshData1() {

		if (rewardItem.size < 5) {
			leftBtn.setVisible(false);
			rightBtn.setVisible(false);
		} else if (x <= 0) {
			leftBtn.setVisible(false);
			rightBtn.setVisible(true);
		} else if (x >= maxX) {
			leftBtn.setVisible(true);
			rightBtn.setVisible(false);
		} else if (x > 0 && x < maxX) {
			leftBtn.setVisible(true);
			rightBtn.setVisible(true);
		}
	}

	@Override
	public void setData(final Object data) {

	}

	/**
	 * Rebuilds the whole view for the selected tier. The tier's record is the activity id plus
	 * curDeffenceIndex.
	 */
	public void refreshData() {

		String edid = String.valueOf(Integer.valueOf(activityData.getId()) + curDeffenceIndex);
		ActivityData data = Database.activityData.get(edid);
		String path = data.getBossIconPath();

		if (path != null) {
			refreshMap.put("Image_icon", skin.getDrawable(path));
		}
		int element = data.getBossElement();
		// The boss element is 1-based here (element 1 reads elementPath[0]), while the pet element
		// below uses the 0-based enum ordinal.
		refreshMap.put("Image_element", skin.getDrawable(elementPath[element - 1]));
		refreshMap.put("Label_chaptername", data.getSectionName());
		// The recommendation label turns red when the suggested power is above the player's total
		// fight power, and white otherwise.
		findActor("Label_recommend")
				.setColor(data.getSuggestTeamFightPower() > Integer.valueOf(CoverScreen.player.getFightPowSum())
						? Color.RED : Color.WHITE);
		refreshMap.put("Label_recommend",
				OurGame.bundle.get("Tips_Fairyland_SectionInfo_5") + data.getSuggestTeamFightPower());
		// In this section the sweep controls and the daily-count controls stay hidden, and the
		// challenge count is shown as unlimited.
		refreshMap.put("Label_powerpoint", String.valueOf(data.getCostFatigue()));
		refreshMap.put("Label_times", false);
		refreshMap.put("Label_todaychallenge", OurGame.bundle.get("String_Activity_nolimitNum"));
		refreshMap.put("Label_times", false);
		refreshMap.put("ScaleButton_plus", false);
		refreshMap.put("Image_bg2", false);
		refreshMap.put("Label_saodang", false);
		refreshMap.put("ScaleButton_sao1", false);
		refreshMap.put("ScaleButton_sao10", false);
		refreshMap.put("Label_coinnumber", "+" + data.getMoney());
		refreshMap.put("Label_expnumber", "+" + data.getExp());
		// reward panel
		final Group listPanel = (Group) actors.get("ListPanel_rewards");
		// The list is sized to rewardItem before the loop. A reward found in Database.petData
		// fills child 1 with the icon, child 2 with the quality frame by star ordinal and child 3
		// with the element; any other reward shows only its icon.
		uiEditor.listPanelSetItemCount(listPanel, rewardItem.size, true, false,1);
		// The loop runs over the list's children, which the previous call sized to rewardItem, so
		// index i is always a valid reward.
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			final int index = i;
			PetData petData = Database.petData.get(rewardItem.get(index));
			Table rewardPanel = (Table) listPanel.getChildren().get(i);
			Table clickPanel = (Table) rewardPanel.getChildren().get(0);
			// A reward that is not a pet takes its icon from getHeadImgPath and hides the frame
			// and element slots.
			if (petData == null) {
				refreshMap.put(clickPanel.getChildren().get(1).getName(),
						skin.getDrawable(getHeadImgPath(rewardItem.get(index))));
				refreshMap.put(clickPanel.getChildren().get(2).getName(), false);
				refreshMap.put(clickPanel.getChildren().get(3).getName(), false);
			} else {
			refreshMap.put(clickPanel.getChildren().get(1).getName(),
					skin.getDrawable(petData.getIconPath()));
			PetStarType starType = petData.getstarType();
			// The star ordinal selects the quality frame, and the element ordinal selects the
			// element icon.
			int star = starType.ordinal();
			refreshMap.put(clickPanel.getChildren().get(2).getName(), skin.getDrawable(qualityPath[star]));
			FiveElement ele = petData.getElement();
			int petEelement = ele.ordinal();
			refreshMap.put(clickPanel.getChildren().get(3).getName(),
					skin.getDrawable(elementPath[petEelement]));
			}

			// Each slot's listener captures its own index, so it opens item info for that reward
			// together with the count the player owns.
			EventListener itemInfoLis = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					ItemInfo itemInfo = new ItemInfo(skin);
					int num = KUtils.getItemNum(rewardItem.get(index));
					itemInfo.setData(Integer.valueOf(rewardItem.get(index)), num);
					itemInfo.refreshData();
					setChild(itemInfo);
				}
			};
			refreshMap.put(clickPanel.getName(), itemInfoLis);

		}
		// Tier badge: index 0 hides both badges, index 1 shows the hard badge and index 2 shows
		// the nightmare badge.
		if (curDeffenceIndex + 1 == 0 || curDeffenceIndex + 1 == 1) {
			refreshMap.put("Image_hard_1", false);
			refreshMap.put("Image_nightmare_1", false);
		} else if (curDeffenceIndex + 1 == 2) {
			refreshMap.put("Image_hard_1", true);
			refreshMap.put("Image_nightmare_1", false);

		}
		if (curDeffenceIndex + 1 == 3) {
			refreshMap.put("Image_hard_1", false);
			refreshMap.put("Image_nightmare_1", true);

		}
		// All staged values are applied in one pass and then cleared, so the next rebuild starts
		// from an empty map.
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Called by the timer task each second to show the section state at the current private time.
	 */
	public void refreshDataEverySecond() {
		labelTime.setText(getSectionState(activityData, curTime));
	}

	/**
	 * Chooses the data table by the edid's first character: '2' reads pet data and '6' reads item
	 * data. Any other leading character returns the empty path.
	 */
	public String getHeadImgPath(String _edid) {
		String imgPath = "";
		switch (_edid.charAt(0)) {
		case '2':
			PetData petData = Database.petData.get(_edid);
			imgPath = petData.getIconPath();
			break;
		case '6':
			ItemData itemData = Database.itemData.get(_edid);
			imgPath = itemData.getIcon();
			break;
		default:
			break;
		}
		return imgPath;
	}

	/**
	 * Collects the item edids of every loot entry whose group index equals the record's loot
	 * index. The order follows the ObjectMap's iteration, not the edids.
	 */
	public void calaRewardItem(String edit) {
		ActivityData data = Database.activityData.get(edit);

		rewardItem.clear();
		int lootIndex = data.getLoot();
		for (ObjectMap.Entry<String, ActivityLootData> lootData : Database.activitylootData.entries()) {
			ActivityLootData loot = lootData.value;
			if (loot.getGroupIndex() == lootIndex) {
				rewardItem.add(loot.getItemEdid());
			}
		}

	}

	/**
	 * Asks the server for its current timestamp so that fatigue is measured against server time
	 * and not the device clock.
	 */
	public void openChooseBattleFriend() {
		OurGame.sgt.synCall(new RPC.CommonRPC<Long>() {

			@Override
			public void onSucceed(final Long result) {
				final String edid = String.valueOf(Integer.valueOf(activityData.getId()) + curDeffenceIndex);
				final ActivityData data = Database.activityData.get(edid);
				int fatigueCost = Integer.valueOf(data.getCostFatigue());
				PlayerData expData = Database.playerData.get(CoverScreen.player.getLv());
				int fatigue = CoverScreen.player.getFatigue(result);
				// If neither the current fatigue nor this level's fatigue from player data reaches
				// the cost, a limit dialog shows. If only the current fatigue falls short, the
				// recovery time is fetched. Otherwise the chooser opens.
				if (fatigue < fatigueCost && expData.getFatigue() < fatigueCost) {
					KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_Exit_Confirm"),
							OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
				} else if (fatigue < fatigueCost) {
					RouterSvc.getFatigueTime(SectionInfo.this, true);
				} else {
					ChooseBattleFriend ui = new ChooseBattleFriend(skin, screen);
					ui.setData(0, 0, curDeffenceIndex, 3);

					// Uses the cached battle friend list through RoleSvc when it has entries; when
					// it is empty, the list is loaded through FriendSvc.
					Array<String> cacheBattleRoleArr = CoverScreen.player.getBattleFriendArr();
					if (cacheBattleRoleArr.size == 0) {
						FriendSvc.getBattleRoleList(SectionInfo.this, ui, 3, String.valueOf(edid));
					} else {
						RoleSvc.getBattleRoleList(SectionInfo.this, ui, cacheBattleRoleArr, 3,
								String.valueOf(edid));
					}
				}

			}

			@Override
			public Long call(SGPManager sgp, SgpPlayer player) throws Throwable {
				// Runs the server request; its result is the value passed to onSucceed.
				return sgp.getRouterService().getCurrentTimestamp();
			}

		});
	}

	/**
	 * Builds the countdown text on two calendar copies, so the caller's calendar is never changed.
	 * Any type other than 1 or 2, or a weekly section on a day other than its own, keeps the
	 * not-open text.
	 */
	public String getSectionState(ActivityData activityData, GregorianCalendar _calendar) {
		GregorianCalendar calendar = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
		GregorianCalendar tempCalendar = (GregorianCalendar) TimeUtilsExt.getCalendar().clone();
		calendar.setTime(_calendar.getTime());
		tempCalendar.setTime(_calendar.getTime());
		String stateStr = OurGame.bundle.get("String_Activity_unOpen");

		if (activityData.getType() == 1) {// 每周开放关卡
			// 获取当前时间对应的星期数
			int dayofWeek = curTime.get(GregorianCalendar.DAY_OF_WEEK);
			dayofWeek--;
			if (dayofWeek == 0)
				dayofWeek = 7;
			// 匹配当前关卡是否属于当前的星期
			if (Integer.valueOf(activityData.getSetionOpenDataTime()[0]) == dayofWeek) {
				String startTime = activityData.getSetionStartTime();
				String endTime = activityData.getSetionEndTime();
				// Start and end are placed on today's date from "HH:mm" strings, and the current
				// time of day is then set on the same date, so all three compare within one day.
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.valueOf(startTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE, Integer.valueOf(startTime.split("\\:")[1]));
				tempCalendar.set(GregorianCalendar.SECOND, 0);
				Long star = tempCalendar.getTimeInMillis();
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.valueOf(endTime.split("\\:")[0]));
				tempCalendar.set(GregorianCalendar.MINUTE, Integer.valueOf(endTime.split("\\:")[1]));
				tempCalendar.set(GregorianCalendar.SECOND, 0);
				Long end = tempCalendar.getTimeInMillis();
				tempCalendar.set(GregorianCalendar.HOUR_OF_DAY, calendar.get(GregorianCalendar.HOUR_OF_DAY));
				tempCalendar.set(GregorianCalendar.MINUTE, calendar.get(GregorianCalendar.MINUTE));
				tempCalendar.set(GregorianCalendar.SECOND, calendar.get(GregorianCalendar.SECOND));
				Long cur = tempCalendar.getTimeInMillis();
				Long offset = 0L;
				if (cur < star) {
					offset = (star - cur) / 1000;
					int hour = (int) (offset / (3600));
					// Two hours or more before the start, the text shows the start time. Closer
					// than that, it shows minutes:seconds; for example, 4530 s gives 4530/3600 = 1
					// hour, so the text is "75:30".
					if (hour >= 2) {
						stateStr = startTime + OurGame.bundle.get("String_Activity_open");
					} else {
						stateStr = (int) (offset / 60) + ":" + (int) (offset % 60)
								+ OurGame.bundle.get("String_Activity_alert_open");
					}
				} else if (cur < end) {
					offset = (end - cur) / 1000;
					int hour = (int) (offset / (3600));
					stateStr = OurGame.bundle.format("String_Activity_alert_3",
							(int) (offset / 60) + ":" + (int) (offset % 60));
				} else {
					stateStr = OurGame.bundle.get("String_Activity_alert_2");
				}
			} // can open logic end

		} // type == 2
		else if (activityData.getType() == 2) { // 已经设置时间的开放关卡
			// Type 2 sections use absolute year.month.day dates: the first entry is the start and
			// the second is the end. The month is lowered by one because Calendar months count
			// from 0.
			String[] openAndEndData = activityData.getSetionOpenDataTime();
			int[] startData = new int[3];
			String[] strData = KUtils.SplitString(openAndEndData[0], "\\.");
			startData[0] = Integer.parseInt(strData[0]);
			startData[1] = Integer.parseInt(strData[1]);
			startData[2] = Integer.parseInt(strData[2]);
			strData = KUtils.SplitString(openAndEndData[1], "\\.");
			int[] endData = { Integer.parseInt(strData[0]), Integer.parseInt(strData[1]),
					Integer.parseInt(strData[2]) };

			String startTime = activityData.getSetionStartTime();
			String endTime = activityData.getSetionEndTime();

			tempCalendar.set(startData[0], startData[1] - 1, startData[2],
					Integer.valueOf(startTime.split("\\:")[0]), Integer.valueOf(startTime.split("\\:")[1]), 0);
			Long star = tempCalendar.getTimeInMillis();
			tempCalendar.set(endData[0], endData[1] - 1, endData[2], Integer.valueOf(endTime.split("\\:")[0]),
					Integer.valueOf(endTime.split("\\:")[1]), 0);
			Long end = tempCalendar.getTimeInMillis();
			tempCalendar.setTime(calendar.getTime());
			Long cur = tempCalendar.getTimeInMillis();
			Long offset = 0L;
			if (cur < star) {
				offset = (star - cur) / 1000;
				int hour = (int) (offset / (3600));
				if (hour >= 2) {
					stateStr = startTime + OurGame.bundle.get("String_Activity_open");
				} else {
					stateStr = (int) (offset / 60) + ":" + (int) (offset % 60)
							+ OurGame.bundle.get("String_Activity_alert_open");
				}
			} else if (cur < end) {
				offset = (end - cur) / 1000;
				int hour = (int) (offset / (3600));
				// With more than one day left, the text shows whole days by integer division; for
				// example, 90,000,000 ms gives 1. With less left, it shows minutes:seconds.
				if ((end - cur) > 24 * 3600 * 1000) {
					stateStr = OurGame.bundle.format("String_Activity_day_exit", (end - cur) / (24 * 3600 * 1000));
				} else {
					stateStr = (int) (offset / 60) + ":" + (int) (offset % 60)
							+ OurGame.bundle.get("String_Activity_alert_1");
				}

			} else {
				stateStr = OurGame.bundle.get("String_Activity_alert_2");
			}
		}

		return stateStr;

	}

	/**
	 * The tutorial always allows the fight. Otherwise the tier's enemy group and the current
	 * rewards go to the shared KUtils check; the local activityData shadows the field with the
	 * tier's own record.
	 */
	public boolean isEnableFight() {
		// 判断当前关卡是否可以打
		if (OurGame.isInTutorial()) {
			return true;
		}

		String editId = activityData.getId();
		editId = String.valueOf(Integer.valueOf(editId) + curDeffenceIndex);
		ActivityData activityData = Database.activityData.get(editId);
		Array<String> enemyGroup = activityData.getEnemyGroup();
		return KUtils.isEnableFight(enemyGroup, rewardItem, 3);

	}
	@Override
	public void dispose() {
		// Stops the one-second task so it no longer updates this window, and nulls the field so a
		// second dispose does nothing.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;

		}
		
	}

}
