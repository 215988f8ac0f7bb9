/*
 * Static registry of game tables. Once the AssetManager has finished loading the addresses listed
 * here, putData copies each loaded map into a static field and builds derived views: lottery
 * entries split into two card lists by type, and enemy packs grouped by group id. Offline mode
 * swaps in the offline stage, loot and enemy-pack files and skips the daily-activity and
 * lottery-supplement tables, so those fields keep their previous values, which are null on a first
 * call. getPlayerGrowthByRace reads playerGrowthData, which putData does not fill, so that field
 * must be set before the call.
 */
package me.gall.zuma.database.po;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.database.po.data.ActivityEnemyPackData;
import me.gall.zuma.database.po.data.ActivityLootData;
import me.gall.zuma.database.po.data.CashData;
import me.gall.zuma.database.po.data.EffectData;
import me.gall.zuma.database.po.data.EnemyData;
import me.gall.zuma.database.po.data.EnemyTeamsData;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.database.po.data.LotteryData;
import me.gall.zuma.database.po.data.LotterySupplementData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.MidasData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetLockData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.database.po.data.PlayerGrowthData;
import me.gall.zuma.database.po.data.SoundConfigData;
import me.gall.zuma.database.po.data.StrengthData;
import me.gall.zuma.database.po.data.StringData;
import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.database.po.data.VipData;

public class Database {

    /**
     * Each field holds the map DataLoader built for one file, keyed by record id; the fields
     * declared as OrderedMap keep the file's entry order.
     */
    public static ObjectMap<String, FairylandData> fairylandData;
    public static OrderedMap<String, PlayerData> playerData;
    public static ObjectMap<String, MidasData> midasData;
    public static ObjectMap<String, ItemData> itemData;
    public static ObjectMap<String, PetData> petData;
    public static ObjectMap<String, PetLockData> petLockData;
    public static ObjectMap<String, ActivityData> activityData;
    public static ObjectMap<String, CashData> cashData;
    public static ObjectMap<String, EffectData> effectData;
    public static ObjectMap<String, EffectData> effectData1;
    public static ObjectMap<String, MainBattleWayData> mainBattleWayData;
    public static ObjectMap<String, StrengthData> strengthData;
    public static ObjectMap<String, PetSkillData> petSkillData;
    public static ObjectMap<String, EnemyData> enemyData;
    public static ObjectMap<String, EnemyTeamsData> enemyTeamsData;
    public static ObjectMap<String, ActivityEnemyPackData> activiEnemyPackData;
    /**
     * Maps a group id to all enemy packs with that id, rebuilt from scratch on each putData.
     */
    public static ObjectMap<String, Array<EnemyTeamsData>> enemyTeamsMap;
    public static ObjectMap<String, Array<ActivityEnemyPackData>> activiTeamsMap;
    public static OrderedMap<String, LootData> lootData;
    public static OrderedMap<String, ActivityLootData> activitylootData;
    public static ObjectMap<String, SoundConfigData> soundConfigData;
    public static ObjectMap<String, PlayerGrowthData> playerGrowthData;
    public static ObjectMap<String, StringData> fristName;
    public static ObjectMap<String, StringData> maleName;
    public static ObjectMap<String, StringData> femaleName;
    public static OrderedMap<String, VipData> vipData;
    public static ObjectMap<String, LotteryData> lotteryData;
    public static ObjectMap<String, LotterySupplementData> lotterySupplementData;
    public static ObjectMap<String, UpdateResourcesData> updateResourcesData;
    /**
     * Holds lottery entries whose type is exactly "1"; lotteryCard2 holds type "2", and entries of
     * any other type are in neither list.
     */
    public static Array<LotteryData> lotteryCard1;
    public static Array<LotteryData> lotteryCard2;
    /**
     * Asset keys used both to queue the loads and to fetch the results in putData. The non-final
     * ones can be reassigned before loading, and putData reads whatever value they hold when it
     * runs.
     */
    public static String DATA_ADDRESS_ITEM = "database/ZumaFighter_data_Item.json";
    public static String DATA_ADDRESS_EXP = "database/ZumaFighter_data_Player.json";
    public static String DATA_ADDRESS_HEROS = "database/heros.json";
    public static String DATA_ADDRESS_EFFECT = "database/effectSet.json";
    public static String DATA_ADDRESS_PET = "database/ZumaFighter_data_Char.json";
    public static String DATA_ADDRESS_ACTIVI = "database/Zumafighter_daily_stage.json";
    public static String DATA_ADDRESS_PETLOCK = "database/ZumaFighter_data_Char_Locked.json";
    public static String DATA_ADDRESS_CASH = "database/ZumaFighter_data_Cash.json";
    public static String DATA_ADDRESS_SKILL = "database/ZumaFighter_data_Skill.json";
    public static String DATA_ADDRESS_ENEMY_TEAMS = "database/ZumaFighter_data_Fairyland.json";
    public static String DATA_ADDRESS_ENEMY = "database/ZumaFighter_data_Enemy.json";
    public static String DATA_ADDRESS_ENEMYTEAMS = "database/ZumaFighter_data_EnemyPack.json";
    public static String DATA_ADDRESS_OFFLINE_ENEMYTEAMS = "database/ZumaFighter_offline_EnemyPack.json";
    public static String DATA_ADDRESS_ACTIVIENEMY = "database/Zumafighter_daily_EnemyPack.json";
    public static String DATA_ADDRESS_LOOT = "database/ZumaFighter_data_Loot.json";
    public static String DATA_ADDRESS_OFFLINE_LOOT = "database/ZumaFighter_offline_Loot.json";
    public static String DATA_ADDRESS_ACTIVILOOT = "database/Zumafighter_daily_Loot.json";
    public static final String DATA_ADDRESS_MIDAS = "database/ZumaFighter_data_Exchange.json";
    public static final String DATA_ADDRESS_MAIN_BATTLE = "database/ZumaFighter_data_Stage.json";
    public static final String DATA_ADDRESS_OFFLINE_BATTLE = "database/ZumaFighter_offline_stage.json";
    public static final String DATA_ADDRESS_StrengthData = "database/ZumaFighter_data_Strength.json";
    public static final String DATA_ADDRESS_LotteryData = "database/ZumaFighter_lottery.json";
    public static final String DATA_ADDRESS_LotterySupplementData = "database/ZumaFighter_lotteryensure.json";
    public static final String DATA_ADDRESS_ResourcesData = "database/ZumaFighter_update_refresh.json";
    public static String DATA_ADDRESS_SOUND = "database/ZumaFighter_data_Sound.json";
    public static String DATA_ADDRESS_FRIST_NAME = "database/ZumaFighter_name_First_Name.json";
    public static String DATA_ADDRESS_MALE_NAME = "database/ZumaFighter_name_JP_Male.json";
    public static String DATA_ADDRESS_FEMALE_NAME = "database/ZumaFighter_name_JP_Female.json";
    public static String DATA_ADDRESS_NEW_COMER = "database/ZumaFighter_newcomer_guide.json";
    public static String DATA_ADDRESS_VIP = "database/ZumaFighter_VIP_VIP.json";

    public static void putData(AssetManager assetManager) {
        // AssetManager.get throws if the address was not loaded, so every file read here must
        // already have been queued and finished. That includes whichever offline or online
        // variants the mode chooses below, and the mode is read again on each call.
        itemData = assetManager.get(DATA_ADDRESS_ITEM);
        // playerData and vipData are fetched with a class argument; the other fields rely on the
        // generic get, whose result is cast unchecked to the field's type.
        playerData = assetManager.get(DATA_ADDRESS_EXP, OrderedMap.class);

        petData = assetManager.get(DATA_ADDRESS_PET);
        petLockData = assetManager.get(DATA_ADDRESS_PETLOCK);
        cashData = assetManager.get(DATA_ADDRESS_CASH);
        petSkillData = assetManager.get(DATA_ADDRESS_SKILL);
        if (OurGame.isOfflineGameMode()) {
            mainBattleWayData = assetManager.get(DATA_ADDRESS_OFFLINE_BATTLE);
            lootData = assetManager.get(DATA_ADDRESS_OFFLINE_LOOT);
            enemyTeamsData = assetManager.get(DATA_ADDRESS_OFFLINE_ENEMYTEAMS);
        } else {
            mainBattleWayData = assetManager.get(DATA_ADDRESS_MAIN_BATTLE);
            lootData = assetManager.get(DATA_ADDRESS_LOOT);
            enemyTeamsData = assetManager.get(DATA_ADDRESS_ENEMYTEAMS);
            // The daily-activity tables are read only online; offline these fields keep their
            // previous values.
            activityData = assetManager.get(DATA_ADDRESS_ACTIVI);
            activitylootData = assetManager.get(DATA_ADDRESS_ACTIVILOOT);

            activiEnemyPackData = assetManager.get(DATA_ADDRESS_ACTIVIENEMY);
        }
        enemyData = assetManager.get(DATA_ADDRESS_ENEMY);
        midasData = assetManager.get(DATA_ADDRESS_MIDAS);
        strengthData = assetManager.get(DATA_ADDRESS_StrengthData);
        // fairylandData comes from DATA_ADDRESS_ENEMY_TEAMS, while enemyTeamsData comes from the
        // ENEMYTEAMS addresses; the two names differ only by an underscore.
        fairylandData = assetManager.get(DATA_ADDRESS_ENEMY_TEAMS);

        soundConfigData = assetManager.get(DATA_ADDRESS_SOUND);

        fristName = assetManager.get(DATA_ADDRESS_FRIST_NAME);
        maleName = assetManager.get(DATA_ADDRESS_MALE_NAME);
        femaleName = assetManager.get(DATA_ADDRESS_FEMALE_NAME);
        vipData = assetManager.get(DATA_ADDRESS_VIP, OrderedMap.class);
        lotteryData = assetManager.get(DATA_ADDRESS_LotteryData);
        updateResourcesData = assetManager.get(DATA_ADDRESS_ResourcesData);
        // The same online-only rule applies to the lottery supplement table.
        if(!OurGame.isOfflineGameMode())
        {
        	lotterySupplementData = assetManager.get(DATA_ADDRESS_LotterySupplementData);
        }
        // Fresh lists are made on each call, so calling putData again does not duplicate entries.
        lotteryCard1 = new Array<LotteryData>();
        lotteryCard2 = new Array<LotteryData>();
        // lotteryData must be loaded, or this throws NullPointerException. Putting the constant
        // first in the comparison lets a null type fall into neither list.
        for (LotteryData lotteryData1 : lotteryData.values().toArray()) {
            if ("1".equals(lotteryData1.getType())) {
                lotteryCard1.add(lotteryData1);
            } else if ("2".equals(lotteryData1.getType())) {
                lotteryCard2.add(lotteryData1);
            }
        }
        // Groups by getGroupId: packs a, b and c with group ids "3", "3" and "5" give {"3": [a,
        // b], "5": [c]}, with each list in the loaded map's iteration order.
        enemyTeamsMap = new ObjectMap<String, Array<EnemyTeamsData>>();
        if (enemyTeamsData != null) {
            for (EnemyTeamsData enemyTeamsData1 :
                    enemyTeamsData.values().toArray()) {
                String key = enemyTeamsData1.getGroupId();
                Array<EnemyTeamsData> teams;
                if (enemyTeamsMap.containsKey(key)) {
                    teams = enemyTeamsMap.get(enemyTeamsData1.getGroupId());
                    teams.add(enemyTeamsData1);
                } else {
                    teams = new Array<EnemyTeamsData>();
                    teams.add(enemyTeamsData1);
                    enemyTeamsMap.put(enemyTeamsData1.getGroupId(), teams);
                }
            }
        }

        activiTeamsMap = new ObjectMap<String, Array<ActivityEnemyPackData>>();
        // Offline on a first call activiEnemyPackData is null, so this map stays empty.
        if (activiEnemyPackData != null) {
            for (ActivityEnemyPackData activityEnemyPackData1 :
                    activiEnemyPackData.values().toArray()) {
                String key = activityEnemyPackData1.getGroupId();
                Array<ActivityEnemyPackData> teams;
                if (activiTeamsMap.containsKey(key)) {
                    teams = activiTeamsMap.get(key);
                    teams.add(activityEnemyPackData1);
                } else {
                    teams = new Array<ActivityEnemyPackData>();
                    teams.add(activityEnemyPackData1);
                    activiTeamsMap.put(activityEnemyPackData1.getGroupId(), teams);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first growth entry whose race equals the argument by reference;
     * with several matches, the winner depends on the map's iteration order.
     */
    public static PlayerGrowthData getPlayerGrowthByRace(Race race) {
        ObjectMap.Keys<String> keys = playerGrowthData.keys();
        for (String key : keys) {
            PlayerGrowthData playerGrowthData1 = playerGrowthData.get(key);
            if (playerGrowthData1.getRace() == race) {
                return playerGrowthData1;
            }
        }
        return playerGrowthData.get(keys.toString());
    }
}
