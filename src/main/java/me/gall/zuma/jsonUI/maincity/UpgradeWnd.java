/*
 * Shows a modal level-up window from Json/player_lvup.json that sets the previous level's stats
 * beside the current level's: master power, fatigue cap and friend limit. The previous level is
 * the current level minus one, e.g. "10" is shown next to "9". act() spins the light image every
 * frame, and removeWidget() resets the static isShowed flag and resumes the tutorial when one is
 * running.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.utils.KUtils;

public class UpgradeWnd extends CCWindow
{
	/**
	 * Static flag; this class only resets it to false, in removeWidget().
	 */
	public static boolean isShowed = false;
    Image Image_light;
    Skin skin;
	RoleBar rolebar;

    public UpgradeWnd(Skin skin, RoleBar rolebar)
    {
	    super(skin, "Json/player_lvup.json");
	    
        this.skin = skin;
		this.rolebar = rolebar;

		// UpgradeWnd.isShowed=false 在removeWidger中置为false
	    setModal(true);
    }

    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin)
    {
        ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		// 旋转图片 设置中心点为图片中央
        if(Image_light==null){
	        Image_light = (Image) findActor("Image_light");
			Image_light.setOrigin(Image_light.getWidth() / 2, Image_light.getHeight() / 2);
        }

		String Lv = CoverScreen.player.getLv();
	    String beforeLv = Integer.toString(Integer.parseInt(Lv) - 1);
	    ((Label) findActor("Label_lvbefore")).setText(beforeLv);
	    // Both rows are read from Database.playerData, so the previous level must have an entry;
	    // at level 1 the lookup uses "0".
	    PlayerData beforeExpData = Database.playerData.get(beforeLv);
	    ((Label) findActor("Label_masterpointbefore")).setText(beforeExpData.getMasterPower().toString());
	    ((Label) findActor("Label_powerbefore")).setText(Integer.toString((beforeExpData.getFatigue())));
		((Label) findActor("Label_friendsbefore")).setText(String.valueOf(KUtils.getMaxFriendNumWithVIP(beforeLv)));

		PlayerData expData = Database.playerData.get(Lv);
	    ((Label) findActor("Label_lvafter")).setText(Lv);
	    ((Label) findActor("Label_masterpointafter")).setText(expData.getMasterPower().toString());
	    ((Label) findActor("Label_powerafter")).setText(Integer.toString((expData.getFatigue())));
	    ((Label) findActor("Label_friendsafter")).setText(String.valueOf(KUtils.getMaxFriendNumWithVIP()));

	    return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin)
    {
        return null;
    }

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin)
	{
		return null;
	}

    @Override
    public void setData(Object data)
    {

    }


	@Override
	public void act(float delta) {
		super.act(delta);
		// Adds 3 degrees per frame, so the speed follows the frame rate.
		if(Image_light!=null)
			Image_light.rotateBy(3);
	}

	@Override
	public void removeWidget()
	{
		UpgradeWnd.isShowed = false;

		// 在新手情况下的操作
		if (OurGame.isInTutorial()) {
			OurGame.tutorial.resume();
		}
		// The runnables instance is marked finished before the window is removed.
		OurGame.getRunnablesInstance().setFinish(true);
		super.removeWidget();
		remove();
	}

    @Override
    public void dispose()
    {
    }
}
