/*
 * Shows the player's achievements in a window built from the mission_achieve layout, one row per
 * Achievement. A caller fills the list with setData(List, int) and then calls refreshData.
 * refreshData sorts the tasks, pushes any locally higher progress to TaskSvc, and renders each row
 * through refreshDataForItem. refreshDataForItem queues values in the shared refreshMap, applies
 * them with refresh(skin) and clears the map. Each row's buttons share one click listener that
 * either opens the screen where the task is played or claims a ready reward. The static missionMap
 * of known task types decides whether a row is playable or asks for a client update, and it also
 * feeds the sort order.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Comparator;
import java.util.List;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdx.sgt.po.RewardItemType;
import me.gall.sgp.sdk.entity.app.Achievement;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.jsonUI.checkin.CheckinUtils;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.jsonUI.system.BindingEmailWnd;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

/**
 * Achievement window; the task-type arrays wonderland, proveStrength, raidType and petType, the
 * raindarry and raindarry_1 tables, and the qualityPath and elementPath tables are used
 * unqualified, as inherited members.
 */
public class AchieveMissionUI
        extends CCWindow
        implements Const {
    /**
     * Groups the daily and grow tabs so that one stays checked; it is created on the first
     * initData call.
     */
    private ButtonGroup<Button> buttonGroup;
    /**
     * Per-row scratch map from actor name to a drawable, text, Rectangle or boolean. Each
     * refreshDataForItem call fills it and then empties it, so it is empty between calls.
     */
    private ObjectMap<String, Object> refreshMap = new ObjectMap();
    private Rectangle rect = new Rectangle();
    /**
     * Starts at PAGE_DAILY (0), and only setPageType changes it; initData's daily tab listener
     * acts only when it is not 0.
     */
    private int pageType = 0;
    private Game game;
    private BaseScreen screen;
    private Skin skin;
    RoleBar roleBar;
    MainCity mainCity;
    /**
     * Achievements for the current page, in display order once sort has run; setData replaces the
     * contents wholesale.
     */
    private Array<Achievement> taskList;
    public static final int PAGE_DAILY = 0;
    public static final int PAGE_GROW = 1;
    /**
     * Static set of task types this client can show progress and navigation for. Keys and values
     * are the same string, and only containsKey is ever used.
     */
    private static ObjectMap<String, String> missionMap;
    /**
     * Static count of rows rendered with status 2; it keeps growing across windows until
     * setTaskNum resets it.
     */
    private static int achiveNum = 0;

    public AchieveMissionUI(Skin skin, MainCity mainCity, RoleBar roleBar) {
        super(skin, "Json/mission_achieve.json");
        this.game = OurGame.getInstance();
        this.screen = ((BaseScreen) this.game.getScreen());

        this.skin = skin;
        this.roleBar = roleBar;
        this.mainCity = mainCity;
        setName("mission_achieve");

        // 10 is only the initial capacity; the array grows as setData adds tasks.
        this.taskList = new Array(10);

        // Hides every row of the list panel, so nothing shows until refreshData fills the rows.
        Group listPanel = (Group) this.actors.get("ListPanel_mission");
        for (int i = 0; i < listPanel.getChildren().size; i++) {
            Actor actor = (Actor) listPanel.getChildren().get(i);
            actor.setVisible(false);
        }
        // Built once per process; sort and refreshDataForItem read missionMap and need it to be
        // non-null.
        if (missionMap == null) {
            initMissionMap();
        }
    }

    /**
     * Returns the listener map that the layout binds by actor name, and checks the grow tab by
     * default.
     */
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap();
        EventListener dailyBtnListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // With the default pageType of 0 this does nothing. Otherwise it builds a
                // MissionUI and asks TaskSvc for the current player's daily tasks, passing both
                // windows and page 1.
                if (AchieveMissionUI.this.pageType != 0) {
                    MissionUI missionUI = new MissionUI(skin, true, AchieveMissionUI.this.mainCity, AchieveMissionUI.this.roleBar);
                    TaskSvc.getDailyTasks(missionUI, AchieveMissionUI.this, OurGame.sgt.getCurrentPlayer().getId(), 1);
                }
            }
        };
        map.put("TabbedButton_missioneveday", dailyBtnListener);

        if (this.buttonGroup == null) {
            this.buttonGroup = new ButtonGroup();
        }
        Button button = (Button) findActor("TabbedButton_missioneveday");
        this.buttonGroup.add(button);
        button = (Button) findActor("TabbedButton_missiongrow");
        this.buttonGroup.add(button);
        // The button variable now holds the grow tab, so the grow tab is the one checked.
        button.setChecked(true);
        return map;
    }

    /**
     * Unused by this window; task data arrives through setData(List, int).
     */
    public void setData(Object data) {
    }

    /**
     * Replaces taskList with the given elements, each cast to Achievement, so a list of any other
     * type throws ClassCastException. The pageType argument is not stored.
     */
    public <T> void setData(List<T> list, int pageType) {
        this.taskList.clear();
        for (T element : list) {
            this.taskList.add((Achievement) element);
        }
    }

    /**
     * Returns the shared refreshMap, which is empty except while refreshDataForItem is building a
     * row.
     */
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
        return this.refreshMap;
    }

    /**
     * Renders all rows. It sizes the list panel to the task count, sorts the tasks, syncs progress
     * per task type, renders each row, and attaches the shared click listener to that row's go,
     * receive and update buttons.
     */
    public void refreshData() {
        Group listPanel = (Group) this.actors.get("ListPanel_mission");
        // With no tasks the panel is left untouched, so rows hidden by the constructor stay
        // hidden.
        if (this.taskList.size == 0) {
            return;
        }
        this.uiEditor.listPanelSetItemCount(listPanel, this.taskList.size);
        final JsonReader jsonReader = new JsonReader();
        // Sorting before the loop makes the row index match the sorted order, so the listener's
        // itemIndex and the row's actor names refer to the same task.
        sort(this.taskList);
        // The bound is the panel's child count, but taskList.get(index) needs index <
        // taskList.size. listPanelSetItemCount must therefore leave exactly one child per task.
        for (int index = 0; index < listPanel.getChildren().size; index++) {
            // Frame and element images start hidden on every row; only the pet branch of
            // refreshDataForItem supplies drawables for them.
            findActor("Image_rewardframe" + index).setVisible(false);
            findActor("Image_headelement" + index).setVisible(false);
            // Final copies of the loop index, so the anonymous listener can capture them;
            // itemIndex goes to TaskSvc.setComplete.
            final int i = index;
            final int itemIndex = index;
            final Achievement achivetask = this.taskList.get(index);
            String reward = achivetask.getReward();
            // The reward is a JSON object whose "i" is the reward ID and whose "n" is the amount;
            // getInt throws if either key is missing.
            final JsonValue value = jsonReader.parse(reward);
            final int itemID = value.getInt("i");
            final int itemNum = value.getInt("n");
            // Each branch reads the client's own count for its type as a numeric string, so
            // parseInt throws on anything else. The count is pushed only when it is higher than
            // the stored progress: stored 3 with level 5 pushes 5, stored 5 with level 5 pushes
            // nothing, so progress is never lowered here. The extra refreshDataForItem call
            // renders the values still held in achivetask.
            if (achivetask.getType().equals("playerlv")) {
                int progress = Integer.parseInt(CoverScreen.player.getLv());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("playerlv", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("petkinds")) {
                int progress = Integer.parseInt(CoverScreen.task.getPetKinds());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("petkinds", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("combo")) {
                int progress = Integer.parseInt(CoverScreen.task.getMaxEliminateNum());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("combo", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("relive")) {
                int progress = Integer.parseInt(CoverScreen.task.getReviveNum());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("relive", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("login")) {
                int progress = Integer.parseInt(CoverScreen.task.getSignNum());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("login", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("wake")) {
                int progress = Integer.parseInt(CoverScreen.task.getLotteryYSJNum());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("wake", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("wake1")) {
                int progress = Integer.parseInt(CoverScreen.task.getLotteryXMJNum());
                if (progress > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("wake1", OurGame.sgt.getCurrentPlayer().getId(), progress);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if (achivetask.getType().equals("guide")) {
                // guide has no counter; progress is set to 1 whenever it is still 0 or below.
                if (1 > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("guide", OurGame.sgt.getCurrentPlayer().getId(), 1);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            } else if ((achivetask.getType().equals("BoundAccount")) && (CoverScreen.player.isBanding())) {
                if (1 > achivetask.getCurrentProgress().intValue()) {
                    TaskSvc.setAchiveProgressByType("BoundAccount", OurGame.sgt.getCurrentPlayer().getId(), 1);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            }

            // wonderland[h] is section h / 3 at difficulty h % 3. Like FairylandEntity.calcWin, it is
            // marked while its progress is below 1 and that section's fight state is h % 3 + 1.
            for (int h = 0; h < wonderland.length; h++) {
                if (achivetask.getType().equals(wonderland[h])) {
                    if ((1 > achivetask.getCurrentProgress().intValue()) && (CoverScreen.fairylandEntity.getFightStateForDay(h / 3) == h % 3 + 1)) {
                        TaskSvc.setAchiveProgressByType(wonderland[h], OurGame.sgt.getCurrentPlayer().getId(), 1);
                        refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                    }
                }
            }


            // proveStrength[z] pairs with raindarry_1[z]. The loop runs over raindarry_1, so
            // proveStrength must be at least as long. The task counts as done once that fight
            // state is 1 or more.
            for (int z = 0; z < raindarry_1.length; z++) {
                if ((achivetask.getType().equals(proveStrength[z])) && (1 > achivetask.getCurrentProgress().intValue()) && (CoverScreen.mainbattleWayEntity.getFightState(raindarry_1[z]) >= 1)) {
                    TaskSvc.setAchiveProgressByType(proveStrength[z], OurGame.sgt.getCurrentPlayer().getId(), 1);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            }

            // raidType[j] pairs with raindarry[j] in the same way, but it needs a fight state of
            // exactly 3.
            for (int j = 0; j < raindarry.length; j++) {
                if ((achivetask.getType().equals(raidType[j])) && (1 > achivetask.getCurrentProgress().intValue()) && (CoverScreen.mainbattleWayEntity.getFightState(raindarry[j]) == 3)) {
                    TaskSvc.setAchiveProgressByType(raidType[j], OurGame.sgt.getCurrentPlayer().getId(), 1);
                    refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                }
            }

            // k selects the star-level getter: 0 water, 1 fire, 2 wood, 3 sun, 4 moon. A petType
            // entry past index 4 matches no case and is only rendered.
            for (int k = 0; k < petType.length; k++) {
                if (achivetask.getType().equals(petType[k])) {
                    switch (k) {
                        case 0:
                            int lv = Integer.parseInt(CoverScreen.task.getWaterStarLv());
                            if (lv > achivetask.getCurrentProgress().intValue()) {
                                TaskSvc.setAchiveProgressByType(petType[k], OurGame.sgt.getCurrentPlayer().getId(), lv);
                                refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                            }
                            break;
                        case 1:
                            lv = Integer.parseInt(CoverScreen.task.getFireStarLv());
                            if (lv > achivetask.getCurrentProgress().intValue()) {
                                TaskSvc.setAchiveProgressByType(petType[k], OurGame.sgt.getCurrentPlayer().getId(), lv);
                                refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                            }
                            break;
                        case 2:
                            lv = Integer.parseInt(CoverScreen.task.getWoodStarLv());
                            if (lv > achivetask.getCurrentProgress().intValue()) {
                                TaskSvc.setAchiveProgressByType(petType[k], OurGame.sgt.getCurrentPlayer().getId(), lv);
                                refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                            }
                            break;
                        case 3:
                            lv = Integer.parseInt(CoverScreen.task.getSunStarLv());
                            if (lv > achivetask.getCurrentProgress().intValue()) {
                                TaskSvc.setAchiveProgressByType(petType[k], OurGame.sgt.getCurrentPlayer().getId(), lv);
                                refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                            }
                            break;
                        case 4:
                            lv = Integer.parseInt(CoverScreen.task.getMoonStarLv());
                            if (lv > achivetask.getCurrentProgress().intValue()) {
                                TaskSvc.setAchiveProgressByType(petType[k], OurGame.sgt.getCurrentPlayer().getId(), lv);
                                refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());
                            }
                            break;
                    }
                }
            }
            // Every row is rendered here whether or not a branch above already rendered it, so a
            // synced row goes through refreshDataForItem twice.
            refreshDataForItem(i, itemID, itemNum, achivetask.getDescription(), achivetask.getCurrentProgress(), achivetask.getGoal(), achivetask.getStatus(), achivetask.getType());

            // One listener serves all three buttons of a row. refreshDataForItem decides from type
            // and status which button shows, and the listener branches on the same values.
            final EventListener BtnListener = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // For a type outside missionMap, the update button opens the link stored under
                    // key 0 of versionPrompt.
                    if (!AchieveMissionUI.missionMap.containsKey(achivetask.getType())) {
                        Gdx.net.openURI(UpdateGameVersionRpc.versionPrompt.get(Integer.valueOf(0)));
                    } else {
                        // Status 1 is in progress: every matching branch below rebuilds the main
                        // UI and opens the screen where the task can be advanced. Status 2 claims
                        // the reward, and any other status does nothing.
                        if (achivetask.getStatus().intValue() == 1) {
                            int i;
                            for (i = 0; i < AchieveMissionUI.wonderland.length; i++) {
                                if (achivetask.getType().equals(AchieveMissionUI.wonderland[i])) {
                                    int lv = Integer.parseInt(CoverScreen.player.getLv());
                                    // Fairyland tasks need player level 10 or more; below that,
                                    // only a dialog is shown.
                                    if (lv < 10) {
                                        KUtils.showDialog(AchieveMissionUI.this.screen, AchieveMissionUI.this.skin, OurGame.bundle.get("String_noEnter_fairyland_alert"));
                                    } else {
                                        ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                        ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                        // The main layer was just cleared and rebuilt with
                                        // addMainUI, so MainCity is looked up afresh instead of
                                        // using the mainCity field.
                                        MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                        Fairyland fairyland = new Fairyland(maincity.skin, (MainScreen) AchieveMissionUI.this.screen, 2);
                                        // Open type 2 is set on the shared fairyland entity before
                                        // setData and refreshData run on the new window.
                                        CoverScreen.fairylandEntity.setOenType(2);
                                        fairyland.setData(-1);
                                        fairyland.refreshData();
                                        maincity.setChild(fairyland);
                                        RouterSvc.getFairylandRouterTime(fairyland);
                                        SoundEngine.playSound("EnterStucture");
                                    }
                                }
                            }
                            if (achivetask.getType().equals("login")) {

                                ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                MainCity city = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                // Login tasks start the check-in info request; this branch adds no
                                // window itself.
                                CheckinUtils.getCheckinInfo();
                            } else if ((achivetask.getType().equals("petkinds")) || (achivetask.getType().equals("wake")) || (achivetask.getType().equals("wake1"))) {
                                // Lottery-related tasks close only this window instead of clearing
                                // the main layer, then open the lottery window with argument 3.
                                AchieveMissionUI.this.removeWidget();
                                LotteryUtils.enterLotteryWnd((MainScreen) AchieveMissionUI.this.screen, 3);
                            } else if (achivetask.getType().equals("BoundAccount")) {
                                ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                BindingEmailWnd bindWnd = new BindingEmailWnd(maincity.skin);
                                maincity.setChild(bindWnd);
                            } else if ((achivetask.getType().equals("playerlv")) || (achivetask.getType().equals("combo")) || (achivetask.getType().equals("relive"))) {
                                ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                MainBattleWay mainBattleWay = new MainBattleWay(AchieveMissionUI.this.skin, (MainScreen) AchieveMissionUI.this.screen, 2);
                                // ChapterNum is called first; then getState_chapter,
                                // getState_section and getState_different select where
                                // MainBattleWay opens.
                                CoverScreen.mainbattleWayEntity.ChapterNum();
                                mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter().intValue(), CoverScreen.mainbattleWayEntity.getState_section().intValue(), CoverScreen.mainbattleWayEntity.getState_different().intValue());
                                mainBattleWay.refreshData();
                                maincity.setChild(mainBattleWay);
                            }

                            // Raid and prove-strength tasks open the same battle map but first set
                            // open type 2 on the shared entity. These loops run after the chain
                            // above and do not stop at the first match.
                            for (i = 0; i < AchieveMissionUI.raidType.length; i++) {
                                if (achivetask.getType().equals(AchieveMissionUI.raidType[i])) {
                                    ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                    ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                    MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                    MainBattleWay mainBattleWay = new MainBattleWay(AchieveMissionUI.this.skin, (MainScreen) AchieveMissionUI.this.screen, 2);
                                    CoverScreen.mainbattleWayEntity.setOpenType(2);
                                    CoverScreen.mainbattleWayEntity.ChapterNum();
                                    mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter().intValue(), CoverScreen.mainbattleWayEntity.getState_section().intValue(), CoverScreen.mainbattleWayEntity.getState_different().intValue());
                                    mainBattleWay.refreshData();
                                    maincity.setChild(mainBattleWay);
                                }
                            }
                            for (i = 0; i < AchieveMissionUI.proveStrength.length; i++) {
                                if (achivetask.getType().equals(AchieveMissionUI.proveStrength[i])) {
                                    ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                    ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                    MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                    MainBattleWay mainBattleWay = new MainBattleWay(AchieveMissionUI.this.skin, (MainScreen) AchieveMissionUI.this.screen, 2);
                                    CoverScreen.mainbattleWayEntity.setOpenType(2);
                                    CoverScreen.mainbattleWayEntity.ChapterNum();
                                    mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter().intValue(), CoverScreen.mainbattleWayEntity.getState_section().intValue(), CoverScreen.mainbattleWayEntity.getState_different().intValue());
                                    mainBattleWay.refreshData();
                                    maincity.setChild(mainBattleWay);
                                }
                            }

                            // Pet star tasks open the PetBuild window and play the entry sound.
                            for (i = 0; i < AchieveMissionUI.petType.length; i++) {
                                if (achivetask.getType().equals(AchieveMissionUI.petType[i])) {
                                    ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().clear();
                                    ((MainScreen) OurGame.getInstance().getScreen()).addMainUI(false);
                                    MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                                    PetBuild build = new PetBuild(AchieveMissionUI.this.skin, (MainScreen) AchieveMissionUI.this.screen, 2);
                                    maincity.setChild(build);
                                    SoundEngine.playSound("EnterStucture");
                                }
                            }
                        } else if (achivetask.getStatus().intValue() == 2) {
                            // The RewardItem wraps the reward ID and amount so the client can
                            // check the reward before claiming it.
                            RewardItem item = new RewardItem(String.valueOf(itemID), Integer.valueOf(1), itemNum);
                            // An item ID unknown to the client leads to the update dialog, and a
                            // reward that enableAddItem rejects shows the exceed-limit dialog.
                            // Only otherwise is the completion sent, along with the row index,
                            // reward and both bars.
                            if ((item.getType() == RewardItemType.ITEM) && (item.isUnknown())) {
                                // reward item unknown to this client version
                                KUtils.showDialogUpdate(AchieveMissionUI.this.skin, 1);
                            } else if (!item.enableAddItem()) {
                                KUtils.showDialogWithQianQian(AchieveMissionUI.this.skin, OurGame.bundle.get("Tips_MainBattleWay_4"), OurGame.bundle.format("Dialog_Exceed_Limit", item.getItemName()));
                            } else {
                                String taskID = achivetask.getId();
                                TaskSvc.setComplete(taskID, OurGame.sgt.getCurrentPlayer().getId(), AchieveMissionUI.this.skin, achivetask, AchieveMissionUI.this, itemIndex, String.valueOf(itemID), itemNum, AchieveMissionUI.this.mainCity, AchieveMissionUI.this.roleBar);
                            }
                        }
                    }
                }
            };
            // The listener is attached on every refreshData run.
            findActor("ScaleButton_go" + index).addListener(BtnListener);
            findActor("ScaleButton_receive" + index).addListener(BtnListener);
            findActor("ScaleButton_update" + index).addListener(BtnListener);
        }
    }


    /**
     * Fills one row with the reward icon, amount, description and progress, and picks which button
     * shows. It then applies the queued values with refresh(skin) and clears refreshMap. taskType
     * decides between the normal and update layouts, and taskState picks the button.
     */
    public void refreshDataForItem(final int index, final int rewardItemID, final int rewardItemNum, String taskName, int curProgress, int totalGoal, int taskState, final String taskType) {
        String path = null;
        // Integer division by 10000000 separates pets from items. 20000105 / 10000000 = 2 is a
        // pet; 10000105 / 10000000 = 1 is an item. IDs from 30000000 upward also go to the item
        // table.
        if (rewardItemID / 10000000 == 2) {
            PetData petData = Database.petData.get(String.valueOf(rewardItemID));
            // Known pets get their icon, a quality frame indexed by star ordinal in qualityPath,
            // and an element badge indexed by element ordinal in elementPath. Unknown pets get the
            // fixed icon/head/wenhao drawable.
            if (!petData.isUnknown()) {
                path = petData.getIconPath();

                Image kuangImg = (Image) findActor("Image_rewardframe" + index);
                PetStarType starType = petData.getstarType();
                int star = starType.ordinal();
                this.refreshMap.put(kuangImg.getName(), this.skin.getDrawable(this.qualityPath[star]));

                // childrenOnly means the frame image itself is never the touch target.
                kuangImg.setTouchable(Touchable.childrenOnly);

                Image elementImg = (Image) findActor("Image_headelement" + index);
                FiveElement ele = petData.getElement();
                int element = ele.ordinal();
                this.refreshMap.put(elementImg.getName(), this.skin.getDrawable(this.elementPath[element]));
            } else {
                path = "icon/head/wenhao";
            }
        } else {
            ItemData itemData = Database.itemData.get(String.valueOf(rewardItemID));
            if (!itemData.isUnknown()) {
                path = itemData.getIcon();
            } else {
                path = "icon/head/wenhao";
            }
            // Items have no quality frame or element, so both stay hidden.
            findActor("Image_rewardframe" + index).setVisible(false);
            findActor("Image_headelement" + index).setVisible(false);
        }

        findActor("Image_frame" + index).setTouchable(Touchable.childrenOnly);

        if (path != null) {
            this.refreshMap.put("ClickedPanel_rewardicon" + index, this.skin.getDrawable(path));
        }

        // An amount of 3, for example, shows as "x3".
        this.refreshMap.put("Label_number" + index, String.valueOf("x" + rewardItemNum));

        this.refreshMap.put("Label_desc" + index, taskName);
        // Known types show "cur/goal" and a clip width of cur/goal: 3 of 10 gives "3/10" and a
        // width of 0.3. A goal of 0 gives a float infinity or NaN width, not an exception. Unknown
        // types instead get false for the progress label, bar background and bar, and true for
        // Label_update.
        if (missionMap.containsKey(taskType)) {
            this.refreshMap.put("Label_pronum" + index, curProgress + "/" + totalGoal);
            Rectangle rect = new Rectangle(0.0F, 0.0F, Float.valueOf(curProgress).floatValue() / Float.valueOf(totalGoal).floatValue(), 1.0F);
            this.refreshMap.put("ClipImage_bar" + index, rect);

            this.refreshMap.put("Label_update" + index, false);
        } else {
            this.refreshMap.put("Label_pronum" + index, false);
            this.refreshMap.put("Image_barbg" + index, false);
            this.refreshMap.put("ClipImage_bar" + index, false);
            this.refreshMap.put("Label_update" + index, true);
        }

        // An unknown type shows only the update button. Status 2 shows receive and adds to
        // achiveNum, status 1 shows go, and status 3 shows the done image. Any other status leaves
        // the four actors as they were.
        if (!missionMap.containsKey(taskType)) {
            findActor("ScaleButton_go" + index).setVisible(false);
            findActor("ScaleButton_receive" + index).setVisible(false);
            findActor("Image_done" + index).setVisible(false);
            findActor("ScaleButton_update" + index).setVisible(true);
        } else if (taskState == 2) {
            findActor("ScaleButton_go" + index).setVisible(false);
            findActor("ScaleButton_receive" + index).setVisible(true);
            findActor("Image_done" + index).setVisible(false);
            findActor("ScaleButton_update" + index).setVisible(false);
            // Counted on every call, so a status-2 row rendered twice in one refreshData pass adds
            // 2.
            achiveNum++;
        } else if (taskState == 1) {
            findActor("ScaleButton_go" + index).setVisible(true);
            findActor("ScaleButton_receive" + index).setVisible(false);
            findActor("Image_done" + index).setVisible(false);
            findActor("ScaleButton_update" + index).setVisible(false);
        } else if (taskState == 3) {
            findActor("ScaleButton_go" + index).setVisible(false);
            findActor("ScaleButton_receive" + index).setVisible(false);
            findActor("Image_done" + index).setVisible(true);
            findActor("ScaleButton_update" + index).setVisible(false);
        }

        // Tapping the reward icon opens an ItemInfo child window with the reward ID and the count
        // that KUtils.getItemNum returns for that ID.
        EventListener itemInfoLis = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ItemInfo itemInfo = new ItemInfo(AchieveMissionUI.this.skin);
                int num = KUtils.getItemNum(String.valueOf(rewardItemID));
                itemInfo.setData(rewardItemID, num);
                itemInfo.refreshData();
                AchieveMissionUI.this.setChild(itemInfo);
            }
        };
        findActor("ClickedPanel_rewardicon" + index).addListener(itemInfoLis);

        // Values are applied before the map is cleared; clearing keeps this row's entries out of
        // the next row's call.
        refresh(this.skin);
        this.refreshMap.clear();
    }


    public ObjectMap<String, Object> clearData(Table table, Skin skin) {
        return null;
    }

    public BaseScreen getScreen() {
        return this.screen;
    }

    public void setScreen(BaseScreen screen) {
        this.screen = screen;
    }

    public Skin getSkin() {
        return this.skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public int getPageType() {
        return this.pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Closing the window sets MainCity.isShow back to true.
     */
    public void dispose() {
        MainCity.isShow = true;
    }

    /**
     * Static counter of rows shown as reward-ready, shared by all instances.
     */
    public static int getTaskNum() {
        return achiveNum;
    }

    public static void setTaskNum(int taskNum) {
        achiveNum = taskNum;
    }

    /**
     * Creates the map if needed and puts every known type. Running it again only overwrites the
     * same keys. The fixed names, plus every entry of wonderland, proveStrength, raidType and
     * petType, form the set that counts as playable.
     */
    public static void initMissionMap() {
        if (missionMap == null) {
            missionMap = new ObjectMap();
        }
        missionMap.put("petkinds", "petkinds");
        missionMap.put("playerlv", "playerlv");
        missionMap.put("combo", "combo");
        missionMap.put("relive", "relive");
        missionMap.put("login", "login");
        missionMap.put("wake", "wake");
        missionMap.put("wake1", "wake1");
        missionMap.put("guide", "guide");
        missionMap.put("BoundAccount", "BoundAccount");
        for (int i = 0; i < wonderland.length; i++) {
            missionMap.put(wonderland[i], wonderland[i]);
        }
        for (int i = 0; i < proveStrength.length; i++) {
            missionMap.put(proveStrength[i], proveStrength[i]);
        }
        for (int i = 0; i < raidType.length; i++) {
            missionMap.put(raidType[i], raidType[i]);
        }
        for (int i = 0; i < petType.length; i++) {
            missionMap.put(petType[i], petType[i]);
        }
    }

    /**
     * Orders tasks for display: status 2 first, then status 1, then known types before unknown
     * ones, then status 3 before the rest; anything else compares equal. For example, known tasks
     * with statuses 3, 1, 2 sort to 2, 1, 3. A null list is left alone.
     */
    public static void sort(Array<Achievement> listS) {
        if (listS != null) {
            listS.sort(new Comparator<Achievement>() {
                public int compare(Achievement o1, Achievement o2) {
                    int i = -1;
                    if ((o1.getStatus().intValue() == 2) && (o2.getStatus().intValue() != 2)) {
                        i = -1;
                    } else if ((o1.getStatus().intValue() != 2) && (o2.getStatus().intValue() == 2)) {
                        i = 1;
                    } else if ((o1.getStatus().intValue() == 1) && (o2.getStatus().intValue() != 1)) {
                        i = -1;
                    } else if ((o1.getStatus().intValue() != 1) && (o2.getStatus().intValue() == 1)) {
                        i = 1;
                    } else if ((AchieveMissionUI.missionMap.containsKey(o1.getType())) && (!AchieveMissionUI.missionMap.containsKey(o2.getType()))) {
                        i = -1;
                    } else if ((!AchieveMissionUI.missionMap.containsKey(o1.getType())) && (AchieveMissionUI.missionMap.containsKey(o2.getType()))) {
                        i = 1;
                    } else if ((o1.getStatus().intValue() == 3) && (o2.getStatus().intValue() != 3)) {
                        i = -1;
                    } else if ((o1.getStatus().intValue() != 3) && (o2.getStatus().intValue() == 3)) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    return i;
                }
            });
        }
    }
}
