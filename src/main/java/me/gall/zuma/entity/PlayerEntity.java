/*
 * Holds one player's saved game state and converts it to and from JSON through write and read,
 * using the KEY_OF_ constants as field names. The state covers level, experience, currencies kept
 * as decimal strings, stamina, pets, items, shop entries, friends, battle formations, and lottery
 * and activity counters. Stamina regenerates lazily: getFatigue(long), reduceFatigue and
 * addFatigue first call updateFatigueOnline, which credits one point per
 * MainScreen.recoverFatigueTime elapsed since lastFatigueRecoverTime, up to the level cap from
 * Database.playerData. Formations are arrays of five pet tokens, with -1 marking an empty slot;
 * fightTeam is the active one, and read links it into fightTeams at currentTeamIndex. Several
 * methods read or update static state held elsewhere (CoverScreen.player, CoverScreen.task,
 * LotteryWnd, NewNameWnd, InviteSvc, RoleCreat), and the month-card fields here are static, so
 * every instance shares those values.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.gdx.sgt.InviteSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.jsonUI.cover.NewNameWnd;
import me.gall.zuma.jsonUI.cover.RoleCreat;
import me.gall.zuma.jsonUI.lottery.LotteryWnd;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.tutorial.Completeness;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * Implementing Json.Serializable makes libGDX's Json call write and read for this class instead of
 * reflecting over its fields, so a new field is saved only if both methods handle it.
 */
public class PlayerEntity implements Json.Serializable, Const {
    /**
     * Each KEY_OF_ constant is used both when writing and when reading, so changing a value makes
     * saves written under the old name fall back to read's defaults.
     */
    public static final String KEY_OF_ACTIVITY_BIDIAO = "firstDrop";
    public static final String KEY_OF_ACTIVITY_BAODI = "noDropSumCount";
    public static final String KEY_OF_ENTERSHOP_TIME = "lastEnterShopTime";
    public static final String KEY_OF_ROLE_PID = "pid";
    private static final String KEY_OF_ROLE_TEAM_NOTICE = "teamNotic";
    /**
     * Holds the ableToPay flag; read defaults it to false when the key is absent.
     */
    public static final String KEY_OF_IS_ABLE_TO_PAY = "age20";
    public static final String KEY_OF_UPGRADE_SORT = "upPetOrder";
    private static final String KEY_OF_ROLE_CURRENTTEAM = "currentTeam";
    private static final String KEY_OF_ROLE_FIGHTTEAMS = "fightTeams";
    private static final String KEY_OF_ROLE_LING_NINGHT_TILI = "isGetNinghtTiLI";
    public static final String KEY_OF_MONTHCARD_BEGINTIME = "monthCardStartTime";
    private static final String KEY_OF_ROLE_PACK = "pack";
    private static final String KEY_OF_ROLE_NEXT_CHECKINTIME = "nextCheckineTime";
    private static final String KEY_OF_ROLE_BATTLEFRIENDARR = "battleFriendArr";
    private static final String KEY_OF_ROLE_LING_DAY_TILI = "isGetDAYTiLI";
    private static final String KEY_OF_ROLE_FIGHTTEAM = "fightTeam";
    /**
     * Written as a typed Completeness object; read falls back to the older "tutorialPhase" integer
     * key when that key is present.
     */
    private static final String KEY_OF_TUTORIAL_COMPLETENESS = "tutorialCompleteness";
    private static final String KEY_OF_ROLE_FREE_COUNT = "freeCount";
    private static final String KEY_OF_ROLE_FREE_COUNT_TIME = "freeCountTime";
    private static final String KEY_OF_ROLE_LOTTERY_YOUQING_NEXT = "youQingNext";
    private static final String KEY_OF_ROLE_LOTTERY_YOUQING_QUALITY = "youQingQuality";
    private static final String KEY_OF_ROLE_LOTTERY_YUANBAO_NEXT = "YuanBaoNext";
    private static final String KEY_OF_ROLE_LOTTERY_YUANBAO_QUALITY = "YuanBaoQuality";
    private static final String KEY_OF_ROLE_LOTTERY_YUANBAO_FREE_QUALITY = "YuanBaoFreeQuality";
    private static final String KEY_OF_ROLE_NAME = "name";
    private static final String KEY_OF_IS_SEND_INVITEREWARD = "isSendInviteReward";
    private static final String KEY_OF_CHARGE_AMOUNT = "chargeAmount";
    private static final String KEY_OF_INITIALLY = "initiallyTime";
    private static final String KEY_OF_IS_BANDING = "banding";
    private static final String KEY_OF_ROLE_PETTOKEN = "petToken";
    private static final String KEY_OF_ROLE_PETCAPACITY = "petcapacity";
    private static final String KEY_OF_ROLE_BUT_FATIGUE_COUNT = "buyFatigueCount";
    private static final String KEY_OF_ROLE_BUT_FATIGUE_TIME = "buyFatigueTime";
    private static final String KEY_OF_ROLE_FATIGUE = "fatigue";
    private static final String KEY_OF_ROLE_FAKEFATIGUE = "fakeFatigue";
    private static final String KEY_OF_ROLE_EXP = "exp";
    private static final String KEY_OF_ROLE_FRIEND = "friendArr";
    private static final String KEY_OF_ROLE_FISRTCOMEGAME = "isFirstComeGame";
    private static final String KEY_OF_ROLE_MIDAS_TIME = "midasTime";
    private static final String KEY_OF_ROLE_MONTH_CARD_STATE = "monthState";
    private static final String KEY_OF_ROLE_ACTIVITY_LAST_INDEX = "lastIndex";
    private static final String KEY_OF_ROLE_FRIENDSHIPVAULE = "friendShipValue";
    private static final String KEY_OF_ROLE_PETLIST = "petList";
    private static final String KEY_OF_LOCAL_LAST_FATIGUE_TIME = "localLastFatigueTime";
    private static final String KEY_OF_ROLE_MONTH_CARD_ROUTE_TIME = "monthCardRouterTime";
    private static final String KEY_OF_ROLE_MONTH_CARD_TIME = "monthCardTime";
    private static final String KEY_OF_LAST_FATIGUE_TIME = "lastFatigueTime";
    private static final String KEY_OF_ROLE_UPVIPLEVEL = "vipUpLevel";
    private static final String KEY_OF_ROLE_LEVEL = "level";
    private static final String KEY_OF_ROLE_INVITE = "inviteNum";
    private static final String KEY_OF_ROLE_SILVER = "silver";
    private static final String KEY_OF_ROLE_INGOT = "ingot";
    private static final String KEY_OF_ROLE_PETCAPACITY_BUGCOUNT = "petcapacityForBuyCount";
    private static final String KEY_OF_ROLE_SWEEP_TICKET = "sweepTicket";
    private static final String KEY_OF_ROLE_SWEEP_TIME = "sweepTime";
    private static final String KEY_OF_ROLE_CHARGE = "charge";
    private static final String KEY_OF_ROLE_MIDAS_ROUTETime = "routertime";
    private static final String KEY_OF_ROLE_SHOPLIST = "shopList";
    private static final String KEY_OF_ROLE_SEXTYPE = "sexType";
    private static final String KEY_OF_ROLE_SHOP_REFRESH_NUM = "autoRefreshShop";
    private static final String KEY_OF_ROLE_SHOP_REFRESH_COUNT = "refreshShopCount";
    private static final String KEY_OF_ROLE_SHOP_REFRESH_TIME = "lastClearDate";
    private static final String KEY_OF_ROLE_SHOP_REFRESH_NUM_FOREVER = "RefreshNum";
    private static final String KEY_OF_BATTLE_FIRST = "mustDropOut";
    private static final String KEY_OF_ROLE_LING_NINGHT_TIME = "TiLITime";
    private static final String KEY_OF_BATTLE_BAODI = "maxNum";
    /**
     * Static, so it is shared by every PlayerEntity; write saves it and read overwrites it, which
     * means loading any player replaces the value for all of them.
     */
    public static Long monthCardTime = 0l;
    /**
     * Static like monthCardTime; its value is saved and restored through
     * KEY_OF_ROLE_MONTH_CARD_STATE.
     */
    public static int monthState = 0;

    private String name;
    private boolean ableToPay = false;
    /**
     * Kept as a decimal string and parsed wherever a number is needed; it must also be a key of
     * Database.playerData, which several methods look up without checking for a missing entry.
     */
    private String lv = "0";
    private int RefreshNum = 0;
    private int autoRefreshShop = 0;// 0表示没有自动刷新，1表示已经自动刷新过了
    private String TiLITime;
    private String FreeCountTime;
    private Long lastClearDate = 0l;
    private int refreshShopCount = 0;// 是否已经购买刷新商店的次数,代表刷新次数
    /**
     * Bit mask with one bit per formation slot, slot 0 in the lowest bit; 31 is binary 11111, so
     * every one of the five slots starts with a pending hint. setTeamNotic() clears the bits one
     * at a time.
     */
    private int teamNotic = 31;
    private boolean isFirstComeGame = true;
    private String exp = "0";
    private String playerId;// 玩家ID
    private String silver = "0";
    private String ingot = "0";
    /**
     * Decimal string; read restores "25" when the key is missing.
     */
    private String petBuileCapacity = "25";//布阵容量
    private String petBuileCapacityBuyCount = "0";//已经购买的栏位数
    private String petToken = "100";//开始额度
    /** 体力值 */
    private String fatigue = "0";
    /**
     * setFatigue keeps this equal to fatigue, but read afterwards overwrites it with its own saved
     * value, so the two can differ after loading.
     */
    private String fakeFatigue = "0";
    /**
     * Remaining uses of the midas action; read restores 3 when the key is missing, while
     * MaxMidasTime is not saved at all.
     */
    private int midasTime = 3;//魔法按钮的剩余次数
    private int MaxMidasTime = 3;
    private String friendShipValue = "0";// 友情值
    public long monthCardStartTime = 0l;//我的月卡开始购买的时间
    private boolean isGetDAYTiLI = true;// 获取体力白天
    private boolean isGetNinghtTiLI = true;// 获取体力夜晚
    private String freeCount = "0";// 剩余鸿福天降的次数
    private String sweepTicket = "0";
    private int preVipLv = 0;// 充值前的Vip等级
    private int MaxFatigueCount = 3;//最大购买体力的次数
    /**
     * Keyed by activity edit ID, with values that are integers kept as strings; refreshActivity
     * drops keys whose activity no longer appears in Database.activityData.
     */
    private ObjectMap<String, String> activitylastIndex = new ObjectMap<String, String>();//活动上次领取的礼品档次(动态)
    private ObjectMap<String, String> activityNoDropItem = new ObjectMap<String, String>();// 不掉落物品统计(动态)
    /**
     * Keyed by activity edit ID like activityNoDropItem, and pruned together with it in
     * refreshActivity.
     */
    private ObjectMap<String, Boolean> activityFirstDrop = new ObjectMap<String, Boolean>();// 是否掉落首次掉落的状态(动态)
    private String activityEditID = "";
    public Long lastEnterShopTime = 0l;
    private int upPetOrder = 1;

    private int viplvMax = 0;

    /**
     * Owned list of the player's pets; formation tokens are resolved against it through
     * PetEntity.getPetFromToken.
     */
    private Array<PetEntity> petArr = new Array<PetEntity>();
    private Array<PackEntity> packArr = new Array<PackEntity>();
    private Array<FriendEntity> friendArr = new Array<FriendEntity>();
    /**
     * Active formation of five tokens; the constructor fills every slot with -1, and the slot
     * order is the bit order used by the team-notice masks.
     */
    private Array<Integer> fightTeam = new Array<Integer>();
    /**
     * Friend player IDs saved as plain strings; read appends to this list instead of replacing it.
     */
    private Array<String> battleFriendArr;

    /**
     * Local clock time from TimeUtilsExt, stamped by every setFatigue call; it is separate from
     * lastFatigueRecoverTime, which is measured in the server time passed to updateFatigueOnline.
     */
    private String loaclLastFatigueRecoverTime;

    /**
     * One integer per Database.lootData record, in the same order; read resets every entry to 1
     * whenever the saved count differs from the loot table size.
     */
    private Array<Integer> baoDi;
    /**
     * One string per Database.lootData record, reset to "false" together with baoDi.
     */
    private Array<String> biDiao;
    /**
     * Server timestamp as a string; except when stamina is full or just became full, it advances
     * only in whole multiples of MainScreen.recoverFatigueTime, so a partly elapsed interval
     * carries over to the next sync.
     */
    private String lastFatigueRecoverTime;

    /**
     * Not saved by write, so after loading it keeps its initializer value of 3 unless set again.
     */
    public int getMaxMidasTime() {
        return MaxMidasTime;
    }

    public void setMaxMidasTime(int max) {
        this.MaxMidasTime = max;
    }

    /**
     * Computed by initVipMaxLv from the VIP table; read does not recompute it, so a loaded player
     * keeps 0 until initVipMaxLv runs.
     */
    public int getViplvMax() {
        return viplvMax;
    }

    public void setViplvMax(int viplvMax) {
        this.viplvMax = viplvMax;
    }

    public int getUpPetOrder() {
        return upPetOrder;
    }

    public void setUpPetOrder(int lastUpgradeEntcts) {
        this.upPetOrder = lastUpgradeEntcts;
    }

    public Long getLastEnterShopTime() {
        return lastEnterShopTime;
    }

    public void setLastEnterShopTime(Long lastEnterShopTime) {
        this.lastEnterShopTime = lastEnterShopTime;
    }

    public String getActivityEditID() {
        return activityEditID;
    }

    public void setActivityEditID(String editID) {
        this.activityEditID = editID;
    }

    /**
     * Index into the per-loot-record list; the list is empty until read fills it, so call this
     * only after loading or creation has sized it.
     */
    public Integer getBaoDi(int index) {
        return baoDi.get(index);
    }

    public void setBaoDi(int index, int value) {
        this.baoDi.set(index, value);
    }

    public String getBiDiao(int index) {
        return biDiao.get(index);
    }

    /**
     * Values are strings, and the default written by read is "false".
     */
    public void setBiDiao(int index, String value) {
        this.biDiao.set(index, value);
    }

    /**
     * Held only in memory; neither write nor read touches it.
     */
    public int getPreVipLv() {
        return preVipLv;
    }

    public void setPreVipLv(int previp) {
        this.preVipLv = previp;
    }

    /**
     * Held only in memory, like preVipLv; write does not save it.
     */
    public int getMaxFatigueCount() {
        return MaxFatigueCount;
    }

    public void setMaxFatigueCount(int Max) {
        this.MaxFatigueCount = Max;
    }

    public int getAutoRefreshShop() {
        return autoRefreshShop;
    }

    public void setAutoRefreshShop(int autoRefreshShop) {
        this.autoRefreshShop = autoRefreshShop;
    }

    public int getRefreshShopCount() {
        return refreshShopCount;
    }

    public void setRefreshShopCount(int refreshShopCount) {
        this.refreshShopCount = refreshShopCount;
    }

    /**
     * Saved and restored under KEY_OF_ROLE_UPVIPLEVEL with a default of 0.
     */
    private int vipUpLevel = 0;

    public int getVipUpLevel() {
        return vipUpLevel;
    }

    public void setVipUpLevel(int vipUpLevel) {
        this.vipUpLevel = vipUpLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Neither write nor read handles this field, so a loaded player has level 0 here until it is
     * set again.
     */
    private int vipLevel;

    public int getTotalChargeAmoun() {
        return totalChargeAmoun;
    }

    public void setTotalChargeAmoun(int totalChargeAmoun) {
        this.totalChargeAmoun = totalChargeAmoun;
    }

    /**
     * Like vipLevel, held only in memory; the saved charge total is the separate chargeAmount
     * string.
     */
    private int totalChargeAmoun;

    public boolean isFirstComeGame() {
        return isFirstComeGame;
    }

    public void setFirstComeGame(boolean isFirstComeGame) {
        this.isFirstComeGame = isFirstComeGame;
    }

    /** 购买体力的时间格式yyyyMMdd */
    private String buyFatigueTime;

    public String getBuyFatigueTime() {
        return buyFatigueTime;
    }

    public void setBuyFatigueTime(String buyFatigueTime) {
        this.buyFatigueTime = buyFatigueTime;
    }

    /** 当天购买体力的总次数,每天需要重置 */
    private int buyFatigueCount;

    public int getBuyFatigueCount() {
        return buyFatigueCount;
    }

    public void setBuyFatigueCount(int buyFatigueCount) {
        this.buyFatigueCount = buyFatigueCount;
    }

    public boolean isGetNinghtTiLI() {
        return isGetNinghtTiLI;
    }

    public void setGetNinghtTiLI(boolean isGetNinghtTiLI) {
        this.isGetNinghtTiLI = isGetNinghtTiLI;
    }

    /**
     * 获取当前的体力值，这里只获取当前保存的体力值，不做服务器对比同步体力
     *
     * @return 当前体力值
     */
    public int getFatigue() {
        // Returns the stored value as is; callers that need regenerated points use
        // getFatigue(long) instead.
        return Integer.valueOf(fatigue);
    }

    /**
     * 获取当前的体力值，做了服务器时间同步后再获取玩家体力值
     *
     * @param onlineTime 服务器在线时间
     * @return 同步过服务器在线时间后再玩家当前体力值
     */
    public int getFatigue(long onlineTime) {
        // Syncing first means the returned value includes every whole interval elapsed up to
        // onlineTime, capped at the level maximum.
        updateFatigueOnline(onlineTime);
        return Integer.valueOf(fatigue);
    }

    /**
     * 减少体力值，并保存玩家数据
     *
     * @param fatigueReduce 减少的体力值
     * @param onlineTime 服务器在线时间
     * @return 当前体力值足以支付消耗，返回true；体力值不足，返回false
     */
    public boolean reduceFatigue(int fatigueReduce, long onlineTime) {
        // The sync runs before the check, so points earned since the last sync count toward the
        // cost; for example, with 4 stored, 2 earned and a cost of 6, the player ends at 0 and the
        // call returns true.
        updateFatigueOnline(onlineTime);
        if (getFatigue() < fatigueReduce) {
            return false;
        }
        // Persists the global CoverScreen.player under "role" only on success; on failure the only
        // change is the sync itself.
        setFatigue(getFatigue() - fatigueReduce);
        DaoFactory.update("role", CoverScreen.player);
        return true;
    }

    /**
     * 增加体力值
     *
     * @param fatigueAdd 增加的体力值
     * @param onlineTime 服务器在线时间
     */
    public void addFatigue(int fatigueAdd, long onlineTime) {
        // Unlike the level maximum used by regeneration, the cap here is 9999, so added stamina
        // may exceed the level maximum; for example, 9990 plus 20 stores 9999. Nothing is
        // persisted here.
        updateFatigueOnline(onlineTime);
        int fatigue = getFatigue();
        fatigue += fatigueAdd;
        if (fatigue > 9999) {// 最大体力
            fatigue = 9999;
        }
        setFatigue(fatigue);
    }

    /**
     * 根据服务器时间更新体力值
     */
    public void updateFatigueOnline(long onlineTime) {
        // When the current level has no PlayerData entry, nothing happens. A result from
        // onlineTime earlier than the stored time truncates to zero or below and adds nothing.
        // Example: recoverFatigueTime 300000, last 1000000, online 1950000 gives 3 intervals; with
        // fatigue 10 and max 50, fatigue becomes 13 and last becomes 1900000, keeping the 50000
        // remainder.
        PlayerData expData = Database.playerData.get(getLv());
        if (expData != null) {
            int fatigue = getFatigue();
            int maxFatigue = expData.getFatigue();
            // While stamina is full, the timer is pinned to now so time spent full is not banked;
            // regeneration after spending starts from this moment.
            if (fatigue >= maxFatigue) {
                setLastFatigueRecoverTime(String.valueOf(onlineTime));
            } else {
                // The first sync with no recorded time starts the clock at onlineTime, which
                // yields zero points for this call.
                if (lastFatigueRecoverTime == null) {
                    setLastFatigueRecoverTime(String.valueOf(onlineTime));
                }
                long lastTime = Long.valueOf(lastFatigueRecoverTime);
                int fatigueAdd = (int) ((onlineTime - lastTime) / MainScreen.recoverFatigueTime);
                if (fatigueAdd > 0) {
                    // Reaching or passing the cap clamps to the maximum and restarts the clock,
                    // discarding any partial interval.
                    if (fatigue + fatigueAdd >= maxFatigue) {
                        setLastFatigueRecoverTime(String.valueOf(onlineTime));
                        setFatigue(maxFatigue);
                    } else {
                        // Advances the stored time by exactly the intervals credited, not to
                        // onlineTime, so the leftover fraction still counts toward the next point.
                        setLastFatigueRecoverTime(String
                                .valueOf(MainScreen.recoverFatigueTime * fatigueAdd + lastTime));
                        setFatigue(fatigue + fatigueAdd);
                    }
                }
            }
        }
    }

    /**
     * Every change to stamina also resets fakeFatigue to the same value and stamps the local clock
     * time, so read must restore those two fields after calling this.
     */
    public void setFatigue(int fatigue) {
        this.fatigue = String.valueOf(fatigue);
        setFakeFatigue(fatigue);
        setLoaclLastFatigueRecoverTime(String.valueOf(TimeUtilsExt.getCurrentTime()));
    }

    public String getMidasRouterTime() {
        return routerTime;
    }

    public void setMidasRouterTime(String routerTime) {
        this.routerTime = routerTime;
    }

    public int getMidasTime() {
        return midasTime;
    }

    public void setMidasTime(int midasModulus) {
        this.midasTime = midasModulus;
    }

    private static final String KEY_OF_IS_GET_REWARD = "isGetReward";
    private boolean isGetReward;
    private boolean isSendInviteReward;
    private String chargeAmount = "0";
    private String routerTime;

    /**
     * Creates empty lists and a fresh Completeness so read can append into them; fightTeams is not
     * created here and comes from initFightTeams, called by the two-argument constructor or by
     * read.
     */
    public PlayerEntity() {
        super();
        for (int i = 0; i < 5; i++) {
            fightTeam.add(-1);
        }
        battleFriendArr = new Array<String>();
        baoDi = new Array<Integer>();
        biDiao = new Array<String>();
        this.shopList = new Array<ShopEntity>();
        tutorialCompleteness = new Completeness();
        this.lastClearDate = 0l;//刚开始应该是没有刷新过的
    }

    /**
     * lv must be a key of Database.playerData, because the friend limit is taken from it at once;
     * read does not restore friendsMaxNumber, which is set only here or through its setter.
     */
    public PlayerEntity(String name, String lv) {
        this();
        this.name = name;
        this.lv = lv;
        this.friendsMaxNumber = Database.playerData.get(this.lv).getFriendsMaxNumber();
        initVipMaxLv();
        initFightTeams();
    }

    /**
     * 玩家名字
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 玩家级别
     */
    public String getLv() {
        return lv;
    }

    public int getLvAsInt() {
        // Throws NumberFormatException if lv does not hold a decimal integer.
        return Integer.parseInt(lv);
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    /**
     * 玩家经验
     */
    public String getExp() {
        return exp;
    }

    /**
     * 判断经验是否可以升级,并返回布尔值
     */
    public boolean needLvUp() {
        // Compares the stored experience with the threshold for the current level; both strings
        // must parse as integers.
        return Integer.parseInt(getExp()) >= Database.playerData.get(getLv()).getExp();
    }

    /**
     * 设置经验，达到最大等级时经验为0
     *
     * @param exp
     */
    public void setExp(String exp) {
        // At level 59 or above, experience is always stored as "0"; for example, level "60" with
        // exp "500" stores "0". The check uses the current lv, so lv must be set before exp, as
        // read does.
        if (Integer.parseInt(lv) >= Integer.parseInt("59")) {
            this.exp = "0";
        } else {
            this.exp = exp;
        }
    }

    /**
     * 翻页符
     */
    private int currentTeamIndex;

    public Array<PetEntity> getPetArr() {
        return petArr;
    }

    public Array<PackEntity> getPackArr() {
        return packArr;
    }

    public void setPackArr(Array<PackEntity> packArr) {
        this.packArr = packArr;
    }

    public void setPetArr(Array<PetEntity> petArray) {
        this.petArr = petArray;
    }

    private Array<ShopEntity> shopList;

    public Array<ShopEntity> getShopList() {
        return shopList;
    }

    public void setShopList(Array<ShopEntity> shopList) {
        this.shopList = shopList;
    }

    /**
     * 游戏币
     */
    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getTiLITime() {
        return TiLITime;
    }

    public void setTiLITime(String tiLITime) {
        TiLITime = tiLITime;
    }

    /**
     * 充值币
     */
    public String getIngot() {
        return ingot;
    }

    public void setIngot(String ingot) {
        this.ingot = ingot;
    }

    /**
     * Only checks and does not change the balance; for example, 999999990 plus 20 gives 1000000010
     * and returns true, and 50 plus -100 gives -50 and also returns true.
     */
    public boolean isIngotExceedLimit(int ingotIncrease) {
        int ingot = Integer.parseInt(this.ingot);
        ingot += ingotIncrease;
        if (ingot > 999999999 || ingot < 0) {
            return true;
        }
        return false;
    }

    /**
     * Same range rule as isIngotExceedLimit, applied to silver.
     */
    public boolean isSilverExceedLimit(int SilverIncrease) {
        int silver = Integer.parseInt(this.silver);
        silver += SilverIncrease;
        if (silver > 999999999 || silver < 0) {
            return true;
        }
        return false;
    }

    /**
     * Friendship points use a smaller range of 0 to 9999.
     */
    public boolean isFriendshipValueExceedLimit(int friendshipValueIncrease) {
        int friendshipValue = Integer.parseInt(friendShipValue);
        friendshipValue += friendshipValueIncrease;
        if (friendshipValue > 9999 || friendshipValue < 0) {
            return true;
        }
        return false;
    }

    public void addIngot(int ingotIncrease) {
        int ingot = Integer.parseInt(this.ingot);
        ingot += ingotIncrease;
        // Clamps instead of rejecting; for example, 999999990 plus 20 stores 999999999 and 50 plus
        // -100 stores 0. Callers that need to report an overflow check isIngotExceedLimit first.
        ingot = Math.max(Math.min(ingot, 999999999), 0);
        setIngot(String.valueOf(ingot));
    }

    public void addSilver(int silverIncrease) {
        int silver = Integer.parseInt(this.silver);
        silver += silverIncrease;
        // Same clamp as addIngot; calcBattleReward checks isSilverExceedLimit before calling this
        // so it can report the overflow.
        silver = Math.max(Math.min(silver, 999999999), 0);
        setSilver(String.valueOf(silver));
    }

    public void addFriendshipValue(int friendshipValueIncrease) {
        int friendshipValue = Integer.parseInt(friendShipValue);
        friendshipValue += friendshipValueIncrease;
        // Clamped to 0 to 9999; for example, 9990 plus 20 stores 9999.
        friendshipValue = Math.max(Math.min(friendshipValue, 9999), 0);
        setFriendShipValue(friendshipValue);
    }

    /**
     * 宠物布阵的容量
     */
    public String getPetBuileCapacity() {
        return petBuileCapacity;
    }

    public void setPetBuileCapacity(String count) {
        this.petBuileCapacity = count;
    }

    private int friendsMaxNumber;

    /**
     * 玩家可容纳的最大好友数量
     *
     * @return 最大可容纳的数量
     */
    public int getFriendsMaxNumber() {
        return friendsMaxNumber;
    }

    public void setFriendsMaxNumber(int friendsMaxNumber) {
        this.friendsMaxNumber = friendsMaxNumber;
    }

    /**
     * 玩家ID，保存时以a开头，读取时去掉开头的字符
     *
     * @return PlayerId
     */
    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * 友情点
     *
     * @return the friendShipValue
     */
    public String getFriendPoint() {
        return friendShipValue;
    }

    /**
     * 友情点
     *
     * @return the friendShipValue
     */
    public int getFriendShipValue() {
        // Parses the stored string, which setFriendShipValue always writes from an int.
        return Integer.parseInt(friendShipValue);
    }

    public void setFriendShipValue(int friendShipValue) {
        String friendShip = String.valueOf(friendShipValue);
        this.friendShipValue = friendShip;
    }

    /**
     * 判断物品是否已经存在背包中
     *
     * @param id 物品ID
     */
    public boolean isExit(String id) {
        // Compares by edit ID, so id must not be null; the first match returns true.
        for (int i = 0; i < packArr.size; i++) {
            if (id.equals(packArr.get(i).getEditID())) {
                return true;
            }
        }
        return false;
    }

    public static int getMonthState() {
        return monthState;
    }

    public static void setMonthState(int monthState) {
        PlayerEntity.monthState = monthState;
    }

    /**
     * 我的月卡开始购买的时间
     */
    public long getMonthCardStartTime() {
        return monthCardStartTime;
    }

    public void setMonthCardStartTime(long monthCardStartTime) {
        this.monthCardStartTime = monthCardStartTime;
    }

    /**
     * Subtracts curNum from the matching stack, or removes the stack entirely when curNum equals
     * its count; for example, a stack of 5 with curNum 2 leaves 3, and curNum 5 removes it.
     */
    public void removeGood(int curNum, String id) {
        int selsectIndex = 0;
        for (int i = 0; i < packArr.size; i++) {
            if (id.equals(packArr.get(i).getEditID())) {
                selsectIndex = i;
                break;
            }
        }
        if (curNum != packArr.get(selsectIndex).getNum()) {
            int num = packArr.get(selsectIndex).getNum() - curNum;
            packArr.get(selsectIndex).setNum(num);
        } else {
            packArr.removeIndex(selsectIndex);
        }
    }

    /**
     * An existing stack with this edit ID grows by curNum, so one ID keeps a single stack.
     */
    public void addGood(int curNum, String id) {
        if (isExit(id)) {
            int selsectIndex = 0;
            for (int i = 0; i < packArr.size; i++) {
                if (id.equals(packArr.get(i).getEditID())) {
                    selsectIndex = i;
                    break;
                }
            }
            int num = packArr.get(selsectIndex).getNum() + curNum;
            packArr.get(selsectIndex).setNum(num);
        } else {
            CoverScreen.player.getPackArr().add(new PackEntity(id, curNum));
        }
    }

    /**
     * Returns the first stack whose edit ID equals id.
     */
    public PackEntity getSelsectIndexGood(String id) {
        int selsectIndex = 0;
        for (int i = 0; i < packArr.size; i++) {
            if (id.equals(packArr.get(i).getEditID())) {
                selsectIndex = i;
                break;
            }
        }
        return packArr.get(selsectIndex);
    }

    /**
     * 宠物额度
     */
    public String getToken() {
        return petToken;
    }

    public void setToken(String token) {
        this.petToken = token;
    }

    /**
     * Reused by getCurrentTeamMembers, so a list returned earlier is cleared and refilled by the
     * next call; callers that keep it must copy it.
     */
    private Array<PetEntity> members;

    public Array<Integer> getFightTeam() {
        return fightTeam;
    }

    /**
     * 获取当前阵容中的宠物，空位为null
     */
    public Array<PetEntity> getCurrentTeamMembers() {
        // Slot positions are kept: an empty slot adds null, so the result always has one entry per
        // fightTeam slot.
        if (members == null) {
            members = new Array<PetEntity>();
        } else {
            members.clear();
        }
        if (fightTeam != null) {
            for (final int token : fightTeam) {
                if (token == -1) {
                    members.add(null);
                } else {
                    members.add(PetEntity.getPetFromToken(getPetArr(), token));
                }
            }
        }
        return members;
    }

    /**
     * The old team's battling flags are cleared before the new team's are set, so a pet in both
     * teams ends flagged true. The flags are applied to pets in CoverScreen.player's list.
     */
    public void setFightTeam(Array<Integer> fightTeamArr) {
        if (this.fightTeam != null) {
            setPetBattle(this.fightTeam, false);
        }
        this.fightTeam = fightTeamArr;
        if (this.fightTeam != null) {
            setPetBattle(this.fightTeam, true);
        }
    }

    /**
     * 月卡时间
     */
    public static Long getMonthCardTime() {
        return monthCardTime;
    }

    public static void setMonthCardTime(Long monthCardTime) {
        PlayerEntity.monthCardTime = monthCardTime;
    }

    public String getPetBuileCapacityBuyCount() {
        return petBuileCapacityBuyCount;
    }

    public void setPetBuileCapacityBuyCount(String petBuileCapacityBuyCount) {
        this.petBuileCapacityBuyCount = petBuileCapacityBuyCount;
    }

    /**
     * 布阵容量的增加
     */
    public void addPetBuildCapacityBuyCount() {
        // Parses and increments the stored count, for example "3" becomes "4".
        petBuileCapacityBuyCount = String.valueOf(Integer.parseInt(petBuileCapacityBuyCount) + 1);
    }

    public Array<FriendEntity> getFriendArr() {
        return friendArr;
    }

    public void setFriendArr(Array<FriendEntity> friendArr) {
        this.friendArr = friendArr;
    }

    public String getMonthCardrouterTime() {
        return monthCardRouterTime;
    }

    public void setMonthCardrouterTime(String monthCardrouterTime) {
        this.monthCardRouterTime = monthCardrouterTime;
    }

    /**
     * Reads the day flag isGetDAYTiLI; the night flag has its own accessors.
     */
    public boolean isGetTiLI() {
        return isGetDAYTiLI;
    }

    public void setGetTiLI(boolean isGetTiLI) {
        this.isGetDAYTiLI = isGetTiLI;
    }

    /**
     * 刷新商店的剩余免费次数
     */
    public int getRefreshNum() {
        return RefreshNum;
    }

    public void setRefreshNum(int refreshNum) {
        RefreshNum = refreshNum;
    }
    private String monthCardRouterTime;

    public int getFakeFatigue() {
        return Integer.parseInt(fakeFatigue);
    }

    public String getFakeFatigueAsString() {
        return this.fakeFatigue;
    }

    public void setFakeFatigue(int fakeFatigue) {
        this.fakeFatigue = String.valueOf(fakeFatigue);
    }

    public int getFreeCount() {
        return Integer.parseInt(freeCount);
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = String.valueOf(freeCount);
    }

    public String getFreeCountTime() {
        return FreeCountTime;
    }

    public void setFreeCountTime(String freeCountTime) {
        FreeCountTime = freeCountTime;
    }

    /**
     * 返回用于更新角色信息的实体
     *
     * @param role 可复用的实体，为空时会创建新实体
     * @return 参数传入的实体或新创建的实体
     */
    public RoleInfo getUpdateRoleInfo(RoleInfo role) {
        // Reuses the given RoleInfo when present; player ID and VIP level come from the current
        // SGT player and CoverScreen.player rather than from this object.
        if (role == null) {
            role = new RoleInfo();
        }
        SgpPlayer sgpPlayer = OurGame.sgt.getCurrentPlayer();
        role.setPlayerId(sgpPlayer.getId());
        role.setName(getName());
        role.setLevel(Integer.parseInt(getLv()));
        role.setVip(CoverScreen.player.getVipLevel());
        role.setMonthCardExpiredTime(getMonthCardTime());
        role.setMonthCardExpiredTime(getMonthCardTime());

        // 队长信息
        Integer captianToken = getFightTeam().get(0);
        PetEntity captian = PetEntity.getPetFromToken(getPetArr(), captianToken);
        role.setCaptainInfo(captian.getEditID() + "|" + captian.getLv());

        // 阵容信息
        com.badlogic.gdx.utils.StringBuilder fightTeamInfo = new com.badlogic.gdx.utils.StringBuilder();
        // Each occupied slot adds "editID|lv", and every slot after the first is preceded by "|";
        // for example, A at level 5 in slot 0, B at level 3 in slot 2 and the rest empty give
        // "A|5||B|3||".
        for (int i = 0; i < 5; i++) {
            int petToken = getFightTeam().get(i);
            if (i != 0) {
                fightTeamInfo.append("|");
            }
            if (petToken != -1) {
                PetEntity pet = PetEntity.getPetFromToken(getPetArr(), petToken);
                fightTeamInfo.append(pet.getEditID() + "|" + pet.getLv());
            }
        }
        role.setLineUpInfo(fightTeamInfo.toString());

        role.setMoney(Integer.parseInt(getSilver()));
        role.setToken(Integer.parseInt(getIngot()));
        return role;
    }

    public VipData getVipData() {
        // Falls back to the level "0" entry when the current VIP level has no table row.
        return Database.vipData.get(String.valueOf(getVipLevel()), Database.vipData.get("0"));
    }

    /**
     * 获取当前阵容的战力总和
     *
     * @return 战力总和
     */
    public String getFightPowSum() {
        // Adds the parsed fight power of each occupied slot, resolving tokens against
        // CoverScreen.player's pets; the sum is returned as a decimal string.
        int sum = 0;
        for (int i = 0; i < fightTeam.size; i++) {
            if (fightTeam.get(i) != -1) {
                PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), fightTeam.get(i));
                sum += Integer.valueOf(pet.getFightPow());
            }
        }
        return String.valueOf(sum);
    }

    private static Array<PetEntity> nameArray;

    /**
     * 添加宠物，并统计宠物种类
     *
     * @param newPet
     */
    public void addPet(PetEntity newPet) {
        // The list of distinct pet kinds lives on CoverScreen.task and is created there on first
        // use, so it is shared with the task record that is persisted below.
        nameArray = CoverScreen.task.getNameArray();
        if (nameArray == null) {
            nameArray = new Array<PetEntity>();
            CoverScreen.task.setNameArray(nameArray);
        }

        int raceNum = newPet.getRace().getValue();

        // When the list already has entries, a pet of race value 5 or 6, or one whose name matches
        // an existing entry, is not counted as a new kind.
        boolean isNewPet = true;
        for (int j = 0; j < nameArray.size; j++) {
            if (raceNum == 5 || raceNum == 6 || newPet.getName().equals(nameArray.get(j).getName())) {
                isNewPet = false;
            }
        }
        if (isNewPet) {
            nameArray.add(newPet);
            // Increments the task's kind counter, stored as a string, then persists the task under
            // "task" and updates the pet-kind achievement for the current SGT player.
            CoverScreen.task.setPetKinds(String.valueOf(Integer.parseInt(CoverScreen.task.getPetKinds()) + 1));

            DaoFactory.update("task", CoverScreen.task);
            TaskSvc.setAchiveTaskByType("petkinds", OurGame.sgt.getCurrentPlayer().getId());// 成就任务(宠物种类数量)
        }
        // The pet is always added to petArr, whether or not it counted as a new kind.
        petArr.add(newPet);
    }

    /**
     * @return the chargeArray
     */
    public Array<String> getChargeArray() {
        return chargeArray;
    }

    /**
     * @param chargeArray the chargeArray to set
     */
    public void setChargeArray(Array<String> chargeArray) {
        this.chargeArray = chargeArray;
    }

    private Array<String> chargeArray;

    /**
     * Creates the list on first use; duplicate IDs are kept.
     */
    public void addCharge(String id) {
        if (chargeArray == null) {
            chargeArray = new Array<String>();
        }
        chargeArray.add(id);
    }

    public String getLoaclLastFatigueRecoverTime() {
        return loaclLastFatigueRecoverTime;
    }

    public void setLoaclLastFatigueRecoverTime(String loaclLastFatigueRecoverTime) {
        this.loaclLastFatigueRecoverTime = loaclLastFatigueRecoverTime;
    }

    public String getLastFatigueRecoverTime() {
        return lastFatigueRecoverTime;
    }

    public void setLastFatigueRecoverTime(String lastFatigueRecoverTime) {
        this.lastFatigueRecoverTime = lastFatigueRecoverTime;
    }

    private long initiallyOnlineTime;

    /**
     * 第一次登录时的时间
     */
    public long getInitiallyOnlineTime() {
        return initiallyOnlineTime;
    }

    public void setInitiallyOnlineTime(long initiallyOnlineTime) {
        this.initiallyOnlineTime = initiallyOnlineTime;
    }

    /**
     * 充值额度
     */
    public int getChargeAmount() {
        // Stored as a string and always set from an int, so parsing succeeds.
        return Integer.valueOf(chargeAmount);
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = String.valueOf(chargeAmount);
    }

    /**
     * 是否领过首次自动赠送的礼物
     */
    public boolean isGetReward() {
        return isGetReward;
    }

    public void setGetReward(boolean isGetReward) {
        this.isGetReward = isGetReward;
    }

    /**
     * 是否领过被邀请好友之后赠送的礼物
     */
    public boolean GetSendInviteReward() {
        return isSendInviteReward;
    }

    public void setSendInviteReward(boolean isSendInviteReward) {
        this.isSendInviteReward = isSendInviteReward;
    }

    /**
     * 助战好友的数据
     */
    public Array<String> getBattleFriendArr() {
        return battleFriendArr;
    }

    public void setBattleFriendArr(Array<String> battleFriendArr) {
        this.battleFriendArr = battleFriendArr;
    }

    /** 新手教程进度 */
    private Completeness tutorialCompleteness;

    public void setTutorialCompleteness(Completeness tutorialPhase) {
        this.tutorialCompleteness = tutorialPhase;
    }

    public Completeness getTutorialCompleteness() {
        return tutorialCompleteness;
    }

    public boolean isBanding() {
        return isBanding;
    }

    public void setBanding(boolean isBanding) {
        this.isBanding = isBanding;
    }

    /**
     * Stored as a decimal string set from an int.
     */
    public int getSweepTicket() {
        return Integer.valueOf(sweepTicket);
    }

    public void setSweepTicket(int sweepTicket) {
        this.sweepTicket = String.valueOf(sweepTicket);
    }

    /**
     * 商店上次刷新的时间
     */
    public Long getLastClearDate() {
        return lastClearDate;
    }

    public void setLastClearDate(Long lastClearDate) {
        this.lastClearDate = lastClearDate;
    }

    /**
     * 上一次扫荡的时间
     */
    public long getSweepTime() {
        return sweepTime;
    }

    public void setSweepTime(long sweepTime) {
        this.sweepTime = sweepTime;
    }

    private long sweepTime;
    private boolean isBanding;

    /**
     * 战斗系统掉落后处理,包括特殊类型战斗
     *
     * @param lootItems 掉落物品
     * @return 如果超出金币上限返回true，未超出上限返回false
     */
    public boolean calcBattleReward(Array<LootItem> lootItems) {
        // Null input rewards nothing and returns false. Type 0 adds silver, 1 adds experience, 2
        // adds a new level "1" pet, 3 adds items, and any other type is ignored.
        if (lootItems == null) {
            return false;
        }
        boolean isExceedLimit = false;
        int len = lootItems.size;
        for (int i = 0; i < len; i++) {
            LootItem item = lootItems.get(i);
            switch (item.getType()) {
                case 0:// 游戏币
                    int silverIncrease = Integer.parseInt(item.getNum());
                    // An overflow is only reported; the silver is still added and clamped to the
                    // limit by addSilver.
                    if (isSilverExceedLimit(silverIncrease)) {
                        isExceedLimit = true;
                    }
                    addSilver(silverIncrease);
                    break;
                case 1:// 经验
                    // Experience is added without a level-up check; setExp stores "0" when the
                    // player is at level 59 or above.
                    setExp(String.valueOf(Integer.valueOf(getExp()) + Integer.valueOf(item.getNum())));
                    break;
                case 2: {// 宠物
                    PetEntity pet = new PetEntity(item.getEdit(), "1");
                    addPet(pet);
                    break;
                }
                case 3:// 物品
                    addGood(Integer.valueOf(item.getNum()), item.getEdit());
                    break;
            }
        }
        return isExceedLimit;
    }


    public int getCurrentTeamIndex() {
        return currentTeamIndex;
    }

    public void setCurrentTeamIndex(int currentTeamIndex) {
        this.currentTeamIndex = currentTeamIndex;
    }

    /**
     * Five teams of five tokens; read makes the entry at currentTeamIndex the same Array object as
     * fightTeam.
     */
    public Array<Array<Integer>> getFightTeams() {
        return fightTeams;
    }

    public void setFightTeams(Array<Array<Integer>> fightTeams) {
        this.fightTeams = fightTeams;
    }

    /** 所有阵容 */
    private Array<Array<Integer>> fightTeams;

    /**
     * 按所有阵容累计宠物的上阵次数
     */
    public void initPetBattlingCount() {
        // Adds to each pet's existing count rather than resetting it, so a pet in three teams
        // gains 3, and every further call adds again; tokens with no matching pet are skipped.
        if (fightTeams != null) {
            for (final Array<Integer> team : fightTeams) {
                for (final int petToken : team) {
                    if (petToken != -1) {
                        PetEntity pet = PetEntity.getPetFromToken(petArr, petToken);
                        if (pet != null) {
                            pet.setBattingCount(pet.getBattingCount() + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any existing formations with five teams whose five slots are all -1.
     */
    public void initFightTeams() {
        this.fightTeams = new Array<Array<Integer>>();
        for (int i = 0; i < 5; i++) {
            Array<Integer> team = new Array<Integer>();
            for (int j = 0; j < 5; j++) {
                team.add(-1);
            }
            this.fightTeams.add(team);
        }
    }

    /**
     * 获取基于级别开启的阵位标识，从低位起每个开放的阵位为1
     */
    public int getTeamUnlockState() {
        // Sets one low bit per slot the current level opens; for example, a formation value of 3
        // gives binary 111, which is 7, and 0 gives 0.
        int capacity = Database.playerData.get(getLv()).getFormation();
        int state = 0;
        for (int i = capacity; i > 0; i--) {
            state = (state << 1) + 1;
        }
        return state;
    }

    /**
     * 判断是否需要显示提示
     */
    public boolean needTeamNotic() {
        // Example: teamNotic 31, slots 1 and 2 empty (mask 6), and 3 open slots (mask 7) give 31 &
        // 6 & 7 = 6, which is non-zero, so the hint is shown.
        int emptyPlace = getEmptyTeamPlace();
        return (teamNotic & emptyPlace & getTeamUnlockState()) != 0;// 提示设置位与当前空闲位和开放位都有位重合时需要提示
    }

    /**
     * 当本次显示完成后，取消最低的空缺阵位的提示标志，这里无论当前是否本级别拥有该阵位开放都应该处理
     */
    public void setTeamNotic() {
        // Clears only the lowest slot bit that is both empty and still flagged; with the example
        // masks above, bit value 2 is cleared and teamNotic becomes 29. XOR is safe here because
        // the bit is known to be set.
        int teamNotic = getEmptyTeamPlace() & this.teamNotic;
        int place = 1;
        for (int i = 0; i < 5; i++) {
            if ((place & teamNotic) > 0) {
                this.teamNotic ^= place;
                break;
            }
            place <<= 1;
        }
    }

    /**
     * 获得空缺的阵位标识，从右向左5位，为1时表示该位处空缺
     */
    public int getEmptyTeamPlace() {
        // Walks from slot 4 down to slot 0 and shifts left each step, so slot 0 lands in the
        // lowest bit; for example, slots 0 and 4 empty give 1 + 16 = 17. fightTeam must have five
        // entries.
        int place = 0;
        for (int i = 4; i >= 0; i--) {
            place = (place << 1) + (-1 == fightTeam.get(i) ? 1 : 0);
        }
        return place;
    }

    public int getTeamNotic() {
        return teamNotic;
    }

    /**
     * Replaces the whole mask, unlike the no-argument setTeamNotic, which clears a single bit.
     */
    public void setTeamNotic(int teamNotic) {
        this.teamNotic = teamNotic;
    }

    /**
     * 设置阵容中宠物的战斗标记
     * @param team
     * @param isBattling
     */
    public void setPetBattle(Array<Integer> team, boolean isBattling) {
        // Tokens are resolved against CoverScreen.player's pets; -1 slots and tokens with no
        // matching pet are skipped.
        final Array<PetEntity> petArr = CoverScreen.player.getPetArr();
        for (final int petToken : team) {
            if (-1 != petToken) {
                PetEntity pet = PetEntity.getPetFromToken(petArr, petToken);
                if (null != pet) {
                    pet.setBattling(isBattling);
                }
            }
        }
    }

    /**
     * 根据key找到该活动存储的状态下标,没找到默认值为0
     *
     * @param key
     */
    public int getActivityEntitiyState(String key) {
        // The stored string must parse as an integer; a missing key gives 0.
        int diff = 0;
        if (this.activitylastIndex.containsKey(key)) {
            diff = Integer.valueOf(this.activitylastIndex.get(key));
        }
        return diff;
    }

    /**
     * 更新Player中activityData Entity存储信息
     *
     * @param key
     * @param state
     */
    public void setActivityEntityState(String key, String state) {
        this.activitylastIndex.put(key, state);
    }

    public ObjectMap<String, String> getActivityNoDropItem() {
        return activityNoDropItem;
    }

    public void setActivityNoDropItem(ObjectMap<String, String> activityNoDropItem) {
        this.activityNoDropItem = activityNoDropItem;
    }

    public ObjectMap<String, Boolean> getActivityFirstDrop() {
        return activityFirstDrop;
    }

    public void setActivityFirstDrop(ObjectMap<String, Boolean> activityFirstDrop) {
        this.activityFirstDrop = activityFirstDrop;
    }

    /**
     * Takes the largest numeric ID in Database.vipData; every ID must parse as an integer. An
     * empty table leaves 0.
     */
    public void initVipMaxLv() {
        int maxLv = 0;
        for (final ObjectMap.Entry<String, VipData> vipData : Database.vipData.entries()) {
            VipData data = vipData.value;
            maxLv = Math.max(maxLv, Integer.parseInt(data.getId()));
        }
        this.viplvMax = maxLv;
    }

    /**
     * True once the VIP level reaches or passes the highest level computed by initVipMaxLv.
     */
    public boolean isVipMaxAlert() {
        return this.vipLevel >= this.viplvMax;
    }

    public void refreshActivity() {
        // 移除已不存在的活动的lastIndex
        Array<String> delStr = new Array<String>();
        
        // Stale keys are collected first and removed only after the walk, so the map is not
        // changed while its entries are being iterated.
        for (final ObjectMap.Entry<String, String> entry : activitylastIndex) {
            String saveEdid = entry.key;
            // 是否是保存编辑ID的集合
            boolean isInclude = false;
            for (final ObjectMap.Entry<String, ActivityData> entry2 : Database.activityData.entries()) {
                String edid = entry2.value.getEditID();
                if (saveEdid.equals(edid)) {
                    isInclude = true;
                    break;
                }
            }
            if (!isInclude) {
                delStr.add(saveEdid);
            }
        }
        for (int i = 0; i < delStr.size; i++) {
            String delDdid = delStr.get(i);
            if (this.activitylastIndex.containsKey(delDdid)) {
                this.activitylastIndex.remove(delDdid);
            }
        }
        
        // 移除已不存在的活动的不掉落统计和首次掉落状态
        delStr.clear();
        for (final ObjectMap.Entry<String, String> entry : activityNoDropItem) {
            String saveEdid = entry.key;
            // 是否保存是编辑ID的集合
            boolean isInclude = false;
            for (final ObjectMap.Entry<String, ActivityData> entry2 : Database.activityData.entries()) {
                String edid = entry2.value.getEditID();
                if (saveEdid.equals(edid)) {
                    isInclude = true;
                    break;
                }
            }
            if (!isInclude)
                delStr.add(saveEdid);
        }
        
        // activityFirstDrop is pruned with the stale keys found in activityNoDropItem; its own
        // keys are not scanned separately.
        for (int i = 0; i < delStr.size; i++) {
            String delDdid = delStr.get(i);
            if (this.activityNoDropItem.containsKey(delDdid)) {
                this.activityNoDropItem.remove(delDdid);
            }
            if (this.activityFirstDrop.containsKey(delDdid)) {
                this.activityFirstDrop.remove(delDdid);
            }
        }
    }

    public boolean isAbleToPay() {
        return ableToPay;
    }

    public void setAbleToPay(boolean ableToPay) {
        this.ableToPay = ableToPay;
    }

    /**
     * 检查是否有已到开放时间的未开放宠物
     *
     * @param serverTime
     */
    public boolean isHasOpenLockPet(Long serverTime) {
        // A serverTime of -1 means the time is unknown and always gives false; locked pets whose
        // open time is -1 are skipped, and the first pet whose open time has passed ends the
        // search.
        boolean isHas = false;
        if (serverTime != -1) {
            for (int i = 0; i < getPetArr().size; i++) {
                PetEntity pet = getPetArr().get(i);
                if (pet.isUnOpen()) {
                    if (pet.getPetOpenTime() != -1) {
                        if (serverTime >= pet.getPetOpenTime()) {
                            isHas = true;
                            break;
                        }
                    }
                }
            }
        }
        return isHas;
    }

    /**
     * Key order here has no effect on reading, since read looks keys up by name; nested pack, pet,
     * shop and friend entries are written by each entity's own write inside a JSON object.
     */
    @Override
    public void write(Json json) {
        // 保存PlayerEntity
        json.writeValue(KEY_OF_ROLE_SHOP_REFRESH_NUM_FOREVER, getRefreshNum());
        json.writeValue(KEY_OF_ROLE_SHOP_REFRESH_NUM, getAutoRefreshShop());
        json.writeValue(KEY_OF_ROLE_SHOP_REFRESH_TIME, getLastClearDate());
        json.writeValue(KEY_OF_ROLE_FISRTCOMEGAME, isFirstComeGame());
        json.writeValue(KEY_OF_ROLE_LEVEL, getLv());
        json.writeValue(KEY_OF_ROLE_EXP, getExp());
        json.writeValue(KEY_OF_ROLE_PETTOKEN, getToken());
        // 物品背包
        if (packArr != null) {
            json.writeArrayStart(KEY_OF_ROLE_PACK);
            for (PackEntity pack : packArr) {
                json.writeObjectStart();
                pack.write(json);
                json.writeObjectEnd();
            }
            json.writeArrayEnd();
        }
        // 宠物背包
        if (petArr != null) {
            json.writeArrayStart(KEY_OF_ROLE_PETLIST);
            for (PetEntity pet : petArr) {
                json.writeObjectStart();
                pet.write(json);
                json.writeObjectEnd();
            }
            json.writeArrayEnd();
        }
        //商店背包
        if (this.shopList != null) {
            json.writeArrayStart(KEY_OF_ROLE_SHOPLIST);
            for (ShopEntity shop : this.shopList) {
                json.writeObjectStart();
                shop.write(json);
                json.writeObjectEnd();
            }
            json.writeArrayEnd();
        }
        // Writes the stored stamina without a server sync.
        json.writeValue(KEY_OF_ROLE_FATIGUE, this.getFatigue());
        json.writeValue(KEY_OF_ROLE_SILVER, this.getSilver());
        json.writeValue(KEY_OF_ROLE_INGOT, this.getIngot());
        json.writeValue(KEY_OF_ROLE_MIDAS_TIME, this.getMidasTime());
        // The constructor always creates fightTeam, so in normal use every field inside this block
        // is written.
        if (fightTeam != null) {
            json.writeArrayStart(KEY_OF_ROLE_FIGHTTEAM);
            for (Integer token : fightTeam) {
                json.writeValue(token);
            }
            json.writeArrayEnd();
            json.writeValue(KEY_OF_ROLE_CURRENTTEAM, this.getCurrentTeamIndex());
            if (fightTeams != null) {
                // Flattened row by row into one array of up to 25 tokens; read splits it back into
                // teams of five.
                json.writeArrayStart(KEY_OF_ROLE_FIGHTTEAMS);
                for (final Array<Integer> team : fightTeams) {
                    for (final int tokenOfPet : team) {
                        json.writeValue(tokenOfPet);
                    }
                }
                json.writeArrayEnd();
            }
            // 好友背包
            if (friendArr != null) {
                json.writeArrayStart(KEY_OF_ROLE_FRIEND);
                for (FriendEntity friend : friendArr) {
                    json.writeObjectStart();
                    friend.write(json);
                    json.writeObjectEnd();
                }
                json.writeArrayEnd();
            }
            if (battleFriendArr != null) {
                json.writeArrayStart(KEY_OF_ROLE_BATTLEFRIENDARR);
                for (String playerID : battleFriendArr) {
                    json.writeValue(playerID);
                }
                json.writeArrayEnd();
            }
            json.writeValue(KEY_OF_ROLE_PID, "a" + getPlayerId());
            json.writeValue(KEY_OF_ROLE_MIDAS_ROUTETime, this.getMidasRouterTime());
            json.writeValue(KEY_OF_ROLE_NAME, this.getName());
            json.writeValue(KEY_OF_ROLE_FRIENDSHIPVAULE, this.getFriendShipValue());
            json.writeValue(KEY_OF_ROLE_PETCAPACITY, this.getPetBuileCapacity());
            json.writeValue(KEY_OF_ROLE_PETCAPACITY_BUGCOUNT, this.getPetBuileCapacityBuyCount());
            // Lottery, check-in and invite values are static fields of other classes, so the save
            // records whatever they hold at the time of writing.
            json.writeValue(KEY_OF_ROLE_LOTTERY_YOUQING_NEXT, LotteryWnd.YiShiJian_NEXT);
            json.writeValue(KEY_OF_ROLE_LOTTERY_YUANBAO_NEXT, LotteryWnd.XianMoJian_NEXT);
            json.writeValue(KEY_OF_ROLE_LOTTERY_YOUQING_QUALITY, LotteryWnd.YiShiJian_Quality);
            json.writeValue(KEY_OF_ROLE_LOTTERY_YUANBAO_QUALITY, LotteryWnd.XianMoJian_Quality);
            json.writeValue(KEY_OF_ROLE_NEXT_CHECKINTIME, NewNameWnd.nextCheckineTime);
            json.writeValue(KEY_OF_MONTHCARD_BEGINTIME, getMonthCardStartTime());
            json.writeValue(KEY_OF_ROLE_MONTH_CARD_STATE, monthState);
            json.writeValue(KEY_OF_ROLE_MONTH_CARD_TIME, monthCardTime);
            json.writeValue(KEY_OF_ROLE_MONTH_CARD_ROUTE_TIME, monthCardRouterTime);
            json.writeValue(KEY_OF_ROLE_LING_DAY_TILI, isGetDAYTiLI);
            json.writeValue(KEY_OF_ROLE_LING_NINGHT_TILI, isGetNinghtTiLI);
            json.writeValue(KEY_OF_ROLE_LING_NINGHT_TIME, TiLITime);
            json.writeValue(KEY_OF_ROLE_BUT_FATIGUE_COUNT, buyFatigueCount);
            json.writeValue(KEY_OF_ROLE_BUT_FATIGUE_TIME, buyFatigueTime);
            json.writeValue(KEY_OF_ROLE_FAKEFATIGUE, fakeFatigue);
            json.writeValue(KEY_OF_LOCAL_LAST_FATIGUE_TIME, loaclLastFatigueRecoverTime);
            json.writeValue(KEY_OF_LAST_FATIGUE_TIME, lastFatigueRecoverTime);
            // 充值记录
            json.writeArrayStart(KEY_OF_ROLE_CHARGE);
            if (chargeArray != null) {
                for (String id : chargeArray) {
                    json.writeValue(id);
                }
            }
            json.writeArrayEnd();
            json.writeValue(KEY_OF_ROLE_INVITE, InviteSvc.isOpen);
            json.writeValue(KEY_OF_INITIALLY, getInitiallyOnlineTime());
            json.writeValue(KEY_OF_CHARGE_AMOUNT, getChargeAmount());
            json.writeValue(KEY_OF_IS_GET_REWARD, isGetReward());
            json.writeValue(KEY_OF_IS_SEND_INVITEREWARD, GetSendInviteReward());
            json.writeValue(KEY_OF_TUTORIAL_COMPLETENESS, tutorialCompleteness, Completeness.class);
            json.writeValue(KEY_OF_IS_BANDING, isBanding);
            json.writeValue(KEY_OF_ROLE_FREE_COUNT, freeCount);
            json.writeValue(KEY_OF_ROLE_FREE_COUNT_TIME, FreeCountTime);
            json.writeValue(KEY_OF_ROLE_LOTTERY_YUANBAO_FREE_QUALITY, LotteryWnd.XianMoJian_Free_Quality);
            json.writeValue(KEY_OF_ROLE_SWEEP_TICKET, this.getSweepTicket());
            json.writeValue(KEY_OF_ROLE_SWEEP_TIME, this.getSweepTime());
            json.writeValue(KEY_OF_ROLE_UPVIPLEVEL, this.getVipUpLevel());
            json.writeValue(KEY_OF_ROLE_TEAM_NOTICE, this.getTeamNotic());
            json.writeValue(KEY_OF_ROLE_SEXTYPE, RoleCreat.getSexType());
            json.writeValue(KEY_OF_ROLE_SHOP_REFRESH_COUNT, this.getRefreshShopCount());
            if (this.baoDi != null) {
                if (this.baoDi.size == 0) {
                    for (int i = 0; i < Database.lootData.size; i++) {
                        this.baoDi.add(1);
                    }
                } else {
                    // Entries are written in loot-table order, the same order read appends them.
                    json.writeArrayStart(KEY_OF_BATTLE_BAODI);
                    for (Integer bab : this.baoDi) {
                        json.writeValue(bab);
                    }
                    json.writeArrayEnd();
                }
            }
            if (this.biDiao != null) {
                if (this.biDiao.size == 0) {
                    for (int i = 0; i < Database.lootData.size; i++) {
                        this.biDiao.add("false");
                    }
                } else {
                    json.writeArrayStart(KEY_OF_BATTLE_FIRST);
                    for (String bid : this.biDiao) {
                        json.writeValue(bid);
                    }
                    json.writeArrayEnd();
                }
            }
            // 活动状态存储
            json.writeValue(KEY_OF_ROLE_ACTIVITY_LAST_INDEX, this.activitylastIndex, ObjectMap.class);
            json.writeValue(KEY_OF_ACTIVITY_BAODI, this.activityNoDropItem, ObjectMap.class);
            json.writeValue(KEY_OF_ACTIVITY_BIDIAO, this.activityFirstDrop, ObjectMap.class);
            // 最近一次进入商店的时间
            json.writeValue(KEY_OF_ENTERSHOP_TIME, getLastEnterShopTime());
            // 是否可以支付
            json.writeValue(KEY_OF_IS_ABLE_TO_PAY, ableToPay);
            // 宠物升级排序
            json.writeValue(KEY_OF_UPGRADE_SORT, getUpPetOrder());
        }
    }

    /**
     * Appends to packArr, petArr, shopList, friendArr, battleFriendArr, baoDi and biDiao rather
     * than replacing them, so it expects a fresh instance from the no-argument constructor;
     * reading into a used instance would duplicate entries.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        // 读取PlayerEntity相关变量
        setRefreshNum(jsonData.getInt(KEY_OF_ROLE_SHOP_REFRESH_NUM_FOREVER, 0));
        setAutoRefreshShop(jsonData.getInt(KEY_OF_ROLE_SHOP_REFRESH_NUM, 0));
        setLastClearDate(jsonData.getLong(KEY_OF_ROLE_SHOP_REFRESH_TIME, 0l));
        setFirstComeGame(jsonData.getBoolean(KEY_OF_ROLE_FISRTCOMEGAME, true));
        // Level is restored before experience so the level-59 rule in setExp sees the loaded
        // level.
        setLv(jsonData.getString(KEY_OF_ROLE_LEVEL, "0"));
        setExp(jsonData.getString(KEY_OF_ROLE_EXP, "0"));
        setToken(jsonData.getString(KEY_OF_ROLE_PETTOKEN, "100"));
        // 物品背包
        JsonValue child = jsonData.getChild(KEY_OF_ROLE_PACK);
        while (child != null) {
            PackEntity pack = new PackEntity();
            pack.read(json, child);
            packArr.add(pack);
            child = child.next;
        }
        // 宠物背包
        child = jsonData.getChild(KEY_OF_ROLE_PETLIST);
        while (child != null) {
            PetEntity pet = new PetEntity();
            pet.read(json, child);
            petArr.add(pet);
            child = child.next;
        }
        // 商店列表
        child = jsonData.getChild(KEY_OF_ROLE_SHOPLIST);
        while (child != null) {
            ShopEntity shopEntity = new ShopEntity();
            shopEntity.read(json, child);
            this.shopList.add(shopEntity);
            child = child.next;
        }
        // 好友背包
        child = jsonData.getChild(KEY_OF_ROLE_FRIEND);
        while (child != null) {
            FriendEntity friend = new FriendEntity();
            friend.read(json, child);
            friendArr.add(friend);
            child = child.next;
        }
        // 助战好友的数据
        child = jsonData.getChild(KEY_OF_ROLE_BATTLEFRIENDARR);
        while (child != null) {
            String playID = child.asString();
            battleFriendArr.add(playID);
            child = child.next;
        }
        // 体力
        setFatigue(jsonData.getInt(KEY_OF_ROLE_FATIGUE, 0));
        // A missing timestamp defaults to the current local time, so an older save starts
        // regeneration from the moment of loading.
        setLoaclLastFatigueRecoverTime(jsonData.getString(KEY_OF_LOCAL_LAST_FATIGUE_TIME,
                String.valueOf(TimeUtilsExt.getCurrentTime())));
        setLastFatigueRecoverTime(jsonData.getString(KEY_OF_LAST_FATIGUE_TIME,
                String.valueOf(TimeUtilsExt.getCurrentTime())));
        setSilver(jsonData.getString(KEY_OF_ROLE_SILVER, "0"));
        setIngot(jsonData.getString(KEY_OF_ROLE_INGOT, "0"));
        setMidasTime(jsonData.getInt(KEY_OF_ROLE_MIDAS_TIME, 3));
        // 初始化第一次阵容
        if (this.fightTeam == null) {
            Array<Integer> fightTeam = new Array<Integer>();
            for (int i = 0; i < 5; i++) {
                fightTeam.add(-1);
            }
            this.setFightTeam(fightTeam);
        }
        int index = 0;
        // Writes saved tokens directly into the existing slots by position, without setFightTeam's
        // battling-flag update.
        child = jsonData.getChild(KEY_OF_ROLE_FIGHTTEAM);
        while (child != null) {
            this.fightTeam.set(index, child.asInt());
            index++;
            child = child.next;
        }
        this.setCurrentTeamIndex(jsonData.getInt(KEY_OF_ROLE_CURRENTTEAM, 0));
        if (this.fightTeams == null) {
            initFightTeams();
        }
        // Every fifth value starts the next team and reading stops after five teams; for example,
        // the seventh value lands in team 1, slot 1.
        if (jsonData.has(KEY_OF_ROLE_FIGHTTEAMS)) {
            child = jsonData.getChild(KEY_OF_ROLE_FIGHTTEAMS);
            int teamIndex = 0;
            int playerIndex = 0;
            while (child != null) {
                if (playerIndex == 5) {
                    playerIndex = 0;
                    teamIndex++;
                }
                if (teamIndex >= 5) {
                    break;
                }
                this.fightTeams.get(teamIndex).set(playerIndex, child.asInt());
                playerIndex++;
                child = child.next;
            }
        }
        else {// 兼容老档
            // Older saves had no formation list, so each team gets the active captain in slot 0
            // and keeps -1 elsewhere.
            for (final Array<Integer> team : fightTeams) {
                team.set(0, this.fightTeam.get(0));
            }
        }
        // Counting runs before the next line, so it uses the saved team at currentTeamIndex, not
        // the active fightTeam.
        initPetBattlingCount();
        // The current entry becomes the same Array object as fightTeam, so later slot edits show
        // in both; setFightTeam replaces the reference and breaks that link.
        fightTeams.set(getCurrentTeamIndex(), getFightTeam());
        this.setFightTeams(fightTeams);
        
        if (jsonData.getString(KEY_OF_ROLE_PID, null) != null) {
            // Drops the first character, which undoes the one-character prefix that write adds to
            // the ID.
            setPlayerId(jsonData.getString(KEY_OF_ROLE_PID).substring(1));
        }
        this.setMidasRouterTime(jsonData.getString(KEY_OF_ROLE_MIDAS_ROUTETime, null));
        // A save without a name gets the literal default shown here.
        this.setName(jsonData.getString(KEY_OF_ROLE_NAME, "快乐"));
        this.setFriendShipValue(jsonData.getInt(KEY_OF_ROLE_FRIENDSHIPVAULE, 0));
        this.setPetBuileCapacity(jsonData.getString(KEY_OF_ROLE_PETCAPACITY, "25"));
        this.setPetBuileCapacityBuyCount(jsonData.getString(KEY_OF_ROLE_PETCAPACITY_BUGCOUNT, "0"));
        // Restores static lottery state shared through LotteryWnd, with 0 as the default for each
        // value.
        LotteryWnd.YiShiJian_NEXT = jsonData.getInt(KEY_OF_ROLE_LOTTERY_YOUQING_NEXT, 0);
        LotteryWnd.XianMoJian_NEXT = jsonData.getInt(KEY_OF_ROLE_LOTTERY_YUANBAO_NEXT, 0);
        LotteryWnd.YiShiJian_Quality = jsonData.getInt(KEY_OF_ROLE_LOTTERY_YOUQING_QUALITY, 0);
        LotteryWnd.XianMoJian_Quality = jsonData.getInt(KEY_OF_ROLE_LOTTERY_YUANBAO_QUALITY, 0);
        NewNameWnd.nextCheckineTime = jsonData.getLong(KEY_OF_ROLE_NEXT_CHECKINTIME, 0l);
        this.setMonthCardStartTime(jsonData.getLong(KEY_OF_MONTHCARD_BEGINTIME, 0l));
        setMonthState(jsonData.getInt(KEY_OF_ROLE_MONTH_CARD_STATE, 0));
        setMonthCardTime(jsonData.getLong(KEY_OF_ROLE_MONTH_CARD_TIME, 0l));
        this.setMonthCardrouterTime(jsonData.getString(KEY_OF_ROLE_MONTH_CARD_ROUTE_TIME, null));
        this.setGetTiLI(jsonData.getBoolean(KEY_OF_ROLE_LING_DAY_TILI, true));
        this.setGetNinghtTiLI(jsonData.getBoolean(KEY_OF_ROLE_LING_NINGHT_TILI, true));
        this.setTiLITime(jsonData.getString(KEY_OF_ROLE_LING_NINGHT_TIME, null));
        this.setBuyFatigueCount(jsonData.getInt(KEY_OF_ROLE_BUT_FATIGUE_COUNT, 0));
        this.setBuyFatigueTime(jsonData.getString(KEY_OF_ROLE_BUT_FATIGUE_TIME, null));
        // Overrides the value setFatigue copied from fatigue, so the displayed stamina can differ
        // from the real value after loading.
        this.setFakeFatigue(jsonData.getInt(KEY_OF_ROLE_FAKEFATIGUE, 0));
        // 充值记录
        child = jsonData.getChild(KEY_OF_ROLE_CHARGE);
        // Always replaces chargeArray with a new list, which is empty when the key is missing.
        Array<String> charges = new Array<String>();
        while (child != null) {
            charges.add(child.asString());
            child = child.next;
        }
        this.setChargeArray(charges);
        // A missing key turns the invite feature on by default.
        InviteSvc.isOpen = jsonData.getBoolean(KEY_OF_ROLE_INVITE, true);
        // A missing first-login time defaults to now, so an older save is treated as first seen at
        // loading.
        this.setInitiallyOnlineTime(jsonData.getLong(KEY_OF_INITIALLY, TimeUtilsExt.getCurrentTime()));
        this.setChargeAmount(jsonData.getInt(KEY_OF_CHARGE_AMOUNT, 0));
        this.setGetReward(jsonData.getBoolean(KEY_OF_IS_GET_REWARD, false));
        this.setSendInviteReward(jsonData.getBoolean(KEY_OF_IS_SEND_INVITEREWARD, false));
        
        // 兼容老档，存有tutorialPhase时使用它作为教程进度
        int oldPhase = jsonData.getInt("tutorialPhase", -1);
        if (oldPhase < 0) {
            JsonValue tutorial = jsonData.get(KEY_OF_TUTORIAL_COMPLETENESS);
            if (tutorial != null) {
                tutorialCompleteness.read(json, tutorial);
            }
        }
        else {
            tutorialCompleteness.setCurPhase(oldPhase);
        }
        
        this.setBanding(jsonData.getBoolean(KEY_OF_IS_BANDING, false));
        // Assigned directly rather than through setFreeCount, because the default
        // LotteryWnd.MaxFreeCount is passed as a string.
        freeCount = jsonData.getString(KEY_OF_ROLE_FREE_COUNT, LotteryWnd.MaxFreeCount);
        FreeCountTime = jsonData.getString(KEY_OF_ROLE_FREE_COUNT_TIME, null);
        LotteryWnd.XianMoJian_Free_Quality = jsonData.getInt(KEY_OF_ROLE_LOTTERY_YUANBAO_FREE_QUALITY, 0);
        this.setSweepTicket(jsonData.getInt(KEY_OF_ROLE_SWEEP_TICKET, 0));
        this.setSweepTime(jsonData.getLong(KEY_OF_ROLE_SWEEP_TIME, 0l));
        this.setVipUpLevel(jsonData.getInt(KEY_OF_ROLE_UPVIPLEVEL, 0));
        // A missing mask defaults to 31, so every slot hint is pending again.
        this.setTeamNotic(jsonData.getInt(KEY_OF_ROLE_TEAM_NOTICE, 31));
        RoleCreat.setSexType(jsonData.getString(KEY_OF_ROLE_SEXTYPE, "man"));
        this.setRefreshShopCount(jsonData.getInt(KEY_OF_ROLE_SHOP_REFRESH_COUNT, 0));
        child = jsonData.getChild(KEY_OF_BATTLE_BAODI);
        while (child != null) {
            this.baoDi.add(child.asInt());
            child = child.next;
        }
        child = jsonData.getChild(KEY_OF_BATTLE_FIRST);
        while (child != null) {
            this.biDiao.add(child.asString());
            child = child.next;
        }
        // Only baoDi's size is compared; when it differs from the loot table, both lists are reset
        // together. For example, 8 saved entries against 10 loot records leave ten 1 values and
        // ten "false" values.
        if (this.baoDi.size != Database.lootData.size) {
            this.baoDi.clear();
            this.biDiao.clear();
            for (int i = 0; i < Database.lootData.size; i++) {
                this.baoDi.add(1);
                this.biDiao.add("false");
            }
        }
        // 读取活动状态
        @SuppressWarnings("unchecked")
        ObjectMap<String, String> temp1 = json.readValue(KEY_OF_ROLE_ACTIVITY_LAST_INDEX, ObjectMap.class,
                new ObjectMap<String, String>(), jsonData);
        // json.readValue returns the supplied empty map when the key is missing, so these maps are
        // never null after loading.
        this.activitylastIndex = temp1;
        @SuppressWarnings("unchecked")
        ObjectMap<String, String> temp2 = json.readValue(KEY_OF_ACTIVITY_BAODI, ObjectMap.class,
                new ObjectMap<String, String>(), jsonData);
        this.activityNoDropItem = temp2;
        @SuppressWarnings("unchecked")
        ObjectMap<String, Boolean> temp3 = json.readValue(KEY_OF_ACTIVITY_BIDIAO, ObjectMap.class,
                new ObjectMap<String, Boolean>(), jsonData);
        this.activityFirstDrop = temp3;
        // 最近一次进入商店的时间
        this.lastEnterShopTime = jsonData.getLong(KEY_OF_ENTERSHOP_TIME, 0l);
        // 是否可以支付
        this.ableToPay = jsonData.getBoolean(KEY_OF_IS_ABLE_TO_PAY, false);
        // 宠物升级排序
        this.upPetOrder = jsonData.getInt(KEY_OF_UPGRADE_SORT, 1);
    }
}
