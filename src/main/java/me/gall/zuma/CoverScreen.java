/*
 * Builds the cover screen and the shared assets that later screens read through static fields. The
 * constructor loads everything synchronously. assetCommon holds the font and the loading and fade
 * atlases. assetManager holds the cover art, the UI sounds and a skeleton. It then builds skin and
 * loadingSkin, adds the Cover table, and fades a white full-screen mask from opaque to clear.
 * loadData_dateBase later blocks while it reads the database JSON tables into assetCommon and
 * passes them to Database.putData. dispose frees the skin and the cover-only assets, but it keeps
 * the sounds and assetCommon for other screens.
 */
package me.gall.zuma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SkeletonLoader;
import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.gdx.graphics.font.DistanceFieldFontLoader;
import me.gall.zuma.database.po.DataLoader;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ActivityData;
import me.gall.zuma.database.po.data.ActivityEnemyPackData;
import me.gall.zuma.database.po.data.ActivityLootData;
import me.gall.zuma.database.po.data.CashData;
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
import me.gall.zuma.database.po.data.SoundConfigData;
import me.gall.zuma.database.po.data.StrengthData;
import me.gall.zuma.database.po.data.StringData;
import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.entity.MainBattleWayEntity;
import me.gall.zuma.entity.OfflineEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.entity.TaskEntity;
import me.gall.zuma.jsonUI.cover.Cover;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

/**
 * Shows the cover UI and loads the common assets and the database.
 */
public class CoverScreen extends BaseScreen {

    /**
     * Holds regions from both the cover and fade atlases plus the font. dispose disposes it and
     * sets it to null.
     */
    public static Skin skin;

    /**
     * Built from assetCommon only, so it does not depend on the cover assets that dispose unloads.
     */
    public static Skin loadingSkin;

    /**
     * Replaced with a new manager every time a CoverScreen is constructed. loadData_dateBase also
     * adds the database tables to it.
     */
    public static AssetManager assetCommon;

    /**
     * Outlives the cover screen: BaseScreen plays Path[1] from it on touch, and dispose removes
     * only the cover atlas and texture.
     */
    public static AssetManager assetManager;
    public static PlayerEntity player;
	public static TaskEntity task;
    public static MainBattleWayEntity mainbattleWayEntity;
    public static FairylandEntity fairylandEntity;

    private static OfflineEntity offlineEntity;

    public static FileHandleResolver resolver;
    /**
     * Each name is queued as "battle/sound/" + name. Index 1 is the touch sound that BaseScreen
     * plays while this screen is active.
     */
    public static String[] Path = { "GameStart.wav", "Touch.wav", "UIOpen.wav", "UIClose.wav", "Attention.wav" };
    public static boolean isComeFromItemGuide = false;
    public static int isComeFromPetToken = -1;

    Image MaskImage;
    FloatAction floatAcion;

    public CoverScreen() {
        create();
        MusicEngine.playMusic("LogIn", true);
    }

    private void create() {
        // The resolver is static, so it is created once and reused by later instances.
        if (resolver == null) {
            resolver = new FileHandleResolver() {
                @Override
                public FileHandle resolve(String fileName) {
                    return KUtils.getFileHandleByAddress(fileName);
                }
            };
        }
        assetCommon = new AssetManager(resolver);
        assetCommon.getLogger().setLevel(Logger.NONE);
        // The font loader resolves internal files rather than going through KUtils, so data/1.fnt
        // comes from the packaged assets.
        assetCommon.setLoader(DistanceFieldFont.class, new DistanceFieldFontLoader(new InternalFileHandleResolver()));
        assetCommon.setLoader(Skeleton.class, new SkeletonLoader(resolver));
        assetCommon.load("data/1.fnt", DistanceFieldFont.class);
        assetCommon.load("ui/loadingex.atlas", TextureAtlas.class);
        assetCommon.load("ui/fade.atlas", TextureAtlas.class);
        // Blocks until every queued asset is loaded. The get calls below depend on this.
        assetCommon.finishLoading();
        assetManager = new AssetManager(resolver);
        assetManager.getLogger().setLevel(Logger.NONE);
        assetManager.setLoader(DistanceFieldFont.class, new DistanceFieldFontLoader(resolver));
        // Prefixes "battle/" unless the name already has it, so both "battle/yindaoyuan.json" and
        // "yindaoyuan.json" resolve to "battle/yindaoyuan.json". Skeleton files and their
        // dependencies are therefore read from the battle folder.
        FileHandleResolver res = new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return KUtils.getFileHandleByAddress(
                        "battle/" + (fileName.startsWith("battle/") ? fileName.substring("battle/".length()) : fileName));
            }
        };
        SkeletonLoader loader = new SkeletonLoader(res);
        assetManager.setLoader(Skeleton.class, loader);
        SoundEngine.setAssetManager(assetManager, 1);
        for (int i = 0; i < Path.length; i++) {
            assetManager.load("battle/sound/" + Path[i], Sound.class);
        }
        assetManager.load("ui/cover.atlas", TextureAtlas.class);
        assetManager.load("data/cover.png", Texture.class);
        assetManager.load("battle/yindaoyuan.json", Skeleton.class);
        // Second blocking load. The sounds must be ready before any touch can play Path[1].
        assetManager.finishLoading();
        skin = new Skin();
        skin.addRegions(assetManager.get("ui/cover.atlas", TextureAtlas.class));
        skin.addRegions(assetCommon.get("ui/fade.atlas", TextureAtlas.class));

        skin.add("font", assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);
        // Tints the "common/white" region to half grey at half alpha, for dimming behind dialogs.
        skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);
        // Registered before Cover is built, so the region is already in the skin that Cover
        // receives.
        skin.add("cover/cover_bg/beijing", new TextureRegion(assetManager.get("data/cover.png", Texture.class)));

        Table cover = new Cover(skin);
        getMainLayer().addActor(cover);
        MaskImage = new Image();
        // The mask lets touches pass through to the cover beneath it while it fades.
        MaskImage.setTouchable(Touchable.disabled);
        MaskImage.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        MaskImage.setFillParent(true);
        MaskImage.setDrawable(skin.getDrawable("white/white"));
        getMainLayer().addActor(MaskImage);

        // Runs from 1 to 0 over 0.75 seconds; with no interpolation set it is linear, so the value
        // is 0.5 at 0.375 seconds. The action changes only its own value, and update copies that
        // value into the mask's alpha.
        floatAcion = new FloatAction(1.0F, 0.0F);
        floatAcion.setDuration(0.75F);
        MaskImage.addAction(floatAcion);

        loadingSkin = new Skin();
        loadingSkin.addRegions(assetCommon.get("ui/loadingex.atlas", TextureAtlas.class));
        loadingSkin.add("font", assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);
    }

    @Override
    public void update() {
        // render calls act before update, so the alpha matches this frame's step. After the action
        // finishes, its value stays at 0 and the mask stays transparent.
        if (MaskImage != null && floatAcion != null)
            MaskImage.setColor(1.0F, 1.0F, 1.0F, floatAcion.getValue());
    }

    public void loadData_dateBase() {
        FileHandleResolver fileResolver = new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                // Database files are read from local storage under OurGame.resourceAddress, not
                // through the KUtils resolver.
                return Gdx.files.local(new StringBuilder(String.valueOf(OurGame.resourceAddress)).append((fileName)).toString());
            }
        };
        // Each load below passes a DataParameter whose class tells DataLoader which row type to
        // build for that table.
        assetCommon.setLoader(OrderedMap.class, new DataLoader(fileResolver));
        assetCommon.load(Database.DATA_ADDRESS_ITEM, OrderedMap.class, new DataLoader.DataParameter(ItemData.class));
        assetCommon.load(Database.DATA_ADDRESS_PET, OrderedMap.class, new DataLoader.DataParameter(PetData.class));
        assetCommon.load(Database.DATA_ADDRESS_SKILL, OrderedMap.class, new DataLoader.DataParameter(PetSkillData.class));
        assetCommon.load(Database.DATA_ADDRESS_PETLOCK, OrderedMap.class, new DataLoader.DataParameter(PetLockData.class));
        assetCommon.load(Database.DATA_ADDRESS_SKILL, OrderedMap.class, new DataLoader.DataParameter(PetSkillData.class));
        assetCommon.load(Database.DATA_ADDRESS_CASH, OrderedMap.class, new DataLoader.DataParameter(CashData.class));
        assetCommon.load(Database.DATA_ADDRESS_EXP, OrderedMap.class, new DataLoader.DataParameter(PlayerData.class));
        assetCommon.load("database/ZumaFighter_data_Stage.json", OrderedMap.class,
                new DataLoader.DataParameter(MainBattleWayData.class));
        assetCommon.load(Database.DATA_ADDRESS_ENEMY, OrderedMap.class, new DataLoader.DataParameter(EnemyData.class));
        assetCommon.load(Database.DATA_ADDRESS_ENEMYTEAMS, OrderedMap.class,
                new DataLoader.DataParameter(EnemyTeamsData.class));
        assetCommon.load(Database.DATA_ADDRESS_LOOT, OrderedMap.class, new DataLoader.DataParameter(LootData.class));
        assetCommon.load("database/ZumaFighter_data_Exchange.json", OrderedMap.class, new DataLoader.DataParameter(MidasData.class));
        assetCommon.load(Database.DATA_ADDRESS_ENEMY_TEAMS, OrderedMap.class,
                new DataLoader.DataParameter(FairylandData.class));
        assetCommon.load(Database.DATA_ADDRESS_SOUND, OrderedMap.class, new DataLoader.DataParameter(SoundConfigData.class));
        assetCommon.load(Database.DATA_ADDRESS_ACTIVI, OrderedMap.class, new DataLoader.DataParameter(ActivityData.class));
        assetCommon.load(Database.DATA_ADDRESS_ACTIVILOOT, OrderedMap.class,
                new DataLoader.DataParameter(ActivityLootData.class));
        assetCommon.load(Database.DATA_ADDRESS_ACTIVIENEMY, OrderedMap.class,
                new DataLoader.DataParameter(ActivityEnemyPackData.class));
        assetCommon.load(Database.DATA_ADDRESS_FRIST_NAME, OrderedMap.class,
                new DataLoader.DataParameter(StringData.class));
        assetCommon.load(Database.DATA_ADDRESS_FEMALE_NAME, OrderedMap.class,
                new DataLoader.DataParameter(StringData.class));
        assetCommon.load(Database.DATA_ADDRESS_MALE_NAME	, OrderedMap.class,
                new DataLoader.DataParameter(StringData.class));
        assetCommon.load(Database.DATA_ADDRESS_VIP	, OrderedMap.class,
                new DataLoader.DataParameter(VipData.class));
        assetCommon.load("database/ZumaFighter_data_Strength.json", OrderedMap.class,
                new DataLoader.DataParameter(StrengthData.class));
        assetCommon.load("database/ZumaFighter_lottery.json", OrderedMap.class,
                new DataLoader.DataParameter(LotteryData.class));
        assetCommon.load("database/ZumaFighter_update_refresh.json", OrderedMap.class,
                new DataLoader.DataParameter(UpdateResourcesData.class));
        assetCommon.load("database/ZumaFighter_lotteryensure.json", OrderedMap.class,
                new DataLoader.DataParameter(LotterySupplementData.class));
        // Blocks until all tables are parsed. Database.putData then reads them from assetCommon,
        // so it must come after this call.
        assetCommon.finishLoading();
        Database.putData(assetCommon);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        if (MaskImage != null) {
            MaskImage = null;
        }

        // The atlas and texture are unloaded only if loaded. The sounds and skeleton stay in the
        // static manager for later screens.
        if (assetManager.isLoaded("ui/cover.atlas"))
            assetManager.unload("ui/cover.atlas");
        if (assetManager.isLoaded("data/cover.png", Texture.class))
            assetManager.unload("data/cover.png");
    }

    /**
     * Loads lazily from DaoFactory on first use and falls back to a new OfflineEntity when that
     * returns null, so callers never get null.
     */
    public static OfflineEntity getOfflineEntity() {
        if (offlineEntity == null) {
            offlineEntity = DaoFactory.getOfflineData();
        }
        if(offlineEntity == null)
            offlineEntity = new OfflineEntity();
        return offlineEntity;
    }
    /**
     * Passing null makes the next getOfflineEntity call load from DaoFactory again.
     */
    public static void setOfflineEntity(OfflineEntity offlineEntity) {
        CoverScreen.offlineEntity = offlineEntity;
    }
}
