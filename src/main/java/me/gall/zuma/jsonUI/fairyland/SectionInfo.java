/*
 * Shows one fairyland section's detail window: boss icon and element, fatigue cost, remaining
 * daily fights, coin and exp, the reward list and the three difficulty tabs. setData picks the
 * section and difficulty, derives how far the section is unlocked and builds the reward list;
 * refreshData then fills refreshMap, pushes it through refresh(skin) and clears it. Each frame,
 * act reads the reward scroll position to show or hide the arrow images. The choose-friend button
 * runs several gate checks, then openChooseBattleFriend checks the daily fight count and asks the
 * server for the current time before it checks fatigue.
 */
package me.gall.zuma.jsonUI.fairyland;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.RPC;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.LootData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.jsonUI.common.ItemInfo;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.jsonUI.petbuild.PetBuild;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class SectionInfo extends CCWindow{

	/**
	 * Widget name to value pairs gathered during one refreshData() pass; they are pushed with
	 * refresh(skin) and then cleared, so each pass starts empty.
	 */
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	
	MainScreen screen;
	
	Skin skin;
	
	/**
	 * Holds the normal, hard and nightmare buttons in that order, so a difficulty index 0 to 2
	 * selects its button through getButtons().get(index).
	 */
	ButtonGroup bgGroup;
	
	/**
	 * Scroll position and its maximum, copied from scrollPanel every frame in act and read by
	 * refreshData1.
	 */
	private float x;
	
	private float maxX;
	
	private int curSectionIndex;
	
	/**
	 * Difficulty index as the tab listeners set it: 0 normal, 1 hard, 2 nightmare.
	 */
	private int curDeffenceIndex;
	
	/**
	 * Daily fight state of the section; difficulty d can be chosen only when this is at least d,
	 * and values 0 to 3 pick which star images are shown.
	 */
	private int curSectionState;
	
	/**
	 * Edids of every loot entry in the current section and difficulty's loot group, rebuilt by
	 * calaRewardItem.
	 */
	private Array<String> rewardItem;
	
	Actor leftBtn;
	
	Actor rightBtn;
	
	ScrollPane scrollPanel;
	
	GLabel fightTimes;
	
	Actor fightTimesPlus;
	
	
	public SectionInfo(Skin skin,MainScreen screen){
		super(skin,"Json/raid_info.json");
		this.screen = screen;
		this.skin = skin;
		bgGroup = new ButtonGroup();
		rewardItem = new Array<String>();
	}
	
	
	@Override
	public ObjectMap<String, Object> initData(Table layer,final Skin skin) {
		
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		
		leftBtn = findActor("Image_arrowleft");
		rightBtn = findActor("Image_arrowright");
		scrollPanel = (ScrollPane)findActor("ScrollView_47");
		// Both arrows start hidden; refreshData1 sets them once act runs.
		leftBtn.setVisible(false);
		rightBtn.setVisible(false);
		fightTimes = (GLabel)findActor("Label_times");
		fightTimesPlus = findActor("ScaleButton_plus");
		
		// Checks run in order: the enemy and reward check in isEnableFight, then team master power
		// against the VIP maximum, then pet count against pet capacity. Only when all pass does it
		// open the friend chooser.
		EventListener click = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!isEnableFight()){
					KUtils.showDialogUpdate(skin, 3);
				}else{
					int curMaster = KUtils.getMasterSum_integer(CoverScreen.player.getFightTeam(),false);
					int maxMaster = KUtils.getMaxMasterPowerWithVIP();
					// If the fight team's master sum is above the VIP limit, confirming the dialog
					// opens FightTeam so the team can be changed.
					if(curMaster > maxMaster){
						String msg = OurGame.bundle.format("Tips_battle_masterAlert");
						String confirmText = OurGame.bundle.get("Tips_battle_masterAlert_btn");
						new Dialog(skin,msg,confirmText,"",-1){
							@Override
							protected void surePressed() {
								SectionInfo.this.setChild(new FightTeam(skin, SectionInfo.this.screen,1));
							}
						}.show();
					}else{
						int petCapacity = Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
						// More pets than capacity: confirming buys 10 slots for 50 ingots, and
						// cancelling opens the pet build screen.
						if (CoverScreen.player.getPetArr().size > petCapacity) {
							Skin dialogSkin = skin;
							String msg = OurGame.bundle.format("Tips_Fairyland_SectionInfo_1", 50,10);
							String confirmText = OurGame.bundle.get("Tips_Fairyland_SectionInfo_2");
							String cancelText = OurGame.bundle.get("Tips_Fairyland_SectionInfo_3");
							new Dialog(dialogSkin, msg, confirmText, cancelText, 2) {
								@Override
								protected void surePressed() {
									int capacity = Integer
											.valueOf(CoverScreen.player.getPetBuileCapacity());
									int gold = Integer
											.valueOf(CoverScreen.player.getIngot());

									RoleBar roleBar = (RoleBar) ((BaseScreen) OurGame
											.getInstance().getScreen()).getMainLayer()
											.findActor("RoleBar");
									// Capacity is capped at 995. For example, 990 + 10 = 1000
									// becomes 995, and at 995 or more the purchase is refused with
									// a notice.
									if (capacity >= 995) {
										KUtils.showDialog(getStage(), skin,
												CONST_STRING_PET_MAX_ALERT);
									} else if (gold >= 50) {
										capacity = capacity + 10;
										capacity = Math.min(995, capacity);
										CoverScreen.player
												.setPetBuileCapacity(String
														.valueOf(capacity));
										// After the ingots are taken off, the buy is logged and
										// counted, the role is saved through DaoFactory and the
										// role bar is redrawn, so the shown totals match what was
										// saved.
										gold = gold - 50;
										CoverScreen.player.setIngot(String
												.valueOf(gold));
										GGdx.logger.buy(
												OurGame.bundle
														.get("Tips_Fairyland_SectionInfo_10"),
														1, 50);
										CoverScreen.player
												.addPetBuildCapacityBuyCount();
										DaoFactory.update("role", CoverScreen.player);
										roleBar.refreshData();
										KUtils.showDialog(getStage(), skin,
												CONST_STRING_PETBUILD_ADD_OK);
									} else {
										// Fewer than 50 ingots opens the charge window instead.
										SectionInfo.this.setChild(new Charge(skin, roleBar));
									}
	
								}
								@Override
								protected void cancelPressed() {
									// The pet build screen becomes a child of the MainCity actor
									// found on the current screen's main layer, not of this
									// window.
									MainCity maincity = (MainCity)((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
									PetBuild petBuild = new PetBuild(skin, SectionInfo.this.screen, 2);
									maincity.setChild(petBuild);
								}
							}.show();
						} else {
							openChooseBattleFriend();
						}
					}
				}
			}
		};
		map.put("ScaleButton_choosefriend", click);
		
		EventListener resetBattleNumclick = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the reset dialog for this section and the selected difficulty.
				KUtils.showDialogForResetBattleNum(skin, SectionInfo.this,1,0,curSectionIndex,curDeffenceIndex,0);
			}
		};
		fightTimesPlus.addListener(resetBattleNumclick);

		// Each tab listener does nothing if its difficulty is already selected, and shows a locked
		// tip if the section state is below that tab's index. calaRewardItem must run before
		// refreshData, because refreshData sizes the reward list from rewardItem.
		EventListener normalBtn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(curDeffenceIndex!=0){
					if(curSectionState >=0){
						curDeffenceIndex = 0;
						calaRewardItem();
						refreshData();
					}else{
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Fairyland_SectionInfo_4"));
					}
				}
			}
		};
		map.put("MoreButton_normal",normalBtn);
		
		EventListener hardBtn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(curDeffenceIndex!=1){
					if(curSectionState >=1){
						curDeffenceIndex = 1;
						calaRewardItem();
						refreshData();
					}else{
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Fairyland_SectionInfo_4"));
					}
				}
			}
		};
		map.put("MoreButton_hard",hardBtn);
		
		EventListener nightMareBtn = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(curDeffenceIndex!=2){
					if(curSectionState >=2){
						curDeffenceIndex = 2;
						calaRewardItem();
						refreshData();
					}else{
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Fairyland_SectionInfo_4"));
					}
				}
			}
		};
		map.put("MoreButton_nightmare",nightMareBtn);
		
		map.put("Image_bg2",false);
		map.put("ScaleButton_sao1",false);
		map.put("ScaleButton_sao10",false);
		return map;
	}

	/**
	 * difficult must be 0 to 2, because it indexes the button group. State 0 disables hard and
	 * nightmare, and state 1 disables nightmare. This method rebuilds the reward list but does not
	 * call refreshData, so the caller must do that to update the widgets.
	 */
	public void setData(int sectionIndex,int difficult){
		curSectionIndex = sectionIndex;
		curDeffenceIndex = difficult;
		curSectionState = CoverScreen.fairylandEntity.getFightStateForDay(curSectionIndex);
		Button normalButton = (Button)findActor("MoreButton_normal");
		Button hardButton = (Button)findActor("MoreButton_hard");
		Button nightmareButton = (Button)findActor("MoreButton_nightmare");
		bgGroup.add(normalButton);
		bgGroup.add(hardButton);
		bgGroup.add(nightmareButton);
		if(curSectionState == 0){
			hardButton.setDisabled(true);
			nightmareButton.setDisabled(true);
		}else if(curSectionState == 1){
			nightmareButton.setDisabled(true);
		}
		((Button)bgGroup.getButtons().get(difficult)).setChecked(true);
		calaRewardItem();
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table layer,final Skin skin) {
		
		
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table layer,final Skin skin) {
		return null;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(scrollPanel!=null){
			x = scrollPanel.getScrollX();
			maxX = scrollPanel.getMaxX();
			refreshData1();
		}
		
	}
	
	/**
	 * Fewer than 5 rewards hides both arrows. Otherwise, with maxX 200: x 0 shows only the right
	 * arrow, x 200 only the left, and x 80 both. When x is 0 and maxX is 0 the first branch wins.
	 */
	public void refreshData1(){
		if(rewardItem.size<5){
			leftBtn.setVisible(false);
			rightBtn.setVisible(false);
		}else{
			if(x<=0.0f){
				leftBtn.setVisible(false);
				rightBtn.setVisible(true);
			}else if(x>=maxX){
				leftBtn.setVisible(true);
				rightBtn.setVisible(false);
			}else if(x>0.0f&&x<maxX){
				leftBtn.setVisible(true);
				rightBtn.setVisible(true);
			}
		}
	}
	
	@Override
	public void setData(Object data) {
		
	}
	
	/**
	 * Looks up the section's data by the ID built from section and difficulty, and fills
	 * refreshMap with boss, cost, counter, coin, exp, rewards, stars and difficulty markers. The
	 * widgets change only when refresh(skin) runs at the end.
	 */
	public void refreshData() {
		FairylandData data = Database.fairylandData.get(KUtils.getFairylandSectionID(curSectionIndex,curDeffenceIndex));
		String path = data.getBossIconPath();
		if(path!=null) refreshMap.put("Image_icon",skin.getDrawable(path)); 
		int element = data.getBossElement();
		// The boss element is used 1-based here (element - 1), while the pet element further down
		// uses a 0-based enum ordinal into the same elementPath array.
		refreshMap.put("Image_element",skin.getDrawable(elementPath[element-1]));
		refreshMap.put("Label_chaptername",data.getSectionName());
		
		// The recommendation turns red when the suggested fight power is above the player's total
		// fight power.
		findActor("Label_recommend").setColor(data.getSuggestTeamFightPower()>Integer.valueOf(CoverScreen.player.getFightPowSum())?Color.RED:Color.WHITE);
		refreshMap.put("Label_recommend",String.valueOf(OurGame.bundle.get("Tips_Fairyland_SectionInfo_5")).toString()+data.getSuggestTeamFightPower());
		refreshMap.put("Label_powerpoint",String.valueOf(data.getCostFatigue()));
		refreshMap.put("Label_process",false);
		
		// Daily fight counts are keyed as section * 3 + difficulty. For example, section 2 hard
		// gives key 7, and a limit of 5 with 7 used shows max(0, -2) = 0, so "0/5".
		int temp = CoverScreen.fairylandEntity.getFightNumForDay(curSectionIndex*3 + curDeffenceIndex);
		temp = Math.max(0,Integer.valueOf(data.getNumLimit())-temp);
		fightTimes.setText(String.valueOf(temp)+"/"+Integer.valueOf(data.getNumLimit()));
		refreshMap.put("Label_saodang",false);
		refreshMap.put("ScaleButton_sao10_1",false);
		
		refreshMap.put("Label_coinnumber","+"+data.getMoney());
		refreshMap.put("Label_expnumber","+"+data.getExp());
		Group listPanel = (Group)actors.get("ListPanel_rewards");
		// One list slot is made per reward. In each slot, child 0 is the click panel, whose
		// children 1, 2 and 3 are the icon, quality and element images.
		uiEditor.listPanelSetItemCount(listPanel, rewardItem.size, true, false,1);
		for(int i=0;i<listPanel.getChildren().size;i++){
			
			final int index = i;
			
			// A reward that is not in Database.petData (an item) shows only its icon.
			PetData petData = Database.petData.get(rewardItem.get(index));
			
			Table rewardPanel = ((Table)listPanel.getChildren().get(i));
			Table clickPanel = ((Table)rewardPanel.getChildren().get(0));
		
			if (petData == null) {
				refreshMap.put(clickPanel.getChildren().get(1).getName(),skin.getDrawable(getHeadImgPath(rewardItem.get(index))));
				refreshMap.put(clickPanel.getChildren().get(2).getName(),false);
				refreshMap.put(clickPanel.getChildren().get(3).getName(),false);
			} else {
			refreshMap.put(clickPanel.getChildren().get(1).getName(),skin.getDrawable(petData.getIconPath()));
			PetStarType starType = petData.getstarType();
			int star =	starType.ordinal();
			refreshMap.put(clickPanel.getChildren().get(2).getName(),skin.getDrawable(qualityPath[star]));
			FiveElement ele = petData.getElement();
			int petEelement =	ele.ordinal();
			refreshMap.put(clickPanel.getChildren().get(3).getName(),skin.getDrawable(elementPath[petEelement]));
			}
			
			// Opens item info for this reward. The edid is parsed as an Integer, together with the
			// player's current count of that item.
			EventListener itemInfoLis = new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					//查看物品信息
					ItemInfo itemInfo = new ItemInfo(skin);
					int num = KUtils.getItemNum(rewardItem.get(index));
					itemInfo.setData(Integer.valueOf(rewardItem.get(index)), num);
					itemInfo.refreshData(); 
					SectionInfo.this.setChild(itemInfo);
				}
			};
			refreshMap.put(clickPanel.getName(), itemInfoLis);
			
		}
		
		// Stars mark difficulties already cleared today: state n shows the first n stars, and
		// state 0 also greys out the two locked tabs.
		if(curSectionState == 0){
			refreshMap.put("Image_normal_star",false);
			refreshMap.put("Image_hard_star",false);
			refreshMap.put("Image_nightmare_star",false);
			findActor("MoreButton_hard").setColor(new Color(0.5f,0.5f,0.5f,1));
			findActor("MoreButton_nightmare").setColor(new Color(0.5f,0.5f,0.5f,1));
		}else if(curSectionState == 1){
			refreshMap.put("Image_normal_star",true);
			refreshMap.put("Image_hard_star",false);
			refreshMap.put("Image_nightmare_star",false);
			findActor("MoreButton_nightmare").setColor(new Color(0.5f,0.5f,0.5f,1));
		}else if(curSectionState == 2){
			refreshMap.put("Image_normal_star",true);
			refreshMap.put("Image_hard_star",true);
			refreshMap.put("Image_nightmare_star",false);
		}else if(curSectionState == 3){
			refreshMap.put("Image_normal_star",true);
			refreshMap.put("Image_hard_star",true);
			refreshMap.put("Image_nightmare_star",true);
		}
		
		// The marker is chosen from the difficulty index: 0 hides both markers, 1 shows the hard
		// marker and 2 shows the nightmare marker.
		if(curDeffenceIndex+1 == 0 || curDeffenceIndex+1 == 1){
			refreshMap.put("Image_hard_1",false);
			refreshMap.put("Image_nightmare_1",false);
		}else if(curDeffenceIndex+1 == 2){
			refreshMap.put("Image_hard_1",true);
			refreshMap.put("Image_nightmare_1",false);
		}
		if(curDeffenceIndex+1 == 3){
			refreshMap.put("Image_hard_1",false);
			refreshMap.put("Image_nightmare_1",true);
		}
	
		// Pushes the gathered values to the widgets, then clears the map so old entries do not
		// carry into the next pass.
		refresh(skin);
		refreshMap.clear();
	}
	
	/**
	 * Any leading character other than '2' or '6' returns the empty path.
	 */
	public String getHeadImgPath(String _edid) {
		String imgPath = "";
		// the first digit of the edid tells pets ('2') from items ('6')
		switch (_edid.charAt(0)) {
		case '2':
			PetData petData = Database.petData.get(_edid);
			imgPath = petData.getIconPath();
			break;
		case '6':
			ItemData itemData = Database.itemData.get(_edid);
			imgPath = itemData.getIcon();
			break;
		default:
			break;
		}
		return imgPath;
	}
	
	/**
	 * Adds every loot entry whose group index equals the section's loot index. The order follows
	 * the ObjectMap iteration order, and matching entries with the same edid are each added.
	 */
	public void calaRewardItem() {
		FairylandData data = Database.fairylandData.get(KUtils.getFairylandSectionID(curSectionIndex,curDeffenceIndex));
		rewardItem.clear();
		int lootIndex = data.getLoot();
		for (ObjectMap.Entry<String, LootData> lootData : Database.lootData.entries()) {
			LootData loot = lootData.value;
			if (loot.getGroupIndex().intValue() == lootIndex) {
				rewardItem.add(loot.getItemEdid());
			}
		}
	}
	

	@Override
	public Skin getSkin() {
		return skin;
	}

	@Override
	public void setSkin(Skin skin) {
		this.skin =skin;
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Runs only while today's count for key section * 3 + difficulty is below the limit; otherwise
	 * the counter and plus button flash and a tip is shown. The Runnable is built and run at once.
	 */
	public void openChooseBattleFriend() {
		final FairylandData data = Database.fairylandData.get(KUtils.getFairylandSectionID(
				curSectionIndex, curDeffenceIndex));
		int sectionFighteTime = CoverScreen.fairylandEntity.getFightNumForDay(curSectionIndex * 3 + curDeffenceIndex);
		if (sectionFighteTime < Integer.valueOf(data.getNumLimit())) {
			Runnable gotoChooseBattleFriend = new Runnable() {

				@Override
				public void run() {
					// call fetches the server timestamp. onSucceed then reads fatigue as of that
					// time and reloads the section data using the current indices.
					OurGame.sgt.synCall(new RPC.CommonRPC<Long>() {
	
						@Override
						public void onSucceed(Long result) {
							FairylandData data = Database.fairylandData.get(KUtils.getFairylandSectionID(
									SectionInfo.this.curSectionIndex, SectionInfo.this.curDeffenceIndex));
							int fatigueCost = Integer.valueOf(data.getCostFatigue());
							PlayerData expData = Database.playerData.get(CoverScreen.player
									.getLv());
	
							int fatigue = CoverScreen.player.getFatigue(result.longValue());
							// If both current fatigue and the level's PlayerData fatigue value are
							// below the cost, the fight can never be afforded and a dialog is
							// shown. If only current fatigue is short, RouterSvc.getFatigueTime is
							// asked instead.
							if (fatigue < fatigueCost && expData.getFatigue() < fatigueCost) {
								KUtils.showDialogWithQianQian(SectionInfo.this.skin,
										OurGame.bundle.get("Tips_Exit_Confirm"),
										OurGame.bundle.get("Dialog_Fight_Fatigue_Limit"));
							} else if (fatigue < fatigueCost) {
								RouterSvc.getFatigueTime(SectionInfo.this, true);
							} else {
								ChooseBattleFriend ui = new ChooseBattleFriend(SectionInfo.this.skin, SectionInfo.this.screen);
								ui.setData(0, SectionInfo.this.curSectionIndex, SectionInfo.this.curDeffenceIndex, 1);
								Array<String> cacheBattleRoleArr = CoverScreen.player.getBattleFriendArr();
								// With no cached battle friends the list comes from FriendSvc;
								// otherwise RoleSvc is given the cached role array.
								if (cacheBattleRoleArr.size == 0) {
									FriendSvc.getBattleRoleList(SectionInfo.this, ui,
											2, null);
								} else {
									RoleSvc.getBattleRoleList(SectionInfo.this, ui,
											cacheBattleRoleArr,
											2, null);
								}
							}
						}
	
						@Override
						public Long call(SGPManager sgp, SgpPlayer player) throws Throwable {
							return sgp.getRouterService().getCurrentTimestamp();
						}
					});
				}
			};
			
			gotoChooseBattleFriend.run();
			
		} else {
			fightTimes.addAction(KUtils.highlightAction());
			fightTimesPlus.addAction(KUtils.highlightAction());
			KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Fairyland_SectionInfo_9"), 30);
		}

	}
	
	/**
	 * During the tutorial this always returns true. Otherwise KUtils.isEnableFight decides from
	 * the section's enemy group and the current reward list.
	 */
	public boolean isEnableFight() {
		boolean enable = true;
		if (!OurGame.isInTutorial()) {
			FairylandData fairylandData = Database.fairylandData.get(KUtils.getFairylandSectionID(curSectionIndex,curDeffenceIndex));

			Array<String> enemyGroup = fairylandData.getEnemyGroup();
			enable = KUtils.isEnableFight(enemyGroup,rewardItem,1);
		}
		return enable;
	}

}
