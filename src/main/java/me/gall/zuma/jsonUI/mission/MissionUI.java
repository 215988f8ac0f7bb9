/*
 * Shows a window of daily tasks with a reward icon, progress bar and action buttons for each row.
 * The constructor hides the list rows, builds the shared task-type map once and, unless told not
 * to, asks TaskSvc for the daily tasks. setData(List, int) fills dailyTaskList. refreshData() then
 * sorts that list, sizes the list panel and stages per-row values into refreshMap through
 * refreshDataForItem. It also attaches a button listener to each row, applies the values with
 * refresh(skin) and clears the map. At click time a row's listener either moves to the game screen
 * that matches the task type or claims its reward through TaskSvc.getReward.
 */
package me.gall.zuma.jsonUI.mission;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;
import java.util.List;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdx.sgt.po.RewardItemType;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.DailyTask;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class MissionUI extends CCWindow {

	/**
	 * pageType is compared with PAGE_GROW in the growth-tab click listener; PAGE_DAILY matches the
	 * default value 0.
	 */
	public static final int PAGE_DAILY = 0;
	public static final int PAGE_GROW = 1;
	/**
	 * Static and shared by every instance; its keys are the task types this client can handle. Any
	 * type missing here gets the update label and button instead of progress and go/receive
	 * buttons, and sort() places it after the known types. It is filled by initTaskMap() and must
	 * be non-null before sort() or refreshDataForItem run.
	 */
	private static ObjectMap<String, String> taskMap;
	private ButtonGroup<Button> buttonGroup;
	/**
	 * Maps actor names to staged values: drawables for icons and frames, strings for labels, a
	 * Rectangle for a bar clip, and booleans for visibility.
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private Rectangle rect = new Rectangle();//进度条
	private int pageType = 0;
	private Game game = OurGame.getInstance();
	/**
	 * Captured once from the game's current screen when the window is built; the task listeners
	 * cast it to MainScreen.
	 */
	private BaseScreen screen = (BaseScreen) game.getScreen();
	private Skin skin;
	RoleBar roleBar;
	MainCity mainCity;
	private Array<DailyTask> dailyTaskList;

	/**
	 * All rows of ListPanel_mission start hidden, so nothing shows until refreshData sizes the
	 * list from real tasks.
	 */
	public MissionUI(Skin skin,boolean noQuest,MainCity mainCity,RoleBar roleBar) {
		super(skin, "Json/mission_everyday.json");
		this.skin = skin;
		this.roleBar = roleBar;
		this.mainCity = mainCity;
		dailyTaskList = new Array<DailyTask>(10);
		Group listPanel = (Group) actors.get("ListPanel_mission");
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			Actor actor = listPanel.getChildren().get(i);
			actor.setVisible(false);
		}
		if (taskMap == null) {
			initTaskMap();
		}
		// When noQuest is true no request is sent, and the list stays empty until setData(List,
		// int) is called from elsewhere.
		if (!noQuest) {
			TaskSvc.getDailyTasks(this, null, OurGame.sgt.getCurrentPlayer()
					.getId(), 0);
		}
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// While pageType is already PAGE_GROW a click on the growth tab does nothing; otherwise it
		// requests the growth tasks for the current player.
		EventListener taskBtnListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (pageType == PAGE_GROW) {
					return;
				}
				TaskSvc.getTasks(MissionUI.this, OurGame.sgt
						.getCurrentPlayer().getId(), mainCity,roleBar);
			}

		};
		map.put("TabbedButton_missiongrow", taskBtnListener);
		// The existing group is reused if initData runs again; with a libgdx ButtonGroup only one
		// of the two tabs is checked at a time by default.
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup<Button>();
		}
		Button button = (Button) findActor("TabbedButton_missioneveday");
		buttonGroup.add(button);
		Button button1 = (Button) findActor("TabbedButton_missiongrow");
		buttonGroup.add(button1);
		return map;
	}

	@Override
	public void setData(Object data) {

	}

	/**
	 * The previous contents are replaced. Each element is cast to DailyTask, so an element of any
	 * other type throws ClassCastException partway through the copy.
	 */
	public <T> void setData(List<T> list, int pageTypeData) {
		dailyTaskList.clear();
		DailyTask dailyTask;
		for (T t : list) {
			dailyTask = (DailyTask) t;
			dailyTaskList.add(dailyTask);
		}
	}

	public Array<DailyTask> getDailyTaskList() {
		return dailyTaskList;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	public void refreshData() {
		Group listPanel = (Group) actors.get("ListPanel_mission");
		// An empty list returns early and leaves the rows as they were.
		if (dailyTaskList.size == 0) {
			return;// 如果列表为空，什么都不做，按规定来说列表不应该为空
		}
		// The loop below calls dailyTaskList.get(i) for each child of the panel, so after this
		// call the child count must not exceed the number of tasks.
		uiEditor.listPanelSetItemCount(listPanel, dailyTaskList.size);
		JsonReader jsonReader = new JsonReader();
		JsonValue value;
		String reward;
		// Sorting comes before the loop so that row i and the index captured by its listeners both
		// refer to the i-th sorted task.
		sort(dailyTaskList);
		for (int i = 0; i < listPanel.getChildren().size; i++) {
			findActor("Image_rewardframe" + i).setVisible(false);// 先隐藏所有进阶图标，根据情况自行显示
			findActor("Image_headelement" + i).setVisible(false);// 先隐藏所有元素图标，根据情况自行显示
			final int index = i;
			final DailyTask dailyTask = dailyTaskList.get(i);
			reward = dailyTask.getReward();
			// The reward is JSON with "i" as the item id and "n" as the count; for example
			// {"i":20000001,"n":5} gives itemID 20000001 and itemNum 5.
			value = jsonReader.parse(reward);
			final int itemID = value.getInt("i");
			final int itemNum = value.getInt("n");
			// 如果是兑换神宠令
			if (dailyTask.getType().equals("exchange")) {
				// For example, if getMidasTime() returns 1, midasTime is 2. If the task's progress
				// is 1 and no tutorial is running, the task service is asked to set the "exchange"
				// progress to 2.
				int midasTime = 3 - CoverScreen.player.getMidasTime();
				// 点金够次数了。而且点金次数与进度条次数不一致
				if (!OurGame.isInTutorial()&&midasTime > dailyTask.getCurrentProgress()) {
					TaskSvc.setTasksProgressByType(this, "exchange",
							OurGame.sgt.getCurrentPlayer().getId(), midasTime);
					
				}
			}
			this.refreshDataForItem(index, itemID, itemNum, dailyTask.getName(),
					dailyTask.getCurrentProgress(), dailyTask.getGoal(),
					dailyTask.getStatus(), dailyTask.getType());
			// One listener is shared by the go, receive and update buttons of the row, and it
			// branches on the task's status when the click happens.
			ChangeListener BtnListener = new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// 不存在的这里就返回
					if (!taskMap.containsKey(dailyTask.getType())) {
						Gdx.net
								.openURI(UpdateGameVersionRpc.versionPrompt
										.get(0));
						return;
					}
					// Status 0 means the task is not done yet. Most branches first clear the main
					// layer and re-add the main UI, then look up MainCity by name and attach the
					// target screen as its child.
					if (dailyTask.getStatus() == 0) {
						// 关卡与疯狂combo都进入战斗玩法界面
						if (dailyTask.getType().equals("stage")|| dailyTask.getType().equals("crazycombo")) {
							// 加载进入战斗界面前,都要进入主界面一下
							((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().clear();
							((MainScreen) OurGame.getInstance().getScreen())
									.addMainUI(false);
							MainCity maincity = (MainCity) (((BaseScreen) OurGame
									.getInstance().getScreen()).getMainLayer()
									.findActor("MainCity"));
							// 进入战斗玩法界面
							MainBattleWay mainBattleWay = new MainBattleWay(
									skin, (MainScreen) screen, 2);
							CoverScreen.mainbattleWayEntity
									.ChapterNum();
							mainBattleWay.setData(
									CoverScreen.mainbattleWayEntity
											.getState_chapter(),
									CoverScreen.mainbattleWayEntity
											.getState_section(),
									CoverScreen.mainbattleWayEntity
											.getState_different());
							mainBattleWay.refreshData();
							maincity.setChild(mainBattleWay);
							// 仙境
						} else if (dailyTask.getType().equals("fairyland")) {
							// 是否能进入仙境
							if (Integer.parseInt(CoverScreen.player
									.getLv()) < 10) {
								KUtils
										.showDialog(
												(BaseScreen) screen,
												skin,
												OurGame.bundle
														.get("String_noEnter_fairyland_alert"));
							} else {
								((BaseScreen) OurGame.getInstance()
										.getScreen()).getMainLayer().clear();
								((MainScreen) OurGame.getInstance()
										.getScreen()).addMainUI(false);
								MainCity maincity = (MainCity) (((BaseScreen) OurGame
										.getInstance().getScreen())
										.getMainLayer().findActor("MainCity"));
								// 进入仙境界面
								Fairyland fairyland = new Fairyland(skin,
										(MainScreen) screen, 2);
								CoverScreen.fairylandEntity.setOenType(2);
								fairyland.setData(-1);
								fairyland.refreshData();
								maincity.setChild(fairyland);
								RouterSvc.getFairylandRouterTime(fairyland);
							}
							// 进阶
						} else if (dailyTask.getType().equals("petlvup")) {
							// 加载进入战斗界面前,都要进入主界面一下
							((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().clear();
							((MainScreen) OurGame.getInstance().getScreen())
									.addMainUI(false);
							MainCity maincity = (MainCity) (((BaseScreen) OurGame
									.getInstance().getScreen()).getMainLayer()
									.findActor("MainCity"));
							// 进入进阶预览
							PetBuild petBuild = new PetBuild(skin,
									(MainScreen) screen, 2);
							maincity.setChild(petBuild);
							// 抽宠
						} else if (dailyTask.getType().equals("lottery")) {
							
							// The lottery branch removes this window before it opens the lottery
							// window.
							removeWidget();
							LotteryUtils.enterLotteryWnd((MainScreen) screen, 3);
							// 点金兑换
						} else if (dailyTask.getType().equals("exchange")) {
							((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().clear();
							((MainScreen) OurGame.getInstance().getScreen())
									.addMainUI(false);
							RoleBar role = (RoleBar) (((BaseScreen) OurGame
									.getInstance().getScreen()).getMainLayer()
									.findActor("RoleBar"));
							// RoleBar gets an empty Table as its child before the midas router
							// time is requested.
							role.setChild(new Table());
							RouterSvc.getMidasRouterTime(role);
							// 观察全服排行榜
						} else if (dailyTask.getType().equals("rankobserv")) {
							((BaseScreen) OurGame.getInstance().getScreen())
									.getMainLayer().clear();
							((MainScreen) OurGame.getInstance().getScreen())
									.addMainUI(false);
							MainCity maincity = (MainCity) (((BaseScreen) OurGame
									.getInstance().getScreen()).getMainLayer()
									.findActor("MainCity"));
							GGdx.logger.send("Leaderboard_Open");
							maincity.setChild(new Table());
							RankSvc.getLeaderBoard(
									(MainScreen) screen, 0, 99, 2);

							// 阵位升级 图鉴升阶升星 王国进阶
						}
						// This loop runs after the chain above, whichever branch ran. Because
						// types absent from taskMap already returned earlier, it acts only on
						// petType names that are also taskMap keys.
						for (int i = 0; i < petType.length; i++) {
							if (dailyTask.getType().equals(petType[i])) {
								((BaseScreen) OurGame.getInstance().getScreen())
										.getMainLayer().clear();
								((MainScreen) OurGame.getInstance().getScreen())
										.addMainUI(false);
								MainCity maincity = (MainCity) (((BaseScreen) OurGame
										.getInstance().getScreen())
										.getMainLayer().findActor("MainCity"));
								PetBuild build = new PetBuild(skin,
										(MainScreen) screen, 2);
								maincity.setChild(build);
								SoundEngine.playSound("EnterStucture");
							}
						}
					} else if (dailyTask.getStatus() == 1) {
						// 如果物品是未知
						RewardItem item = new RewardItem(String
								.valueOf(itemID), 1, itemNum);
						if (item.getType() == RewardItemType.ITEM
								&& item.isUnknown()) {
							KUtils
									.showDialogUpdate(skin,
											1);
							return;
						}
						if (!item.enableAddItem()) {
							KUtils
									.showDialogWithQianQian(
											skin,
											OurGame.bundle
													.get("Tips_MainBattleWay_4"),
											OurGame.bundle.format(
													"Dialog_Exceed_Limit",
													item.getItemName()));
							return;
						}
						// The row index is passed along with the reward id and count, so the row
						// can be located after the claim.
						String taskID = dailyTask.getId();
						// 领取奖励
						TaskSvc.getReward(taskID, OurGame.sgt
								.getCurrentPlayer().getId(), skin,
								dailyTask, MissionUI.this, index,
								String.valueOf(itemID), itemNum,mainCity);
					}

				}
			};
			findActor("ScaleButton_go" + index)
					.addListener(BtnListener);
			findActor("ScaleButton_receive" + index)
					.addListener(BtnListener);
			findActor("ScaleButton_update" + index)
					.addListener(BtnListener);

		}
		// The map is cleared after refresh(skin), so the next pass starts with no staged entries
		// left from this one.
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * Changes the actors directly instead of going through refreshMap: it hides the go and receive
	 * buttons, shows the done image and refreshes the role bar of mainCity.
	 */
	public void refreshDataForBtn(int index) {
		findActor("ScaleButton_go" + index).setVisible(false);
		findActor("ScaleButton_receive" + index).setVisible(false);
		findActor("Image_done" + index).setVisible(true);
		mainCity.rolebar.refreshData();
	}

	public void refreshDataForItem(final int index, final int rewardItemID,
			int rewardItemNum, String taskName, int curProgress,
			int totalGoal, int taskState, String taskType) {
		String path;
		// Integer division by 10000000 picks the id range; for example 20000001 gives 2, which
		// takes the pet branch, while 10000005 gives 1, which takes the item branch.
		int type = rewardItemID / 10000000;
		if (type == 2) {
			PetData petData = Database.petData.get(String
					.valueOf(rewardItemID));
			// For an unknown pet the question-mark icon is used, and the frame and element images
			// stay hidden as refreshData left them.
			if (petData.isUnknown()) {
				path = "icon/head/wenhao";
			} else {
				path = petData.getIconPath();
				Image kuangImg = (Image) findActor("Image_rewardframe"
						+ index);
				PetStarType starType = petData.getstarType();
				// The star ordinal indexes qualityPath and the element ordinal indexes
				// elementPath, so each array needs an entry for every constant of its enum.
				int star = starType.ordinal();
				refreshMap.put(kuangImg.getName(), skin
						.getDrawable(qualityPath[star]));
				// With childrenOnly set, the image itself ignores hits and only its children
				// receive them.
				kuangImg.setTouchable(Touchable.childrenOnly);
				Image elementImg = (Image) findActor("Image_headelement"
						+ index);
				FiveElement ele = petData.getElement();
				int element = ele.ordinal();
				refreshMap.put(elementImg.getName(), skin
						.getDrawable(elementPath[element]));
			}
		} else {
			ItemData itemData = Database.itemData.get(String
					.valueOf(rewardItemID));
			if (itemData.isUnknown()) {
				path = "icon/head/wenhao";
			} else {
				path = itemData.getIcon();
			}
			findActor("Image_rewardframe" + index).setVisible(false);
			findActor("Image_headelement" + index).setVisible(false);
		}
		findActor("Image_frame" + index).setTouchable(
				Touchable.childrenOnly);
		// If the icon path is null, no icon entry is staged for the row.
		if (path != null) {
			refreshMap.put("ClickedPanel_rewardicon" + index, skin
					.getDrawable(path));
		}
		// For example, a count of 5 gives the label "x5".
		refreshMap.put("Label_number" + index, String
				.valueOf("x" + rewardItemNum));
		refreshMap.put("Label_desc" + index, taskName);
		if (taskMap.containsKey(taskType)) {

			// For example, progress 3 with goal 5 gives "3/5" and a clip rectangle of width 0.6
			// and height 1. Because the division is in floating point, a goal of 0 gives Infinity,
			// or NaN when progress is also 0.
			refreshMap.put("Label_pronum" + index, curProgress + "/"
					+ totalGoal);
			Rectangle rect = new Rectangle(0, 0, Float.valueOf(curProgress)
					.floatValue()
					/ Float.valueOf(totalGoal).floatValue(), 1);
			refreshMap.put("ClipImage_bar" + index, rect);
			refreshMap.put("Label_update" + index, false);
		} else {
			// An unknown type hides the progress label, the bar background and the bar, and shows
			// the update label.
			refreshMap.put("Label_pronum" + index, false);
			refreshMap.put("Image_barbg" + index, false);
			refreshMap.put("ClipImage_bar" + index, false);
			refreshMap.put("Label_update" + index, true);
		}

		// The button visibility follows the task status: 1 shows receive, 0 shows go and 2 shows
		// done; any other status stages no entries for these buttons.
		if (!taskMap.containsKey(taskType)) {
			refreshMap.put("ScaleButton_go" + index, false);
			refreshMap.put("ScaleButton_receive" + index, false);
			refreshMap.put("Image_done" + index, false);
			refreshMap.put("ScaleButton_update" + index, true);

		} else if (taskState == 1) {
			refreshMap.put("ScaleButton_go" + index, false);
			refreshMap.put("ScaleButton_receive" + index, true);
			refreshMap.put("Image_done" + index, false);
			refreshMap.put("ScaleButton_update" + index, false);
		} else if (taskState == 0) {
			refreshMap.put("ScaleButton_go" + index, true);
			refreshMap.put("ScaleButton_receive" + index, false);
			refreshMap.put("Image_done" + index, false);
			refreshMap.put("ScaleButton_update" + index, false);
		} else if (taskState == 2) {
			refreshMap.put("ScaleButton_go" + index, false);
			refreshMap.put("ScaleButton_receive" + index, false);
			refreshMap.put("Image_done" + index, true);
			refreshMap.put("ScaleButton_update" + index, false);
		}
		// A click on the reward icon opens ItemInfo as a child of this window, showing the reward
		// id and the count the player holds from KUtils.getItemNum.
		EventListener itemInfoLis = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ItemInfo itemInfo = new ItemInfo(skin);
				int num = KUtils.getItemNum(String
						.valueOf(rewardItemID));
				itemInfo.setData(rewardItemID, num);
				itemInfo.refreshData();
				MissionUI.this.setChild(itemInfo);
			}
		};
		findActor("ClickedPanel_rewardicon" + index).addListener(
				itemInfoLis);
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {

		return null;
	}

	/**
	 * Orders tasks as claimable (status 1), then in progress (status 0), then known types before
	 * unknown ones, then completed (status 2). For example, known tasks with statuses 2, 0, 1 end
	 * up as 1, 0, 2. A null list is ignored, but taskMap must already exist, because two tasks
	 * with the same status reach the type checks.
	 */
	public static void sort(Array<DailyTask> listS) {
		if (listS != null) {
			listS.sort(new Comparator<DailyTask>() {// 按领取、前往、已知类型、已完成的顺序排列
						@Override
						public int compare(DailyTask o1, DailyTask o2) {
							if (o1.getStatus() == 1 && o2.getStatus() != 1) {// 领取按钮
								return -1;
							}
							if (o1.getStatus() != 1 && o2.getStatus() == 1) {
								return 1;
							}
							if (o1.getStatus() == 0 && o2.getStatus() != 0) {// 前往按钮
								return -1;
							}
							if (o1.getStatus() != 0 && o2.getStatus() == 0) {
								return 1;
							}
							// 以下为特殊情况
							if (taskMap.containsKey(o1.getType())
									&& !taskMap.containsKey(o2.getType())) {
								return -1;
							}
							if (!taskMap.containsKey(o1.getType())
									&& taskMap.containsKey(o2.getType())) {
								return 1;
							}
							if (o1.getStatus() == 2 && o2.getStatus() != 2) {// 已完成按钮
								return -1;
							}
							if (o1.getStatus() != 2 && o2.getStatus() == 2) {
								return 1;
							}
							return 0;
						}
					});
		}
	}

	public BaseScreen getScreen() {
		return screen;
	}

	public void setScreen(BaseScreen screen) {
		this.screen = screen;
	}

	@Override
	public Skin getSkin() {
		return skin;
	}

	@Override
	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	/**
	 * Every key maps to itself, so only containsKey matters. Calling this again writes the same
	 * keys without adding duplicates.
	 */
	public static void initTaskMap() {
		if (taskMap == null) {
			taskMap = new ObjectMap<String, String>();
		}
		taskMap.put("stage", "stage");// 关卡
		taskMap.put("fairyland", "fairyland");// 仙境
		taskMap.put("petlvup", "petlvup");// 宠物升级
		taskMap.put("lottery", "lottery");// 抽宠
		taskMap.put("crazycombo", "crazycombo");// 疯狂combo
		taskMap.put("exchange", "exchange");// 点金
		taskMap.put("rankobserv", "rankobserv");// 排行
	}

	@Override
	public void dispose() {
		// Closing the window sets the MainCity.isShow flag back to true.
		MainCity.isShow = true;
	}
}
