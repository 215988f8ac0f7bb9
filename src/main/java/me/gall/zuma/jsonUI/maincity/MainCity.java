/*
 * Runs the main-city pane built from "Json/maincity.json". initData captures its buttons and
 * marker animations, and maps each button name to a listener that either opens a sub-panel through
 * setChild or calls a service. The two refreshData methods show the formation's pets as Spine
 * actors and set button visibility from player and NotificationSvc state. slideBtn animates the
 * buttons into place and, after 0.7 s, turns on the static redPoindShow flag; that flag lets a
 * forever-repeating action refresh the markers and the right-side button layout every 60 s. Each
 * frame, act scrolls queued channel messages, shows the first-launch announcement once and times
 * an idle guide finger. While on a stage the pane answers message 20001 by opening a check-in
 * window.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.cocos.gdx.DataAdapter;
import me.gall.gdx.sgt.InviteSvc;
import me.gall.gdx.sgt.MailSvc;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.text.ChannelGLabel;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.barrage.BarrageListener;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.activity.Activity;
import me.gall.zuma.jsonUI.checkin.CheckinInfo;
import me.gall.zuma.jsonUI.checkin.CheckinWnd;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.SoftFinger;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.Fadable;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

public class MainCity extends CCPane implements Const, Fadable, Telegraph {
    /**
     * Gates every marker refresh driven by the repeating action. slideBtn sets it true once its
     * buttons have arrived. It is cleared by slideBtn, hideRedPoint and each listener that opens a
     * major sub-panel, so markers stay frozen while those panels are up.
     */
    public static boolean redPoindShow = false;
    /**
     * Read by refreshRedPoint as one of the conditions that light both the formation marker and
     * the menu marker.
     */
    public static boolean isHasOpenPet = false;
    /**
     * Static and shared by all instances. Listeners here clear it whenever they open a sub-panel.
     */
    public static boolean isShow = true;
    public static boolean isFirstForShowMailed = false;

    /**
     * Returned as-is by the table-refresh hook. The no-argument refreshData clears it after
     * refresh(skin).
     */
    ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
    private ChannelGLabel oneMessage;
    /**
     * Static queue of pending channel messages. Index 0 is the one being shown, and
     * refreshChannelData removes it once it has scrolled off or its barrage has finished.
     */
    public static Array<String> ChannelArray;
    /**
     * Static text of the message currently on display. Null means the next refreshChannelData call
     * takes the head of ChannelArray.
     */
    public static CharSequence channelText;

    boolean openMessage = false;
    private int Status = 1;
    public Skin skin;
    public RoleBar rolebar;
    SpineActor spineMember_0;
    SpineActor spineMember_1;
    SpineActor spineMember_2;
    SpineActor spineMember_3;
    SpineActor spineMember_4;
    SpineActor SpineImage_fairyland;
    SpineActor SpineImage_formation;
    SpineActor SpineImage_lottery;
    SpineActor SpineImage_menu;
    SpineActor SpineImage_mission;
    SpineActor SpineImage_Evovle;
    SpineActor SpineImage_reward;
    SpineActor SpineImage_mail;
    private SpineActor SpineImage_yueka;
    Actor btnChuangGuan;
    Actor btnHuanJing;
    Actor btnHuoDong;
    Actor btnJiJian;
    Actor btnTask;
    Actor btnPetBuild;
    Actor btnPetUpGrade;
    Actor btnPetEvolve;
    Actor btnLiBao;
    Actor btnMail;
    Actor btnYueKa;
    private boolean fadedIn;
    /**
     * liBaoX, yueKaX and mailX are the start-up X positions of the three right-side buttons,
     * captured in initData. setWightPos uses them as fixed slots, filled in the order yueKaX,
     * liBaoX, mailX.
     */
    float liBaoX;
    float yueKaX;
    float mailX;
    /**
     * The marker animations' start-up X positions, which setWightPos uses as the matching slots so
     * that each marker follows its button.
     */
    float spLiBaoX;
    float spYueKaX;
    float spMailX;
    /**
     * Offset derived from the marquee's extent when a message starts. It sets both the start
     * position (testX * 4) and the exit bound (-testX * 7).
     */
    private int testX;
    private Array<Integer> fightTeam;
    public Menu menu;
    /**
     * One Spine actor per formation slot, looked up by name in refreshData. Its five entries match
     * the actors "SpineImage_notice_0" to "SpineImage_notice_4".
     */
    private SpineActor[] petSpine = new SpineActor[5];
    MainScreen screen;
    /**
     * Target heights for the four right-hand buttons: each button's layout Y plus 70, recorded in
     * initData and used by slideBtn both for the off-screen start and for the slide-in end.
     */
    private float y_cg;
    private float y_hj;
    private float y_hd;
    private float y_jj;
    /**
     * Idle timer for the guide finger, in seconds. A value of -1 switches it off for the pane's
     * lifetime. Any value of 0 or more counts idle time, and passing 2 shows the finger.
     */
    private float fingerTipTimer;
    public int type;
    private Group panel_bg;

    public MainCity(Skin skin, MainScreen screen, RoleBar rolebar) {
        super(skin, "Json/maincity.json");
        this.screen = screen;
        this.skin = skin;
        this.rolebar = rolebar;
        setName("MainCity");
        // The layout's marquee label is swapped for a ChannelGLabel with the same text and style.
        // Its z-index is read before removal, so the replacement keeps the same draw order under
        // the frame's parent.
        this.findActor("MarkColorLabel_onemessage").setVisible(false);
        GLabel tmp = ((GLabel) this.findActor("MarkColorLabel_onemessage"));
        int index = tmp.getZIndex();
        oneMessage = new ChannelGLabel(tmp.getText(), tmp.getStyle());
        Image oneMessgeFrame = (Image) this.findActor("Image_onemessageframe");
        // The label sits 7 units below the message frame's origin and is scaled to 0.75. It starts
        // with whatever static channelText already holds, which may be null.
        oneMessage.setPosition(oneMessgeFrame.getX(), oneMessgeFrame.getY() - 7);
        this.removeActor(tmp);
        oneMessage.setText(channelText);
        oneMessage.setFontScale(0.75f);
        oneMessgeFrame.getParent().addActorAt(index, oneMessage);

        // 提交天梯排行榜
        RankSvc.submitScore("rank", OurGame.sgt.getCurrentPlayer().getId(),
                Integer.parseInt(CoverScreen.player.getFightPowSum()));
        // Loads and poses the formation's pet skeletons before the buttons start sliding, so the
        // pets are visible from the first frame.
        this.refreshData();
        panel_bg = (Group) findActor("Panel_bg");
        // While the screen plays a barrage, the message bar panel and the marquee are hidden, and
        // both come back when it stops. The bar panel is looked up once, when the listener is
        // created.
        screen.setBarrageListener(new BarrageListener() {
            private Actor message = findActor("Panel_messagebar");

            @Override
            public void onStop() {
                message.setVisible(true);
                oneMessage.setVisible(true);

            }

            @Override
            public void onStart() {
                message.setVisible(false);
                // refreshChannelData reads the marquee label's own flag to send channel messages
                // as bullet comments instead.
                oneMessage.setVisible(false);

            }
        });
        // The slide-in runs from the constructor unless type is 2.
        if (this.type != 2) {
            slideBtn();
        }

        // Starts after 0.8 s, then loops forever: refresh, wait 60 s, refresh again. Refreshes
        // therefore happen at about 0.8 s, 60.8 s, 120.8 s and so on, but each one is skipped
        // while redPoindShow is false.
        addAction(Actions.delay(0.8f, Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The menu's markers are refreshed along with this pane's only when a Menu has
                // been opened, because the field stays null until then.
                if (redPoindShow) {
                    refreshRedPoint();
                    setWightPos();
                    if (menu != null) {
                        menu.refreshRedPoint();

                    }
                }

            }
        }), Actions.delay(60f)))));
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObjectMap<String, Object> initData(final Table table, final Skin skin) {

        ObjectMap<String, Object> map = new ObjectMap<String, Object>();
        btnChuangGuan = this.findActor("ScaleButton_cg");
        btnHuanJing = this.findActor("ScaleButton_hj");
        btnHuoDong = this.findActor("ScaleButton_hotjob");
        btnJiJian = this.findActor("ScaleButton_lottery");

        // Each target height is the layout Y plus 70. For example, a button laid out at Y 300
        // slides in at Y 370.
        y_cg = btnChuangGuan.getY() + 70;
        y_hj = btnHuanJing.getY() + 70;
        y_hd = btnHuoDong.getY() + 70;
        y_jj = btnJiJian.getY() + 70;
        btnPetBuild = this.findActor("ScaleButton_formation");
        btnPetUpGrade = this.findActor("ScaleButton_reinforce");
        btnPetEvolve = this.findActor("ScaleButton_evolve");
        btnTask = this.findActor("ScaleButton_mission");
        btnLiBao = this.findActor("ScaleButton_dali");
        // Saved before setWightPos can move the button, so the slot keeps the layout's original X.
        liBaoX = btnLiBao.getX();
        // Each marker is built only when its field is still null, so a repeated initData keeps the
        // existing skeleton. All markers share the "battle/Tanhao.json" skeleton and loop its
        // "Skill" animation. AssetManager.get requires that asset to be loaded already.
        if (SpineImage_fairyland == null) {
            SpineImage_fairyland = (SpineActor) this.findActor("SpineImage_HuanJing");
            SpineImage_fairyland.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_fairyland.setPosition(SpineImage_fairyland.getX(), SpineImage_fairyland.getY());
            SpineImage_fairyland.setCurAnim("Skill", true);
        }
        if (SpineImage_formation == null) {
            SpineImage_formation = (SpineActor) this.findActor("SpineImage_ZhenRong");
            SpineImage_formation.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_formation.setPosition(SpineImage_formation.getX(), SpineImage_formation.getY());
            SpineImage_formation.setCurAnim("Skill", true);
        }
        if (SpineImage_lottery == null) {
            SpineImage_lottery = (SpineActor) this.findActor("SpineImage_JiJian");
            SpineImage_lottery.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_lottery.setPosition(SpineImage_lottery.getX(), SpineImage_lottery.getY());
            SpineImage_lottery.setCurAnim("Skill", true);
        }

        if (SpineImage_yueka == null) {
            SpineImage_yueka = (SpineActor) this.findActor("SpineImage_YueKa");
            SpineImage_yueka.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_yueka.setPosition(SpineImage_yueka.getX(), SpineImage_yueka.getY());
            SpineImage_yueka.setCurAnim("Skill", true);
        }
        // The slot X is read before the marker is hidden. The marker stays hidden until
        // refreshRedPoint decides otherwise.
        spYueKaX = SpineImage_yueka.getX();
        SpineImage_yueka.setVisible(false);

        if (SpineImage_reward == null) {
            SpineImage_reward = (SpineActor) this.findActor("SpineImage_LiBao");
            SpineImage_reward.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_reward.setPosition(SpineImage_reward.getX(), SpineImage_reward.getY());
            SpineImage_reward.setCurAnim("Skill", true);
        }
        spLiBaoX = SpineImage_reward.getX();
        if (SpineImage_mission == null) {
            SpineImage_mission = (SpineActor) this.findActor("SpineImage_RenWu");
            SpineImage_mission.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_mission.setPosition(SpineImage_mission.getX(), SpineImage_mission.getY());
            SpineImage_mission.setCurAnim("Skill", true);
        }
        if (SpineImage_menu == null) {
            SpineImage_menu = (SpineActor) this.findActor("SpineImage_Menu");
            SpineImage_menu.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_menu.setPosition(SpineImage_menu.getX(), SpineImage_menu.getY());
            SpineImage_menu.setCurAnim("Skill", true);
        }
        if (SpineImage_mail == null) {
            SpineImage_mail = (SpineActor) this.findActor("SpineImage_mail");
            SpineImage_mail.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_mail.setPosition(SpineImage_mail.getX(), SpineImage_mail.getY());
            SpineImage_mail.setCurAnim("Skill", true);
        }
        spMailX = SpineImage_mail.getX();
        // The mail and evolve markers also start hidden, and only refreshRedPoint turns them on.
        SpineImage_mail.setVisible(false);
        if (SpineImage_Evovle == null) {
            SpineImage_Evovle = (SpineActor) this.findActor("SpineImage_JinHua");
            SpineImage_Evovle.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
                    Skeleton.class)));
            SpineImage_Evovle.setPosition(SpineImage_Evovle.getX(), SpineImage_Evovle.getY());
            SpineImage_Evovle.setCurAnim("Skill", true);
        }
        SpineImage_Evovle.setVisible(false);
        btnMail = this.findActor("ScaleButton_mail");
        mailX = btnMail.getX();
        btnYueKa = this.findActor("ScaleButton_mooncard");
        yueKaX = btnYueKa.getX();
        map.put("ScaleButton_mail", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String playerId = CoverScreen.player.getPlayerId();
                // The main city reachable through the screen is passed to MailSvc as the receiver
                // of the mail-list request.
                MailSvc.getMailList1((DataAdapter) table, 0, 10, playerId, 0, MainCity.this.screen.mainCity, null, 1);
            }
        });
        // Opens FightTeam in mode 2. During tutorial step (3, 1), it hides the tutorial dialog and
        // highlight and points the tutorial callback at the new panel's first position, so the
        // tutorial's next step targets that panel.
        map.put("Button_gray", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainCity.redPoindShow = false;
                FightTeam child = new FightTeam(skin, screen, 2);
                isShow = false;
                setChild(child);
                if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(3, 1)) {
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.hideHighlightTouchBounds(false);
                    OurGame.tutorial.callback = child.findActor("Panel_position_0");
                }
            }
        });

        map.put("ScaleButton_reinforce", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The upgrade panel and the evolve panel below both get init() and
                // refreshData(true) before being attached as the child.
                MainUpGrade mainupGrade = new MainUpGrade(skin, screen);
                mainupGrade.init();
                mainupGrade.refreshData(true);
                setChild(mainupGrade);
            }
        });
        map.put("ScaleButton_evolve", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainEvolve evolve = new MainEvolve(skin, screen);
                evolve.init();
                evolve.refreshData(true);
                setChild(evolve);
            }
        });
        map.put("ScaleButton_menu", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A new Menu is built on each click and kept in the field. The periodic refresh
                // and handleMessage reach the open menu through that field.
                menu = new Menu(skin, screen);
                setChild(menu);
            }
        });
        map.put("ScaleButton_mission", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Tutorial step (8, 4) always goes to the achievement tasks. Otherwise the
                // achievement list opens only when achievements are pending and no daily tasks
                // are: counts 2 and 0 open it, while counts 2 and 1, or 0 and 0, open MissionUI.
                if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(8, 4)) {
                    TaskSvc.getAchiveTasks(skin, OurGame.sgt.getCurrentPlayer().getId(), screen.mainCity,
                            screen.rolebar);
                } else {
                    if (NotificationSvc.achievementCount > 0 && NotificationSvc.datlyTaskCount <= 0) {
                        isShow = false;
                        TaskSvc.getAchiveTasks(skin, OurGame.sgt.getCurrentPlayer().getId(), screen.mainCity,
                                screen.rolebar);
                    } else {

                        isShow = false;
                        setChild(new MissionUI(skin, false, screen.mainCity, screen.rolebar));
                    }
                }
            }
        });
        map.put("ScaleButton_hj", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Below level 10 only an alert is shown. That is the same level gate
                // refreshRedPoint applies to this button's marker. The level string goes through
                // Integer.parseInt, which throws on a non-numeric value.
                if (Integer.parseInt(CoverScreen.player.getLv()) < 10) {
                    KUtils.showDialog(screen, skin, OurGame.bundle.get("String_noEnter_fairyland_alert"));
                } else {
                    MainCity.redPoindShow = false;
                    Fairyland fairyland = new Fairyland(skin, screen, 2);
                    CoverScreen.fairylandEntity.setOenType(2);
                    fairyland.setData(-1);
                    fairyland.refreshData();
                    setChild(fairyland);
                    RouterSvc.getFairylandRouterTime(fairyland);
                    SoundEngine.playSound("EnterStucture");
                }
            }
        });
        map.put("ScaleButton_cg", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Not on iOS: if the player is level 15 or more and the invite reward has not been
                // sent, the invite gift request goes out before the panel opens.
                if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                    int lv = Integer.parseInt(CoverScreen.player.getLv());
                    if (!CoverScreen.player.GetSendInviteReward() && lv >= 15) {
                        InviteSvc.sendInviteGift(OurGame.sgt.getCurrentPlayer().getId());
                    }
                }
                // ChapterNum() runs before the chapter, section and difficulty state is read into
                // the new panel.
                CoverScreen.mainbattleWayEntity.ChapterNum();
                MainBattleWay mainBattleWay = new MainBattleWay(skin, screen, 2);
                CoverScreen.mainbattleWayEntity.setOpenType(2);
                mainBattleWay.setData(CoverScreen.mainbattleWayEntity.getState_chapter(),
                        CoverScreen.mainbattleWayEntity.getState_section(),
                        CoverScreen.mainbattleWayEntity.getState_different());
                MainCity.redPoindShow = false;
                mainBattleWay.refreshData();
                MainCity.this.setChild(mainBattleWay);
                SoundEngine.playSound("EnterStucture");
                // Tutorial steps (1, 1) and (4, 1) aim the tutorial callback at stage icons 00 and
                // 01 respectively, after the panel has been attached.
                if (OurGame.tutorial != null) {
                    if (OurGame.tutorial.isInQueue(1, 1)) {

                        OurGame.tutorial.callback = mainBattleWay.findActor("ClickedPanel_stage_icon_00");
                        OurGame.tutorial.hideDialog();
                        OurGame.tutorial.hideHighlightTouchBounds(false);
                    } else if (OurGame.tutorial.isInQueue(4, 1)) {
                        OurGame.tutorial.callback = mainBattleWay.findActor("ClickedPanel_stage_icon_01");
                        OurGame.tutorial.hideDialog();
                        OurGame.tutorial.hideHighlightTouchBounds(false);
                    }
                }
            }
        });

        map.put("ScaleButton_lottery", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GGdx.logger.send("Gatcha_Open");
                MainCity.redPoindShow = false;
                isShow = false;
                // Touch on the main city is switched off before the lottery window opens. Nothing
                // in this class switches it back on.
                MainCity.this.screen.mainCity.setTouchable(Touchable.disabled);
                LotteryUtils.enterLotteryWnd(screen, 1);
                SoundEngine.playSound("EnterStucture");
                if (OurGame.tutorial != null && OurGame.tutorial.isInQueue(2, 1)) {
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.hideHighlightTouchBounds(false);
                }
            }
        });
        map.put("ScaleButton_formation", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainCity.redPoindShow = false;
                isShow = false;
                PetBuild build = new PetBuild(skin, screen, 2);
                setChild(build);
                SoundEngine.playSound("EnterStucture");
                if (OurGame.isInTutorial()) {
                    OurGame.tutorial.hideDialog();
                    OurGame.tutorial.hideHighlightTouchBounds(false);
                }
            }
        });
        map.put("ScaleButton_mooncard", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Both the global input processor and this pane's touch are switched off before
                // the month-card request. Restoring them is left to code outside this class.
                Gdx.input.setInputProcessor(null);
                MainCity.this.screen.mainCity.setTouchable(Touchable.disabled);
                RoleSvc.clickMainCtiyMonthCard(MainCity.this, 1);
            }
        });
        map.put("ScaleButton_hotjob", new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                MainCity.redPoindShow = false;
                SoundEngine.playSound("EnterStucture");
                Activity activity = new Activity(skin, screen, 1);
                activity.init(-1l);
                activity.refreshData();
                setChild(activity);
                RouterSvc.getActivityRouterTime(activity, skin, screen);
            }
        });
        map.put("ScaleButton_dali", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RouterSvc.getChargeReward(skin, MainCity.this);
            }
        });
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ObjectMap<String, Object> refreshData(final Table table, final Skin skin) {
        // The "ScaleButton_dali" button shows only while the player has not collected the charge
        // reward and ChargeReward says its window, measured at the current time, has not timed
        // out.
        findActor("ScaleButton_dali").setVisible(
                !CoverScreen.player.isGetReward()
                        && !ChargeReward.isRewardTimeOut(TimeUtilsExt.getCurrentTime()));
        // With no mail pending, the button is shown and its marker hidden. A positive count is
        // left for refreshRedPoint to handle.
        if (NotificationSvc.mailCount <= 0) {
            btnMail.setVisible(true);
            SpineImage_mail.setVisible(false);
        }

        // State 0 clears the month-card flag and shows the button. State 1 sets the flag. Any
        // other state, such as 2, changes nothing here, and refreshRedPoint hides the button for
        // state 2 when the flag is off.
        switch (PlayerEntity.getMonthState()) {
            case 0:
                NotificationSvc.isYueKa = false;
                btnYueKa.setVisible(true);
                break;
            case 1:
                NotificationSvc.isYueKa = true;
                break;
        }
        return refreshMap;
    }

    /**
     * Two passes over the formation, where -1 marks an empty slot. The first makes sure each
     * assigned pet's skeleton is loaded. The second builds and poses the Spine actor for each
     * slot.
     */
    public void refreshData() {
        fightTeam = CoverScreen.player.getFightTeam();
        for (int i = 0; i < fightTeam.size; i++) {
            if (CoverScreen.player.getFightTeam().get(i) != -1) {
                PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
                        CoverScreen.player.getFightTeam().get(i));
                if (CoverScreen.assetManager.isLoaded(curPet.getSpinePath(), Skeleton.class)) {
                    // A skeleton that is already loaded is skipped. Otherwise finishLoading blocks
                    // until it is ready, so the get calls in the second pass cannot fail for lack
                    // of loading.
                    continue;
                }
                curPet.loadFromAssetManager(CoverScreen.assetManager);
                CoverScreen.assetManager.finishLoading();
            }
        }

        for (int i = 0; i < fightTeam.size; i++) {
            // The lookup runs even for a -1 slot, but its result is used only when the slot holds
            // a pet.
            PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
            petSpine[i] = (SpineActor) findActor("SpineImage_notice_" + i);
            if (fightTeam.get(i) != -1) {
                petSpine[i].setVisible(true);
                petSpine[i].setSkeleton(new Skeleton(CoverScreen.assetManager.get(curPet.getSpinePath(),
                        Skeleton.class)));
                petSpine[i].setPosition(petSpine[i].getX(), petSpine[i].getY());
                petSpine[i].setFlipX(true);
                petSpine[i].setScale(0.8f);
                // The animation is "Wait" when the star type is null or has an ordinal below 2.
                // Otherwise it is "Wait" only for an EditID that starts with "2100" and whose
                // fifth character lies strictly between '0' and '9', that is '1' to '8'. For
                // example, a fifth character of '5' gives "Wait", while '0' or '9' gives "Wait_1",
                // as does any other prefix.
                if (curPet.getstarType() == null || curPet.getstarType().ordinal() < 2) {
                    petSpine[i].setCurAnim("Wait", true);
                } else {
                    if (curPet.getEditID().startsWith("2100")) {
                        char index = curPet.getEditID().charAt(4);
                        if (index > 48 && index < 57) {
                            petSpine[i].setCurAnim("Wait", true);
                        } else {
                            petSpine[i].setCurAnim("Wait_1", true);
                        }
                    } else {
                        petSpine[i].setCurAnim("Wait_1", true);
                    }
                }
            } else {
                petSpine[i].setVisible(false);
            }
        }
        refresh(skin);
        refreshMap.clear();

        /** 初始化主界面手指动画计时器 **/
        int state = CoverScreen.mainbattleWayEntity.getFightState(6);
        // If fight state 6 is above 0, the timer is set to -1 and the guide finger never shows.
        // Otherwise it starts counting from 0.
        fingerTipTimer = state > 0 ? -1 : 0;
    }

    @Override
    public ObjectMap<String, Object> clearData(final Table table, final Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Does nothing when no offline items are stored. Otherwise it turns them into locked pets
     * first, then asks the player whether to open PetBuild in the lock-pet order.
     */
    public void mergeOffline() {
        if (CoverScreen.getOfflineEntity().getItemArray().size != 0) {
            mergeOffLineEntity();
            Dialog dialog = new Dialog(skin, OurGame.bundle.get("String_offline_alert"),
                    OurGame.bundle.get("BattleTeams_Go"), "", -1) {
                @Override
                protected void surePressed() {
                    MainCity.redPoindShow = false;
                    MainCity.isShow = false;
                    PetBuild build = new PetBuild(MainCity.this.skin, MainCity.this.screen, Const.Order.ORDER_LOCKPET);
                    MainCity.this.setChild(build);
                    SoundEngine.playSound("EnterStucture");
                }
            };
            dialog.show();

        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // All per-frame work is skipped while the background panel is hidden.
        if (panel_bg.isVisible()) {
            // Channel messages advance once per frame, and only while the queue has entries.
            if (ChannelArray != null && ChannelArray.size != 0) {
                refreshChannelData();
            }

            boolean isFirst = CoverScreen.player.isFirstComeGame();
            // The announcement appears only with no child on this pane or on the role bar, on
            // first launch, and outside the tutorial and the soft finger. The flag is then cleared
            // and the role saved, so it shows once.
            if (getChild() == null && rolebar.getChild() == null && isFirst && !OurGame.isInTutorial()
                    && !OurGame.isInSoftFinger()) {

                screen.showAnnouncement();
                CoverScreen.player.setFirstComeGame(false);
                DaoFactory.update("role", CoverScreen.player);
            } else if (fingerTipTimer >= 0) {
                // Any open child, dialog, barrage or loading state holds the timer at 0, so the
                // finger needs 2 s of uninterrupted idle time.
                if (getChild() != null || screen.rolebar.getChild() != null || Dialog.getCount() != 0
                        || screen.isShowBarrage() || OurGame.sgt.isLoading() // 控制显示的系统级窗口
                        ) {
                    fingerTipTimer = 0; // 重置计时器
                } else if (!OurGame.isInTutorial() && (OurGame.softFinger == null || OurGame.softFinger.getType() == null)
                        && !OurGame.sgt.isLoading()) {
                    // The timer accumulates only when no tutorial is running and no finger type is
                    // active. At 60 fps it passes 2 after 121 frames (121 / 60 ≈ 2.017), then
                    // resets and starts the MainBattle finger on "ScaleButton_cg".
                    fingerTipTimer += delta;
                    if (fingerTipTimer > 2) {
                        fingerTipTimer = 0;
                        SoftFinger finger = OurGame.getSoftFinger();
                        finger.bind(findActor("ScaleButton_cg"));
                        finger.setVisible(true);
                        finger.begin(SoftFinger.Type.MainBattle);
                    }
                }
                // 用户触屏重置计时器
                if (OurGame.softFinger != null) {
                    // While a finger is active, any fresh touch sends the count back to 0.
                    if (OurGame.softFinger.getType() != null && Gdx.input.justTouched()) {
                        fingerTipTimer = 0;
                    }
                }
            }
        }

    }

    /**
     * Sets each marker's visibility from the current flags. The reward marker also needs
     * "Image_LiBao" to be visible. The month-card button is hidden only when its flag is off and
     * the month state is 2.
     */
    public void refreshRedPoint(Long serverTime) {
        SpineImage_reward.setVisible(!CoverScreen.player.isGetReward() && NotificationSvc.isReward
                && this.findActor("Image_LiBao").isVisible());
        if (NotificationSvc.isYueKa) {
            btnYueKa.setVisible(true);
            SpineImage_yueka.setVisible(true);
        } else {
            if (PlayerEntity.getMonthState() == 2) {
                btnYueKa.setVisible(false);
            }
            SpineImage_yueka.setVisible(false);
        }
        // The marker for "ScaleButton_hj" shows only once the player reaches level 10 and
        // isComed() is still false.
        if (CoverScreen.fairylandEntity.isComed() || CoverScreen.player.getLvAsInt() < 10) {

            SpineImage_fairyland.setVisible(false);
        } else {

            SpineImage_fairyland.setVisible(true);

        }
        if (NotificationSvc.isLottery) {
            SpineImage_lottery.setVisible(true);
        } else {
            SpineImage_lottery.setVisible(false);
        }
        if (isRedPoint() || Menu.isEvovle() || isHasOpenPet) {
            SpineImage_formation.setVisible(true);
        } else {
            SpineImage_formation.setVisible(false);
        }
        if (Menu.isEvovle()) {
            SpineImage_Evovle.setVisible(true);
        } else {
            SpineImage_Evovle.setVisible(false);
        }
        if (NotificationSvc.achievementCount > 0 || NotificationSvc.datlyTaskCount > 0) {
            SpineImage_mission.setVisible(true);
        } else {
            SpineImage_mission.setVisible(false);
        }
        // The mail button is always made visible here. Only its marker depends on the mail count.
        btnMail.setVisible(true);
        if (NotificationSvc.mailCount > 0) {
            SpineImage_mail.setVisible(true);
        } else {
            SpineImage_mail.setVisible(false);
        }
        // && binds tighter than ||, so the level-10 condition pairs only with isComed(). The menu
        // marker lights if any single condition holds, including check-in, LiTi and shop flags
        // that have no marker of their own here.
        if (!CoverScreen.fairylandEntity.isComed() && CoverScreen.player.getLvAsInt() >= 10 || NotificationSvc.isLottery
                || isRedPoint() || NotificationSvc.achievementCount > 0 || NotificationSvc.datlyTaskCount > 0
                || NotificationSvc.isCheckin || NotificationSvc.isYueKa || NotificationSvc.isLiTi
                || NotificationSvc.mailCount > 0 || NotificationSvc.isShop || isHasOpenPet) {
            SpineImage_menu.setVisible(true);
        } else {
            SpineImage_menu.setVisible(false);
        }
    }

    public void refreshRedPoint() {
        refreshRedPoint(-1l);
    }

    /**
     * Packs the visible buttons among month card, gift and mail into the slots yueKaX, liBaoX,
     * mailX, in that order, with each marker moved to its matching sp* slot. For example, with
     * month card hidden and gift and mail shown, the gift takes the yueKaX slot and mail the
     * liBaoX slot. Only X changes. When all three are hidden, nothing moves.
     */
    public void setWightPos() {
        if (btnYueKa.isVisible() && !btnLiBao.isVisible() && !btnMail.isVisible()) {
            btnYueKa.setPosition(yueKaX, btnYueKa.getY());
            SpineImage_yueka.setPosition(spYueKaX, SpineImage_yueka.getY());
        } else if (btnYueKa.isVisible() && btnLiBao.isVisible()) {
            btnYueKa.setPosition(yueKaX, btnYueKa.getY());
            SpineImage_yueka.setPosition(spYueKaX, SpineImage_yueka.getY());
            btnLiBao.setPosition(liBaoX, btnLiBao.getY());
            SpineImage_reward.setPosition(spLiBaoX, SpineImage_reward.getY());
            btnMail.setPosition(mailX, btnMail.getY());
            SpineImage_mail.setPosition(spMailX, SpineImage_mail.getY());
        } else if (!btnYueKa.isVisible() && btnLiBao.isVisible() && btnMail.isVisible()) {
            btnLiBao.setPosition(yueKaX, btnLiBao.getY());
            SpineImage_reward.setPosition(spYueKaX, SpineImage_reward.getY());
            btnMail.setPosition(liBaoX, btnMail.getY());
            SpineImage_mail.setPosition(spLiBaoX, SpineImage_mail.getY());

        } else if (btnYueKa.isVisible() && !btnLiBao.isVisible() && btnMail.isVisible()) {
            btnYueKa.setPosition(yueKaX, btnYueKa.getY());
            SpineImage_yueka.setPosition(spYueKaX, SpineImage_yueka.getY());
            btnMail.setPosition(liBaoX, btnMail.getY());
            SpineImage_mail.setPosition(spLiBaoX, SpineImage_mail.getY());
        } else if (!btnYueKa.isVisible() && !btnLiBao.isVisible() && btnMail.isVisible()) {
            btnMail.setPosition(yueKaX, btnMail.getY());
            SpineImage_mail.setPosition(spYueKaX, SpineImage_mail.getY());
        } else if (!btnYueKa.isVisible() && btnLiBao.isVisible() && !btnMail.isVisible()) {
            btnLiBao.setPosition(yueKaX, btnLiBao.getY());
            SpineImage_reward.setPosition(spYueKaX, SpineImage_reward.getY());
        }

    }

    /**
     * Returns true when the player's level has unlocked a formation slot beyond the first that is
     * still empty. The unlock levels come from Database.playerData.
     */
    public boolean isRedPoint() {
        Array<Integer> fightTeam = CoverScreen.player.getFightTeam();
        int[] limitLev = new int[fightTeam.size];
        int tempFormation = 0;
        int index = 0;
        // Rows are read by keys "1" to N in order. A level is recorded each time the formation
        // value rises. For example, formations 1, 1, 2, 2, 3 at levels 1, 2, 5, 6, 10 give
        // limitLev [1, 5, 10].
        for (int i = 0; i < Database.playerData.size; i++) {
            PlayerData data = Database.playerData.get(String.valueOf(i + 1));
            if (i == 0) {
                tempFormation = data.getFormation();
                limitLev[index] = data.getLevel();
            } else {
                if (data.getFormation() > tempFormation) {
                    tempFormation = data.getFormation();
                    limitLev[++index] = data.getLevel();
                }
            }
        }
        for (int i = 0; i < fightTeam.size; i++) {
            // Slot 0 is never checked. When KUtils.limit() is false, every slot is skipped and the
            // method returns false.
            if (i == 0 || !KUtils.limit()) {
                continue;
            }
            // Using the example above, a level-5 player with an empty slot 1 gets true. A level-4
            // player does not.
            if (CoverScreen.player.getLvAsInt() >= limitLev[i]) {
                if (fightTeam.get(i) == -1) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 检测队伍里是否有可升级的精灵.
     */
    public boolean isPetUpGrade() {
        for (int i = 0; i < CoverScreen.player.getFightTeam().size; i++) {
            if (CoverScreen.player.getFightTeam().get(i) != -1) {
                PetEntity curPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),
                        CoverScreen.player.getFightTeam().get(i));
                // The level string is parsed and compared with the pet's maximum level. The first
                // pet below its maximum ends the scan.
                if (Integer.parseInt(curPet.getLv()) < curPet.getlvmax()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void refreshChannelData() {
        // No message is active, so the head of the queue becomes current. If the marquee is
        // visible, it is placed far to the right. Otherwise the text is sent once as a simulated
        // barrage in red and white.
        if (channelText == null && ChannelArray != null) {
            if (ChannelArray.size != 0) {
                channelText = ChannelArray.get(0);
                if (oneMessage.isVisible()) {
                    // testX comes from the label's extent before the new text is set. For example,
                    // x 20 and width 300 give testX 320 and a start X of 1280.
                    testX = (int) Math.abs(oneMessage.getX() + oneMessage.getWidth());
                    oneMessage.setText(channelText);
                    oneMessage.setX(testX * 4);
                } else {
                    screen.sendSimulateBarrage(channelText.toString(), Color.RED, Color.WHITE);
                }
            }
        } else {
            if (oneMessage.isVisible()) {
                // The marquee moves 1 unit per frame, so its speed depends on the frame rate. With
                // testX 320, the message leaves after 3521 frames, once X drops below -2240. Then
                // the head is removed and the label reset.
                oneMessage.setX(oneMessage.getX() - 1);
                if (oneMessage.getX() < -testX * 7) {
                    ChannelArray.removeIndex(0);
                    channelText = null;
                    oneMessage.setText(channelText);
                    oneMessage.setX(testX * 4);
                }
            } else {
                // In barrage mode, the head leaves the queue only when the barrage table has no
                // children left. That keeps the next message from starting during the current
                // barrage.
                if (screen.getBarrageTable().getChildren().size == 0) {
                    ChannelArray.removeIndex(0);
                    channelText = null;
                }
            }
        }

    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public Skin getSkin() {
        return skin;
    }

    @Override
    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    @Override
    public void dispose() {

    }

    public Group getPanel_bg() {
        return panel_bg;
    }

    public void setPanel_bg(Group panel_bg) {
        this.panel_bg = panel_bg;
    }

    /**
     * Hides the markers and clears redPoindShow and fadedIn. It then parks the four right-hand
     * buttons past the right edge, all offset by btnChuangGuan's width, and the four bottom
     * buttons just below the bottom edge.
     */
    public void slideBtn() {
        redPoindShow = false;
        fadedIn = false;
        SpineImage_fairyland.setVisible(false);
        SpineImage_lottery.setVisible(false);
        SpineImage_reward.setVisible(false);
        SpineImage_yueka.setVisible(false);
        SpineImage_formation.setVisible(false);
        SpineImage_mission.setVisible(false);
        SpineImage_Evovle.setVisible(false);
        btnChuangGuan.setPosition(getWidth() + btnChuangGuan.getWidth(), y_cg);
        btnHuanJing.setPosition(getWidth() + btnChuangGuan.getWidth(), y_hj);
        btnHuoDong.setPosition(getWidth() + btnChuangGuan.getWidth(), y_hd);
        btnJiJian.setPosition(getWidth() + btnChuangGuan.getWidth(), y_jj);
        btnPetBuild.setPosition(btnPetBuild.getX(), -btnPetBuild.getHeight());
        btnPetUpGrade.setPosition(btnPetUpGrade.getX(), -btnPetUpGrade.getHeight());
        btnPetEvolve.setPosition(btnPetEvolve.getX(), -btnPetEvolve.getHeight());
        btnTask.setPosition(btnTask.getX(), -btnTask.getHeight());
        // After 0.2 s, each right-hand button slides over 0.3 s, starting 0.1 s after the previous
        // one, until its right edge sits at the pane width minus its own width minus 70. For
        // example, width 1280 and button width 200 give 1010. The bottom buttons keep their right
        // edge and rise to Y 0 over 0.5 s.
        addAction(Actions.delay(0.2f, new RunnableAction() {
            @Override
            public void run() {
                btnChuangGuan.addAction(Actions.moveToAligned(
                        getWidth() - btnChuangGuan.getWidth() - 70, y_cg, Align.right, 0.3f, Interpolation.pow3Out));
                btnHuanJing.addAction(Actions.delay(
                        0.1f,
                        Actions.moveToAligned(getWidth() - btnHuanJing.getWidth() - 70, y_hj, Align.right, 0.3f,
                                Interpolation.pow3Out)));
                btnHuoDong.addAction(Actions.delay(
                        0.2f,
                        Actions.moveToAligned(getWidth() - btnHuoDong.getWidth() - 70, y_hd, Align.right, 0.3f,
                                Interpolation.pow3Out)));
                btnJiJian.addAction(Actions.delay(
                        0.3f,
                        Actions.moveToAligned(getWidth() - btnJiJian.getWidth() - 70, y_jj, Align.right, 0.3f,
                                Interpolation.pow3Out)));
                btnPetBuild.addAction(Actions.moveToAligned(btnPetBuild.getX(Align.right), 0,
                        Align.bottom | Align.right, 0.5f));
                btnPetUpGrade.addAction(Actions.moveToAligned(btnPetUpGrade.getX(Align.right), 0,
                        Align.bottom | Align.right, 0.5f));
                btnPetEvolve.addAction(Actions.moveToAligned(btnPetEvolve.getX(Align.right), 0,
                        Align.bottom | Align.right, 0.5f));
                btnTask.addAction(Actions.moveToAligned(btnTask.getX(Align.right), 0, Align.bottom | Align.right,
                        0.5f));
            }
        }));
        // After 0.7 s, marked faded in, and the periodic marker refresh is enabled. The markers
        // and the right-side layout are refreshed immediately rather than waiting for the next 60
        // s tick.
        addAction(Actions.delay(0.7f, new RunnableAction() {
            @Override
            public void run() {
                redPoindShow = true;
                fadedIn = true;
                refreshRedPoint();
                setWightPos();
                if (menu != null) {
                    menu.refreshRedPoint();

                }

            }
        }));
    }

    /**
     * True if any owned pet's EditID parses to a number in the inclusive range 21026101 to
     * 21040502. Integer.parseInt throws on an EditID that is not numeric.
     */
    public boolean isPetPoint() {
        boolean bool = false;
        Array<PetEntity> array = CoverScreen.player.getPetArr();
        for (int i = 0; i < array.size; i++) {
            int id = Integer.parseInt(array.get(i).getEditID());
            if (id >= 21026101 && id <= 21040502) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * Each stored offline item id becomes a level-"1" locked PetEntity. Its unlock time is
     * serverTimeForLockPet plus the item's lock time from petLockData. The item list is then
     * cleared and both the role and the offline data are saved.
     */
    public void mergeOffLineEntity() {
        Array<String> itemArr = CoverScreen.getOfflineEntity().getItemArray();
        for (String offLineEdid : itemArr) {
            PetLockData data = Database.petLockData.get(offLineEdid);
            // One id with no petLockData entry makes the method drop the whole list, save and
            // return. Pets added for earlier ids in this loop stay added and are saved with the
            // role.
            if (data == null) {
                itemArr.clear();
                DaoFactory.update("role", CoverScreen.player);
                DaoFactory.saveOfflineData();
                Gdx.app.error("myError", "离线存的edit有问题，不能匹配 封印数据表");
                return;
            }
            Gdx.app.log("dev",
                    "现在服务器时间:"
                            + TimeUtilsExt.getFormatTime(MainCity.serverTimeForLockPet,
                            "yyyyy.MMMMM.dd GGG hh:mm aaa"));
            Gdx.app.log("dev", "道具解封时间"
                    + TimeUtilsExt.getFormatTime(MainCity.serverTimeForLockPet + data.getLockTime(),
                    "yyyyy.MMMMM.dd GGG hh:mm aaa"));
            PetEntity unOpenPet = new PetEntity(data.getLockPetEdid(), "1", data.getEditID(), MainCity.serverTimeForLockPet
                    + data.getLockTime());
            CoverScreen.player.addPet(unOpenPet);
        }
        itemArr.clear();
        DaoFactory.update("role", CoverScreen.player);
        DaoFactory.saveOfflineData();
    }

    /**
     * The base time that mergeOffLineEntity adds each lock duration to. It starts at -1.
     */
    public static Long serverTimeForLockPet = -1l;

    @Override
    public boolean isFadedIn() {
        return fadedIn;
    }

    @Override
    public boolean isFadedOut() {
        return false;
    }

    /**
     * Works on the pane passed in, not necessarily this one. It clears the shared flag, which also
     * stops the periodic refresh on every instance, then hides the named markers and leaves the
     * mail marker as it is.
     */
    public void hideRedPoint(MainCity maincity) {
        redPoindShow = false;
        maincity.findActor("SpineImage_HuanJing").setVisible(false);
        maincity.findActor("SpineImage_JiJian").setVisible(false);
        maincity.findActor("SpineImage_Menu").setVisible(false);
        maincity.findActor("SpineImage_ZhenRong").setVisible(false);
        maincity.findActor("SpineImage_RenWu").setVisible(false);
        maincity.findActor("SpineImage_LiBao").setVisible(false);
        maincity.findActor("SpineImage_YueKa").setVisible(false);
        maincity.findActor("SpineImage_JinHua").setVisible(false);

    }
    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public SpineActor getSpineImage_yueka() {
        return SpineImage_yueka;
    }

    public void setSpineImage_yueka(SpineActor spineImage_yueka) {
        SpineImage_yueka = spineImage_yueka;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {

            MessageManager.getInstance().removeListener(this, 20001);
        } else {

            MessageManager.getInstance().addListener(this, 20001);
        }
    }

    @Override
    public boolean handleMessage(Telegram msg) {
        boolean handled = true;
        switch (msg.message) {
            case 20001:
                if (getChild() == null) {
                    setChild(new CheckinWnd(skin, (CheckinInfo) msg.extraInfo));
                } else if (getChild() instanceof Menu) {
                    menu.setChild(new CheckinWnd(skin, (CheckinInfo) msg.extraInfo));
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
