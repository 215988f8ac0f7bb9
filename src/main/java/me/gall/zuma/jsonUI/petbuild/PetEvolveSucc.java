/*
 * Shows the before-and-after card for a pet whose star rank has just risen, with the current pet
 * on the left and a preview of its next star form on the right. The caller must pass the pet token
 * to setDate before calling refreshData(), which fills refreshMap, pushes it to the layout with
 * refresh(skin) and then empties it. initData wires the return button, which refreshes the panel
 * holding the "pet_evolve" actor, removes that actor and reloads the screen chosen by type and the
 * main city. act keeps the light image spinning while the window is shown.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.MainEvolve;
import me.gall.zuma.jsonUI.maincity.MainUpGrade;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;

/** @function 宠物升星成功详情。 */
public class PetEvolveSucc extends CCWindow implements Const {
    /**
     * Token of the pet being shown, read by refreshData(); if setDate was never called it stays at
     * the int default of 0.
     */
    private int curPetToken;
    private MainScreen screen;
    /**
     * Staging map that refreshData() fills and clears and that the refreshData(Table, Skin)
     * override hands back.
     */
    private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
    private Skin skin;
    Image Image_light;
    /**
     * Chooses which screen is reloaded on return: 2 reloads mainUpGrade, 3 reloads the
     * "MainEvovle" actor, and any other value reloads neither.
     */
    int type;
    MainUpGrade mainUpGrade;

    public PetEvolveSucc(Skin skin, MainScreen screen, int _type, MainUpGrade _mainUpGrade) {
        super(skin, "Json/pet_evolvesuccess.json");
        this.screen = screen;
        this.skin = skin;
        this.type = _type;
        this.mainUpGrade = _mainUpGrade;
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, final Skin skin) {

        ObjectMap<String, Object> map = new ObjectMap<String, Object>();
        // Looked up once and cached, because act rotates this image every frame and needs it set
        // before the first act call.
        if (Image_light == null) {
            Image_light = (Image) findActor("Image_light");
        }

        // Centering the origin makes rotateBy spin the light in place rather than around its
        // corner.
        Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);
        map.put("ScaleButton_return", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	// When no "pet_evolve" actor is on the main layer, every refresh below is skipped
            	// and only this window closes.
            	PetEvolve pet_evolve = (PetEvolve) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("pet_evolve");
            	if(pet_evolve != null){
	            	CCPane panel = (CCPane) pet_evolve.getParent();
	            	// The parent is refreshed before pet_evolve is removed, while getParent()
	            	// still returns it.
	            	if(panel instanceof NormalPetInfo){
	            		((NormalPetInfo)panel).refresh();
	            	}else if(panel instanceof ExpPetInfo){
	            		((ExpPetInfo)panel).refresh();
	            	}
	            	pet_evolve.remove();
	            	// mainUpGrade is only used here, so it may be null when type is not 2.
	            	if (type == 2) {
	                	mainUpGrade.init();
	                	mainUpGrade.refreshData(false);
	            	} else if(type == 3) {
	            		MainEvolve evolve = (MainEvolve) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainEvovle");
	            		evolve.init();
	            		evolve.refreshData(false);
	            	}
	            	MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
	            	maincity.refreshRedPoint();
	            	maincity.setWightPos();
	            	// At tutorial step (5, 12) the tutorial's next tap target becomes the return
	            	// button inside the panel that held pet_evolve.
	            	if(OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 12)){
	            		OurGame.tutorial.hideHighlightTouchBounds(false);
	            		OurGame.tutorial.callback = panel.findActor("ScaleButton_return");
	            	}
            	}
				// Runs on both branches, so the window always closes on return.
				remove();
			}
		});
        return map;

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Adds 3 degrees each frame without using delta, so the spin speed follows the frame rate.
        Image_light.rotateBy(3);
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {

        return refreshMap;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table table, Skin skin) {

        return null;
    }

    public void refreshData() {
        // The pet comes from the player's pet list by token, and each field below reads from it.
        PetEntity pet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), curPetToken);

        // 左边数据 ---------------------------------------------------------------------------------------------------------------

        // 设置宠物图标
        String path = pet.getIconPath();
        if (path != null)
            refreshMap.put("Image_icon1", skin.getDrawable(path));

        // 设置宠物框图
        int starItem = pet.getstarType().ordinal();

        // The frame drawable is chosen by the star type's ordinal, so qualityPath needs an entry
        // for every star type.
        refreshMap.put("Image_iconframe1", skin.getDrawable(qualityPath[starItem]));

        // 设置宠物属性
        FiveElement ele = pet.getElement();
        int element = ele.ordinal();
        refreshMap.put("Image_element1", skin.getDrawable(elementPath[element]));

        // 设置星级 0星不显示
        Integer starSubItem = pet.getStarSub();
        // A star sub-level of 2 shows "+2" with its badge; for 0, false is stored for both keys
        // instead of a string.
        if (starSubItem != 0) {
            refreshMap.put("Label_number_1", "+" + String.valueOf(starSubItem));
            refreshMap.put("Image_numberbg_1", true);
        } else {
            refreshMap.put("Label_number_1", false);
            refreshMap.put("Image_numberbg_1", false);
        }
        // 设置升级前星级
        refreshMap.put("Label_starbefore", String.valueOf(pet.getstarType().ordinal() + 1));
        int starSubNum = pet.getStarSub();
        if (starSubNum != 0) {
            refreshMap.put("Label_starplusbefore", "+" + String.valueOf(starSubNum));
        } else {
            refreshMap.put("Label_starplusbefore", false);
        }
        // 设置升级前等级
        refreshMap.put("Label_lvbefore", String.valueOf(pet.getMasterPower()));
        // 设置升级前战斗力
        refreshMap.put("Label_controlbefore", pet.getFightPow());
        // 右边数据-------------------------------------------------------------------------------------------------------------------------------
        PetEntity nextStarPet = new PetEntity(pet.getNextStarType(), pet.getLv());
        PetData nextPetData = Database.petData.get(nextStarPet.getEditID());
        // 设置宠物图标
        String path2 = nextPetData.getIconPath();
        if (path2 != null)
            refreshMap.put("Image_icon2", skin.getDrawable(path2));

        // 设置宠物框图
        int starItem2 = nextPetData.getstarType().ordinal();
        refreshMap.put("Image_iconframe2", skin.getDrawable(qualityPath[starItem2]));

        // 设置宠物属性
        FiveElement ele2 = nextPetData.getElement();
        int element2 = ele2.ordinal();
        refreshMap.put("Image_element2", skin.getDrawable(elementPath[element2]));

        // 设置星级 0星不显示
        Integer starSubItem2 = nextPetData.getStarSub();
        if (starSubItem2 != 0) {
            refreshMap.put("Label_number_2", "+" + String.valueOf(starSubItem2));
            refreshMap.put("Image_numberbg_2", true);
        } else {
            refreshMap.put("Label_number_2", false);
            refreshMap.put("Image_numberbg_2", false);
        }
        // 设置升级后星级
        refreshMap.put("Label_starafter", String.valueOf(nextPetData.getstarType().ordinal() + 1));
        int starSubNum2 = nextPetData.getStarSub();
        if (starSubNum2 != 0) {
            refreshMap.put("Label_starplusafter", "+" + String.valueOf(starSubNum2));
        } else {
            refreshMap.put("Label_starplusafter", false);
        }
        // 设置升级后等级
        refreshMap.put("Label_lvafter", String.valueOf(nextPetData.getMasterPower()));

        // 设置升级后战斗力
        refreshMap.put("Label_controlafter", nextStarPet.getFightPow());

        // Clearing after refresh keeps keys from this call out of the next one.
        refresh(skin);
        refreshMap.clear();
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Only stores the token; the view changes when refreshData() is called next.
     */
    public void setDate(int _curPetToken) {
        this.curPetToken = _curPetToken;
    }

    @Override
    public void dispose() {

    }

}
