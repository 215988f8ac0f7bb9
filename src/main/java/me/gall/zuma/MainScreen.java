/*
 * Main-city screen of the game: it builds one static Skin from atlases, fonts and textures that
 * CoverScreen's asset managers have already loaded, then adds the role bar and city scene. A
 * once-per-second timer recovers fatigue locally. Most follow-up work is posted as steps to the
 * shared OurGame runnables queue, which update() advances every frame: the version check,
 * announcements, check-in, mail, tutorial and offline income, plus level-ups. The screen shares
 * static state with other classes: skin, the CoverScreen player, UpgradeWnd.isShowed and the
 * one-time version-check flag. initRes must run before addMainUI, and dispose releases the skin
 * and clears assetManager.
 */
package me.gall.zuma;

import static me.gall.zuma.CoverScreen.assetCommon;
import static me.gall.zuma.CoverScreen.assetManager;
import static me.gall.zuma.CoverScreen.mainbattleWayEntity;
import static me.gall.zuma.CoverScreen.player;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Timer;

import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.runnable.SequenceRunnableBase;
import me.gall.gdx.runnable.SequenceRunnables;
import me.gall.gdx.sgt.AnnouncementSvc;
import me.gall.gdx.sgt.ChargeSvc;
import me.gall.gdx.sgt.GetMaxVersionNumRPC;
import me.gall.gdx.sgt.MailSvc;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgp.sdk.service.SgpPlayerService;
import me.gall.zuma.barrage.BarrageScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.checkin.CheckinUtils;
import me.gall.zuma.jsonUI.checkin.CheckinWnd;
import me.gall.zuma.jsonUI.cover.UpdateGameVersionRpc;
import me.gall.zuma.jsonUI.mail.MailList;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.maincity.UpgradeWnd;
import me.gall.zuma.jsonUI.mission.AchieveMissionUI;
import me.gall.zuma.jsonUI.mission.MissionUI;
import me.gall.zuma.jsonUI.petbuild.NormalPetInfo;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.jsonUI.petbuild.PetEvolve;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.phases.MysteriousStorePhase;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;
import me.gall.zuma.utils.TimeUtilsExt;

public class MainScreen extends BarrageScreen implements Const {

    /**
     * Static so other classes can reach it, as the version callback does with MainScreen.skin;
     * initRes replaces it and dispose nulls it.
     */
    public static Skin skin;

    /**
     * Reset by levelUp to the fatigue shortfall below the new level's cap multiplied by 60.
     */
    public static int LAST_TIME = 60;
    /**
     * Milliseconds per recovered fatigue point; the fatigue timer divides elapsed time by this.
     */
    public static int recoverFatigueTime = 60 * 1000;// 1分钟恢复1点疲劳值
    /**
     * Static and created only when null, so later MainScreen instances reuse the first task
     * instead of scheduling another one.
     */
    public static Timer.Task updateLocalFatigue = null;

    public RoleBar rolebar;
    public MainCity mainCity;
    public String roleId;


    RouterService routerService;

    public MainScreen() {
        super();
        create();
    }

    /**
     * The order matters: RoleBar and MainCity are built with the skin, so the regions must be
     * registered first.
     */
    public void create() {
        initRes();
        addMainUI();
    }

    /**
     * AssetManager.get throws if the asset is not loaded, so every atlas and font listed here must
     * be loaded before this screen is constructed.
     */
    public void initRes() {
        skin = new Skin();
        skin.addRegions(assetCommon.get("ui/common.atlas", TextureAtlas.class));
        skin.addRegions(assetCommon.get("ui/common2.atlas", TextureAtlas.class));
        skin.addRegions(assetCommon.get("ui/icon.atlas", TextureAtlas.class));

        skin.addRegions(assetCommon.get("ui/pet.atlas", TextureAtlas.class));
        skin.addRegions(assetCommon.get("ui/tips.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/maincity.atlas", TextureAtlas.class));

        skin.addRegions(assetManager.get("ui/top_bar.atlas", TextureAtlas.class));

        skin.addRegions(assetManager.get("ui/settings.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/shop.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/recharge.atlas", TextureAtlas.class));

        skin.addRegions(assetManager.get("ui/mission.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/mails.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/fairyland.atlas", TextureAtlas.class));

        skin.addRegions(assetManager.get("ui/formation.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/raid.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/signin.atlas", TextureAtlas.class));

        skin.addRegions(assetManager.get("ui/fade.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/lottery.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/friends.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/rank.atlas", TextureAtlas.class));
        // No invite regions are registered on iOS, so looking up an invite drawable fails on that
        // platform.
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            skin.addRegions(assetManager.get("ui/invite.atlas", TextureAtlas.class));
        }
        skin.addRegions(assetManager.get("ui/announcement.atlas", TextureAtlas.class));
        skin.addRegions(assetManager.get("ui/raid.atlas", TextureAtlas.class));

        // A tint of 1,1,1,1 leaves the region unchanged, so these calls only register existing
        // regions under shorter names.
        skin.add("shengjichenggong", skin.newDrawable("pet/Upgrade/shengjichenggong", 1, 1, 1, 1), Drawable.class);
        skin.add("dachenggong", skin.newDrawable("pet/Upgrade/dachenggong", 1, 1, 1, 1), Drawable.class);
        skin.add("chaochenggong", skin.newDrawable("pet/Upgrade/chaochenggong", 1, 1, 1, 1), Drawable.class);
        skin.add("evolveSucc", skin.newDrawable("common/RotatingLight", 1, 1, 1, 1), Drawable.class);
        // The white region is scaled to half grey at half alpha and used as a translucent
        // backdrop.
        skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);

        // Registers xianlu0 to xianlu9 from raid/xianlu_0 to raid/xianlu_9.
        for (int i = 0; i < 10; i++) {
            skin.add("xianlu" + i, skin.newDrawable("raid/xianlu_" + i, 1, 1, 1, 1), Drawable.class);
        }

        skin.add("font16", assetManager.get("data/16.fnt", BitmapFont.class));
        // Registered under the BitmapFont class so that skin lookups for a BitmapFont named font
        // return this distance-field font.
        skin.add("font", assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);
        // These textures are created directly rather than through an AssetManager; Skin.dispose
        // disposes Disposable resources, so they are released when the skin is disposed.
        skin.add("ui/maincity2", new Texture("ui/maincity2.jpg"), Texture.class);
        skin.add("ui/fairyland2", new Texture("ui/fairyland2.jpg"), Texture.class);
        skin.add("ui/raid_bg_water", new Texture("ui/raid_bg_water.jpg"), Texture.class);
        skin.add("ui/raid_bg_fire", new Texture("ui/raid_bg_fire.jpg"), Texture.class);
        skin.add("ui/raid_bg_moon", new Texture("ui/raid_bg_moon.jpg"), Texture.class);
        skin.add("ui/raid_bg_sun", new Texture("ui/raid_bg_sun.jpg"), Texture.class);
    }


    /**
     * Starts the mysterious-store tutorial only when no tutorial is running, tutorial 3 has not
     * been triggered, the city has no child panel open and the player is level 11 or higher. In
     * every other case it marks the current queued step finished so the queue can move on.
     */
    public void openTutorial() {
        // 开启神秘商店引导
        if (!OurGame.isInTutorial() && !player.getTutorialCompleteness().isTriggered(3) && (mainCity != null) && (mainCity.getChild() == null)
                && (player.getLvAsInt() >= 11)) {
            OurGame.tutorial.begin(new MysteriousStorePhase());
        } else {
            OurGame.getRunnablesInstance().setFinish(true);
        }
    }

    /**
     * Exp and level are stored as strings. For example, at level 10 with a requirement of 500 and
     * exp 620, the player ends at level 11 with exp 120.
     */
    public void levelUp() {
        PlayerData oldData = Database.playerData.get(player.getLv());
        player.setExp(String.valueOf(Integer.parseInt(player.getExp()) - Database.playerData.get(player.getLv()).getExp()));
        player.setLv(String.valueOf(Integer.parseInt(player.getLv()) + 1));

        if (Integer.parseInt(player.getLv()) >= Integer.parseInt("59")) {
            // From level 59 upward, exp is reset to zero after the level is raised.
            player.setExp("0");// 到了59级就把经验置为0
            player.setLv(String.valueOf(Integer.parseInt(player.getLv())));
        }
        String progress = player.getLv();
        // Reports the new level as progress toward the player-level achievement.
        TaskSvc.setAchiveProgressByType("playerlv", OurGame.sgt.getCurrentPlayer().getId(), Integer.parseInt(progress));

        // Uses the new level's data: fatigue is raised to the new cap if it is below it and is
        // never lowered.
        PlayerData data = Database.playerData.get(player.getLv());
        if (player.getFatigue() < data.getFatigue()) {
            player.setFatigue(data.getFatigue());
        }
        player.setFriendsMaxNumber(KUtils.getMaxFriendNumWithVIP());
        // Any Throwable from the server call is only printed, so the rest of the level-up still
        // runs.
        try {
            SgpPlayerService playSvc = OurGame.sgt.sgp.getService(SgpPlayerService.class);
            playSvc.setFriendsMaxNumber(player.getPlayerId(), KUtils.getMaxFriendNumWithVIP());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LAST_TIME = (data.getFatigue() - player.getFatigue()) * 60;

        SoundEngine.playSound("PlayerLvUp");

        rolebar.refreshData();
        // The role is saved after the level, exp, fatigue and friend-cap changes have all been
        // applied.
        DaoFactory.update("role", player);

        mainbattleWayEntity.refreshtState();

        // The flag stays true while the window is shown, which stops update() from posting another
        // level-up; a running tutorial is paused behind the window.
        UpgradeWnd upgradeWnd = new UpgradeWnd(skin, rolebar);
        getMainLayer().addActor(upgradeWnd);
        UpgradeWnd.isShowed = true;
        if(OurGame.isInTutorial()){ OurGame.tutorial.pause(); }
    }


    @Override
    public void update() {
        // Advances the queued steps every frame, before the level-up check.
        OurGame.getRunnablesInstance().update();
        PlayerData data = Database.playerData.get(player.getLv());
        // A level-up is posted only when exp has reached the current level's requirement, no
        // upgrade window is open, the current screen is not a battle, the city's child is not a
        // MailList, and the role bar's child is neither MissionUI nor AchieveMissionUI.
        if (Integer.parseInt(player.getExp()) >= data.getExp()
                && !UpgradeWnd.isShowed
                && !(OurGame.getInstance().getScreen() instanceof BattleScreen)
                && (mainCity.getChild() == null || !(mainCity.getChild() instanceof MailList) || (mainCity.getChild() != null && mainCity.getChild() instanceof CheckinWnd))
                && (rolebar.getChild() == null || !(rolebar.getChild() instanceof MissionUI))
                && (rolebar.getChild() == null || !(rolebar.getChild() instanceof AchieveMissionUI))
        ) {
            SequenceRunnables runnables = OurGame.getRunnablesInstance();
            // Set before posting so that the frames between posting and running do not queue
            // duplicate level-ups.
            UpgradeWnd.isShowed = true;
            runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
                @Override
                public void run() {
                    levelUp();
                }
            }));
        }
    }

    /**
     * Posts the login chain to the queue: VIP update, role refresh and upload, time reset,
     * announcement and check-in. The mail step is posted only while MainCity.isFirstForShowMailed
     * is false, then the tutorial check and offline income follow.
     */
    public void showAnnouncement() {
        SequenceRunnables runnables = OurGame.getRunnablesInstance();

        // vip升级
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                ChargeSvc.getVipByChargeAmount(player.getPlayerId());
            }
        }));

        // 更新玩家角色信息 + 体力
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                rolebar.refreshData(); //更新玩家角色信息 + 体力
                RoleSvc.uploadRoleInfo();//上传角色到服务器
            }
        }));

        // 重置时间
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                RouterSvc.resetTime();//本地重置时间
            }
        }));

        // 取得公告
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                AnnouncementSvc.getAnnouncement(skin, mainCity, 1, mainCity);
            }
        }));

        // 签到
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                // When no check-in is pending, the step finishes itself so the queue does not
                // stall here.
                if (NotificationSvc.isCheckin) {
                    CheckinUtils.getCheckinInfo();// 获取签到信息
                } else {
                    OurGame.getRunnablesInstance().setFinish(true);
                }
            }
        }));

        // 获取邮件数据
        if (!MainCity.isFirstForShowMailed) {
            runnables.postRunnable(new SequenceRunnableBase(new Runnable() {

                @Override
                public void run() {
                    // 获取邮件数据
                    MailSvc.getMailListForNotice(player.getPlayerId(), skin, mainCity);
                }
            }));
        }

        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                openTutorial();
            }
        }));
        //离线收益
        runnables.postRunnable(new SequenceRunnableBase(new Runnable() {
            @Override
            public void run() {
                // The last step merges offline earnings and marks itself finished.
                mainCity.mergeOffline();
                OurGame.getRunnablesInstance().setFinish(true);
            }
        }));
    }

    /**
     * Both the confirm and back paths continue to showAnnouncement, so closing the dialog either
     * way resumes the login chain.
     */
    public void showSethonor() {
        new Dialog(skin, OurGame.bundle.get("Tips_Sethonor_1"), OurGame.bundle.get("Tips_Cover_4"), "", -1) {
            @Override
            protected void surePressed() {
                showAnnouncement();
            }

            @Override
            protected void backPressed() {
                showAnnouncement();
            }
        }.show();
    }

    @Override
    public void show() {

        SequenceRunnables runnables = OurGame.getRunnablesInstance();

        // The static flag is set first, so the version check runs only on the first show; later
        // shows only queue the tutorial check.
        if (!GetMaxVersionNumRPC.isCheckVersion) {
            GetMaxVersionNumRPC.isCheckVersion = true;
            //版本检查
            final int version = GGdx.appUtils.getVersionCode();
            // During a tutorial the server is not queried: the tutorial check is queued, the
            // version is uploaded and super.show runs before the early return, so it is not called
            // a second time below.
            if (OurGame.isInTutorial()) { // 引导中不校验版本
                SequenceRunnableBase openTutorial = new SequenceRunnableBase();
                openTutorial.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        openTutorial();
                    }
                });
                runnables.postRunnable(openTutorial);

                RoleSvc.uploadGameVersion(version);// 立即上传版本
                super.show();
                return;
            }
            // Compares the client version with the server maximum. A lower client version shows
            // the update dialog. A higher one uploads the version, grants 1 ingot and shows a
            // notice. An equal, null or negative result goes straight on, uploading the version
            // only when none was received. For example, client 12 against server 10 takes the
            // reward branch.
            OurGame.sgt.synCall(new GetMaxVersionNumRPC(skin) {
                @Override
                public void onSucceed(Integer result) {
                    //如果客户端的版本号<服务器的时候
                    if (result != null && result >= 0 && version < result) {
                        //弹窗
                        KUtils.showDialogUpdateVersion(MainScreen.skin, UpdateGameVersionRpc.versionPrompt);
                    } else if (result != null && result >= 0 && version > result) {
                        // 客户端版本号>服务器的时候,弹出提示窗口
                        RoleSvc.uploadGameVersion(version);
                        // The reward is saved and shown on the role bar before the notice dialog
                        // opens.
                        player.addIngot(1);// 赠送1金钻
                        DaoFactory.update("role", player);
                        rolebar.refreshData();
                        Dialog dialog = new Dialog(MainScreen.skin,
                                UpdateGameVersionRpc.versionPrompt.get(3),
                                OurGame.bundle.get("Tips_MainScreen"),
                                OurGame.bundle.get("Tips_MainScreen"), -1) {
                            @Override
                            protected void surePressed() {
                                // City status 0 shows the honor dialog first, which itself
                                // continues to showAnnouncement.
                                if (mainCity.getStatus() == 0) {
                                    showSethonor();
                                } else {
                                    showAnnouncement();
                                }
                            }

                            @Override
                            protected void backPressed() {
                                if (mainCity.getStatus() == 0) {
                                    showSethonor();
                                } else {
                                    showAnnouncement();
                                }
                            }
                        };
                        dialog.show();
                    } else {
                        //版本号一致,直接进入游戏
                        if (result == null || result < 0) {
                            RoleSvc.uploadGameVersion(version);// 未取得服务器版本号时上传版本
                        }
                        if (mainCity.getStatus() == 0) {
                            showSethonor();
                        } else {
                            showAnnouncement();
                        }
                    }
                }
            });
        } else {
            SequenceRunnableBase openTutorial = new SequenceRunnableBase();
            openTutorial.setRunnable(new Runnable() {
                @Override
                public void run() {
                    openTutorial();
                }
            });
            runnables.postRunnable(openTutorial);
        }
        super.show();
    }

    public void addMainUI() {
        addMainUI(true);
    }

    /**
     * mainCity is built with the rolebar and added before it, so the bar draws above the city;
     * when isRequestInfo is false, only the UI is built and no server requests are made.
     */
    public void addMainUI(boolean isRequestInfo) {
        rolebar = new RoleBar(skin, this);
        // With childrenOnly, only child actors receive touches, so empty parts of the bar and its
        // first child let input through to the city beneath.
        rolebar.setTouchable(Touchable.childrenOnly);
        rolebar.getChildren().get(0).setTouchable(Touchable.childrenOnly);
        mainCity = new MainCity(skin, this, rolebar);
        getMainLayer().addActor(mainCity);// 进入游戏首界面看到的场景对象
        getMainLayer().addActor(rolebar);// 进入游戏首界面看到的信息栏对象

        if (updateLocalFatigue == null) {
            updateLocalFatigue = new Timer.Task() {
                @Override
                public void run() {
                    // A fake fatigue above 9999 is clamped to 9999. Otherwise whole minutes since
                    // the stored timestamp become recovery steps, capped at the level's fatigue.
                    // In the partial case the timestamp advances only by the whole steps, keeping
                    // the remainder. For example, fatigue 20, cap 50, stamp 0 and now 150000 give
                    // 22 with stamp 120000.
                    int fatigue = player.getFakeFatigue();
                    long currentTime = TimeUtilsExt.getCurrentTime();
                    PlayerData data = Database.playerData.get(player.getLv());
                    // If the current level has no data, the tick does nothing.
                    if (data != null) {
                        if (fatigue > 9999) {
                            player.setFakeFatigue(9999);
                            player.setLoaclLastFatigueRecoverTime(String.valueOf(currentTime));
                        } else {
                            // The stored timestamp must be a numeric string, or Long.parseLong
                            // throws inside the timer.
                            long time = Long.parseLong(player.getLoaclLastFatigueRecoverTime());
                            long timeDiff = currentTime - time;
                            int recoverSteps = (int) (timeDiff / (recoverFatigueTime));
                            // At or above the cap, the timestamp follows the current time, so time
                            // spent at full fatigue does not build up recovery.
                            if (fatigue >= data.getFatigue()) {
                                player.setLoaclLastFatigueRecoverTime(String.valueOf(currentTime));
                            } else if ((fatigue + recoverSteps) >= data.getFatigue()) {
                                player.setFakeFatigue(data.getFatigue());
                                player.setLoaclLastFatigueRecoverTime(String.valueOf(currentTime));
                            } else {
                                player.setFakeFatigue(fatigue + recoverSteps);
                                time = time + recoverFatigueTime * recoverSteps;
                                player.setLoaclLastFatigueRecoverTime(String.valueOf(time));
                            }
                        }
                    }
                }
            };
            // No initial delay, then the task repeats every second.
            Timer.schedule(updateLocalFatigue, 0, 1);
        }

        if (isRequestInfo) {
            // No role status is requested during the tutorial, but the server time request below
            // is still sent.
            if (!OurGame.isInTutorial()) { // 新手引导时不请求角色状态
                RoleSvc.getRoleStatus(OurGame.sgt.getCurrentPlayer().getId(), mainCity);// 获取玩家状态
            }
            RouterSvc.getServerTimeForTask(mainCity);//首次进入时候请求
        }
    }

    /**
     * 导航到进化界面的逻辑
     */
    public void buileUIToPetEvolve() {
        //初始化petbuild
        int petToken = CoverScreen.isComeFromPetToken;
        MainCity.isShow = false;
        PetBuild petBuild = new PetBuild(skin, this, 1);
        mainCity.setChild(petBuild);
        //用token找pet
        PetEntity pet = PetEntity.getPetFromToken(player.getPetArr(), petToken);
        NormalPetInfo normalPetDetail = new NormalPetInfo(skin, this, pet);
        normalPetDetail.refresh();
        petBuild.setChild(normalPetDetail);
        //初始化进化panel
        PetEvolve evolve = new PetEvolve(skin, this, 1, null, null);
        // The evolve panel is given the same token before refreshData so that it shows data for
        // that pet.
        evolve.setDate(petToken);
        evolve.refreshData();
        normalPetDetail.setChild(evolve);

        CoverScreen.isComeFromItemGuide = false;
    }

    @Override
    public void dispose() {
        // Disposing the skin also releases the textures created in initRes; the static is nulled
        // so nothing reuses a disposed skin. Only assetManager is cleared, and assetCommon is left
        // loaded.
        super.dispose();
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        if (assetManager != null) {
            assetManager.clear();
        }
    }

}
