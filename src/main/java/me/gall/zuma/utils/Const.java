/*
 * Holds the game's shared values as implicit public static final fields of one interface, read by
 * name from anywhere or inherited by implementing it. Most are compile-time constants, primitives
 * or Strings with literal values, which javac copies into each reading class, so changing one
 * means recompiling every class that uses it. The other fields run their initializers when the
 * interface is first initialized: string arrays split from OurGame.bundle, the boxed Long
 * month-card length, the libGDX Array, Color and Rectangle. OurGame.bundle must therefore be
 * loaded before any of them is read. If an initializer throws, the first read fails with
 * ExceptionInInitializerError and later reads fail with NoClassDefFoundError. Declaring an array
 * or object final fixes only the reference, so a write to an element or field is seen by every
 * reader.
 */
package me.gall.zuma.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import me.gall.zuma.OurGame;

/**
 * 存放一些全局数值
 */
public interface Const {

	/** 渠道号 **/
	public static final String ChannelId = "TestChannel"; 
	/** 是否是连接真实的服务器**/
	public static final boolean linkRealSvc = true;

	/** 正式服务器索引 **/
	public static final int FORMAL_SERVER_INDEX = 0;
	/** 正式服务器名称列表 **/
	public static final String[] FORMAL_SERVER_NAME_ARRAY = new String[] { "ZMZS", "ZMZS2" };
	/** 排行榜 */
	public static final String LEADERBOARD_OPEN = "Leaderboard_Open";
	/**
	 * Each key is a plain String compared by value, so changing its text changes it for every
	 * class that reads it.
	 */
	public static final String LEADERBOARD_DETAIL = "Leaderboard_Detail";
	public static final String LAUNCH = "Launch";
	public static final String LOTTERY_FRIENDS_TENTIMES_KEY = "lottery_friends_tentimes";// 友情点抽卡10次
	public static final String GATCHA_OPEN = "Gatcha_Open";// 抽卡 打开
	public static final String GATCHA_TOKEN_1 = "Gatcha_Token_1";// 抽卡 元宝1次
	public static final String GATCHA_TOKEN_10 = "Gatcha_Token_10";// 抽卡 元宝10次
	public static final String GATCHA_FRIEND = "Gatcha_Friend";// 抽卡 友情点
	/**
	 * These three numbers are stored as Strings, so a caller must parse them, for example
	 * Integer.parseInt, before doing arithmetic.
	 */
	public static final String SWEEP_ADD_FRIEND_SHIP_VALUE = "0";// 扫荡增加友情点
	public static final String FRIEND_ASSIST_ADD_POINT = "50";// 好友助战增加点数
	public static final String PLAYER_ASSIST_ADD_POINT = "25";// 玩家助战增加点数
	public static final String CASH_MONTHCARD = "Cash_MonthCard";// 月卡充值
	public static final String CASH_MONTHCARD_TRY = "Cash_MonthCard_Try";// 尝试月卡充值
	/**
	 * The trailing underscore lets a suffix be appended to it. SIGNIN_RETRIEVE and
	 * SIGNIN_RETRIEVE_TRY also start with this text, so a startsWith test on SIGNIN matches them
	 * too.
	 */
	public static final String SIGNIN = "Signin_";// 签到
	public static final String SIGNIN_RETRIEVE = "Signin_Retrieve";// 补签
	public static final String SIGNIN_RETRIEVE_TRY = "Signin_Retrieve_Try";// 尝试补签
	/**
	 * The month-card duration just below is 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms. That is
	 * above Integer.MAX_VALUE (2,147,483,647), so the L suffix keeps the product in long
	 * arithmetic. Because the field is a boxed Long, it is not a compile-time constant.
	 */
	public static final String MONTH_CARD_ID = "80000001";// 月卡ID
	/** 月卡时长（毫秒），30天 **/
	public static final Long MONTH_CARD_DAY = 30L * 24 * 60 * 60 * 1000;
	/** 精灵扩展**/
	public static final String EXPAND_PETHOUSE = "Expand_PetHouse";// 扩展精灵
	/** 体力购买以及银币购买 **/
	public static final String EXCHANGE_ENERGY = "Exchange_Energy";// 购买体力
	public static final String EXCHANGE_SILVERCOIN = "Exchange_SilverCoin";// 购买银币
	public static final String EXCHANGE_ENERGY_OPEN = "Exchange_Energy_Open";// 体力购买界面展开
	public static final String EXCHANGE_SILVERCOIN_OPEN = "Exchange_SilverCoin_Open";// 银币购买界面展开
	/** 精灵出售 **/
	public static final String SELL_PET = "Sell_Pet";// 精灵出售
	public static final int SHAKE_DISTANCE = 210;// 震动距离
	
	/**
	 * Its text differs from SELL_PET, so the two are separate keys.
	 */
	public static final String SELL_PET_KEY = "Sell_Pet_Key";
	public static final int MoonCard_get_YuanBao = 100;// 领取月卡获得元宝
	/**
	 * Stored without a file extension, like the other icon paths here.
	 */
	public static final String unknownIconPath = "icon/head/wenhao";//未知圆头像
	
	/** 商店 **/
	public static final String SHOP_OPEN = "Open_Shop";//美女商店
	public static final String SHOP_REFRESH = "Refresh_Shop";//刷新商店
	/**
	 * SHOP_TOCHARGE_FRESH, SHOP_TOCHARGE_BUY and SHOP_TOCHARGE_LOCK all start with "Cash_From", so
	 * a prefix match on that text picks up all three.
	 */
	public static final String SHOP_TOCHARGE_FRESH = "Cash_FromRefresh";//充值
	public static final String SHOP_BUY = "Shop_Buy";//购买
	public static final String SHOP_TOCHARGE_BUY = "Cash_FromBuy";//充值
	/**
	 * The value text ("Touch_VIP") does not follow the field name. Callers use the value.
	 */
	public static final String SHOP_TOUCH_LOCK = "Touch_VIP";//触碰封印
	public static final String SHOP_TOCHARGE_LOCK = "Cash_FromVIP";//充值
	public static final String SHOP_TOUCH_GIRL = "Touch_Lady";//触碰人物
	public static final String SHOP_ID = "shopID";
	/**
	 * costMoney has five entries (indices 0 to 4) and refreshNum has four (0 to 3). Any index at
	 * or past the length throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] costMoney = { 50, 50, 100, 100, 300 };
	public static final int[] refreshNum = { 9, 12, 18, 21 };
	/**
	 * Built at interface initialization from the bundle text for key Tip_Shop_text1, passed
	 * through KUtils.SplitString with "|" as the second argument. A null bundle here fails the
	 * whole interface, not just this field.
	 */
	public static final String[] shopText1 = KUtils.SplitString(OurGame.bundle.get("Tip_Shop_text1"), "|");
	public static final String[] shopText2 = KUtils.SplitString(OurGame.bundle.get("Tip_Shop_text2"), "|");
	public static final String[] shopText3 = KUtils.SplitString(OurGame.bundle.get("Tip_Shop_text3"), "|");
	public static final String[] shopText4 = KUtils.SplitString(OurGame.bundle.get("Tip_Shop_text4"), "|");
	/**
	 * These four IDs have the same digits as ITEM_EDIT_ID_MONEY through ITEM_EDIT_ID_EXP and
	 * CONST_DATABASE_ITEM_SILVER through CONST_DATABASE_ITEM_POWER_SMALL.
	 */
	public static final String[] itemIds = { "60000001", "60000002", "60000003", "60000004" };
	/**
	 * Wraps itemIds in a libGDX Array. The field is final, but the Array's contents can still be
	 * changed by any caller.
	 */
	public static final Array<String> itemIdArray = new Array<String>(itemIds);
	public static final String[] shopText5 = KUtils.SplitString(OurGame.bundle.get("Tip_Shop_text5"), "|");
	/** 购买单位 **/
	public static final String BuyType_JinBi = "UNIT_GOLDENCOIN";// 金币
	/**
	 * Each unit is identified by its String value.
	 */
	public static final String BuyType_MeiYuan = "UNIT_OF_US_DOLLAR";// 美元
	public static final String BuyType_RiYuan = "UNIT_OF_JP_YUAN";// 日元
	public static final String BuyType_YuanBao = "UNIT_DIAMOND";// 元宝
	public static final String PET_EVOLUTION = "Pet_Evolution";//精灵进化
	public static final String PET_LVUP = "Pet_LvUp";//精灵升级
	public static final String PET_UPGRADETO = "Pet_UpgradeTo";//精灵转生
	/**
	 * Three constants with ordinals 0 to 2. valueOf is case-sensitive, so "stargradeHigh" must be
	 * matched exactly as written.
	 */
	public static enum Sort{
		starGradeLow,
		stargradeHigh,
		fightPowerHigh
	}
	/**
	 * ordinal() follows declaration order, from ORDER_STARUP at 0 to ORDER_LOCKPET at 8. Inserting
	 * or reordering a constant shifts every later ordinal.
	 */
	public static enum Order{
		ORDER_STARUP,//星级升序
		ORDER_STARDOWN,//星级降序
		ORDER_LEVUP,//等级升序
		ORDER_LEVDOWN,//等级降序
		ORDER_FIGHTPOWUP,//战力升序
		ORDER_FIGHTPOWDOWN,//战力降序
		ORDER_RACE,//种族
		ORDER_GETTIME,//获得时间
		/**
		 * Java allows the comma after the last enum constant.
		 */
		ORDER_LOCKPET,//锁定精灵
	}
	// 排序名称
	public static final String[] orderName = KUtils.SplitString(OurGame.bundle.get("Tips_Const_5"), "|");
	// 精灵转生类型
	public static final String[] petType = { "Upgrade_Water", "Upgrade_Fire", "Upgrade_Wood", "Upgrade_Sun",
			"Upgrade_Moon" };
	/**
	 * A negative value cannot clash with a zero-based slot index.
	 */
	public static final int FIGHTTEAM_NONE = -1;
	/** 推荐好友 **/
	public static final int FRIENT_RECOMMEND_NOFRIEND = 4;
	
	//排行榜
	public static final String leaderID = "rank";
	public static final String comboAchiveType = "combo";
	public static final String loginType = "login";
	public static final String exchangeType = "exchange";//兑换
	public static final String guideType = "guide";
	/**复活*/
	public static final String reliveType = "relive";
	/**
	 * wakeYSJType ("wake") is a prefix of wakeXMJType ("wake1"). Compare these with equals, not
	 * startsWith.
	 */
	public static final String wakeXMJType = "wake1";//觉醒
	public static final String wakeYSJType = "wake";//觉醒
	public static final String playerlvType = "playerlv";//玩家等级
	public static final String petkindsType = "petkinds";//精灵收集
	public static final String rankobservType = "rankobserv";
	/**
	 * Ten entries, raid1 at index 0 through raid10 at index 9.
	 */
	public static final String[] raidType = { "raid1", "raid2", "raid3", "raid4", "raid5", "raid6", "raid7",
			"raid8", "raid9", "raid10" };
	/**
	 * Each entry k equals 10 * k + 9 (k = 0 gives 9, k = 9 gives 99). raindarry_1 below holds 0 to
	 * 99 with each value at its own index, so raindarry[k] is the last index of the k-th block of
	 * ten in it.
	 */
	public static final int[] raindarry = { 9, 19, 29, 39, 49, 59, 69, 79, 89, 99 };
	// 0~99
	public static final int[] raindarry_1 = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
			30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
			40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
			50, 51, 52, 53, 54, 55, 56, 57, 58, 59,
			60, 61, 62, 63, 64, 65, 66, 67, 68, 69,
			70, 71, 72, 73, 74, 75, 76, 77, 78, 79,
			80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
			90, 91, 92, 93, 94, 95, 96, 97, 98, 99 };
	/**
	 * 100 entries in ten groups of ten. Index i holds the (i % 10 + 1)-th ordinal with suffix i /
	 * 10 + 1. For example, i = 23 gives 3 % 10 + 1 = 4 and 23 / 10 + 1 = 3, which is "test_4th_3".
	 */
	public static final String[] proveStrength = { "test_1st_1", "test_2nd_1", "test_3rd_1", "test_4th_1",
			"test_5th_1", "test_6th_1", "test_7th_1", "test_8th_1", "test_9th_1", "test_10th_1", "test_1st_2",
			"test_2nd_2", "test_3rd_2", "test_4th_2", "test_5th_2", "test_6th_2", "test_7th_2", "test_8th_2",
			"test_9th_2", "test_10th_2", "test_1st_3", "test_2nd_3", "test_3rd_3", "test_4th_3", "test_5th_3",
			"test_6th_3", "test_7th_3", "test_8th_3", "test_9th_3", "test_10th_3", "test_1st_4", "test_2nd_4",
			"test_3rd_4", "test_4th_4", "test_5th_4", "test_6th_4", "test_7th_4", "test_8th_4", "test_9th_4",
			"test_10th_4", "test_1st_5", "test_2nd_5", "test_3rd_5", "test_4th_5", "test_5th_5", "test_6th_5",
			"test_7th_5", "test_8th_5", "test_9th_5", "test_10th_5", "test_1st_6", "test_2nd_6", "test_3rd_6",
			"test_4th_6", "test_5th_6", "test_6th_6", "test_7th_6", "test_8th_6", "test_9th_6", "test_10th_6",
			"test_1st_7", "test_2nd_7", "test_3rd_7", "test_4th_7", "test_5th_7", "test_6th_7", "test_7th_7",
			"test_8th_7", "test_9th_7", "test_10th_7", "test_1st_8", "test_2nd_8", "test_3rd_8", "test_4th_8",
			"test_5th_8", "test_6th_8", "test_7th_8", "test_8th_8", "test_9th_8", "test_10th_8", "test_1st_9",
			"test_2nd_9", "test_3rd_9", "test_4th_9", "test_5th_9", "test_6th_9", "test_7th_9", "test_8th_9",
			"test_9th_9", "test_10th_9", "test_1st_10", "test_2nd_10", "test_3rd_10", "test_4th_10",
			"test_5th_10", "test_6th_10", "test_7th_10", "test_8th_10", "test_9th_10", "test_10th_10" };
	/**
	 * 21 entries: seven elements, each followed by normal, hard and nightmare, so index = element
	 * * 3 + difficulty. Fire is element 2 and hard is difficulty 1, so fire hard is 2 * 3 + 1 = 7,
	 * "wonderland_fire_hard".
	 */
	public static final String[] wonderland = { "wonderland_water_normal", "wonderland_water_hard",
			"wonderland_water_nightmare", "wonderland_wood_normal", "wonderland_wood_hard",
			"wonderland_wood_nightmare", "wonderland_fire_normal", "wonderland_fire_hard",
			"wonderland_fire_nightmare", "wonderland_light_normal", "wonderland_light_hard",
			"wonderland_light_nightmare", "wonderland_dark_normal", "wonderland_dark_hard",
			"wonderland_dark_nightmare", "wonderland_soul_normal", "wonderland_soul_hard",
			"wonderland_soul_nightmare", "wonderland_money_normal", "wonderland_money_hard",
			"wonderland_money_nightmare" };
	/** 引导 **/
	public static final boolean TuorialIsOpen = true;

	// --------------------------------------------------
	// 调试VIP开关
	public static final boolean IS_DEBUG_VIP = false;

	// --------------------------------------------------//
	public static final String BlackListId = "BlackList";
	/** 战斗模式参数配置 **/
	public static final String BattleWayType = "stage";// 普通战斗
	/**
	 * These mode names are separate from the numeric BATTLE_TYPE_* values further down.
	 */
	public static final String FairylandType = "fairyland";// 幻境
	public static final String ComboTaskType = "crazycombo";// 连击
	public static final String LotteryType = "lottery";// 抽奖
	public static final String boundType = "BoundAccount";// 绑定账号
	public static final String STORYMODE = "StoryMode";// 剧情模式
	public static final String WONDERLANDMODE = "WonderlandMode";// 结界模式
	public static final String  PetUpType= "petlvup";// 精灵升级
	/** 扫荡 **/
	public static final String SAODANG1 = "CleanUp";
	/**
	 * Pairs with SAODANG1, and the two differ only by the trailing "10".
	 */
	public static final String SAODANG10 = "CleanUp10";
	/** 背景图片路径 */
	// 战斗图集
	public static final String ATLAS_BATTLE = "ui/Battle.atlas";
	// 战斗背景图片前缀
	public static final String BATTLEBGPATH = "Battle_Bg_";
	/** 扩展精灵基础金币 */
	public static final int ADDPET_CAPACITY_GOLD_BASE = 50;
	/** 扩展精灵数量 */
	public static final int ADDPET_CAPACITY_NUM = 10;
	/** 精灵背包最大容量 */
	public static final int ADDPET_CAPACITY_MAX = 995;
	
	/** 品质头像框路径 */
	public static final String[] qualityPath = { "icon/head/bai", "icon/head/lv",
			"icon/head/lan", "icon/head/zi", "icon/head/cheng",
			"icon/head/jin" };
	/**
	 * Seven entries, the same length and slot layout as bigElementPath on the next declaration.
	 */
	public static final String[] elementPath = { "icon/head/shui1",
			"icon/head/huo1", "icon/head/mu1", "icon/head/ri1",
			"icon/head/yue1", "", "icon/head/hui1", };
	public static final String[] bigElementPath = { "pet/shui", "pet/huo",
			"pet/mu", "pet/ri", "pet/yue", "", "pet/hui", };
	/**
	 * Only five entries (indices 0 to 4), fewer than elementPath, so index 5 or 6 throws here. The
	 * trailing comma adds no element.
	 */
	public static final String[] cardFramePath = { "common/shui", "common/huo",
			"common/mu", "common/ri", "common/yue",};
	/**
	 * Six entries, matching qualityPath in length and in the order of their final path segments.
	 */
	public static final String[] qualityCardPath = { "pet/evolve/bai", "pet/evolve/lv",
			"pet/evolve/lan", "pet/evolve/zi", "pet/evolve/cheng", "pet/evolve/jin" };
	// VIP图片路径
	public static final String[] VipArray = { "recharge/v0", "recharge/v1", "recharge/v2",
			"recharge/v3", "recharge/v4", "recharge/v5", "recharge/v6", "recharge/v7",
			"recharge/v8", "recharge/v9", "recharge/v10" };
	// 重置
	public static final String RESET = "Reset_";
	// 重置结界
	public static final String RESET_WONDERLAND = "Reset_Wonderland_";
	// 复活
	public static final int FUHUO = 50;
	// 清除战斗次数消耗元宝
	public static final int CLEARFIGHTNUM_GOLD = 50;
	/**
	 * Pairs with CLEARFIGHTNUM_GOLD above.
	 */
	public static final int CONST_DEF_CLEARFIGHTNUMFORDAY = 1;

	public static final String SMS_CHANNEL = "MM";
	/** 短信付费每月限额 */
	public static final int SMS_PRICE_LIMIT = 3000;

	/**
	 * The maximum level is stored as a String, so it must be parsed before comparing with an int
	 * level.
	 */
	public static final String MAXLVEVE = "59";//最大的玩家等级
	

	// ***************物品编辑*******************//
	public static final Integer NONE = 0;

	// 角色属性
	public static final int CONST_ROLE_ATTRIBUTE_ATK = 0;// 攻击
	/**
	 * Attribute indices run from 0 to 3. CONST_ROLE_ATTRIBUTE_NUM (4) is the count, so it sizes
	 * arrays and is never a valid index.
	 */
	public static final int CONST_ROLE_ATTRIBUTE_HP = 1;// 生命
	public static final int CONST_ROLE_ATTRIBUTE_DEFENSE = 2;// 防御
	public static final int CONST_ROLE_ATTRIBUTE_REVERT = 3;// 恢复
	public static final int CONST_ROLE_ATTRIBUTE_NUM = 4;

	// 角色元素
	public static final int CONST_ROLE_ELEMENT_ALL = 0;// 全属性
	/**
	 * 0 is a catch-all value and 1 to 5 are single elements. CONST_ROLE_ELEMENT_NUM (6) counts all
	 * six, catch-all included.
	 */
	public static final int CONST_ROLE_ELEMENT_WATER = 1;// 水属性
	public static final int CONST_ROLE_ELEMENT_FIRE = 2;// 火属性
	public static final int CONST_ROLE_ELEMENT_MOOD = 3;// 木属性
	public static final int CONST_ROLE_ELEMENT_SUN = 4;// 日属性
	public static final int CONST_ROLE_ELEMENT_MOON = 5;// 月属性
	public static final int CONST_ROLE_ELEMENT_NUM = 6;// 属性数量

	/**
	 * CLASS_WATER through CLASS_MOON have the same values 1 to 5 as the CONST_ROLE_ELEMENT_*
	 * counterparts. CLASS_HP (6) equals CONST_ROLE_ELEMENT_NUM numerically but belongs to the
	 * CLASS_* family.
	 */
	public static final int CLASS_WATER = 1;// 水属性
	public static final int CLASS_FIRE = 2;// 火属性
	public static final int CLASS_WOOD = 3;// 木属性
	public static final int CLASS_SUN = 4;// 日属性
	public static final int CLASS_MOON = 5;// 月属性
	public static final int CLASS_HP = 6;// 体力属性

	// 数据库表
	public static final int DATABASE_TABLE_CHAR = 50;
	/**
	 * Each table number is paired with the _INDEX value on the next line.
	 */
	public static final int DATABASE_TABLE_CHAR_INDEX = 2;
	public static final int DATABASE_TABLE_ITEM = 54;
	public static final int DATABASE_TABLE_ITEM_INDEX = 6;

	// 数据库取道具ID
	// 银币
	public static final int CONST_DATABASE_ITEM_SILVER = 60000001;
	// 元宝
	public static final int CONST_DATABASE_ITEM_GOLD = 60000002;
	// 友情点數
	public static final int CONST_DATABASE_ITEM_FRIENDSHIPVAULE = 60000003;
	// 体力
	public static final int CONST_DATABASE_ITEM_POWER_SMALL = 60000004;
	// 精力
	public static final int CONST_DATABASE_ITEM_POWER_BIG = 62000001;
	
	/**
	 * Integer.parseInt of each String gives the matching CONST_DATABASE_ITEM_* int; for example,
	 * ITEM_EDIT_ID_MONEY parses to CONST_DATABASE_ITEM_SILVER.
	 */
	public static final String ITEM_EDIT_ID_MONEY = "60000001";// 银币
	public static final String ITEM_EDIT_ID_TOKEN = "60000002";// 元宝
	public static final String ITEM_EDIT_ID_FVALUE = "60000003";// 友情点
	public static final String ITEM_EDIT_ID_EXP = "60000004";// 体力

	// 角色升级道具
	public static final int CONST_DATABASE_CHAR_UPGRADEITEM_START = 22001111;// 升级道具开始
	/**
	 * 22002064 - 22001111 = 953, so an inclusive check (start <= id && id <= end) admits 954
	 * integer IDs.
	 */
	public static final int CONST_DATABASE_CHAR_UPGRADEITEM_END = 22002064;// 升级道具结束
	// 玩家最高VIP等级
	public static final int PLAYER_VIPLEVEL_MAX = 10;
	// 玩家最高银币
	public static final int PLAYER_SILVER_MAX = 999999999;
	// 玩家最高Ingot
	public static final int PLAYER_INGOT_MAX = 999999999;
	// 玩家最高友情点
	public static final int PLAYER_FRIENDSHIP_VALUE_MAX = 9999;
	// 玩家最大疲劳数值
	public static final int MAXFATIGUE = 9999;
	// 每日六点刷新
	public static final int REFRESH_EVERYDAY_HOUR_SIX = 6;

	/**
	 * Read from bundle key Tips_Const_1 and split on "|" when the interface initializes, like the
	 * shop texts.
	 */
	public static final String[] WEEKDAY_NUMBER = KUtils.SplitString(OurGame.bundle.get("Tips_Const_1"), "|");

	// 灌注元宝
	public static final int INFUSE_INGOT = 50;

	/** 玩家元宝最大购买次数 **/
	public static final int MAXMIDAS = 3;

	// 仙境等级限制
	public static final int FAIRYLAND_LV_LIMIT = 10;

	// 修魔剑持续时间数值
	public static final int XianMoJIan_LAST_TIME = 2 * 24 * 60 * 60;// 单位为秒，目前两天
	// 忆石简持续时间
	public static final int YiShiJian_LAST_TIME = 20 * 60;// 单位为秒，目前二十分钟

	// 战斗连击数值
	public static final int CALC_DELAYTIME = 10;
	/**
	 * The brackets after the name declare the same String[] type as elsewhere. The text comes from
	 * bundle key Tips_Const_3.
	 */
	public static final String DIFFICULTY[] = KUtils.SplitString(OurGame.bundle.get("Tips_Const_3"),"|");// 困难程度,“简单”、“一般”、“困难”

	// 月卡状态
	public static final int DIS_DREDGE_MONTH_CARD = 0;// 未开通月卡
	/**
	 * The three month-card states are 0, 1 and 2, in that order.
	 */
	public static final int DREDGE_MONTH_CARD_DIS_GET = 1;// 已开通月卡，未领取
	public static final int DREDGE_MONTH_CARD_GET = 2;// 已开通月卡，已领取

	// 仙境数量
	public static final int FAIRYLAND_SECTION_NUM = 7;
	public static final int FAIRYLAND_DATABASE_START = 32000001;

	/**
	 * Both values are 5, but they are separate constants, so changing one leaves the other
	 * unchanged.
	 */
	public static final int FIGHTTEAM_LENGTH = 5;// 队伍长度
	public static final int FIGHTTEAM_MAXNUM = 5;// 队伍最大人数

	public static final int FIGHTTEAM_INIT_NOTIC = 31;

	/**
	 * The leader and assist-friend slots, 0 and 3, both lie within a team of FIGHTTEAM_LENGTH (5)
	 * slots, indices 0 to 4.
	 */
	public static final int FIGHTTEAM_PLACE_LEADER = 0;// 队长位置
	public static final int FIGHTTEAM_PLACE_ASSISTSFRIEND = 3;// 助战好友位置

	// 排序界面类型
	public static final int ORDER_UI_TYPE_PETBUILD = 0;// 武将界面排序
	/**
	 * Screen types 0 to 4 share one numbering with ORDER_UI_TYPE_PETBUILD above.
	 */
	public static final int ORDER_UI_TYPE_FIGHTTEAMCHOOSE = 1;// 组队界面排序

	public static final int ORDER_UI_TYPE_PETBUILD_UPGRADE = 2;// 武将转生的排序

	public static final int ORDER_UI_TYPE_MAIN_EVOVLE = 3;// 主界面 进化
	public static final int ORDER_UI_TYPE_MAIN_UPGRADE = 4;// 主界面 转生
	
	// 选择类型
	public static final int CHOOSE_TYPE_SELECT=0;//代表具体的精灵
	/**
	 * Pairs with CHOOSE_TYPE_SELECT as the only two choice values, 0 and 1.
	 */
	public static final int CHOOSE_TYPE_CHANGE=1;//代表切换对象

	// 精灵背包容量
	public static final int PETBUILDCAPACITY = 25;

	// 服务器掉落类型++++++++++++++
	public static final int LOOT_TYPE_MONEY = 0;// 银币
	/**
	 * Loot types run from 0 to 3.
	 */
	public static final int LOOT_TYPE_EXP = 1;// 经验
	public static final int LOOT_TYPE_PET = 2;// 武将
	public static final int LOOT_TYPE_ITEM = 3;// 道具

	// 掉落类型的序号++++++++++++++
	public static final int LOOTITEM_INDEX_MONEY = 0;
	/**
	 * LOOTITEM_INDEX_* is a separate numbering from LOOT_TYPE_*. Money and exp are 0 and 1 in
	 * both, but item is 2 here and 3 there, so the two cannot be swapped.
	 */
	public static final int LOOTITEM_INDEX_EXP = 1;
	public static final int LOOTITEM_INDEX_ITEM = 2;

	// 界面标记
	public static final int UIFLAG_MAINCITY = 1;
	public static final int UIFLAG_MENU = 2;

	// 更新游戏类型
	public static final int UPDATE_GAME_TYPE_SHOW_PET = 0;
	/**
	 * Update types run from 0 to 6 without gaps.
	 */
	public static final int UPDATE_GAME_TYPE_GET_REWARD = 1;
	public static final int UPDATE_GAME_TYPE_BATTLE = 2;
	public static final int UPDATE_GAME_TYPE_FIGHT = 3;
	public static final int UPDATE_GAME_TYPE_INVITE = 4;
	public static final int UPDATE_GAME_TYPE_GET_PET = 5;
	public static final int UPDATE_GAME_TYPE_BUY_ITEM = 6;

	// 抽卡类型
	public static final int GACHA_TYPE_FVALUE_1 = 0;
	/**
	 * Gacha types run from 0 to 4 without gaps.
	 */
	public static final int GACHA_TYPE_TOKEN_FREE_1 = 1;
	public static final int GACHA_TYPE_TOKEN_1 = 2;
	public static final int GACHA_TYPE_FVALUE_10 = 3;
	public static final int GACHA_TYPE_TOKEN_10 = 4;

	public static final int TP_MYSTERIOUS_START_LV = 11;

	// 屏幕尺寸
	public static final int PREF_WIDTH = 960;
	/**
	 * 960 x 640 is a 3:2 layout. The pixel positions in this interface fall inside it.
	 */
	public static final int PREF_HEIGHT = 640;

	// 主城建筑偏移
	public static final int MAINCITY_BUILE_CHUANGGUAN_OFF_X = 120;
	/**
	 * Each building has an X and a Y offset, listed in pairs.
	 */
	public static final int MAINCITY_BUILE_CHUANGGUAN_OFF_Y = 100;
	public static final int MAINCITY_BUILE_HUANJING_OFF_X = 90;
	public static final int MAINCITY_BUILE_HUANJING_OFF_Y = 135;
	public static final int MAINCITY_BUILE_JIJIAN_OFF_X = 90;
	public static final int MAINCITY_BUILE_JIJIAN_OFF_Y = 130;
	public static final int MAINCITY_BUILE_PET_OFF_X = 75;
	public static final int MAINCITY_BUILE_PET_OFF_Y = 110;

	// 字体描边颜色
	public static final Color FONT_OUTLINED = new Color(0.2f, 0.2f, 0.2f, 0.8f);

	// -----------------------战斗-------------------------
	// 小球的速度常量
	public static final float SPEED_ATTRACT_AFTER = -7;// 连接后
	// 普通技能等级
	public static final int BATTLE_COMMONSLILL_SKILL_LV1 = 1;
	/**
	 * Skill levels run from 1 to 3, and COMMONACK_LV_MAX equals the highest level.
	 */
	public static final int BATTLE_COMMONSLILL_SKILL_LV2 = 2;
	public static final int BATTLE_COMMONSLILL_SKILL_LV3 = 3;
	public static final int COMMONACK_LV_MAX = 3;

	// 各技能等级消除的球数
	public static final int REMOVEBALL_LV1 = 10;
	/**
	 * Counts per level are 10, 7 and 5. They add up to 22, the value of REMOVEBALL_MAX.
	 */
	public static final int REMOVEBALL_LV2 = 7;
	public static final int REMOVEBALL_LV3 = 5;
	public static final int REMOVEBALL_MAX = 22;

	// 战斗阵营
	public static final int BATTLEROLE_CAMPTYPE_OWN = 0;
	/**
	 * Two camps, own at 0 and enemy at 1.
	 */
	public static final int BATTLEROLE_CAMPTYPE_ENEMY = 1;

	// 战斗类型
	public static final int BATTLE_TYPE_MAINBATTLEWAY = 0;
	/**
	 * Battle types run from 0 to 4.
	 */
	public static final int BATTLE_TYPE_FAIRYLAND = 1;
	public static final int BATTLE_TYPE_TUTORIAL = 2;
	public static final int BATTLE_TYPE_ACTIVITY = 3;
	public static final int BATTLE_TYPE_OFFLINE = 4;

	// 扫荡类型
	public static final int BATTLE_MOPUP_TYPE_SINGLE = 0;
	/**
	 * Single sweep is 0 and ten-times sweep is 1.
	 */
	public static final int BATTLE_MOPUP_TYPE_TEN = 1;

	// 快速按钮区域
	public static final int BATTLE_FASTBUTTON_X = 880;
	/**
	 * X 880 plus width 80 ends at 960, which is PREF_WIDTH. With Y 0 and height 70, the area sits
	 * at the right edge, 70 pixels from y = 0.
	 */
	public static final int BATTLE_FASTBUTTON_Y = 0;
	public static final int BATTLE_FASTBUTTON_W = 80;
	public static final int BATTLE_FASTBUTTON_H = 70;

	// 技能
	public static final String BATTLE_SKILL_ATTACK_NORMAL = "41000000";
	/**
	 * The two attack IDs are Strings, while the effect IDs below are ints, so each must be
	 * compared in its own type.
	 */
	public static final String BATTLE_SKILL_ATTACK_SKILL = "50000022";
	public static final int BATTLE_SKILL_EFFECT_TYPE_CHANGECLASS = 50000001;
	public static final int BATTLE_SKILL_EFFECT_TYPE_CLEARCLASS = 50000002;
	public static final int BATTLE_SKILL_EFFECT_All = 50000010;
	public static final int BATTLE_SKILL_EFFECT_UPATK = 50000011;
	public static final int BATTLE_SKILL_EFFECT_UPDEFENSE = 50000012;
	public static final int BATTLE_SKILL_EFFECT_UPHP = 50000013;
	public static final int BATTLE_SKILL_EFFECT_UPREVERT = 50000014;
	public static final int BATTLE_SKILL_EFFECT_TYPE_ADDATK = 50000030;
	/**
	 * The CAMP values (1 to 3) and TARGET values (1 to 4) reuse the same numbers, so compare only
	 * within one family.
	 */
	public static final int BATTLE_SKILL_TYPE_CAMP_ENEMY = 1;
	public static final int BATTLE_SKILL_TYPE_CAMP_OUR = 2;
	public static final int BATTLE_SKILL_TYPE_CAMP_BALL = 3;
	public static final int BATTLE_SKILL_TYPE_TARGET_SINGLE = 1;
	public static final int BATTLE_SKILL_TYPE_TARGET_ALL = 2;
	public static final int BATTLE_SKILL_TYPE_TARGET_SAMEELEMENT = 3;
	public static final int BATTLE_SKILL_TYPE_TARGET_EX = 4;

	// 小球图片
	public static final String[] PNG_BALL = { "", "ui/ballsheet_1.png", "ui/ballsheet_2.png",
			"ui/ballsheet_3.png", "ui/ballsheet_4.png", "ui/ballsheet_5.png", "ui/ballsheet_6.png" };

	/**
	 * Looked up from the bundle at interface initialization, like the split texts.
	 */
	public static final String CONST_STRING_PET_MAX_ALERT =OurGame.bundle.get("Tips_Const_6");// 精灵达到最大容量的提示

	public static final String CONST_STRING_PETBUILD_ADD_OK =OurGame.bundle.get("Tips_Const_7");// 精灵扩展成功使用金币提示
	public static final String CONST_STRING_PETBUILD_ADD_SILVER = OurGame.bundle.get("Tips_Const_8");;// 精灵扩展成功使用元宝提示
	public static final String CONST_STRING_PETBUILD_NEED_UPGRADE = OurGame.bundle.get("Tips_Const_9");;// 精灵转生提示

	// 仙境名称
	public static final String FAIRYLAND_NAME[] = {"Water","Wood","Fire","Sun","Moon","Soul","Money"};

	/**
	 * The state values are 0, 1, 2, 3, 5 and 6, and no constant here uses 4.
	 */
	public static final int STATE_MOVING_IN_QUEUE = 0;
	public static final int STATE_SHOOT_FLY = 1;
	public static final int STATE_SHOOT_FLY_OUT = 2;
	public static final int STATE_SHOOT_FLY_INSERT = 3;
	public static final int STATE_DEATH = 5;
	public static final int STATE_BIRTH = 6;

	/**
	 * A libGDX Rectangle from x 400 to 550 and y 0 to 180. Its fields are public and mutable, so a
	 * change made through this shared instance reaches every reader.
	 */
	public static final Rectangle CONST_SHOOTER_RECTANGLE = new Rectangle(400,0, 150, 180);

	
	//------------------------------活动
	public static final int ACTIVITY_DATABASE_START = 31000001;
	/**
	 * Holds the same value as MAIN_BATTLE_WAY_DATABASE_START.
	 */
	public static final int ACTIVITY_DIFFENCE_NUM = 3;
	public static final int ACTIVITY_SECTION_NUM = 10;
	public static final int ACTIVITY_TYPE_NORMAL = 1;
	public static final int ACTIVITY_TYPE_SPECIFICDAY = 2;
	
	/**
	 * Section states run from -1 to 3. Closed is the only negative value.
	 */
	public static final int ACTIVITY_SECTION_STATE_CLOSE = -1;
	public static final int ACTIVITY_SECTION_STATE_OPEN = 0;
	public static final int ACTIVITY_SECTION_STATE_SIMPLE =1;
	public static final int ACTIVITY_SECTION_STATE_NORMAL = 2;
	public static final int ACTIVITY_SECTION_STATE_HARD = 3;

	/**
	 * The five names equal the final path segments of elementPath entries 0 to 4.
	 */
	public static final String ROLEKIND[]={"shui1","huo1","mu1","ri1","yue1"};
	
	/**技能按钮上 黄色符文的位子和矩阵 **/
	public static final float BATTLE_SKILLBUTTON_ALERT_ARRAYPOS[][]={
		{150,160},{244,160},{338,160},{629,160},{723,160},{817,160}
	};
	/**
	 * Six rows, indexed like BATTLE_SKILLBUTTON_ALERT_ARRAYPOS. The first three rows share
	 * {80,232} and the last three share {510,232}. Both arrays' x values step by 94 within each
	 * group of three (150, 244, 338 and 629, 723, 817).
	 */
	public static final float BATTLE_SKILLBUTTON_ALERT_KUANGPOS[][]={
		{80,232},{80,232},{80,232},{510,232},{510,232},{510,232}
	};

	
	// 主线关卡
	public static final int BATTLE_DIFFENCE_NUM = 3;
	/**
	 * Ten sections in each of ten chapters gives 100 stages.
	 */
	public static final int MAIN_BATTLE_WAY_SECTION_NUM = 10;
	public static final int MAIN_BATTLE_WAY_CHAPTER_NUM = 10;
	public static final int MAIN_BATTLE_WAY_DATABASE_START = 31000001;
	public static final int BATTLE_SECTION_STATE_CLOSE = -1;
	public static final int BATTLE_SECTION_STATE_OPEN = 0;
	public static final int BATTLE_SECTION_STATE_SIMPLE = 1;
	public static final int BATTLE_SECTION_STATE_NORMAL = 2;
	public static final int BATTLE_SECTION_STATE_HARD = 3;
	/**
	 * For SIMPLE, NORMAL and HARD, the difficulty value is the section state minus one (1→0, 2→1,
	 * 3→2). CLOSE and NOLL are both -1.
	 */
	public static final int BATTLE_SECTION_DIFFICULT_NOLL = -1;
	public static final int BATTLE_SECTION_DIFFICULT_SIMPLE = 0;
	public static final int BATTLE_SECTION_DIFFICULT_NORMAL = 1;
	public static final int BATTLE_SECTION_DIFFICULT_HARD = 2;

	// 创建角色可选精灵
	public static final String[] createRoleWithNvPet={"21005301","21003201","21001101",};
	/**
	 * Three IDs, the same count as createRoleWithNvPet. The trailing comma adds no element.
	 */
	public static final String[] createRoleWithNanPet={"21006301","21004201","21002101",};
}
