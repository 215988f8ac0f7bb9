/*
 * Shows a reward popup built from the "Json/window2.json" layout that lays out up to three reward
 * items in one row, with a spinning light and a delayed particle burst. Each constructor caches
 * the layout's panels, hides the pet frame and element images, fills itemArray1 with the items to
 * show and calls refresh, which fills labels, icons and pet drawables per slot. In the VIP form,
 * dispose drops the shown items from the shared itemArray and either moves on through
 * RoleSvc.nextStep or opens another ItemTip for the rest. The dialogs chain this way until the
 * list is empty.
 */
package me.gall.zuma.jsonUI.checkin;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class ItemTip extends CCWindow {
	TouchEffect addParticle;
	Image Image_light;
	// 最多显示的物品数
	public static final int REWARDITEM_MAX = 3;
	// 三个物品位置
	public static final int REWARDPOS_ONE_ONEX = 436;
	public static final int REWARDPOS_ONE_ONEY = 308;
	public static final int REWARDPOS_TWO_ONEX = 360;
	public static final int REWARDPOS_TWO_TWOX = 512;
	public static final int REWARDPOS_THREE_ONEX = 326;
	public static final int REWARDPOS_THREE_TWOX = 436;
	public static final int REWARDPOS_THREE_THREEX = 546;
	
	/**
	 * Full list handed in by the caller; in the VIP flow dispose shrinks this same list, so the
	 * next dialog sees only what is left.
	 */
	Array<RewardItem> itemArray;
	/**
	 * Items shown by this dialog only; the slot layout and the count of items removed in dispose
	 * both follow its size.
	 */
	Array<RewardItem> itemArray1 = new Array<RewardItem>();
	
	int parentUIIndex = -1;
	
	public static final int PARENT_UI_INDEX_ACHIEVEMENT = 1;
	
	Actor rewardActor, rewardActor1, rewardActor2;
	Actor receiveActor;
	public ItemTip(Skin skin, Array<RewardItem> itemArray, int parentUIIndex) {
		super(skin, "Json/window2.json");
		this.itemArray = itemArray;
		// With this constructor CurPage, rolebar and otherInfo stay unset, so dispose passes
		// default values on.
		vipLV = CoverScreen.player.getVipLevel();//判断vip等級
		
		if (rewardActor == null) {
			rewardActor = findActor("Panel_reward_0");
		}
		if(rewardActor1 == null){
			rewardActor1 = findActor("Panel_reward_1");
		}
		if(rewardActor2 == null){
			rewardActor2 = findActor("Panel_reward_2");
		}
		
		if (receiveActor == null) {
			receiveActor = findActor("ScaleButton_receive");
		}
		
		if (Image_light == null) {
			Image_light = (Image)findActor("Image_light");
			// Centring the origin makes the per-frame rotation in act spin the light in place
			// instead of swinging it around a corner.
			Image_light.setOrigin(Image_light.getWidth()/2f,  Image_light.getHeight()/2f);
		}
		// Frames and element badges start hidden; refreshData sends drawables only for pet
		// rewards, keyed by these image names.
		for ( int i = 0; i < 3; i++ ) {
			findActor("Image_iconframe_" + i).setVisible(false);
			findActor("Image_element_" + i).setVisible(false);
		}
		itemArray1.addAll(this.itemArray);
		
		this.parentUIIndex = parentUIIndex;
		refresh(skin);
		SoundEngine.playSound("LotteryRecive");
	};

	public ItemTip(Skin skin, Array<RewardItem> itemArray) {
		this(skin, itemArray, -1);
	}
	
	/**
	 * Holds the current VIP level in the general constructor, but one above the previous level in
	 * the VIP constructor, where it decides how many rewards are shown.
	 */
	int vipLV;//主城vip等級

	@Override
	public ObjectMap<String, Object> initData(Table ownwer, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		final Group mainPanel = (Group) actors.get("Panel_bg");
		
		addParticle = new TouchEffect("GetBonus.pe");
		addParticle.setVisible(true);
		Actor panelBG = findActor("Panel_bg");
		addParticle.setPosition(panelBG.getX(Align.center), panelBG.getY(Align.center));
		// The particle is added after 0.3 seconds at child index 7 of Panel_bg, so it sits at that
		// depth among the panel's children.
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				mainPanel.addActorAt(7, addParticle);
			}
		})));
		
		EventListener okLis = new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// When opened from achievements, closing reloads the achievement tasks and
				// notifications for the main city before the popup goes.
				if (parentUIIndex == PARENT_UI_INDEX_ACHIEVEMENT) {
					MainCity maincity = (MainCity) (((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer()).findActor("MainCity");
					RoleBar rolebar = (RoleBar) (((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer()).findActor("RoleBar");
					TaskSvc.getAchiveTasks(skin, OurGame.sgt.getCurrentPlayer().getId(), maincity, rolebar);
					NotificationSvc.getNotification(maincity);
				}
				removeWidget();
			}
			
		};
		
		map.put("ScaleButton_Close", okLis);
		return map;
	}
	
	int CurPage;
	Skin skin;
	RoleBar rolebar;
	Object otherInfo;
	public ItemTip(Skin skin, RoleBar rolebar, Array<RewardItem> itemArray, int CurPage, Object otherInfo) {
		super(skin, "Json/window2.json");
		this.itemArray = itemArray;
		this.CurPage = CurPage;
		this.skin = skin;
		this.rolebar = rolebar;
		this.otherInfo = otherInfo;
		vipLV = CoverScreen.player.getPreVipLv();
		// Stepping one level up from the stored previous level: stored level 5 gives vipLV 6,
		// which shows two items.
		vipLV++;
		
		if (rewardActor == null) {
			rewardActor = findActor("Panel_reward_0");
		}
		if(rewardActor1 == null){
			rewardActor1 = findActor("Panel_reward_1");
		}
		if(rewardActor2 == null){
			rewardActor2 = findActor("Panel_reward_2");
		}
		
		if (receiveActor == null) {
			receiveActor = findActor("ScaleButton_receive");
		}
		
		if (Image_light == null) {
			Image_light = (Image)findActor("Image_light");
			Image_light.setOrigin(Image_light.getWidth()/2f,  Image_light.getHeight()/2f);
		}
		// Levels up to 5 reveal one reward and higher levels two; the second branch needs at least
		// two entries in itemArray.
		if(vipLV<=5){
			itemArray1.add(itemArray.get(0));
		}else{
			itemArray1.add(itemArray.get(0));
			itemArray1.add(itemArray.get(1));
		}
		for ( int i = 0; i < 3; i++ ) {
			findActor("Image_iconframe_" + i).setVisible(false);
			findActor("Image_element_" + i).setVisible(false);
		}
		refresh(skin);
		SoundEngine.playSound("LotteryRecive");
	}
	@Override
	public ObjectMap<String, Object> refreshData(Table ownwer, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		if (itemArray1 == null || itemArray1.size <= 0) {
			
			receiveActor.setVisible(false);
			
			rewardActor.setVisible(false);
			rewardActor1.setVisible(false);
			rewardActor2.setVisible(false);
		} else {
				// All three panels are hidden first, so a slot left over from an earlier layout
				// does not stay on screen.
				rewardActor.setVisible(false);
				rewardActor1.setVisible(false);
				rewardActor2.setVisible(false);
				for (int i = 0; i < REWARDITEM_MAX;i++) {
					
					if (i < itemArray1.size) {
						RewardItem item = itemArray1.get(i);
						
						// Slots share y 308 and are spaced around x 436: one item sits at 436, two
						// at 360 and 512 (76 either side), three at 326, 436 and 546 (110 apart).
						if (itemArray1.size == 1) {
							Group Panel_reward_0 = (Group) findActor("Panel_reward_" + i);
							Panel_reward_0.setVisible(true);
							Panel_reward_0.setPosition(REWARDPOS_ONE_ONEX, REWARDPOS_ONE_ONEY);
						}
						else if (itemArray1.size == 2) {
							if (i == 0) {
								Actor Panel_reward_0 = findActor("Panel_reward_" + i); 
								Panel_reward_0.setPosition(REWARDPOS_TWO_ONEX, REWARDPOS_ONE_ONEY);
							}
							else if(i == 1){
								Actor Panel_reward_1 = findActor("Panel_reward_" + i); 
								Panel_reward_1.setPosition(REWARDPOS_TWO_TWOX, REWARDPOS_ONE_ONEY);
							}
							Actor Panel_reward_2 = findActor("Panel_reward_" + i);
							Panel_reward_2.setVisible(true);
						}
						else if (itemArray1.size == 3) {
							if (i == 0) {
								Actor Panel_reward_0 = findActor("Panel_reward_" + i); 
								Panel_reward_0.setPosition(REWARDPOS_THREE_ONEX, REWARDPOS_ONE_ONEY);
							}
							else if(i == 1){
								Actor Panel_reward_1 = findActor("Panel_reward_" + i); 
								Panel_reward_1.setPosition(REWARDPOS_THREE_TWOX, REWARDPOS_ONE_ONEY);
							}
							else if(i == 2){
								Actor Panel_reward_2 = findActor("Panel_reward_" + i); 
								Panel_reward_2.setPosition(REWARDPOS_THREE_THREEX, REWARDPOS_ONE_ONEY);
							}
							Actor Panel_reward_2 = findActor("Panel_reward_" + i);
							Panel_reward_2.setVisible(true);
						}
						String itemID = item.getEditId();
						
						Label Label_rewardnumber = (Label)findActor("Label_rewardnumber_" + i);
						Label_rewardnumber.setText("x" + item.getAmount());
						
						Table rewardIcon = (Table) findActor("ClickedPanel_rewardicon_" + i);
						rewardIcon.setBackground(item.getItemIcon());
						
						Label Label_rewardname = (Label)findActor("Label_rewardname_" + i);
						Label_rewardname.setText(item.name);
						// The id's category is its integer part above ten million, so "20000015"
						// divides to 2, the pet branch; other categories leave the frame and
						// element hidden.
						switch(Integer.parseInt(itemID) / 10000000) {
						case 2:
							//宠物
							PetData data = Database.petData.get(itemID);
							Image kuangImg = (Image) findActor("Image_iconframe_" + i);
							PetStarType starType = data.getstarType(); 
							// The pet's star rank picks the frame drawable and its element picks
							// the badge, both by enum ordinal into the path arrays.
							map.put(kuangImg.getName(), skin.getDrawable(qualityPath[starType.ordinal()]));
							
							Image elementImg = (Image) findActor("Image_element_" + i);
							FiveElement ele = data.getElement();
							map.put(elementImg.getName(), skin.getDrawable(elementPath[ele.ordinal()]));
							break;

						default:
							break;

						}
					} 
				}
			}
		return map;
	}


	
	@Override
	public ObjectMap<String, Object> clearData(Table ownwer, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (Image_light != null) {
			// Turns 3 degrees per frame and ignores delta, so the spin speed follows the frame
			// rate.
			Image_light.rotateBy(3);
		}
	}

	@Override
	public void removeChild() {
		// Detaches this window from its parent before the base class handles its own removal.
		this.remove();
		super.removeChild();
	}
	
	@Override
    public void dispose() {
        if (addParticle != null) {
        	addParticle.clear();
            addParticle = null;
        }
        // Removes the shown items from the front of itemArray, one per entry in itemArray1. With
        // three items and vipLV 6, two are removed and one remains.
        for(int i = 0; i<itemArray1.size; i++){
        	itemArray.removeIndex(0);
        }
        if(itemArray.size == 0){
        	RoleSvc.nextStep(CurPage,rolebar,otherInfo);
        }else{
        	// Saving vipLV as the previous level makes the next dialog step one level higher
        	// again.
        	CoverScreen.player.setPreVipLv(vipLV);
        	KUtils.showItemTipDialog(skin, rolebar, itemArray,CurPage,otherInfo);
        }
	}
}
