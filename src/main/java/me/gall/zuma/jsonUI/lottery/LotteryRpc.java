/*
 * Runs one gacha draw on the server and sends its result back to the lottery window. `call` reads
 * the player's total charge cost and turns the draw type into a draw count and quality bounds
 * using the static helpers. It then asks GachaBoxExtentionService for an autobalanced draw, with
 * each quality capped by the box's maximum. `onSucceed` hands the result, with the stored type and
 * time, to GachaBoxSvc, and `onFailed` offers a retry that resubmits this same instance.
 */
package me.gall.zuma.jsonUI.lottery;

import me.gall.game.zuma.xmj.entities.GachaBoxExt;
import me.gall.game.zuma.xmj.services.GachaBoxExtentionService;
import me.gall.gdx.sgt.GachaBoxSvc;
import me.gall.gdx.sgt.RPC;
import me.gall.gdxx.Dialog;
import me.gall.sgp.sdk.entity.app.GachaBoxResult;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.PurchaseService;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.tutorial.Phase;
import me.gall.zuma.tutorial.phases.IngotLotteryPhase;

public class LotteryRpc extends RPC.CommonRPC<GachaBoxResult> {

    /**
     * `type` and `curTime` are kept as strings and parsed back by their getters, so the int given
     * to the constructor comes back unchanged.
     */
    private String curTime;
    private LotteryWnd lotteryWnd;
    private String type;
    private GachaBoxExt gachaBox;

    public LotteryRpc(LotteryWnd lotteryWnd, GachaBoxExt box, int type,
            int curTime) {
        this.lotteryWnd = lotteryWnd;
        this.gachaBox = box;
        setType(type);
        setCurTime(curTime);
    }

    @Override
    public void onFailed(Throwable error) {
        new Dialog.NetworkAbnormalDialog(MainScreen.skin) {
            @Override
            protected void surePressed() {
                // The retry reuses this object, so the box, type and time of the first attempt are
                // sent again.
                OurGame.sgt.synCall(LotteryRpc.this);
            }


            @Override
            protected void cancelPressed() {
                //引导专用
                if (OurGame.tutorial != null) {
                    Phase phase = OurGame.tutorial.getCurPhase();
                    if (phase != null) {
                        // Only when the current tutorial phase is the ingot lottery phase is it
                        // stepped back; otherwise cancel does nothing here.
                        if (phase instanceof IngotLotteryPhase) {
                            OurGame.tutorial.getCurPhase().back();
                        }
                    }
                }
            }
        }.show();
    }

    @Override
    public void onSucceed(GachaBoxResult result) {
        GachaBoxSvc.gachaResultHandle(getType(), getCurTime(), result,
                lotteryWnd);
    }

    @Override
    public GachaBoxResult call(SGPManager sgp, SgpPlayer player)
            throws Throwable {
        int chargeAmount = sgp.getService(PurchaseService.class)
                .getTotalChargeCost(player.getId());
        GachaBoxExtentionService service = sgp
                .getService(GachaBoxExtentionService.class);
        int type = getType();
        GachaBoxResult autobalanceDraw;
        // Types 2 and 4 also pass an upper quality bound taken from the charge total, and both
        // bounds are capped by the box's own maximum. Example: a charge of 25000 gives a cap of
        // 30, and a box maximum of 20 lowers it to 20.
        switch (type) {
        case 2:
        case 4:
            autobalanceDraw = service.autobalanceDraw(player.getId(),
                    gachaBox.getId().intValue(), getGachaTimes(type),
                    Math.min(getQualityByType(chargeAmount, type),
                            gachaBox.getMaxQuality().intValue()), Math.min(
                            getMaxQuality(chargeAmount),
                            gachaBox.getMaxQuality().intValue()));
            break;
        default:
            autobalanceDraw = service.autobalanceDraw(player.getId(),
                    gachaBox.getId().intValue(), getGachaTimes(type),
                    Math.min(getQualityByType(chargeAmount, type),
                            gachaBox.getMaxQuality().intValue()));
        }
        return autobalanceDraw;
    }

    /**
     * Types 3 and 4 draw ten times; every other type, including unknown ones, draws once.
     */
    public static int getGachaTimes(int type) {
        int gachaTimes = 1;
        switch (type) {
        case 3:
        case 4:
            gachaTimes = 10;
            break;
        }
        return gachaTimes;
    }

    public static int getQualityByType(int chargeAmount, int type) {
        int quality;
        switch (type) {
        case 1:
            quality = LotteryWnd.XianMoJian_Free_Quality;
            break;
        case 2:
        case 4:
            quality = LotteryWnd.XianMoJian_Quality;
            break;
        default:
            quality = LotteryWnd.YiShiJian_Quality;
        }
        // A charge total of 100000 or more (1000 in hundreds) raises the base quality to at least
        // 20; because of integer division, 99999 gives 999 and does not qualify.
        if (chargeAmount / 100 >= 1000) {
            quality = Math.max(quality, 20);
        }
        return quality;
    }

    /**
     * Maps the charge total in hundreds to a quality cap: 1 to 99 gives 20, 100 to 499 gives 30,
     * and 500 and up gives 40. A total under 100, including zero or a negative value, keeps 10.
     * Example: 49999 / 100 = 499, which gives 30.
     */
    public static int getMaxQuality(int chargeAmount) {
        int maxQuality = 10;
        int i = chargeAmount / 100;
        if (i > 0 && i < 100) {
            maxQuality = 20;
        } else if (i >= 100 && i < 500) {
            maxQuality = 30;
        } else if (i >= 500) {
            maxQuality = 40;
        }

        return maxQuality;
    }

    public int getType() {
        return Integer.valueOf(type);
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    public int getCurTime() {
        return Integer.valueOf(curTime);
    }

    public void setCurTime(int curTime) {
        this.curTime = String.valueOf(curTime);
    }

}
