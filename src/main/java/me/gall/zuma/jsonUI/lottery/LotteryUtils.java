/*
 * Opens the lottery window and starts draws, and each step first fetches the router's current time
 * by an RPC. `enterLotteryWnd` loads the ten-draw switch and the friendship and token gacha boxes
 * for the current weekday, then attaches a new LotteryWnd to the MainCity actor in `onSucceed`.
 * `getClickRouterTime` compares that time with the window's next-free timestamps to choose a free
 * draw, a paid draw or a shortage dialog. `draw` sends the chosen request as a LotteryRpc. Each
 * failure shows a network dialog whose confirm button reruns the same step with the same
 * arguments.
 */
package me.gall.zuma.jsonUI.lottery;

import java.util.Calendar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import me.gall.game.zuma.xmj.entities.GachaBoxExt;
import me.gall.game.zuma.xmj.services.GachaBoxExtentionService;
import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.service.RouterService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

public class LotteryUtils {
    
    /**
     * 数组索引与 Calendar.DAY_OF_WEEK - 1 对应
     */
    public static final String[] days = {
        "Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"
    };
    
    /**
     * 进入神兽抽取界面
     */
    public static void enterLotteryWnd(final MainScreen screen, final int type, final boolean isGuide, final int petToken) {
        OurGame.sgt.synCall(new RPC.DefaultRPC<Long>() {
            // These RPC fields hold what `call` loads, so that `onSucceed`, which runs after it,
            // can pass them to the new window.
            private boolean openTen;
            private GachaBoxExt friendBox;
            private GachaBoxExt tokenBox;
            
            @Override
            public Long call(SGPManager sgp) throws Throwable {
                // Ten-draw friendship mode is on only when the stored value is exactly the string
                // "1".
                openTen = sgp.getStructuredDataService()
                        .getValue("lottery_friends_tentimes").equals("1");
                
                // 获取路由的当前时间
                long time = sgp.getRouterService().getCurrentTimestamp();
                // The weekday is taken from the timestamp moved back six hours. DAY_OF_WEEK runs
                // from 1 (Sunday) to 7 (Saturday), so subtracting one indexes `days`; for example,
                // Tuesday gives 3 - 1 = 2, which selects Gacha_Friends_Tuesday.
                int day = TimeUtilsExt.getCalendar(time - 6 * 3600 * 1000L).get(Calendar.DAY_OF_WEEK) - 1;
                
                GachaBoxExtentionService gachaService = sgp
                        .getService(GachaBoxExtentionService.class);
                friendBox = gachaService.getGachaBoxByName("Gacha_Friends_"
                        + days[day]);
                // Each box falls back to the generic name when no per-weekday box exists. If that
                // lookup also returns null, the window receives null.
                if (friendBox == null) {
                    // 找不到就使用旧的找一下
                    friendBox = gachaService
                            .getGachaBoxByName("lottery_friends");
                }
                tokenBox = gachaService.getGachaBoxByName("Gacha_Token_" + days[day]);
                if (tokenBox == null) {
                    tokenBox = gachaService
                            .getGachaBoxByName("lottery_token");
                }
                
                // The router time becomes the result given to `onSucceed` and is passed from there
                // into LotteryWnd.
                return time;
            }
            

            
            @Override
            public void onSucceed(Long result) {
                MainCity maincity = (MainCity)((BaseScreen) OurGame
                        .getInstance().getScreen()).getMainLayer().findActor("MainCity");
                // MainCity input is re-enabled here and in the failure dialog's cancel path.
                maincity.setTouchable(Touchable.enabled);
                MainCity.isShow = false;
                maincity.getPanel_bg().setVisible(true);
                LotteryWnd lotteryWnd = new LotteryWnd(MainScreen.skin, screen, result, openTen, 
                        friendBox, tokenBox, type);
                // 防点
                maincity.findActor("Panel_functions").setVisible(false);
                maincity.findActor("Panel_signin").setVisible(false);
                // Types 2 and 3 also clear the red-point flag before attaching the window; any
                // other type attaches it without touching the flag.
                if (type == 2) {
                    MainCity.redPoindShow = false;
                    maincity.setChild(lotteryWnd);
                } else if (type == 3){
                    MainCity.redPoindShow = false;
                    maincity.setChild(lotteryWnd);
                } else {
                    maincity.setChild(lotteryWnd);
                }
                // Hides the five notice animations, SpineImage_notice_0 to SpineImage_notice_4.
                // The loop expects all five to exist, because each lookup result is used directly.
                for (int i = 0; i < 5; i++) {
                    Actor temp = maincity.findActor("SpineImage_notice_" + i);
                    
                    temp.setVisible(false);
                }
                
                
                maincity.hideRedPoint(screen.mainCity);
                //引导相关
                if(OurGame.tutorial != null) {
                    // While tutorial step (2, 1) is queued, the tutorial callback is pointed at
                    // the window's ClickedPanel_wakeup_yuanbaoonce actor.
                    if(OurGame.tutorial.isInQueue(2, 1)) {
                        OurGame.tutorial.callback = lotteryWnd.findActor("ClickedPanel_wakeup_yuanbaoonce");
                    }
                }
                
                // The guide and pet-token flags on CoverScreen are set only after a successful
                // open; a failure leaves their previous values.
                CoverScreen.isComeFromItemGuide = isGuide;
                CoverScreen.isComeFromPetToken = petToken;
            }
            
            @Override
            public void onFailed(Throwable error) {
                //引导，全屏触控
                if (OurGame.tutorial != null) {
                    // During tutorial step (2, 1), touch bounds are widened to the full screen
                    // before the dialog is shown.
                    if (OurGame.tutorial.isInQueue(2, 1)) {// 神兽引导
                        OurGame.tutorial.setFullTouchBounds();
                    }
                }
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        // The retry goes through the public method, so all four arguments are
                        // reused, a fresh RPC is built and the box lookups run again.
                        LotteryUtils.enterLotteryWnd(screen, type, isGuide, petToken);
                    }
                    @Override
                    protected void cancelPressed() {
                        screen.mainCity.setTouchable(Touchable.enabled);
                        //引导相关
                        if (OurGame.tutorial != null) {
                            if (OurGame.tutorial.isInQueue(2, 1)) {// 神兽引导
                                OurGame.tutorial.getCurPhase().back();
                            }
                        }
                    }
                }.show(false);
            }
        });
    }
    
    /**
     * 进入神兽抽取界面
     */
    public static void enterLotteryWnd(MainScreen screen, int type) {
        // Plain entry: not coming from the item guide, with pet token -1.
        enterLotteryWnd(screen, type, false, -1);
    }
    
    /**
     * 抽取神兽
     */
    public static void draw(LotteryWnd lotteryWnd, GachaBoxExt box, int type, int curTime) {
        // The result is handled by `LotteryRpc.onSucceed`, or by its retry dialog on failure.
        LotteryRpc rpc = new LotteryRpc(lotteryWnd, box, type, curTime);
        OurGame.sgt.synCall(rpc);
        
    }
    
    /**
     * 点击获得神兽按钮时，通过发送RPC获取当前时间戳
     * 
     * @param type
     *            0 友情 1 令牌
     */
    public static void getClickRouterTime(final LotteryWnd lotteryWnd,
            final int type) {
        RPC<Long> RouterTimeRpc = new RPC.DefaultRPC<Long>() {
            
            @Override
            public Long call(SGPManager sgp) throws Throwable {
                RouterService routerService = OurGame.sgt.sgp
                        .getService(RouterService.class);
                return routerService.getCurrentTimestamp();
            }
            
            @Override
            public void onSucceed(Long result) {
                // 当前的时间戳单位要变为s,才能和指定的时间进行比较
                int Curtime = (int) (result / 1000L);
                switch (type) {
                case 0:
                    // Friendship draw: once the next free time has passed (remainder 0 or less),
                    // the draw is free and carries the current seconds. Otherwise it is paid with
                    // friendship points and carries time 0. Example: NEXT 1000 and now 1200 give
                    // -200, so the draw is free.
                    int YiShiremainder = LotteryWnd.YiShiJian_NEXT - Curtime;
                    if (YiShiremainder <= 0) {
                        LotteryUtils.draw(lotteryWnd, lotteryWnd.friendBox,
                                type, Curtime);
                    } else {
                        if (CoverScreen.player.getFriendShipValue() >= lotteryWnd.friendBox.getPrice()) {
                            LotteryUtils.draw(lotteryWnd, lotteryWnd.friendBox,
                                    type, 0);
                        } else {
                            KUtils.showDialog(lotteryWnd.getStage(),
                                    lotteryWnd.skin, OurGame.bundle.get("Tips_Lottery_1"));
                        }
                    }
                    break;
                case 1:
                    // Token draw: a free draw keeps type 1, but a paid one is sent as type 2.
                    // LotteryRpc gives type 2 the paid quality and an extra quality cap based on
                    // the charge total.
                    int XianMoremainder = LotteryWnd.XianMoJian_NEXT - Curtime;
                    if (XianMoremainder <= 0) {
                        LotteryUtils.draw(lotteryWnd, lotteryWnd.tokenBox,
                                type, Curtime);
                    } else {
                        // The player's ingot count is held as a string and parsed here; a
                        // non-numeric value throws NumberFormatException out of `onSucceed`.
                        if (Integer.parseInt(CoverScreen.player
                                .getIngot()) >= lotteryWnd.tokenBox.getPrice()) {
                            LotteryUtils.draw(lotteryWnd, lotteryWnd.tokenBox,
                                    2, 0);
                        } else {
                            Dialog dialog = new Dialog(
                                    lotteryWnd.skin,
                                    OurGame.bundle.get("Tips_Ingot_Not_Enough"), OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),
                                    "取消", -1) {
                                @Override
                                protected void surePressed() {
                                    // Confirming opens the Charge window as a child of the lottery
                                    // window, using the main city's role bar.
                                    lotteryWnd
                                            .setChild(new Charge(
                                                    lotteryWnd.skin,
                                                    lotteryWnd.screen.mainCity.rolebar));
                                }
                            };
                            dialog.show();
                        }
                    }
                    
                    break;
                default:
                    break;
                }
                // The player record is saved after every branch, including the dialog and default
                // cases where no draw was sent.
                DaoFactory.update("role", CoverScreen.player);
            }
            
            @Override
            public void onFailed(Throwable error) {
                new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
                    @Override
                    protected void surePressed() {
                        LotteryUtils.getClickRouterTime(lotteryWnd, type);
                    }
                    
                    @Override
                    protected void cancelPressed() {
                        //引导相关
                        if (OurGame.tutorial != null) {
                            // Cancel steps the tutorial back only during step (2, 2), whereas
                            // `enterLotteryWnd` checks step (2, 1).
                            if (OurGame.tutorial.isInQueue(2, 2)) {// 神兽引导
                                OurGame.tutorial.getCurPhase().back();
                            }
                        }
                    }
                }.show(false);
            }
        };
        
        OurGame.sgt.synCall(RouterTimeRpc);
    }
}
