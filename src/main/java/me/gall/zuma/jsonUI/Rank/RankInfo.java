/*
 * Shows one ranked player's details in the friends_info layout: level, name, fight power, a
 * five-slot team row and the captain's skill. The caller must call setRankInfo before refreshData,
 * because the constructor only sets up an empty CRoleInfo. refreshData turns the lineup string
 * into rows of edit ID and level, and refreshPetPanel adds keyed entries for each slot into
 * refreshMap. The map is then pushed once through refresh(skin) and cleared. Keys end in the slot
 * index so that each one matches that slot's widgets.
 */
package me.gall.zuma.jsonUI.Rank;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class RankInfo extends CCWindow{
	
	ObjectMap<String,Object> refreshMap=new ObjectMap<>();
    Skin skin;
	MainScreen screen;
	private CRoleInfo rankInfo;
	
    public RankInfo(Skin skin,MainScreen screen) {
        super(skin,"Json/friends_info.json");
        this.skin=skin;
        this.screen=screen;
         rankInfo=new CRoleInfo();
    }
	
	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		
		ObjectMap<String,Object> map=new ObjectMap<>();
        // The delete button from the shared friends layout is hidden, since this view has no
        // delete action.
        findActor("ScaleButton_delete").setVisible(false);      
        Label teamLeaderSkillDec = (Label)findActor("Label_assistantskill");
        teamLeaderSkillDec.setWrap(true);
        // Wrapping is turned on and the current width is set again, so long skill descriptions
        // wrap inside the label.
        teamLeaderSkillDec.setWidth(teamLeaderSkillDec.getWidth());    
		return map;
	}
	
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}
	
	public void refreshData(){
        refreshMap.put("Label_lv", String.valueOf("LV." + rankInfo.getLevel()));
        refreshMap.put("Label_friendname", rankInfo.getName());
        // The Image_yueka widget is always hidden in this view.
        refreshMap.put("Image_yueka", false);
        refreshMap.put("Label_capacitynumber", rankInfo.getFightPowSum());
        
        refreshMap.put("Label_assistanteff", OurGame.bundle.get("Tips_RankInfo_1"));
        
        //更新队長與隊員
        String[][] fightTeam = KUtils.getPetNumFromInfo(rankInfo.getLineUpInfo());
        Group listPanel = (Group)actors.get("ListPanel_1");
        // The list is fixed at five slots. Rows are matched to children by position, so the lineup
        // must not have more than five rows.
        uiEditor.listPanelSetItemCount(listPanel,5,false,true,true);
         
        for(int i =0;i<fightTeam.length;i++){
            String str = fightTeam[i][0];
            if (str != null && !str.equals("")) {
                String edit = fightTeam[i][0];
                String lv = fightTeam[i][1];
                refreshPetPanel((Group)listPanel.getChildren().get(i),edit,lv,i);
            }else {
                // Empty slots get an empty ID, which does not match any pet, so refreshPetPanel
                // takes its empty-slot branch.
                refreshPetPanel((Group)listPanel.getChildren().get(i),"","0",i);
            }
        }
        // The captain is always the pet in row 0. If it is missing from the data, or has no
        // captain skill, the default text is shown.
        PetData petData = Database.petData.get(fightTeam[0][0]);
        String capTain;
        if (petData == null){
            capTain = "";
        }else {
            capTain = petData.getSkillCaptain();
        }
        if (capTain.equals("")){
            refreshMap.put("Label_assistantskill", OurGame.bundle.get("Tips_normal_1"));
            ((Label)findActor("Label_assistantskill")).setAlignment(1);
        }else {
            PetSkillData petTeamSkillData = Database.petSkillData.get(capTain);
            refreshMap.put("Label_assistantskill",petTeamSkillData.getName() + " : " + petTeamSkillData.getDescription());
        }
        refresh(skin);
        refreshMap.clear();
	}
	
	/**
	 * Each slot has three cases. An unknown pet gets a fixed icon with its frame shown and no star
	 * or element icons. A known pet gets its own icon plus a quality frame and an element icon. A
	 * missing pet hides everything and shows the empty label.
	 */
	public void refreshPetPanel(Group itemPanel,String petEdid,String petLv,int index){
        PetData petData = Database.petData.get(petEdid);
        String path;
        if (petData != null) {
            if (petData.isUnknown()){
                path = "icon/head/wenhao";
                refreshMap.put("Image_frame"+index,true);
                //星级、属性
                refreshMap.put("Image_headframe"+index,false);
                refreshMap.put("Image_headelement"+index,false);
            }else {
                path = petData.getIconPath();
                refreshMap.put("Image_frame"+index,false);
                //星级、属性
                int starItem = petData.getstarType().ordinal();
                // The star type's ordinal picks the frame from qualityPath, and the element's
                // ordinal does the same in elementPath. Each table must have an entry for every
                // enum value.
                refreshMap.put("Image_headframe"+index,skin.getDrawable(qualityPath[starItem]));
                FiveElement ele = petData.getElement();
                int element = ele.ordinal();
                refreshMap.put("Image_headelement"+index,skin.getDrawable(elementPath[element]));
            }
            refreshMap.put("Image_head"+index,skin.getDrawable(path));
            refreshMap.put("Label_head_lv"+index,OurGame.bundle.get("Tips_FriendInfo")+petLv);
            // The captain mark is shown only on slot 0.
            refreshMap.put("Image_cap"+index,index==0);

        }else {
            refreshMap.put("Image_frame"+index,true);
            refreshMap.put("Image_head"+index,false);
            refreshMap.put("Label_empty"+index,true);

            //星级、属性
            refreshMap.put("Image_headframe"+index,false);
            refreshMap.put("Image_headelement"+index,false);

            refreshMap.put("Label_head_lv"+index,false);
            refreshMap.put("Image_cap"+index,false);
        }

    }
	
	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
		
	}

	public CRoleInfo getRankInfo() {
		return rankInfo;
	}

	public void setRankInfo(CRoleInfo rankInfo) {
		this.rankInfo = rankInfo;
	}

	@Override
	public void dispose() {
		
	}


}
