/*
 * Holds the per-level VIP limits and rewards read from one row of sibling JSON values, with the id
 * first and the VIP level parsed from it. Each numeric column is passed through the inherited
 * transInt or transFloat before it is stored. Each getter passes the field back through deTransInt
 * or deTransFloat, so the fields hold the transformed form and are meant to be read only through
 * the getters. The multiSweep flag and presentPet string are stored and returned without that
 * step.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

public class VipData extends Data {
    /** 所需元宝 */
    private float money;
    private float masterPower;
    /** 体力购买次数 */
    private int buyFatigueTimes;
    /** 金币兑换次数 */
    private int exchangeCoinTimes;
    /** 好友上限 */
    private int friendsLimit;
    /** 精英重置次数 */
    private int resetStageTimes;
    /** 签到奖励加成 有浮点 */
    private float checkinAddition;
    /** 多次扫荡 */
    private boolean multiSweep;
    /** 扫荡次数 */
    private int sweepTimes;
    /** 商店刷新次数 */
    private int refreshStoreTimes;
    /** vip礼包金币 */
    private int presentCoin;
    /** vip礼包宠物碎片 */
    private String presentPet;

    private int shopAnum;

    private int shopBnum;

    private int shopCnum;

    @Override
    public void load(JsonValue jsonValue) {
        // Assigned straight to the inherited id field; getVipLevel later parses this text as an
        // integer.
        id = jsonValue.asString();
        jsonValue = jsonValue.next;
        money = super.transFloat(jsonValue.asFloat());
        jsonValue = jsonValue.next;
        masterPower = super.transFloat(jsonValue.asFloat());
        jsonValue = jsonValue.next;
        // The exchange-coin count is read before the fatigue-purchase count, the reverse of the
        // field order. The reads, not the declarations, must follow the column order.
        exchangeCoinTimes = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        buyFatigueTimes = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        friendsLimit = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        resetStageTimes = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        checkinAddition = super.transFloat(jsonValue.asFloat());
        jsonValue = jsonValue.next;
        multiSweep = jsonValue.asBoolean();
        jsonValue = jsonValue.next;
        sweepTimes = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        refreshStoreTimes = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        presentCoin = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // Only this column goes through checkNull before asString.
        presentPet = super.checkNull(jsonValue).asString();
        jsonValue = jsonValue.next;

        // The three shop counts are the last three columns of the row.
        shopAnum = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        shopBnum = super.transInt(jsonValue.asInt());
        jsonValue = jsonValue.next;
        shopCnum = super.transInt(jsonValue.asInt());
    }

    /**
     * Returns the money field after deTransFloat.
     */
    public float getNeedMoney() {
        return super.deTransFloat(money);
    }

    public float getMasterPower() {
        return super.deTransFloat(masterPower);
    }

    public int getExchangeCoinTimes() {
        return super.deTransInt(exchangeCoinTimes);
    }

    public int getBuyFatigueTimes() {
        return super.deTransInt(buyFatigueTimes);
    }

    public int getFriendsLimit() {
        return super.deTransInt(friendsLimit);
    }

    public int getResetStageTimes() {
        return super.deTransInt(resetStageTimes);
    }

    public float getCheckinAddition() {
        return super.deTransFloat(checkinAddition);
    }

    public boolean canMultiSweep() {
        return multiSweep;
    }

    public int getSweepTimes() {
        return super.deTransInt(sweepTimes);
    }

    public int getRefreshStoreTimes() {
        return super.deTransInt(refreshStoreTimes);
    }

    public int getPresentCoin() {
        return super.deTransInt(presentCoin);
    }

    public String getPresentPet() {
        return presentPet;
    }

    public int getShopAnum() {
        return super.deTransInt(shopAnum);
    }

    public int getShopBnum() {
        return super.deTransInt(shopBnum);
    }

    public int getShopCnum() {
        return super.deTransInt(shopCnum);
    }

    /**
     * Integer.parseInt throws NumberFormatException when the id is not a plain decimal integer; an
     * id of "3" gives level 3.
     */
    public int getVipLevel() {
        return Integer.parseInt(id);
    }
}
