/*
 * Drives the top status bar from Json/top_bar.json: player name, level, experience, fatigue,
 * silver, ingots, VIP badge, leader-pet head and month-card icon. The constructor starts a looping
 * action that updates the fatigue labels and bar once per second, then fills the rest through
 * refreshData(). refreshData() follows the fill-refresh(skin)-clear pattern on refreshMap, and
 * refreshData(Table, Skin) returns that same map. initData attaches click listeners that open
 * player details, the charge window, the silver exchange and the fatigue exchange. setStage loads
 * two sparkle particles when the bar is added to a stage and removes and unloads them when it
 * leaves.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.ParticlesActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.ClipImage;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.TimeUtilsExt;

public class RoleBar extends CCPane implements Const
{
    Skin skin;
    ObjectMap<String, Object> refreshMap;
    MainScreen screen;
    TextureAtlas petAtlas;
    Image Image_yueka;
    private Rectangle rect1;
    ParticlesActor money;
    ParticlesActor ingot;

    public RoleBar(final Skin skin, MainScreen screen)
    {
	    super(skin,"Json/top_bar.json");

        this.screen = screen;
        this.skin = skin;
		setName("RoleBar");
        rect1 = new Rectangle();

	    if(Image_yueka == null)
	    {
		    Image_yueka = findActor("Image_yueka");
	    }

	    // refresh the fatigue display once per second
	    addAction(Actions.forever(Actions.sequence(
			    Actions.run(new Runnable() {
				    // Cached level row; powermax is rewritten only when the lookup for the current
				    // level gives a different object, compared by reference, so on the first run
				    // (data is null) it is always set.
				    private PlayerData data;
				    private GLabel currentpower = (GLabel) findActor("Label_currentpower");
				    private GLabel powermax = (GLabel) findActor("Label_powermax");
				    private ClipImage powericon_process= (ClipImage) findActor("ClipImage_powericon_process");

				    @Override
				    public void run() {
					    PlayerEntity player = CoverScreen.player;
					    currentpower.setText(player.getFakeFatigueAsString());
					    if (Database.playerData.get(player.getLv()) != data) {
						    data = Database.playerData.get(player.getLv());
						    powermax.setText(Integer.toString(data.getFatigue()));
					    }
					    int diffTime = (int) (TimeUtilsExt.getCurrentTime() - Long
							    .valueOf(player.getLoaclLastFatigueRecoverTime()));
					    // The bar is full once fake fatigue reaches the level maximum; otherwise
					    // it fills with the time since the last recovery over recoverFatigueTime,
					    // e.g. 30 over 60 clips it to half height.
					    float f = (player.getFakeFatigue() >= data.getFatigue() ? 1
							    : ((float) (diffTime) / MainScreen.recoverFatigueTime));
					    powericon_process.setVisible(true);
						powericon_process.setClip(0, 0, powericon_process.getWidth(), powericon_process.getHeight()*f);
				    }
			    }),
			    Actions.delay(1))));
	    refreshData();
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, final Skin skin)
    {
        ObjectMap<String, Object> map = new ObjectMap<String, Object>();
        PlayerData expData = Database.playerData.get(CoverScreen.player.getLv());

        // Initial values come straight from the player; the once-per-second action overwrites the
        // fatigue labels afterwards.
        map.put("Label_currentpower", String.valueOf(CoverScreen.player.getFatigue()));
        map.put("Label_powermax", String.valueOf(expData.getFatigue()));

        PetEntity leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(0));

        // The power number is only filled when the first fight-team token resolves to a pet in the
        // player's pet list.
        if(leaderPet!=null)
        {
	        map.put("Label_role_capacitynumber", CoverScreen.player.getFightPowSum());
        }

	    final ClickListener playerDetailslistener = new ClickListener()
	    {
		    @Override
		    public void clicked(InputEvent event, float x, float y)
		    {
			    RouterSvc.checkPlayerDetails(RoleBar.this);
		    }
	    };
	    map.put("Panel_playerinfo", playerDetailslistener);

	    ClickListener playercurrentinfolistener = new ClickListener()
	    {
		    @Override
		    public void clicked(InputEvent event, float x, float y)
		    {
			    // Gold label and gold button share one listener that opens the charge window as a
			    // child of this bar.
			    setChild(new Charge(skin,RoleBar.this));
		    }
	    };
	    map.put("Label_currentgold", playercurrentinfolistener);
	    map.put("ScaleButton_gold", playercurrentinfolistener);

	    ClickListener moneylistener = new ClickListener()
	    {
		    @Override
		    public void clicked(InputEvent event, float x, float y)
		    {
			    GGdx.logger.send("Exchange_SilverCoin_Open");
			    // The exchange windows are not opened directly; RouterSvc is asked first, with
			    // this bar passed along.
			    RouterSvc.getMidasRouterTime(RoleBar.this);
		    }
	    };
	    map.put("Panel_money", moneylistener);

	    ClickListener powerlistener = new ClickListener()
	    {
		    @Override
		    public void clicked(InputEvent event, float x, float y)
		    {
			    GGdx.logger.send("Exchange_Energy_Open");
			    RouterSvc.getFatigueTime(RoleBar.this,false);
		    }
	    };
	    map.put("Panel_power", powerlistener);

	    return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin)
    {
        return refreshMap;
    }

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

    @Override
    public void setData(Object data)
    {

    }

    public void refreshData()
    {
        // The map is created lazily because the constructor calls this method, and it is reused
        // afterwards.
        if(refreshMap == null)
        {
	        refreshMap = new ObjectMap<String, Object>();
        }
        PetEntity leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(),CoverScreen.player.getFightTeam().get(0));
        if(leaderPet!=null){
	        refreshMap.put("Label_role_capacitynumber",CoverScreen.player.getFightPowSum());
        }

	    Image headImg=(Image)findActor("Image_palyer");
	    // Without a leader pet the head image is left unchanged.
	    String path=leaderPet != null ? leaderPet.getIconPath() : null;
	    if(path!=null){
		    refreshMap.put(headImg.getName(),skin.getDrawable(path));
	    }

        refreshMap.put("Label_playername",CoverScreen.player.getName());
	    refreshMap.put("Label_lv", String.valueOf(CoverScreen.player.getLv()));

	    int exp=Database.playerData.get(CoverScreen.player.getLv()).getExp();

        refreshMap.put("Label_exp",CoverScreen.player.getExp() + "/" + exp);
        // rect1 is reused on every call; its width is the experience fraction, e.g. 150 of 300
        // gives 0.5 with height 1.
        rect1.set(0, 0,Float.valueOf(CoverScreen.player.getExp()) / Float.valueOf(exp), 1);
        refreshMap.put("ClipImage_exp", rect1);
        refreshMap.put("Label_currentmoney", String.valueOf(CoverScreen.player.getSilver()));
        refreshMap.put("Label_currentgold", String.valueOf(CoverScreen.player.getIngot()));

	    // Month state 0 dims the card icon to half gray at half alpha; any other state restores
	    // full white.
	    if (PlayerEntity.getMonthState() == 0) {
		    Image_yueka.addAction(Actions.color(new Color(0.5f, 0.5f, 0.5f, 0.5f)));
		}else
		    Image_yueka.addAction(Actions.color(new Color(1f, 1f, 1f, 1f)));

        int vipLV = CoverScreen.player.getVipLevel();
        // The VIP level indexes VipArray directly, so it must be within that array's range.
        refreshMap.put("Image_vip", skin.getDrawable(VipArray[vipLV]));

	    refresh(skin);
        // Clearing keeps entries from reaching the next refresh pass.
        refreshMap.clear();
    }

    @Override
    public void dispose()
    {
    }

    @Override
    protected void setStage(Stage stage)
    {
        super.setStage(stage);
        AssetManager assets = CoverScreen.assetManager;
        // Detaching unloads the particle asset only if an earlier attach created the actors,
        // keeping each load matched by one unload.
        if(stage == null){
            if(money != null){
                if(assets != null)
                    assets.unload("battle/particle/SmallShining.pe");
                money.remove();
                ingot.remove();
                ingot = null;
                money = null;
            }
        }else{
            if(assets != null){
                assets.load("battle/particle/SmallShining.pe", ParticleEffect.class);
                assets.finishLoading();
                ParticleEffect effect = assets.get("battle/particle/SmallShining.pe", ParticleEffect.class);
                // Each actor gets its own ParticleEffect copied from the shared asset, so the two
                // animate on their own; they sit at (605,603) and (800,603) in Panel_bg.
                money = new ParticlesActor(new ParticleEffect(effect));
                money.setPosition(605,603);

                ingot = new ParticlesActor(new ParticleEffect(effect));
                ingot.setPosition(800,603);
                Table table = (Table) findActor("Panel_bg");
                table.addActor(money);
                table.addActor(ingot);
            }
        }
    }
}
