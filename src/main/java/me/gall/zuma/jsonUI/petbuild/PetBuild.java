/*
 * Shows the player's pet roster as a grid of head icons built from the Json/pet.json layout. From
 * it the player can sort the roster, open a pet's detail pane, buy storage capacity with ingots,
 * or enter a sell mode that picks up to 20 pets for silver. Both constructors sort the player's
 * pet array in place and then call refreshData, which writes per-row widget values into
 * refreshMap, pushes them through refresh(skin) and clears the map. Sell state lives in isSell,
 * selectList and costSilver, which the row click listeners, resertDate, refreshItemColor,
 * sellPetWithTips and sureSellPet read and update together. Closing the pane makes the main city
 * background visible again, and dispose re-shows and refreshes the main city.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.esotericsoftware.spine.Skeleton;

import java.util.Comparator;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.Type.Race;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.fightteam.FightTeam;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

//figure：宠物系统
public class PetBuild extends CCPane implements Const {
	/**
	 * Looping exclamation animation on the formation button; initData looks it up and gives it a
	 * skeleton once, and refreshPoint shows or hides it from the main city's red-point state.
	 */
	SpineActor SpineImage_formation;
	/**
	 * Pets picked for sale, keyed by pet token; it stays null until the sell button is first
	 * pressed, and the confirm and cancel buttons that read it are only shown in sell mode.
	 */
	public ObjectMap<Integer,PetEntity> selectList;
	/**
	 * isSelectEnough compares the selection size against this with ==, and the click listener
	 * refuses new picks once it is reached, so the size stays at 20 or less.
	 */
	final int SELLNUM_MAX=20;//一次最多卖多少只宠物
	public boolean isSell=false;//用于判断是否处在选择队列状态
	/**
	 * Sale total kept as a decimal string; resertDate rebuilds it from zero whenever the selection
	 * changes, and it is parsed with Integer.parseInt for the silver-limit check and the payout.
	 */
	private String costSilver="0";
	private Skin skin;
	private MainScreen screen;
	/**
	 * Only the value 2 matters: the close button then calls MainCity.slideBtn. The Order
	 * constructor never assigns it, so it stays 0 there.
	 */
	int type;
	/**
	 * Widget name to value map handed back by refreshData(Table, Skin); values are drawables,
	 * regions, strings, listeners or Booleans. It is filled before refresh(skin) and cleared
	 * straight after, so no entry carries over between refreshes.
	 */
	ObjectMap<String, Object> refreshMap;
	private Group panel_bg;
	 /**
	  * Current sort order; its ordinal also indexes orderName for the order label, and PetOrder
	  * receives it when the order panel is clicked.
	  */
	 Const.Order order;
	/**
	 * Builds the pane for entry point _type, sorts the roster by star with team members grouped
	 * first, draws it with the entry effect and hides the main city's background panel behind it.
	 */
	public PetBuild(Skin skin, MainScreen screen, int _type) {
		
		super(skin,"Json/pet.json");
		this.skin=skin;
		this.screen=screen;
		type=_type;
		this.setName("petBuild");
		refreshMap=new ObjectMap<String, Object>();
		panel_bg=(Group) findActor("Panel_bg");
		// The initial order is the star order, and the sort right after passes true so team-first
		// grouping applies.
		order=Order.ORDER_STARUP;
		sort(order, true);
		refreshData(true);
		// Reached through the running BaseScreen's main layer; the cast throws ClassCastException
		// if the current screen is not a BaseScreen.
		MainCity  maincity=((MainCity)(((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity")));
		maincity.getPanel_bg().setVisible(false);
	}
	
	/**
	 * Same as the int constructor but opens with a caller-chosen order; type is not set here, so
	 * it keeps its default 0.
	 */
	public PetBuild(Skin skin, MainScreen screen,Order order) {
		
		super(skin,"Json/pet.json");
		this.skin=skin;
		this.screen=screen;
		this.setName("petBuild");
		refreshMap=new ObjectMap<String, Object>();
		panel_bg=(Group) findActor("Panel_bg");
		this.order=order;
		// Sorting must come before refreshData, because refreshData maps row i straight to
		// CoverScreen.player.getPetArr().get(i).
		sort(order, true);
		refreshData(true);
		MainCity  maincity=((MainCity)(((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity")));
		maincity.getPanel_bg().setVisible(false);
	}
	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		
		// The null check means the skeleton is built only once even if initData runs again.
		if (SpineImage_formation == null) {
			SpineImage_formation = (SpineActor) findActor("SpineImage_ZhenRong");
			SpineImage_formation.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
					Skeleton.class)));
			
			SpineImage_formation.setPosition(SpineImage_formation.getX(), SpineImage_formation.getY());
			SpineImage_formation.setCurAnim("Skill", true);
		}
		map.put("ScaleButton_formation", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Opens the fight team editor as a child pane and clears MainCity.isShow; dispose
				// sets it back to true.
				FightTeam child = new FightTeam(skin, screen,1);
				MainCity.isShow = false;
				setChild(child);
			}
		});
		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainCity  maincity= ((MainCity)(((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity")));
				maincity.getPanel_bg().setVisible(true);
				// Only panes opened with type 2 slide the main city buttons back.
				if (type==2) {
					maincity.slideBtn();
				}
				removeWidget();
				// When tutorial step (5, 14) is queued, closing the pane completes it by setting
				// the tutorial's callback flag.
				if(OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 14)) {
					OurGame.tutorial.callback = true;
					OurGame.tutorial.hideHighlightTouchBounds(false);
				}
			}
		});
		// The order panel takes a ClickListener rather than a ChangeListener; it opens PetOrder
		// with the current order.
		EventListener petListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PetOrder child = new PetOrder(skin, screen,order,0);
				setChild(child);
			}
		};
		map.put("Panel_order", petListener);
		
		map.put("ScaleButton_sell", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Sell mode is only entered when at least one pet is outside the fight team, since
				// team members can't be picked; otherwise a tip is shown.
				if (isCanSell()) {
					isSell = true;
					// selectList is created lazily here and then reused; cancel and a completed
					// sale only clear it.
					if (selectList == null) {
						selectList = new ObjectMap<Integer,PetEntity>();
					}
					
					// Redraws without the entry effect so the rows switch to their selection
					// frames in place.
					refreshData(false);
				} else {
					KUtils.showDialog(screen, skin,OurGame.bundle.get("Tips_PetBuild_1"));
				}
			}
		});
		map.put("ScaleButton_sellconfirm", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// An empty selection shows a tip instead of starting the confirmation chain.
				if (selectList.size > 0) {
					// Both flags are worked out once here and passed down; sellPetWithTips drops
					// them one at a time as the player confirms each warning.
					sellPetWithTips(sellHasUnknown(),isInclude3Star());
				} else {
					KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_PetBuild_5"));
				}
			}

		
		});
		map.put("ScaleButton_sellcancle", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Leaving sell mode clears the selection and redraws the rows in normal mode,
				// where the sell frames shrink away.
				isSell = false;
				if (selectList != null) {
					selectList.clear();
				}
				refreshData(false);
			}
		});
		map.put("ScaleButton_fieldplus", new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Capacity is stored as a string and parsed here; 995 is the cap, and surePressed
				// below clamps to the same value.
				if (Integer.valueOf(CoverScreen.player.getPetBuileCapacity())>=995) {
					KUtils.showDialog(getStage(), skin, CONST_STRING_PET_MAX_ALERT);
				}else{
					// The prompt is formatted with price 50 and amount 10, the same numbers used
					// on confirm.
					new Dialog(skin, OurGame.bundle.format("Tips_PetBuild_6",50, 10), OurGame.bundle.get("Tips_PetBuild_3"), OurGame.bundle.get("Tips_PetBuild_4"),2) {
						
						@Override
						protected void surePressed() {
							//扣除元宝，修改场所容量
							int capacity=Integer.valueOf(CoverScreen.player.getPetBuileCapacity());
							int gold=Integer.valueOf(CoverScreen.player.getIngot());
							RoleBar roleBar=((RoleBar)(((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar")));
							// Example: capacity 990 with 60 ingots gives capacity min(995, 1000) =
							// 995 and 10 ingots left; the full 50 is charged even when the cap
							// cuts the gain to 5.
							if (gold>=50) {
								capacity+=10;
								capacity=Math.min(995, capacity);
								CoverScreen.player.setPetBuileCapacity(String.valueOf(capacity));
								gold=gold - 50;
								CoverScreen.player.setIngot(String.valueOf(gold));
								CoverScreen.player.addPetBuildCapacityBuyCount();
								GGdx.logger.buy(OurGame.bundle.get("Tips_PetBuild_13"), 1, 50);
								// Persists the role record after the capacity and ingot changes
								// and before the pane and role bar redraw.
								DaoFactory.update("role", CoverScreen.player);
								GGdx.logger.send("Expand_PetHouse");
								PetBuild.this.refreshData(false);
								
								roleBar.refreshData();
								KUtils.showDialog(getStage(), skin, CONST_STRING_PETBUILD_ADD_OK);
								
							}else{
								// With fewer than 50 ingots the recharge pane opens instead, and
								// capacity and ingots stay unchanged.
								Charge  charge=new Charge(skin, roleBar);
								PetBuild.this.setChild(charge);
							}
							
						}
					}.show();
				}
			
			}
		});
		return map;
	}

/**
 * Leads the player through up to three confirmation dialogs before a sale: an unknown-pet warning,
 * a high-star or high-level warning, then the final price prompt. Each confirm calls this method
 * again with the handled flag cleared. With both flags true the sequence is unknown warning,
 * silver check, high-star warning, silver check, price prompt. Only confirming a dialog moves the
 * chain on.
 */
public void sellPetWithTips(final boolean hasUnknown,final boolean hasHighStar) {
	if (hasUnknown) {
		
		new Dialog(skin, OurGame.bundle.get("Compatible_sell_unknown_pet"), OurGame.bundle.get("Tips_PetBuild_3"),
				OurGame.bundle.get("Tips_PetBuild_4"),2) {

			@Override
			protected void surePressed() {
				sellPetWithTips(false, hasHighStar);
			}
		}.show();
	}else {
		// The silver limit is checked before the high-star warning and again before the price
		// prompt; if isSilverExceedLimit reports true for costSilver, a tip is shown and the chain
		// stops.
		if (CoverScreen.player.isSilverExceedLimit(Integer.parseInt(costSilver))) {
			KUtils.showDialogWithQianQian(skin, OurGame.bundle.get("Tips_MainBattleWay_4"),
					OurGame.bundle.format("Dialog_Exceed_Limit", OurGame.bundle.get("String_Silver")));
		} else {
			if (hasHighStar) {
				new Dialog(skin, OurGame.bundle.get("Tips_PetBuild_2"), OurGame.bundle.get("Tips_PetBuild_3"),
						OurGame.bundle.get("Tips_PetBuild_4"),2) {

					@Override
					protected void surePressed() {
						sellPetWithTips(false, false);
					}
				}.show();
			} else {
				
	              // The final prompt shows the number of selected pets and the total silver; only
	              // its confirm performs the sale.
	              new Dialog(skin,OurGame.bundle.format("Tips_PetBuild_14", selectList.size,costSilver), OurGame.bundle.get("Tips_PetBuild_3"), OurGame.bundle.get("Tips_PetBuild_4"),2) {
	                    
						@Override
						protected void surePressed() {
							sureSellPet();
						}}.show();
				
			}

		}
	}
}
/**
 * Stops at the first unknown pet in the selection; an empty selection gives false.
 */
public boolean sellHasUnknown(){
	boolean haveUnknown=false;
	for (Entry<Integer, PetEntity> entry: selectList.entries()) {
		if (entry.value.isUnknown()) {
			haveUnknown=true;
			break;
		}
	}
	return haveUnknown;

}
 
/**
 * 
 * @param _order 排序类型
 * @param firstBattle 是否优先考虑战斗状态 ，如果true则上阵宠物优先排序，如果false只按星级排序 ,不涉及是否上场直接按星级排序
 */
	public void sort(final Const.Order _order, final boolean firstBattle) {
		// Sorts CoverScreen.player's pet array in place with a comparator picked by _order, and
		// leaves a null array alone. The grid reads rows straight from that array, so refreshData
		// must run afterwards to show the new order. An order with no case compares every pair as
		// 0.
		Array<PetEntity>  petArr=CoverScreen.player.getPetArr();
		if(petArr!=null){
		petArr.sort(new Comparator<PetEntity>() {

			@Override
			public int compare(PetEntity pet1, PetEntity pet2) {
                 int sortIndex=0;
				// firstBattle only affects ORDER_STARUP; the other orders ignore it, and
				// ORDER_LOCKPET always applies the battle-state step.
				switch (_order) {
				case ORDER_STARUP:
					sortIndex=sortStarUp(pet1, pet2,firstBattle);
					
					break;
				case ORDER_STARDOWN:
					sortIndex=sortStarDown(pet1, pet2);
					break;
				case ORDER_LEVUP:
					sortIndex=sortLevUp(pet1, pet2);
					break;
				case ORDER_LEVDOWN:
					sortIndex=sortLevDown(pet1, pet2);
					break;
				case ORDER_FIGHTPOWUP:
					sortIndex=sortFightPowerUp(pet1, pet2);
					break;
				case ORDER_FIGHTPOWDOWN:
					sortIndex=sortFightPowerDown(pet1, pet2);
					break;
				case ORDER_RACE:
					sortIndex=sortRace(pet1, pet2);
					break;
				case ORDER_GETTIME:
					sortIndex=sortGetTime(pet1, pet2);
					break;
				case ORDER_LOCKPET:
					sortIndex=sortStarUpWithLock(pet1, pet2);
					break;
				default:
					break;
				}
				return sortIndex;
			}
		});
		
	}}
	/**
	 * Short form used after a sale; for ORDER_STARUP it skips team-first grouping.
	 */
	public void sort(final Const.Order _order) {
		sort(_order, false);
	}
	/**
	 * 
	 * @param needEffect 是否需要进入效果
	 */
	public void refreshData(boolean needEffect)
	{
		// Rebuilds every grid row, then the bottom bar for sell or normal mode, and pushes it all
		// through refresh(skin). listPanelSetItemCount first sets the row count to the array size
		// and passes needEffect for the entry effect. Row i always shows pet i of
		// CoverScreen.player.getPetArr().
		refreshMap.put("Label_order", orderName[order.ordinal()]);
		final int petNum = CoverScreen.player.getPetArr().size;
		final Group listPanel = (Group) actors.get("ListPanel_159");
		uiEditor.listPanelSetItemCount(listPanel, petNum, true, true, needEffect);

		for (int i = 0; i < petNum; i++) {
			final int index=i;
			final PetEntity pet = CoverScreen.player.getPetArr().get(i);
             // Each row is a Group whose first child is the clickable head panel; refreshItemColor
             // depends on the same layout.
             Group panel=(Group) listPanel.getChildren().get(i);
             final	Group headPanel=(Group) panel.getChildren().get(0);
			 
			String path;
			// Unknown pets show a question-mark icon with frame and element images switched off;
			// other pets get the quality frame indexed by star ordinal and the element icon
			// indexed by element ordinal.
			if (pet.isUnknown()) {
				path = "icon/head/wenhao";
				refreshMap.put("Image_headframe" + i, false);
				refreshMap.put("Image_headelement" + i, false);
			} else {
				path = pet.getIconPath();
				int star=pet.getstarType().ordinal();
				refreshMap.put("Image_headframe" + i,
						skin.getDrawable( qualityPath[star]));

				int element = pet.getElement().ordinal();
				refreshMap.put("Image_headelement" + i,
						skin.getDrawable(elementPath[element]));
			}
			
			// With a null icon path no head image entry is written for this row.
			if (path != null)
				refreshMap.put("Image_head" + i, skin.getDrawable(path));
		
			final Image isBattle = (Image) findActor("Image_inbattle"+i);
			Image isFeng=(Image) findActor("Image_feng"+i);
			// Team members get the occupy badge and never the seal; other pets hide the badge and
			// show the seal only while unopened.
			if (pet.isInFightTeam()) {
				refreshMap.put("Image_inbattle" + i,
						skin.getDrawable("pet/occupy"));
				refreshMap.put("Image_feng" + i,false);
			} else {
				isBattle.setVisible(false);
				if (pet.isUnOpen()) {
					isFeng.setVisible(true);
					refreshMap.put("Image_feng" + i,
							skin.getRegion("common/feng_token"));	
					
					if (isSell) {
						// In sell mode the seal slides from x 56 to x 6 over 0.2 s; the position
						// check keeps later refreshes from starting the slide again once it has
						// moved.
						if (isFeng.getX() == 56) {
                         isFeng.addAction(Actions.moveTo(6,isFeng.getY(),0.2f,Interpolation.pow2In));
						}
					}
					
				} else {
					isFeng.setVisible(false);
				
				}
				
			}
			refreshMap.put("Label_master" + i, new StringBuilder(
					String.valueOf(OurGame.bundle.get("Tips_FightTeamChoose_2"))).append(pet.getMasterPower())
					.toString());
			refreshMap.put("Label_headlv" + i, new StringBuilder(
					String.valueOf(OurGame.bundle.get("Tips_PetBuild_7"))).append(pet.getLv()).toString());
			
			// Non-team pets in sell mode get a selection frame that pops from scale 0 to 1 with a
			// swing, and the tick inside follows selectList.
			if (isSell && !pet.isInFightTeam()) {
				final Actor actor = findActor("Image_sellframe" + i);
				if (!actor.isVisible()) {						
						actor.setVisible(true);
						actor.setScale(0);
						actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
					
						actor.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
				}
				boolean isContant = isContain(pet.getPetToken());
				refreshMap.put("Image_sellchoose" + i, isContant);
			} else {
				// Outside sell mode, or for team members, a visible frame is set to scale 0 at
				// once and hidden after the 2 s scale and 2 s delay, about 4 s later.
				final Actor actor = findActor("Image_sellframe" + i);
				if (actor.isVisible()) {
					actor.setScale(0);
					actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
					actor.addAction(Actions.sequence(Actions.scaleTo(0, 0, 2, Interpolation.swingOut),
							 Actions.delay(2), Actions.run(new Runnable() {
							@Override
							public void run() {
								actor.setVisible(false);
							}
						})));
				}				
				refreshMap.put("Image_sellchoose" + i, false);
			}
			
	        // The evolve hint's skeleton is rebuilt for every row on every refresh, from the same
	        // asset as the formation hint.
	        SpineActor point=(SpineActor) findActor("SpineImage_evovle"+i);
			headPanel.setTransform(true);
			point.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json",
					Skeleton.class)));
			point.setPosition(point.getX(), point.getY());
			point.setCurAnim("Skill", true);
			// The hint is shown when the pet can evolve within its team or when
			// isOpenWithTimeLockPet is true.
			if (KUtils.canPetEvolveInBattle(pet.getPetToken())||pet.isOpenWithTimeLockPet()) {
				point.setVisible(true);
			}else{
				point.setVisible(false);
			}
			findActor(headPanel.getName()).clearActions();
			EventListener petListener;
			// The click listener is rebuilt on each refresh, so switching between sell and normal
			// mode only reaches the rows through refreshData.
			if (isSell) {
				petListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (pet.isInFightTeam()) {
							KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_PetBuild_8"));
						} else {
							// Toggling a pick recomputes costSilver through resertDate and writes
							// the two sale labels and this row's tick. It then refreshes only
							// those entries and regreys the grid, without rebuilding the rows.
							boolean isSelect = isContain(pet.getPetToken());
							if (isSelect) {
								 	
								removeItem(pet.getPetToken());
								resertDate(selectList);
								refreshMap
										.put("Image_sellchoose" + index, !isSelect);
								refreshMap.put("Label_saleinfo", OurGame.bundle.format("Tips_PetBuild_9", selectList.size));
								refreshMap.put("Label_saleinfo_0", OurGame.bundle.format("Tips_PetBuild_10", costSilver));
								refresh(skin);
								refreshMap.clear();
								refreshItemColor(listPanel);
							} else {

								// A pick beyond the limit is refused with a tip; once the limit is
								// reached, refreshItemColor greys and disables the remaining rows.
								if (!isSelectEnough()) {
									addItem(pet.getPetToken(), pet);
									resertDate(selectList);
									refreshMap
											.put("Image_sellchoose" + index, !isSelect);
								refreshMap.put("Label_saleinfo", OurGame.bundle.format("Tips_PetBuild_9", selectList.size));
								refreshMap.put("Label_saleinfo_0", OurGame.bundle.format("Tips_PetBuild_10", costSilver));
								refresh(skin);
								refreshMap.clear();
								refreshItemColor(listPanel);
								} else {
									KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_PetBuild_11"));
								}

							}
						}
						
					}
							
			
				};
			}else {
				petListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						// Unknown pets show an update prompt instead of details.
						if (pet.isUnknown()) {
							KUtils.showDialogUpdate(skin,0);
						} else if (pet.isUnOpen()){
							// An open time of -1 opens the lock info pane straight away; any other
							// value asks the server for the current time through RouterSvc,
							// passing this pane and the pet.
							if (pet.getPetOpenTime() == -1) {
								LockPetInfo lockTokenPetInfo = new LockPetInfo(skin, screen);
								lockTokenPetInfo.setData(pet.getPetToken(), pet.getUnOpenEdid());
								lockTokenPetInfo.refresh();
								setChild(lockTokenPetInfo);
							} else {
								RouterSvc.getServerTimeForLockPet(PetBuild.this, pet);
							}
						}
						else {
							Race race=pet.getRace();
							 // Exp and item pets use ExpPetInfo keyed by token; all other races
							 // get NormalPetInfo with the whole entity.
							 if (Hero.ExpPet == race||Hero.ItemPet == race) {
								 ExpPetInfo expPetInfo=new ExpPetInfo(skin, screen);
								 expPetInfo.setCurPetCreateTime(pet.getPetToken());        			
								 expPetInfo.refresh();
								 setChild(expPetInfo);
								
							}else {
								 NormalPetInfo normalPetDetail=new NormalPetInfo(skin, screen, pet);
								 normalPetDetail.refresh();
								 setChild(normalPetDetail);
								 // In tutorial step (5, 2) the next highlight moves to the upgrade
								 // button of the pane just opened.
								 if(OurGame.tutorial != null && OurGame.tutorial.isInQueue(5, 2)) {
									 OurGame.tutorial.hideDialog();
									 OurGame.tutorial.hideHighlightTouchBounds(false);
									 OurGame.tutorial.callback = normalPetDetail.findActor("ScaleButton_upgrade");
								 }
							  }
							
							
						
						}
					
					}

				};

			}

			refreshMap.put(headPanel.getName(), petListener);
			
			
			// Points tutorial step (5, 1) at the row of the pet whose token matches fight team
			// slot 1, only while no callback is set.
			if(OurGame.tutorial != null && OurGame.tutorial.callback == null) {
				if(OurGame.tutorial.isInQueue(5, 1)) {
					if(CoverScreen.player.getFightTeam().get(1) == pet.getPetToken()) {
						OurGame.tutorial.callback = headPanel;
					}
				}
			}
		}
		// Sell mode swaps the capacity panel and sell button for the sale info panel and the
		// confirm and cancel buttons; the else branch does the reverse.
		if (isSell) {
			refreshMap.put("Label_saleinfo", OurGame.bundle.format("Tips_PetBuild_9", selectList.size));
			refreshMap.put("Label_saleinfo_0", OurGame.bundle.format("Tips_PetBuild_10", costSilver));
			
			refreshMap.put("ScaleButton_sellconfirm", true);
			refreshMap.put("ScaleButton_sellcancle", true);
			refreshMap.put("Panel_saleinfo", true);
			refreshMap.put("Panel_field", false);
			refreshMap.put("ScaleButton_sell", false);

		}else{
			refreshMap.put("Panel_field", true);
			refreshMap.put("ScaleButton_sell", true);
			
			// The count turns red when the player holds more pets than the capacity, e.g. 52 pets
			// with capacity 50; 50 of 50 stays white.
			Label sizeLabel=(Label) actors.get("Label_fieldnumber");
			int petCapacity=Integer.parseInt(CoverScreen.player.getPetBuileCapacity());
			if(CoverScreen.player.getPetArr().size>petCapacity){
				sizeLabel.setColor(Color.RED);
				
			}else{
				sizeLabel.setColor(Color.WHITE);
			}

			refreshMap.put(sizeLabel.getName(),OurGame.bundle.format("Tips_PetBuild_12", CoverScreen.player.getPetArr().size,petCapacity));
			refreshMap.put("ScaleButton_sellconfirm", false);
			refreshMap.put("ScaleButton_sellcancle", false);
			refreshMap.put("Panel_saleinfo", false);
		
		}
		
		// The map is cleared only after refresh(skin), so every entry above is present during that
		// call.
		refresh(skin);
		refreshMap.clear();
		// Skipped until sell mode has been entered once; after that it runs on every refresh, and
		// with fewer than 20 picks it restores every row.
		if (selectList != null) {
			refreshItemColor(listPanel);
		}
	}
	
	/**
	 * Mirrors the main city's red point onto the formation hint.
	 */
	public void refreshPoint() {
		if (screen.mainCity.isRedPoint()) {
			SpineImage_formation.setVisible(true);
		}else{
			SpineImage_formation.setVisible(false);
		}
		
		
	}
	/**
	 * Refreshes the formation hint and returns refreshMap itself rather than a copy, so the puts
	 * and the clear in refreshData(boolean) change what this returns.
	 */
	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		refreshPoint();
		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {
		
	}
	
	/**
	 * Comparator for the star order. With firstBattle, PetEntity.compareByBattleState decides
	 * first and any nonzero result is returned as is. After that, higher star type, higher star
	 * sub, higher level, higher fight power, lower element ordinal and lower pet token come first,
	 * in that order. Example: same star type and sub with levels 30 and 25 gives -1, so the
	 * level-30 pet sorts ahead.
	 */
	public int sortStarUp(PetEntity pet1,PetEntity pet2,boolean firstBattle){
		 int sortIndex=0;
		 // Only the constructors' initial sort passes true; sort(Order) passes false.
		 if(firstBattle) {
			 sortIndex=PetEntity.compareByBattleState(pet1, pet2);
			 if(sortIndex==0) {
				// "按星级大小排序,4星大的在前"
					if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							//"星级相等进入相应的排序，按等级大小排序,高等级大的在前"
							 if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
									sortIndex= -1;
								}else {
									if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
										//"等级相等进入相应的排序，按照战力大小排序,战力高的在前"
										if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
											sortIndex= -1;
										}else {
											if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
												//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
												if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
													sortIndex=-1;
												}else {
													if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
														//"元素相等进入相应的排序，创建时间排序,先创建的在前"
														if (pet1.getPetToken()<pet2.getPetToken()) {
															sortIndex= -1;
														}else {
															sortIndex=1;
														}
													}else {
														sortIndex=1;
													}
												}
												
											}else {
												sortIndex=1;
											}
										}
									}else {
										sortIndex=1;
									}

								}
						}else {
							sortIndex=1;
						}
					}
			}
		 }else {
			// "按星级大小排序,4星大的在前"
				if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
					sortIndex=-1;
				}else {
					if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
						//"星级相等进入相应的排序，按等级大小排序,高等级大的在前"
						 if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
								sortIndex= -1;
							}else {
								if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
									//"等级相等进入相应的排序，按照战力大小排序,战力高的在前"
									if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
										sortIndex= -1;
									}else {
										if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
											//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
											if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
												sortIndex=-1;
											}else {
												if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
													//"元素相等进入相应的排序，创建时间排序,先创建的在前"
													if (pet1.getPetToken()<pet2.getPetToken()) {
														sortIndex= -1;
													}else {
														sortIndex=1;
													}
												}else {
													sortIndex=1;
												}
											}
											
										}else {
											sortIndex=1;
										}
									}
								}else {
									sortIndex=1;
								}

							}
					}else {
						sortIndex=1;
					}
				}
		 }
		return sortIndex;
	}
	
	/**
	 * Two-argument form without the battle-state step.
	 */
	public int sortStarUp(PetEntity pet1,PetEntity pet2){
		 return sortStarUp(pet1, pet2, false);
	}
	/**
	 * Star order reversed for star type, sub, level and fight power, which all go lowest first;
	 * element and token ties still go lowest first.
	 */
	public int sortStarDown(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;
		//"按星级大小排序,1星低的在前"
		if(pet1.getstarType().ordinal()<pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()<pet2.getStarSub())) {
			sortIndex=-1;
		}else {
			if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()){
				//"星级相等进入相应的排序，按等级大小排序,低等级小的在前"
				 if (Integer.parseInt(pet1.getLv())<Integer.parseInt(pet2.getLv())) {
						sortIndex= -1;
					}else {
						if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
							//"等级相等进入相应的排序，按照战力大小排序,战力低的在前"
							if (Integer.valueOf(pet1.getFightPow())<Integer.valueOf(pet2.getFightPow())) {
								sortIndex= -1;
							}else {
								if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
									//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
									if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
										sortIndex=-1;
									}else {
										if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
											//"元素相等进入相应的排序，创建时间排序,先创建的在前"
											if (pet1.getPetToken()<pet2.getPetToken()) {
												sortIndex= -1;
											}else {
												sortIndex=1;
											}
										}else {
											sortIndex=1;
										}
									}
									
								}else {
									sortIndex=1;
								}
							}
						}else {
							sortIndex=1;
						}

					}
		
			}else {
				sortIndex=1;
			}
		}
		return sortIndex;

		
	}
	/**
	 * Level descending, then star type and sub descending, fight power descending, element ordinal
	 * ascending and token ascending. Level and fight power are strings parsed on each comparison,
	 * so a non-numeric value throws NumberFormatException out of the sort.
	 */
	public int sortLevUp(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;

		//"按等级高到低排序,高等级的在前"
		 if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
				sortIndex= -1;
			}else {
				if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
					//"等级相等进入相应的排序，按照星级大小排序,4星大的在前"
					if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							// "星级大小相等进入相应的排序，按照战力大小排序,高战力的在前"
							if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
								sortIndex= -1;
							}else {
								if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
									//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
									if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
										sortIndex=-1;
									}else {
										if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
											//"元素相等进入相应的排序，创建时间排序,先创建的在前"
											if (pet1.getPetToken()<pet2.getPetToken()) {
												sortIndex= -1;
											}else {
												sortIndex=1;
											}
										}else {
											sortIndex=1;
										}
									}
									
								}else {
									sortIndex=1;
								}
							}
						}else {
							sortIndex=1;
						}
					}
				}else {
					sortIndex=1;
				}

			}

		return sortIndex;

	}
	/**
	 * Level ascending, then star type and sub ascending, fight power ascending, with the same
	 * element and token tie-breaks as sortLevUp.
	 */
	public int sortLevDown(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;

		//"按等级低到高排序,低等级的在前"
		 if (Integer.parseInt(pet1.getLv())<Integer.parseInt(pet2.getLv())) {
				sortIndex= -1;
			}else {
				if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
					//"等级相等进入相应的排序，按照星级大小排序,低星级的在前"
					if(pet1.getstarType().ordinal()<pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()<pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							//"星级相等进入相应的排序，按战力大小排序,低战力的在前"
							if (Integer.valueOf(pet1.getFightPow())<Integer.valueOf(pet2.getFightPow())) {
								sortIndex= -1;
							}else {
								if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
									
									//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
									if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
										sortIndex=-1;
									}else {
										if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
											//"元素相等进入相应的排序，创建时间排序,先创建的在前"
											if (pet1.getPetToken()<pet2.getPetToken()) {
												sortIndex= -1;
											}else {
												sortIndex=1;
											}
										}else {
											sortIndex=1;
										}
									}
									
								}else {
									sortIndex=1;
								}
							}
						}else {
							sortIndex=1;
						}
					}
				}else {
					sortIndex=1;
				}

			}

		return sortIndex;
	}
	/**
	 * Fight power descending, then star type and sub descending; here element ascending comes
	 * before level descending, and token ascending breaks the last tie. Example: equal power and
	 * star with element ordinals 0 and 1 gives -1 whatever the levels.
	 */
	public int sortFightPowerUp(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;
		 //"按战力高到低排序,高战力的在前"
		if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
				sortIndex= -1;
			}else {
				if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
					//"战力相等进入相应的排序，按照星级大小排序,4星大的在前"
					if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							 //"星级相等进入，按照元素大小排序,元素按顺序金木水火土从小到大排序"
								if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
									sortIndex=-1;
								}else {
									if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
										// "元素相等进入相应的排序，按等级大小排序,高等级大的在前"
										if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
											sortIndex= -1;
										}else {
											if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
												//"创建时间排序,先创建的在前"
												if (pet1.getPetToken()<pet2.getPetToken()) {
													sortIndex= -1;
												}else {
													sortIndex=1;
												}
											}else {
												sortIndex=1;
											}

										}
									}else {
										sortIndex=1;
									}
								}
								
						}else {
							sortIndex=1;
						}
					}
				}else {
					sortIndex=1;
				}

			}

		return sortIndex;

	}
	/**
	 * Fight power, star type and sub ascending, then element ascending, level ascending and token
	 * ascending.
	 */
	public int sortFightPowerDown(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;
		//"按战力低到高排序,低战力的在前"
		 if (Integer.valueOf(pet1.getFightPow())<Integer.valueOf(pet2.getFightPow())) {
				sortIndex= -1;
			}else {
				if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
					//"战力相等进入相应的排序，按照星级大小排序,低星级的在前"
					if(pet1.getstarType().ordinal()<pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()<pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							//"星级大小相等进入，按照元素小大排序,元素按顺序金木水火土从小到大排序"
							if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
								sortIndex=-1;
							}else {
								if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
									
									// "元素相等进入相应的排序，按等级大小排序,低等级小的在前"
									if (Integer.parseInt(pet1.getLv())<Integer.parseInt(pet2.getLv())) {
										sortIndex= -1;
									}else {
										if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
											//"创建时间排序,先创建的在前"
											if (pet1.getPetToken()<pet2.getPetToken()) {
												sortIndex= -1;
											}else {
												sortIndex=1;
											}
										}else {
											sortIndex=1;
										}

									}
									
								}else {
									sortIndex=1;
								}
							}
							
						}else {
							sortIndex=1;
						}
					}
				}else {
					sortIndex=1;
				}

			}

		return sortIndex;

	}
	/**
	 * Groups by element ordinal ascending, then star type and sub descending, level descending,
	 * fight power descending and token ascending; race itself is not compared.
	 */
	public int sortRace(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;
		if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
			sortIndex= -1;
		 } else {
			
		if (pet1.getElement().ordinal()==pet2.getElement().ordinal()){
			//"按星级大小排序,4星大的在前"
			if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
				sortIndex=-1;
			}else {
				if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
					//"星级相等进入相应的排序，按照等级大小排序,等级大的在前"
					 if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
							sortIndex= -1;
						}else {
							if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
								//"等级相等进入相应的排序，按照战力大小排序, 战力高的在前"
								if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
									sortIndex= -1;
								}else {
									if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
										//"战力相等进入相应的排序，创建时间排序,先创建的在前"
										if (pet1.getPetToken()<pet2.getPetToken()) {
											sortIndex= -1;
										}else {
											sortIndex=1;
										}
									}else {
										sortIndex=1;
									}
								}
							}else {
								sortIndex=1;
							}

						}
				}else {
					sortIndex=1;
				}
			}
		}else {
			sortIndex=1;
		}
		}
		return sortIndex;

	}
	/**
	 * Higher pet token first; with tokens 7 and 12, the pet with 12 sorts ahead.
	 */
	public int sortGetTime(PetEntity pet1,PetEntity pet2){
		int sortIndex=0;
		//"优先按创建时间排序,晚创建的在前"
		if (pet1.getPetToken()>pet2.getPetToken()) {
			sortIndex= -1;
		}else {
			sortIndex=1;
		}
		return sortIndex;

	}
	
	/**
	 * Unopened pets come before opened ones; within each group the star order applies with the
	 * battle-state step always on.
	 */
	public int sortStarUpWithLock(PetEntity pet1,PetEntity pet2){
		 int sortIndex=0;
		 if (pet1.isUnOpen() && !pet2.isUnOpen()) {
			 sortIndex=-1;
		 }else if (!pet1.isUnOpen() && pet2.isUnOpen()) {
			 sortIndex=1;
		}else {
			sortIndex=PetEntity.compareByBattleState(pet1, pet2);
			if(sortIndex==0) {
				// "按星级大小排序,4星大的在前"
					if(pet1.getstarType().ordinal()>pet2.getstarType().ordinal()||pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&(pet1.getStarSub()>pet2.getStarSub())) {
						sortIndex=-1;
					}else {
						if(pet1.getstarType().ordinal()==pet2.getstarType().ordinal()&&pet1.getStarSub()==pet2.getStarSub()) {
							//"星级相等进入相应的排序，按等级大小排序,高等级大的在前"
							 if (Integer.parseInt(pet1.getLv())>Integer.parseInt(pet2.getLv())) {
									sortIndex= -1;
								}else {
									if (Integer.parseInt(pet1.getLv())==Integer.parseInt(pet2.getLv())) {
										//"等级相等进入相应的排序，按照战力大小排序,战力高的在前"
										if (Integer.valueOf(pet1.getFightPow())>Integer.valueOf(pet2.getFightPow())) {
											sortIndex= -1;
										}else {
											if (Integer.parseInt(pet1.getFightPow())==Integer.parseInt(pet2.getFightPow())) {
												//"战力相等进入相应的排序，按照元素大小排序,元素按顺序金木水火土从小到大排序"
												if (pet1.getElement().ordinal()<pet2.getElement().ordinal()) {
													sortIndex=-1;
												}else {
													if (pet1.getElement().ordinal()==pet2.getElement().ordinal()) {
														//"元素相等进入相应的排序，创建时间排序,先创建的在前"
														if (pet1.getPetToken()<pet2.getPetToken()) {
															sortIndex= -1;
														}else {
															sortIndex=1;
														}
													}else {
														sortIndex=1;
													}
												}
												
											}else {
												sortIndex=1;
											}
										}
									}else {
										sortIndex=1;
									}

								}
						}else {
							sortIndex=1;
						}
					}
			}
		}
		
		return sortIndex;

		
	}
    /**
     * True as soon as one pet is outside the fight team; a null or empty roster gives false.
     */
    public boolean isCanSell(){
    	boolean isCan=false;
    	Array<PetEntity> petList=CoverScreen.player.getPetArr();
    	if (petList==null||petList.size==0) {
			return isCan;
		}
    	for(int i=0;i<petList.size;i++){
    		PetEntity pet=petList.get(i);
    		if (!pet.isInFightTeam()) {
				isCan=true;
				break;
			}
    		
    	}
    	return isCan;
    	
    }
	/**
	 * Scans every key and compares it by equals with the boxed token; selectList must be non-null,
	 * which holds once sell mode has been entered.
	 */
	public boolean isContain(int petToken) {
		boolean isContain = false;
		for (Entry<Integer, PetEntity> entry : selectList.entries()) {
			if (entry.key.equals(petToken)) {
				isContain = true;
			}
		}
		return isContain;
	}
	public void removeItem(int petToken) {
		selectList.remove(petToken);
	}
	public void addItem(int petToken,PetEntity pet){
		selectList.put(petToken, pet);
	}
	/**
	 * True only when the selection holds exactly SELLNUM_MAX pets.
	 */
	public boolean isSelectEnough() {
		boolean isEnough = false;
		if (selectList.size == SELLNUM_MAX) {
			isEnough = true;
		}
		return isEnough;
	}
    /**
     * Recomputes costSilver from zero over the given selection and skips null values. For the five
     * listed edit IDs an opened pet adds only its sell multiplier. Any other opened pet adds
     * (star²·10 + star·lv·0.4)·multi, where star = star type ordinal + 1, and the running total is
     * truncated to int after each add. Example: ordinal 1, level 10, multiplier 1 adds 2·2·10 +
     * 2·10·0.4 = 48. Unopened pets add their sell number, parsed from a string.
     */
    public void resertDate(ObjectMap<Integer,PetEntity> selectList){//重置各种数据，如银币等
    	  costSilver="0";
    	  for (Entry<Integer, PetEntity> entry : selectList.entries()) {
    		  PetEntity petItem=entry.value;
    		  if (petItem!=null) {
    			  if (!petItem.isUnOpen()) {
    				  int star=petItem.getstarType().ordinal()+1;
                      int lv=Integer.valueOf(petItem.getLv());
                      int multi=petItem.getPetSellMulti();
                      if(petItem.getEditID().equals("22003001")||petItem.getEditID().equals("22003002")||petItem.getEditID().equals("22003003")||petItem.getEditID().equals("22003004")||petItem.getEditID().equals("22003005")){
                          costSilver = String.valueOf(Integer.valueOf(costSilver)+multi);
                      }else {
                    	  costSilver = String.valueOf((int)(Integer.valueOf(costSilver)+(star*star*10+star*lv*0.4)*multi));
					}
                      
				}else {
					costSilver = String.valueOf(Integer.valueOf(costSilver) + Integer.valueOf(petItem.getSellNum()));
				}
        		  
          }
    	  }
    }
	/**
	 * At the 20-pet limit, greys every unselected row outside the fight team to half brightness
	 * and disables it. Below the limit, it re-enables every row and restores full colour. Row i of
	 * listPanel is matched to pet i of the array, so the rows must have been built from the
	 * current array order.
	 */
	public void refreshItemColor(Group listPanel) {

		if (isSelectEnough()) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				final Group panel_size = (Group) listPanel.getChildren().get(
						i);
				ClickedTable headPanel = (ClickedTable) panel_size.getChildren().get(0);
				PetEntity pet = CoverScreen.player.getPetArr().get(i);
				boolean isSelect = isContain(pet.getPetToken());
				if (!isSelect && !pet.isInFightTeam()) {
					headPanel.setUseFul(false);
					for(int j=0;j<headPanel.getChildren().size;j++){
						Actor actor=headPanel.getChildren().get(j);
						actor.setColor(0.5f, 0.5f, 0.5f, 1);
					}
					
				}
			}
		} else {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				final Group panel_size = (Group) listPanel.getChildren().get(
						i);
				ClickedTable headPanel = (ClickedTable) panel_size.getChildren().get(0);
				headPanel.setUseFul(true);
				for(int j=0;j<headPanel.getChildren().size;j++){
					Actor actor=headPanel.getChildren().get(j);
					actor.setColor(1, 1, 1, 1);
				}

			}
		}

	}
	/**
	 * True when any selected pet has a star type at or above ThreeStar or a level of 20 or more;
	 * this triggers the high-star warning.
	 */
	public boolean isInclude3Star() {
		boolean isClude = false;
		for (Entry<Integer, PetEntity> entry : selectList.entries()) {
			if (entry.value.getstarType().ordinal()>=PetStarType.ThreeStar.ordinal()||Integer.valueOf(entry.value.getLv())>=20) {

				isClude = true;
				break;
			}
		}
		return isClude;
	}
	
	/**
	 * Removes each selected pet from the roster by identity, logs the count, clears the selection,
	 * pays costSilver, saves the role, then resets the total, resorts without team-first grouping
	 * and redraws. isSell stays true, so the grid comes back in sell mode with nothing selected.
	 */
	public void sureSellPet() {
		   SoundEngine.getSoundByName("TokenToCoin").play();
           for (Entry<Integer, PetEntity> entry : selectList.entries()) {
       	    CoverScreen.player.getPetArr().removeValue(entry.value,true);
           }
           
           // Logged before the clear so the count is the number of pets sold.
           GGdx.logger.send("Sell_Pet", "Sell_Pet",selectList.size);
           selectList.clear();
           // costSilver is paid here, before it is reset to 0 below.
           CoverScreen.player.addSilver(Integer.parseInt(costSilver));
           DaoFactory.update("role", CoverScreen.player);
           costSilver="0";
           sort(order);
           refreshData(false);
           RoleBar rolebar=(RoleBar)screen.getMainLayer().findActor("RoleBar");
           rolebar.refreshData();
	}
	public Group getPanel_bg() {
		return panel_bg;
	}


	public void setPanel_bg(Group panel_bg) {
		this.panel_bg = panel_bg;
	}

	public Const.Order getOrder() {
		return order;
	}

	public void setOrder(Const.Order order) {
		this.order = order;
	}

	public Skin getSkin() {
		return skin;
	}
	
	public void setSkin(Skin skin) {
		this.skin = skin;
	}
	public MainScreen getScreen() {
		return screen;
	}

	public void setScreen(MainScreen screen) {
		this.screen = screen;
	}
	/**
	 * Restores MainCity.isShow, which the formation button cleared, and refreshes the main city.
	 */
	@Override
	public void dispose() {
		MainCity.isShow=true;
		screen.mainCity.refreshData();
	}
	

}
