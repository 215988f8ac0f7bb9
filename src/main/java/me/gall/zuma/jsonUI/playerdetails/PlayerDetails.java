/*
 * Displays the player's profile: name, level, experience still needed, master-power cap, stamina
 * with a recovery countdown, the leader pet's card and the month-card days left. The constructor
 * sets the month-card label, fills every field once with refreshDataAll and starts a timer task.
 * That task calls refreshDataPart at once and then every second to update the stamina and
 * countdown labels. dispose cancels the task, so it must be called when the window goes away.
 */
package me.gall.zuma.jsonUI.playerdetails;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.entity.PlayerEntity;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/** 
 * @function 玩家详情 */
public class PlayerDetails extends CCWindow {

	Skin skin;
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private Timer.Task refresh;
	Long time;
	public PlayerDetails(Skin skin , Long reslut) {
		super(skin, "Json/player_info.json");
		this.skin = skin;
		time = reslut;
		// A day count of zero or less shows the expired tip; 12 days shows "12" followed by the
		// Tips_PlayerDetails_2 text.
		int day = TimeUtilsExt.daysBetween(time,PlayerEntity.getMonthCardTime());
		Label label = (Label)findActor("Label_yueka_lasts");
		if(day <= 0){
			label.setText(OurGame.getInstance().bundle.get("Tips_PlayerDetails_1"));
		}else{
			label.setText(new StringBuilder(String.valueOf(day)).append(OurGame.getInstance().bundle.get("Tips_PlayerDetails_2")).toString());
		}
		refreshDataAll();
		refresh = new Timer.Task(){ 			
			@Override
			public void run() {
				refreshDataPart();
			}
		};
		// The first run has no delay, so the stamina label set by refreshDataAll from getFatigue
		// is replaced right away by the getFakeFatigue value.
		Timer.schedule(refresh, 0,1f);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}
	
	public void refreshDataAll(){
		refreshMap.put("Label_name", CoverScreen.player.getName());
		refreshMap.put("Label_playerLv_number", CoverScreen.player.getLv());
		// 后距离下一等级还需的经验
		PlayerData expData = Database.playerData.get(CoverScreen.player.getLv());
		// The player's experience is stored as a string and parsed here, so a non-numeric value
		// throws; with a level target of 500 and 320 held, the label shows 180.
		int exp = expData.getExp() //下一等级需要的exp
				- Integer.parseInt(CoverScreen.player.getExp());//角色身上有的exp
				
		refreshMap.put("Label_nextLvexp_number", String.valueOf(exp));
		// 主力上限
		refreshMap.put("Label_masterpoint_number", String.valueOf(KUtils.getMaxMasterPowerWithVIP()));
		refreshMap.put("Label_strength_number", CoverScreen.player.getFatigue() + "/" + expData.getFatigue());
		// At or above the level's stamina cap, the label shows a fixed tip instead of a countdown.
		if (CoverScreen.player.getFakeFatigue() >=  expData.getFatigue()) {
			refreshMap.put("Label_countdown", OurGame.getInstance().bundle.get("Tips_PlayerDetails_3"));

		} else {
			refreshMap.put("Label_countdown", getCountDown(expData));
		}
		// The leader is the first token in the fight team; if no pet matches it, the leader card
		// and the VIP icon are left unset.
		PetEntity leaderPet = PetEntity.getPetFromToken(CoverScreen.player.getPetArr(), CoverScreen.player.getFightTeam().get(0));
		if(leaderPet != null){
			refreshMap.put("Label_cap_name", leaderPet.getName());
			refreshMap.put("Label_capacity_number", CoverScreen.player.getFightPowSum());
			
			PetStarType starType = leaderPet.getstarType();
			int star = starType.ordinal();
			refreshMap.put("Image_iconframe", skin.getDrawable(qualityPath[star]));
			
			String path = leaderPet.getIconPath();
			if (path != null) {
				refreshMap.put("Image_icon", skin.getDrawable(path));
			}
			FiveElement ele = leaderPet.getElement();
			int element = ele.ordinal();
			refreshMap.put("Image_element", skin.getDrawable(elementPath[element]));
			
			int vipLV = CoverScreen.player.getVipLevel();
			// VipArray is indexed by VIP level, so it needs an entry for every level the player
			// can reach.
			refreshMap.put("Image_vip", skin.getDrawable(VipArray[vipLV]));
		}
		refresh(skin);
		refreshMap.clear();
	}
	
	public void refreshDataPart(){
		PlayerData expData = Database.playerData.get(CoverScreen.player.getLv());
		// This refresh changes only the stamina and countdown keys, leaving the other labels as
		// refreshDataAll set them.
		refreshMap.put("Label_strength_number", CoverScreen.player.getFakeFatigue() + "/" + expData.getFatigue());
		if (CoverScreen.player.getFakeFatigue() >=  expData.getFatigue()) {
			refreshMap.put("Label_countdown", OurGame.getInstance().bundle.get("Tips_PlayerDetails_3"));

		} else {
			refreshMap.put("Label_countdown", getCountDown(expData));
		}
		refresh(skin);
		refreshMap.clear();
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
	}
	
	@Override
	public void dispose() {
		// Stops the repeating task; without this the timer keeps calling refreshDataPart after the
		// window is gone.
		refresh.cancel();
		refresh = null;
	}
	
	public String getCountDown(PlayerData expData){
		String showTime = "";
		Long startTime = Long.valueOf(CoverScreen.player.getLoaclLastFatigueRecoverTime());
		// Remaining stamina points times MainScreen.recoverFatigueTime, divided by 1000: with a
		// cap of 100, 97 held and 300000, this gives 3 × 300000 / 1000 = 900. The start time is
		// also divided by 1000, and the three returned parts are joined with colons before the
		// Tips_PlayerDetails_4 text.
		int longtime = (expData.getFatigue() - CoverScreen.player.getFakeFatigue()) * MainScreen.recoverFatigueTime / 1000;
		String[] temp = TimeUtilsExt.ShowGoodsStateTimeSecond((int) (startTime / 1000),longtime);

		showTime = new StringBuilder(String.valueOf(temp[0])).append(":")
				.append(temp[1]).append(":")
				.append(temp[2]).append(OurGame.getInstance().bundle.get("Tips_PlayerDetails_4")).toString();
		return showTime;
	}
}
