/*
 * Keeps the local player's role record in sync with the game server's RoleService and drives the
 * month-card, VIP-upgrade and battle-friend screens that depend on those calls. Each public method
 * builds an anonymous RPC and hands it to OurGame.sgt through asynCall or synCall: call does the
 * remote work with the SGPManager, then onSucceed or onFailed reacts on the game side. Uploads
 * merge local state through CoverScreen.player.getUpdateRoleInfo before sending, and the fetch
 * methods usually end by re-uploading what they got back. Shared state lives in static fields and
 * getters of CoverScreen.player, PlayerEntity and MoonCard, which several callbacks change before
 * saving them with DaoFactory.update("role", ...). Most failure handlers show a network dialog
 * whose confirm button calls the same method again with the same arguments.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.RoleService;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.entity.FriendEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.Menu;
import me.gall.zuma.jsonUI.maincity.MoonCard;
import me.gall.zuma.jsonUI.maincity.MoonCard1;
import me.gall.zuma.jsonUI.maincity.MoonCard2;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.maincity.VipUpgradeWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Stateless holder of static entry points; every method only builds a callback object and submits
 * it, so results reach the UI only through the onSucceed and onFailed bodies below.
 */
public class RoleSvc {
    /**
     * 仅仅上传用户信息
     */
    public static void justUploadRoleInfo() {
        // The player record is built with a null argument here, unlike the overloads that pass a
        // server-side RoleInfo to getUpdateRoleInfo.
        RPC<Void> uploadRoleInfo = new RPC.DefaultRPC<Void>() {
            @Override
            public Void call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                RoleInfo role = CoverScreen.player.getUpdateRoleInfo(null);
                roleService.uploadRoleInfo(role);
                return null;
            }

            @Override
            public void onSucceed(Void result) {
                //上传成功
            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(uploadRoleInfo);
    }

    /**
     * 上传版本号
     */
    public static void uploadGameVersion(final int version) {
        // CommonRPC's call receives the SgpPlayer as well as the manager, so the player id comes
        // from that argument rather than from OurGame.sgt.getCurrentPlayer().
        RPC.CommonRPC<Void> uploadRoleInfo = new RPC.CommonRPC<Void>() {
            @Override
            public void onSucceed(Void result) {
            }

            @Override
            public void onFailed(Throwable error) {
            }

            @Override
            public Void call(SGPManager sgp, SgpPlayer player) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                // Only the version number is sent, keyed by the player's id; no role data goes
                // with it.
                roleService.updateVersion(player.getId(), version);
                return null;
            }
        };
        OurGame.sgt.asynCall(uploadRoleInfo);
    }

    public static void uploadRoleInfo(final RoleInfo roleInfo, final Table table) {
        RPC<Void> uploadRoleInfo = new RPC.DefaultRPC<Void>() {
            @Override
            public Void call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                // The passed roleInfo is merged into the local player's update record before
                // upload; the table argument plays no part in the request.
                RoleInfo role = CoverScreen.player.getUpdateRoleInfo(roleInfo);
                roleService.uploadRoleInfo(role);
                return null;
            }

            @Override
            public void onSucceed(Void result) {
            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(uploadRoleInfo);
    }

    /**
     * Uploads the merged role, then picks the month-card popup from how many days the card has
     * left; type 2 hangs the popup under the Menu actor, any other type under mainCity.
     */
    public static void uploadRoleInfo1(final RoleInfo roleInfo,
                                       final MainCity mainCity, final Long serverTime, final int type) {
        //-->开月卡打开的弹窗
        RPC<Void> uploadRoleInfo = new RPC.DefaultRPC<Void>() {
            @Override
            public Void call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                RoleInfo role = CoverScreen.player.getUpdateRoleInfo(roleInfo);
                roleService.uploadRoleInfo(role);
                return null;
            }

            @Override
            public void onSucceed(Void result) {
                // Days from the server time to the stored card time; for example a card time two
                // days after serverTime gives 2, while an equal or earlier card time gives 0 or
                // less and opens the MoonCard purchase view.
                int day = TimeUtilsExt.daysBetween(serverTime,
                        PlayerEntity.getMonthCardTime());
                if (day<=0) {
                    if (type == 2) {
                        // The Menu actor is looked up by name on the current screen's main layer,
                        // so this branch needs the current screen to be a BaseScreen that holds an
                        // actor named "Menu".
                        Menu menu = (Menu) ((BaseScreen) OurGame.getInstance()
                                .getScreen()).getMainLayer()
                                .findActor("Menu");
                        menu.setChild(new MoonCard(mainCity.skin,
                                mainCity, 2, serverTime));
                    } else {
                        mainCity.setChild(new MoonCard(mainCity.skin,
                                mainCity, 1, serverTime));
                    }
                } else {
                    // A month state of 0 is raised to 1 first, so the check below sends it to
                    // RouterSvc.getMoonCardTime; a state of 2 goes to getGood, and any other state
                    // opens nothing.
                    if (PlayerEntity.getMonthState() == 0) {
                        PlayerEntity.setMonthState(1);
                    }
                    if (PlayerEntity.getMonthState() == 1) {
                        RouterSvc.getMoonCardTime(mainCity, type);
                    } else if (PlayerEntity.getMonthState() == 2) {
                        RouterSvc.getGood(mainCity, type);
                    }
                }
                // Every success path ends here, giving touch back to mainCity and input back to
                // the current screen.
                mainCity.setTouchable(Touchable.enabled);
                Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                        .getScreen());
            }

            @Override
            public void onFailed(Throwable error) {
                // The retry re-enters this method with the original arguments, so the upload and
                // the popup choice are repeated in full; cancel and back only restore touch and
                // input.
                new Dialog.NetworkAbnormalDialog(mainCity.skin) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.uploadRoleInfo1(roleInfo, mainCity, serverTime, type);
                    }

                    @Override
                    protected void cancelPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }

                    @Override
                    protected void backPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }
                }.show();
            }
        };
        OurGame.sgt.asynCall(uploadRoleInfo);
    }

    /**
     * Convenience overload with no follow-up data, so nextStep gets null as otherInfo.
     */
    public static void uploadRoleInfo2(final RoleInfo roleInfo, final MainScreen mainScreen, final RoleBar rolebar, final int curPage) {
        uploadRoleInfo2(roleInfo, mainScreen, rolebar, curPage, null);
    }

    /**
     * @param otherInfo  为进行下一步操作做准备
     */
    public static void uploadRoleInfo2(final RoleInfo roleInfo,
                                       final MainScreen mainScreen, final RoleBar rolebar, final int curPage, final Object otherInfo) {
        RPC<Void> uploadRoleInfo = new RPC.DefaultRPC<Void>() {
            @Override
            public Void call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                RoleInfo role = CoverScreen.player.getUpdateRoleInfo(roleInfo);
                roleService.uploadRoleInfo(role);//上传角色信息
                return null;
            }

            @Override
            public void onSucceed(Void result) {
                // A VIP level that differs from the recorded up-level means the player has
                // levelled since the last grant, so rewards and the upgrade window are handled
                // first; isVipUpgradeWnd refreshes the role bar itself, and nextStep is not called
                // on that branch.
                if (CoverScreen.player.getVipLevel() != CoverScreen.player.getVipUpLevel()) {
                    // Level keys in Database.vipData are the level number as a string, so level 3
                    // is looked up under "3".
                    VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
                    VipData upVipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipUpLevel()));
                    RoleSvc.isVipUpgradeWnd(vipData, upVipData, rolebar, curPage, otherInfo);
                } else {
                    rolebar.refreshData();
                    RoleSvc.nextStep(curPage, rolebar, otherInfo);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // This dialog form only overrides the confirm button, which retries the whole
                // upload with the same page and follow-up data.
                new Dialog.NetworkAbnormalDialog(MainScreen.skin, true) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.uploadRoleInfo2(roleInfo, mainScreen, rolebar, curPage, otherInfo);
                    }
                }.show();
            }
        };
        OurGame.sgt.asynCall(uploadRoleInfo);
    }

    /**
     * Goes through synCall instead of asynCall, and on success marks the shared runnables instance
     * as finished.
     */
    public static void uploadRoleInfo() {
        OurGame.sgt.synCall(new RPC.DefaultRPC<Void>() {
            @Override
            public Void call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                RoleInfo role = CoverScreen.player.getUpdateRoleInfo(null);
                roleService.uploadRoleInfo(role);//上传角色信息
                return null;
            }

            @Override
            public void onSucceed(Void result) {
                if (CoverScreen.player.getVipLevel() != CoverScreen.player.getVipUpLevel()) {
                    VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
                    VipData upVipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipUpLevel()));
                    // Page 5 with a null role bar makes isVipUpgradeWnd grant and save the VIP
                    // rewards without adding the upgrade window or refreshing any bar.
                    RoleSvc.isVipUpgradeWnd(vipData, upVipData, null, 5, null);
                }
                // Runs after any VIP grant, whether or not the levels differed.
                OurGame.getRunnablesInstance().setFinish(true);
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin, true) {
                    @Override
                    protected void surePressed() {
                        // Retrying calls this method again, so setFinish(true) waits until an
                        // upload succeeds.
                        RoleSvc.uploadRoleInfo();
                    }
                }.show();
            }
        });
    }

    /**
     * Fetches the server copy of the current player's role and feeds it back through
     * uploadRoleInfo, so the server record is overwritten with the local merge of what it
     * returned.
     */
    public static void getRoleInfo(final Table table) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                // The player id comes from the SGT session's current player, so a player must be
                // logged in before this runs.
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo result) {
                RoleSvc.uploadRoleInfo(result, table);
            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getRoleInfo);
    }

    public static void getRoleInfoArr(final Table table, final Array<String> playIDArr) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                return null;
            }

            @Override
            public void onSucceed(RoleInfo result) {
                RoleSvc.uploadRoleInfo(result, table);
            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getRoleInfo);
    }

    /**
     * Month-card purchase completion: fetches the role, records the first purchase, shows
     * moonCard1 on its city and re-uploads; submitted with synCall.
     */
    public static void getMonthCardRoleInfo(final MoonCard1 moonCard1,
                                            final MainCity mainCity) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo result) {
                // Only a month state of 0 counts as a first purchase: it sends the
                // "Cash_MonthCard" log event, moves the state to 1 and saves the player, so repeat
                // calls skip all of this.
                if (PlayerEntity.getMonthState() == 0) {
                    GGdx.logger.send("Cash_MonthCard");
                    PlayerEntity.setMonthState(1);
                    DaoFactory.update("role", CoverScreen.player);
                    if (!OurGame.isInTutorial()) {
                        // Outside the tutorial the VIP charge total is requested with mode 3
                        // against the city's role bar.
                        ChargeSvc.getVipTotalChargeAmount(CoverScreen.player.getPlayerId(), null, mainCity.rolebar, 3);
                    }
                }
                // moonCard1 is attached through its own mainCity field, while touch is restored on
                // the mainCity argument.
                moonCard1.mainCity.setChild(moonCard1);
                mainCity.setTouchable(Touchable.enabled);
                RoleSvc.uploadRoleInfo(result, moonCard1);
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.getMonthCardRoleInfo(moonCard1, mainCity);
                    }

                    @Override
                    protected void cancelPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                    }

                    @Override
                    protected void backPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getRoleInfo);
    }

    /**
     * Month-card renewal from the MoonCard1 view: extends the card, re-uploads the role and
     * recomputes whether a daily award can be claimed.
     */
    public static void getMonthCardRoleInfo1(final MoonCard1 moonCard1) {
        RPC<RoleInfo> getMonthCardRoleInfo1 = new RPC.DefaultRPC<RoleInfo>() {
            // Per-request field that carries the server timestamp from call to onSucceed; it keeps
            // 1L until call assigns it, so onSucceed depends on call having finished first.
            Long serverTime = 1L;

            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                RouterService routerService = OurGame.sgt.sgp
                        .getService(RouterService.class);
                // Server time is read in the same request as the role so the start time and award
                // check use the server clock.
                serverTime = routerService.getCurrentTimestamp();
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo result) {

                // Adds one card period of Const.MONTH_CARD_DAY to the stored card time; the static
                // field and the setter are both given the same sum.
                PlayerEntity.monthCardTime = PlayerEntity.getMonthCardTime()
                        + Const.MONTH_CARD_DAY;
                PlayerEntity.setMonthCardTime(PlayerEntity.monthCardTime);

                RoleSvc.uploadRoleInfo(result, moonCard1);
                // The card's start time is reset to the server time on every renewal through this
                // view.
                CoverScreen.player.setMonthCardStartTime(serverTime);
                moonCard1.canGetAward = MoonCard.hasAward(serverTime);
                moonCard1.refresh();
                // The static flag mirrors the view's award state so other MoonCard code reads the
                // same answer.
                MoonCard.canGiveAward = moonCard1.canGetAward;

                // Saved after the card time, start time and award fields are all updated.
                DaoFactory.update("role", CoverScreen.player);
                Gdx.app.log("dev - 月卡", "续费功能成功");

                if (!OurGame.isInTutorial()) {
                    // The city is found by actor name "MainCity" on the current screen, then its
                    // role bar gets the VIP charge total with mode 1 and this card view.
                    MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
                            .getScreen()).getMainLayer().findActor("MainCity");
                    ChargeSvc.getVipTotalChargeAmount(CoverScreen.player.getPlayerId(), null, maincity.rolebar, 1, moonCard1);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    // Only confirm is handled; cancel closes the dialog with no retry and no input
                    // restore.
                    protected void surePressed() {
                        RoleSvc.getMonthCardRoleInfo1(moonCard1);
                    }

                    @Override
                    protected void cancelPressed() {
                    }
                }.show();
            }
        };
        OurGame.sgt.asynCall(getMonthCardRoleInfo1);
    }

    /**
     * Same renewal flow as getMonthCardRoleInfo1 for the MoonCard2 view, except the start time and
     * award state change only when MoonCard.noAward is set, and mode 2 is used for the charge
     * total.
     */
    public static void getMonthCardRoleInfo2(final MoonCard2 moonCard2) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            Long serverTime = 1L;

            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                RouterService routerService = OurGame.sgt.sgp
                        .getService(RouterService.class);
                serverTime = routerService.getCurrentTimestamp();
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo result) {

                PlayerEntity.monthCardTime = PlayerEntity.getMonthCardTime()
                        + Const.MONTH_CARD_DAY;
                PlayerEntity.setMonthCardTime(PlayerEntity.monthCardTime);

                RoleSvc.uploadRoleInfo(result, moonCard2);
                // When noAward is false the view keeps its earlier canGetAward value and the start
                // time is not touched, so a renewal during an active award period does not restart
                // it.
                if (MoonCard.noAward) {
                    moonCard2.canGetAward = MoonCard.hasAward(serverTime);
                    CoverScreen.player.setMonthCardStartTime(serverTime);
                }
                moonCard2.refresh();
                MoonCard.canGiveAward = moonCard2.canGetAward;

                DaoFactory.update("role", CoverScreen.player);
                Gdx.app.log("dev - 月卡", "续费功能成功");

                if (!OurGame.isInTutorial()) {
                    MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
                            .getScreen()).getMainLayer().findActor("MainCity");
                    ChargeSvc.getVipTotalChargeAmount(CoverScreen.player.getPlayerId(), null, maincity.rolebar, 2, moonCard2);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    protected void surePressed() {
                        RoleSvc.getMonthCardRoleInfo2(moonCard2);
                    }

                    @Override
                    protected void cancelPressed() {
                    }
                }.show();
            }
        };
        OurGame.sgt.asynCall(getRoleInfo);
    }

    /**
     * Reloads the card expiry from the server before RouterSvc.getGood1 decides what the city
     * shows; submitted with synCall.
     */
    public static void clickMainCtiyMonthCard(final MainCity mainCity, final int type) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo result) {
                // Unlike the renewal methods this replaces the local card time with the server's
                // expiry instead of adding to it, and it does not call the setter or save.
                PlayerEntity.monthCardTime = result.getMonthCardExpiredTime();
                RouterSvc.getGood1(mainCity, type);
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.clickMainCtiyMonthCard(mainCity, type);
                    }

                    @Override
                    protected void cancelPressed() {
                        // Cancel and back find the city again by the actor name "MainCity" instead
                        // of using the mainCity argument, then restore its touch and the screen's
                        // input.
                        MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
                                .getScreen()).getMainLayer().findActor("MainCity");
                        maincity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }

                    protected void backPressed() {
                        MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
                                .getScreen()).getMainLayer().findActor("MainCity");
                        maincity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getRoleInfo);
    }

    /**
     * Reads the player's numeric status from the server and hands it straight to
     * mainCity.setStatus.
     */
    public static void getRoleStatus(final String playerId, final MainCity mainCity) {
        RPC<Integer> getRoleInfo = new RPC.DefaultRPC<Integer>() {
            @Override
            public Integer call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                return roleService.getStatus(playerId);
            }

            @Override
            public void onSucceed(Integer result) {
                mainCity.setStatus(result);
            }

            @Override
            public void onFailed(Throwable error) {

            }
        };
        OurGame.sgt.asynCall(getRoleInfo);
    }


    /**
     * Builds the candidate list for a battle helper: first the players from the last battles,
     * falling back to FriendSvc when that list comes back empty.
     */
    public static void getBattleRoleList(final Table listTable,
                                         final ChooseBattleFriend friendTable,
                                         final Array<String> lastBattlePlayerArr, final int type,
                                         final String editID) {
        RPC<List<RoleInfo>> getFriend = new RPC.DefaultRPC<List<RoleInfo>>() {
            @Override
            public List<RoleInfo> call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                // With a null lastBattlePlayerArr the call returns null and onSucceed does
                // nothing, so neither FriendSvc path runs.
                List<RoleInfo> battleRoleList = null;
                if (lastBattlePlayerArr != null) {
                    // The libGDX Array is copied into a java.util.ArrayList in the same order,
                    // since the service takes a List of ids.
                    ArrayList<String> playerIDArr = new ArrayList<String>();
                    for (int i = 0; i < lastBattlePlayerArr.size; i++) {
                        playerIDArr.add(lastBattlePlayerArr.get(i));
                    }
                    battleRoleList = roleService.getRoleInfoList(playerIDArr);
                    return battleRoleList;
                }
                return battleRoleList;
            }

            @Override
            public void onSucceed(List<RoleInfo> result) {
                if (result != null) {
                    // An empty server list falls back to FriendSvc.getBattleRoleList with the same
                    // table, type and editID.
                    if (result.size() == 0) {
                        FriendSvc.getBattleRoleList(listTable, friendTable,
                                type, editID);
                    }
                    //==>查看哪些好友已占为己有
                    else {
                        Array<CRoleInfo> turnResult = new Array<CRoleInfo>();
                        for (RoleInfo roleInfo : result) {
                            CRoleInfo CRole = new CRoleInfo();
                            // Entries whose CRoleInfo.init returns false are left out of
                            // turnResult.
                            if (CRole.init(roleInfo)) {
                                for (int i = 0; i < CoverScreen.player
                                        .getFriendArr().size; i++) {
                                    FriendEntity friend = CoverScreen.player
                                            .getFriendArr().get(i);
                                    // A player found among the local friend list has
                                    // setFriend(false) and the scan stops at the first match;
                                    // players not found keep whatever CRoleInfo set by default.
                                    if (CRole.getPlayerId().equals(
                                            friend.getSgpPlayerID())) {
                                        CRole.setFriend(false);
                                        break;
                                    }
                                }
                                turnResult.add(CRole);
                            }
                        }
                        FriendSvc.getMyFriendsForBattle(listTable, friendTable,
                                turnResult, type, editID);
                    }
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // On failure the offline dialog retries the whole lookup on confirm, while back
                // removes the friend picker from the stage.
                new Dialog.ShowOfflineDialog(friendTable.getSkin()) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.getBattleRoleList(listTable, friendTable,
                                lastBattlePlayerArr, type, editID);
                    }

                    @Override
                    protected void backPressed() {
                        friendTable.remove();
                    }
                }.show();
            }
        };
        OurGame.sgt.synCall(getFriend);

    }

    /**
     * Extends the month card by several periods and then runs uploadRoleInfo1 to upload and pick
     * the popup; times must not be null since it is unboxed.
     */
    public static void getMonthCardRoleInfo3(final Integer times, final Long serverTime, final MainCity mainCity, final int type) {
        RPC<RoleInfo> getRoleInfo = new RPC.DefaultRPC<RoleInfo>() {
            @Override
            public RoleInfo call(SGPManager sgp) throws Throwable {
                RoleService roleService = sgp.getService(RoleService.class);
                String sgpPlayerID = OurGame.sgt.getCurrentPlayer().getId();
                RoleInfo roleInfo = roleService.getRoleInfo(sgpPlayerID);
                return roleInfo;
            }

            @Override
            public void onSucceed(RoleInfo roleInfo) {
                // For example times 3 adds three Const.MONTH_CARD_DAY periods to the stored card
                // time in one step.
                PlayerEntity.monthCardTime = PlayerEntity.getMonthCardTime() + times * Const.MONTH_CARD_DAY;
                PlayerEntity.setMonthCardTime(PlayerEntity.monthCardTime);
                // The longer card time is saved before uploadRoleInfo1 compares it with
                // serverTime, so the day count there already includes the new periods.
                DaoFactory.update("role", CoverScreen.player);
                RoleSvc.uploadRoleInfo1(roleInfo, mainCity, serverTime, type);
            }

            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        RoleSvc.getMonthCardRoleInfo3(times, serverTime, mainCity, type);
                    }

                    @Override
                    protected void cancelPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }

                    protected void backPressed() {
                        mainCity.setTouchable(Touchable.enabled);
                        Gdx.input.setInputProcessor((BaseScreen) OurGame.getInstance()
                                .getScreen());
                    }
                }.show();
            }
        };
        OurGame.sgt.asynCall(getRoleInfo);
    }

    /**
     * Grants VIP level-up rewards for every level passed since the recorded up-level, adjusts the
     * gold-exchange and sweep counts, saves, and shows VipUpgradeWnd unless curPage is 5; vipData
     * is the current level and upVipData the recorded one.
     */
    public static void isVipUpgradeWnd(VipData vipData, VipData upVipData, RoleBar rolebar, int curPage, Object otherInfo) {
        // Adds the difference in exchange allowance between the two levels to the player's count;
        // with allowances 10 and 6 and a count of 2 the new count is 10 - 6 + 2 = 6.
        int midasTime = vipData.getExchangeCoinTimes()
                - upVipData.getExchangeCoinTimes()
                + CoverScreen.player.getMidasTime();
        CoverScreen.player.setMidasTime(midasTime);
        // preVipLv takes the old up-level here so the reward loop below starts from it.
        CoverScreen.player.setPreVipLv(CoverScreen.player.getVipUpLevel());
        int sweepTimes = vipData.getSweepTimes()
                - upVipData.getSweepTimes()
                + CoverScreen.player.getSweepTicket();
        CoverScreen.player.setSweepTicket(sweepTimes);
        // The unclamped sweep count is stored first and then replaced with 500 when it is larger,
        // so 500 is the most it can end at.
        if (sweepTimes > 500) {
            CoverScreen.player.setSweepTicket(500);
        }
        int lastVipLv = CoverScreen.player.getVipLevel();
        int preVipLv = CoverScreen.player.getPreVipLv();
        Array<RewardItem> itemArray = new Array<RewardItem>();
        // Walks each level gained, reading the data of level i + 1; with preVipLv 1 and lastVipLv
        // 3 it reads levels 2 and 3, and it does nothing when the current level is not above
        // preVipLv.
        for (int i = preVipLv; i < lastVipLv; i++) {
            VipData date = Database.vipData.get(String.valueOf(i + 1));
            if (date.getPresentCoin() > 0) {
                // Present coins are granted as item id "60000001" with the level's coin amount.
                RewardItem rewardItem = new RewardItem("60000001",
                        Integer.valueOf(1), date.getPresentCoin());
                // Each reward is applied and saved as soon as it is created, before the window
                // that lists it is shown.
                rewardItem.handleAndSave();
                itemArray.add(rewardItem);
            }
            String pet = date.getPresentPet();
            // Null or empty pet ids are skipped; a named pet is granted as a single item.
            if (pet != null && pet.length() > 0) {
                RewardItem rewardItem = new RewardItem(pet, Integer.valueOf(1),
                        1);
                rewardItem.handleAndSave();
                itemArray.add(rewardItem);
            }
        }
        if (rolebar != null) {
            rolebar.refreshData();
        }
        // Recording the current level as the up-level makes the next level comparison equal, so
        // these rewards are granted once per level change.
        CoverScreen.player.setVipUpLevel(CoverScreen.player.getVipLevel());
        DaoFactory.update("role", CoverScreen.player);
        // Page 5 means no window; any other page adds VipUpgradeWnd to the current screen's main
        // layer with the granted items, the page and otherInfo.
        if (curPage != 5) {
            ((BaseScreen) OurGame.getInstance()
                    .getScreen()).getMainLayer().addActor(
                    new VipUpgradeWnd(MainScreen.skin, vipData
                            .getVipLevel(), itemArray, curPage, otherInfo, rolebar));
        }
    }

    /**
     * Follow-up after a role upload with no VIP change, keyed by the page that asked for it; only
     * page 4 has an action and every other page does nothing.
     */
    public static void nextStep(int curPage, RoleBar rolebar, Object otherInfo) {
        switch (curPage) {
            // Page 4 expects otherInfo to be a Charge view and refreshes it with 0; any other
            // object here throws a ClassCastException and null throws a NullPointerException.
            case 4:
                ((Charge) otherInfo).refreshData(0);
                break;

            default:
                break;
        }
    }
}
