/*
 * Shows the leaderboard in the rank layout, with one row per CRoleInfo in RankList. The
 * constructor draws the still-empty list, which hides every row, and then sends the player's fight
 * power to RankSvc. The my-rank and return buttons ask RankSvc for a new list, and the list comes
 * back in through setRankData followed by refreshData. refreshData sizes the list panel to
 * RankList and fills each row with refreshDataForItem. It also shows one of the two buttons
 * depending on whether the world list or the player's own list is on screen. Clicking a row opens
 * a RankInfo child window for that player.
 */
package me.gall.zuma.jsonUI.Rank;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RankSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class RankUI extends CCWindow{

	private CRoleInfo croleInfo;
	private ObjectMap<String,Object> refreshMap=new ObjectMap<>();
	private Game game = OurGame.getInstance();
	private Skin skin;
	private MainScreen screen;
	private Array<CRoleInfo> RankList;	
	
	public RankUI(Skin skin, MainScreen _screen) {
		super(skin,"Json/rank.json");
		this.skin = skin;
		this.screen = _screen;
		RankList  = new Array<CRoleInfo>();
		// RankList is empty at this point, so this call only hides the rows.
		refreshData(0);
		//上传排行榜数据
		RankSvc.submitScore("rank",OurGame.sgt.getCurrentPlayer().getId(), Integer.parseInt(CoverScreen.player.getFightPowSum()));
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String,Object> map=new ObjectMap<>();
		EventListener myBtnListener=new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This passes the window itself, so the result can be returned to this window.
				RankSvc.getListByPlayerId(RankUI.this, OurGame.sgt.getCurrentPlayer().getId());
			}
		};
		map.put("ScaleButton_myrank",myBtnListener);
		
		EventListener returnListener=new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//返回世界排行榜
				RankSvc.getLeaderBoard(RankUI.this.screen, 0, 99, 2);
			}
		};
		map.put("ScaleButton_rankreturn",returnListener);
		return map;
	}

	@Override
	public void setData(Object data) {
		
	}
	
	/**
	 * The contents are copied into the existing array instead of replacing it. Callers should then
	 * call refreshData to show them.
	 */
	public void setRankData(Array<CRoleInfo> list){
		RankList.clear();
		RankList.addAll(list);
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}
	
	public void refreshData(int type){
	    int rankNum = RankList.size;
	    Group listPanel = (Group)actors.get("ListPanel_rank");
	    // With no entries, every existing row is hidden and the buttons are left as they are.
	    if(rankNum == 0){
	    	for (int i = 0; i < listPanel.getChildren().size; i++) {
	    		Actor actor = listPanel.getChildren().get(i);
	    		actor.setVisible(false);
	    	}
	    }
	    
	    //全服排行榜
	    else if(type==0){
	    	// The panel is sized to rankNum first, so each child index below has a matching
	    	// RankList entry.
	    	uiEditor.listPanelSetItemCount(listPanel, rankNum);
	    	
	    	for (int i = 0; i < listPanel.getChildren().size; i++) {
				final int index = i;
				CRoleInfo rankInfo = RankList.get(i);
				Group panelplayer = (Group)listPanel.getChildren().get(i);
				// The badge is chosen from the entry's own rank index, not from its row position,
				// so the player's own list can start mid-board.
				refreshDataForItem(rankInfo,panelplayer,index,Integer.parseInt(rankInfo.getRankIndex()));		
			}
	    	
	    	findActor("ScaleButton_rankreturn").setVisible(false);
	    	findActor("ScaleButton_myrank").setVisible(true);	    	
	    }
	  //我的排行榜
	    else if(type==1){
	    	
	    	uiEditor.listPanelSetItemCount(listPanel, rankNum);
	    	
	    	for (int i = 0; i < listPanel.getChildren().size; i++) {
				final int index = i;
				CRoleInfo rankInfo = RankList.get(i);
				Group panelplayer = (Group)listPanel.getChildren().get(i);
				refreshDataForItem(rankInfo,panelplayer,index,Integer.parseInt(rankInfo.getRankIndex()));		
			}				
			// In the player's own list, only the return button is shown. The world list shows the
			// opposite button.
			findActor("ScaleButton_rankreturn").setVisible(true);
			findActor("ScaleButton_myrank").setVisible(false);
	    }

		refresh(skin);
		refreshMap.clear();
	}
	
	public void refreshDataForItem(final CRoleInfo rankInfo,Group panelplayer,final int index,final int rankIndex){
		// The captain info is split on "|", and its first part is the captain pet's edit ID.
		String[] captainInfo = KUtils.SplitString(rankInfo.getCaptainInfo(), "|");
		PetData data = Database.petData.get(captainInfo[0]);
		if(data==null){
			System.out.println("仙宠不存在：" + captainInfo[0]);
		}
		
		ClickedTable ClickedPanel_ranks = (ClickedTable)panelplayer.getChildren().get(0);
		Group group = (Group)ClickedPanel_ranks.getChildren().get(2);
		
		// Rank index 0 shows Image_1st as it is laid out. Indexes 1 to 9 swap in the badge
		// drawable rank/(index+1). Any other index hides the image and shows the number instead.
		switch (rankIndex) {
		case 0:
			
			refreshMap.put("Image_1st"+index,true);
			refreshMap.put("Label_4th"+index,false);
			break;
		case 1:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/2"));
			refreshMap.put("Label_4th"+index,false);
			break;
		case 2:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/3"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 3:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/4"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 4:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/5"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 5:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/6"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 6:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/7"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 7:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/8"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 8:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/9"));
			refreshMap.put("Label_4th"+index,false);
			break;
			
		case 9:
			
			refreshMap.put("Image_1st"+index,skin.getDrawable("rank/10"));
			refreshMap.put("Label_4th"+index,false);
			break;
	
		default:
			
			refreshMap.put("Image_1st"+index,false);
			// Rank indexes start at 0, so one is added for display. For example, index 12 shows
			// "13".
			refreshMap.put("Label_4th"+index,String.valueOf(Integer.parseInt(rankInfo.getRankIndex())+1));
			break;
		}
		
		String path;
		// An unknown pet gets a fixed icon with the plain frame shown and no quality or element
		// icons. A known pet uses its own icon and gets frames chosen by ordinal from qualityPath
		// and elementPath.
		if (data.isUnknown()){
			path = "icon/head/wenhao";
			refreshMap.put("Image_frame"+index,true);
			refreshMap.put("Image_iconframe"+index,false);
			refreshMap.put("Image_element"+index,false);
		}else{
			path = data.getIconPath();
			refreshMap.put("Image_frame"+index,false);
			PetStarType starType = data.getstarType();
			int star = starType.ordinal();
			refreshMap.put("Image_iconframe"+index,skin.getDrawable(qualityPath[star]));
			FiveElement ele = data.getElement();
			int element = ele.ordinal();
			refreshMap.put("Image_element"+index,skin.getDrawable(elementPath[element]));
		}
		
		if (path!=null){

			refreshMap.put("Image_roleicon"+index,skin.getDrawable(path));
		}

		int vipLV = Integer.parseInt(rankInfo.getVip());
		// The VIP level is parsed and used directly as an index into VipArray, so it must be
		// within that array's range.
		refreshMap.put("Image_vip"+index,skin.getDrawable(VipArray[vipLV]));
		refreshMap.put("Label_nickname"+index,rankInfo.getName());
		refreshMap.put("Label_level"+index,String.valueOf(rankInfo.getLevel()));
		refreshMap.put("Label_atk"+index,rankInfo.getFightPowSum());
		
		// The player's own row is found by comparing display names, and gets the Image_myrank
		// highlight.
		if (OurGame.sgt.getCurrentPlayer().getName().equals(rankInfo.getName())){
			refreshMap.put("Image_myrank"+index,true);
		}else {
			refreshMap.put("Image_myrank"+index,false);
		}
		
		//显示好友信息
		EventListener showInfoListener=new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GGdx.logger.send("Leaderboard_Detail");
				
				//点击列表第一项且不在教程中时触发任务
				if(index==0&&!OurGame.isInTutorial()){
					TaskSvc.setExcuteTaskByType("rankobserv",OurGame.sgt.getCurrentPlayer().getId());
				}
				
				// Each click builds a new RankInfo. Its data is set before refreshData, and then
				// it is attached as a child window.
				RankInfo info = new RankInfo(skin,screen);
				info.setRankInfo(rankInfo);
				info.refreshData();
				
				RankUI.this.setChild(info);
				
			}
		};
		// The listener is attached to the row's Panel_player widget, found by its index suffix.
		findActor("Panel_player"+index).addListener(showInfoListener);		
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void dispose() {

	}

	public BaseScreen getScreen() {
		return screen;
	}

	public void setScreen(MainScreen screen) {
		this.screen = screen;
	}

	@Override
    public Skin getSkin() {
        return skin;
    }

	@Override
    public void setSkin(Skin skin) {
        this.skin = skin;
    }

	public Array<CRoleInfo> getRankList() {
		return RankList;
	}

	public void setRankList(Array<CRoleInfo> rankList) {
		RankList = rankList;
	}


}
