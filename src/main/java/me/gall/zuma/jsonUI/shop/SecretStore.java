/*
 * Runs a scene2d shop window built from a JSON layout: it fills item slots from a list of
 * ShopEntity objects, and a shopkeeper's speech line changes on a timer and when tapped. Data
 * comes in through setShopData, which orders and stores the items. refreshData turns each item
 * into widget values in refreshMap and applies them with refresh(skin); refreshIsBuy and
 * refreshTittle_isBuy react to a purchase. refreshMap is shared scratch state: each path that
 * fills it calls refresh(skin) and then clears it. A one-second timer drives the speech text until
 * the close button cancels it.
 */
package me.gall.zuma.jsonUI.shop;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.sgt.ShopSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.VipData;
import me.gall.zuma.effectManage.TouchEffect;
import me.gall.zuma.entity.ShopEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class SecretStore extends CCWindow {

	/**
	 * Ticks since the speech line last changed by tap or purchase. The timer adds one per tick and
	 * swaps the text at each multiple of 5, and taps reset it to 0, so a chosen line stays up for
	 * about five ticks.
	 */
	int refreshTittle = 0;

	/**
	 * Scratch map from widget name to new value (text, drawable or visibility flag), returned by
	 * the refreshData(Table, Skin) override, so whatever it holds when refresh(skin) runs is what
	 * that pass applies; each writer clears it afterwards so keys never leak into a later pass.
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();

	private Skin skin;

	private MainScreen screen;

	Array<ShopEntity> arr;

	private Timer.Task refresh;

	/**
	 * Y of the speech label as laid out from the JSON, captured once in initData; each text change
	 * places the label at fontY - 13, so repeated changes never drift.
	 */
	float fontY;

	Image img;

	/**
	 * Items in slot order: the item at position i drives every widget whose name ends in i, which
	 * is how refreshData and refreshIsBuy tie items to slots.
	 */
	Array<ShopEntity> itemArr;
	TouchEffect effUpGradeResult;

	GLabel label;
	Actor face, bra, skirt;

	public SecretStore(final Skin skin, MainScreen _screen) {
		super(skin, "Json/shop.json");
		this.skin = skin;
		this.screen = _screen;
		arr = new Array<ShopEntity>();
		refresh = new Timer.Task() {

			@Override
			public void run() {
				refreshTittle++;
				if (refreshTittle % 5 == 0) {
					refreshTittle_auto();
				}

			}
		};

		// Starts the task with no delay and repeats it every second until the close button cancels
		// it.
		Timer.schedule(refresh, 0, 1);
		effUpGradeResult = new TouchEffect("happy.pe");
		effUpGradeResult.setPosition(230, 328);
		addActor(effUpGradeResult);
		// Hidden until refreshTittle_isBuy shows it and emits a particle burst.
		effUpGradeResult.setVisible(false);
		// Entering clears the shop notification flag and stamps the entry time, then the main
		// city's red dots and menu are recomputed and the player record saved, so the indicator
		// stays off after this visit.
		NotificationSvc.isShop = false;
		CoverScreen.player.setLastEnterShopTime(System.currentTimeMillis());

		MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance()
				.getScreen()).getMainLayer().findActor("MainCity");
		maincity.refreshRedPoint();
		maincity.setWightPos();
		if (maincity.getMenu() != null) {
			maincity.getMenu().refreshRedPoint();
		}

		DaoFactory.update("role", CoverScreen.player);
		// The opening line is drawn from shopText1, the same pool the timer uses.
		int i = KUtils.getRandom(0, shopText1.length - 1);

		GLabel lable = (GLabel) findActor("Label_talk1");

		lable.setText(shopText1[i]);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		itemArr = new Array<ShopEntity>();

		findActor("Label_yuanbao").setTouchable(Touchable.childrenOnly);
		findActor("Image_yuanbao").setTouchable(Touchable.childrenOnly);
		face = findActor("Button_gray1");
		bra = findActor("Button_gray2");
		skirt = findActor("Button_gray3");
		img = (Image) findActor("Image_dialogue");
		label = (GLabel) findActor("Label_talk1");
		// With wrapping on, the label's preferred height grows with the text; the refreshTittle
		// methods read it to size the bubble image.
		label.setWrap(true);
		label.setWidth(label.getWidth());
		fontY = label.getY();
		map.put("ScaleButton_see", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// VIP row keyed by the level as a string; its refresh limit decides whether
				// another paid refresh is offered.
				VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
				int count = CoverScreen.player.getRefreshShopCount();

				if (count < vipData.getRefreshStoreTimes()) {
					// 花费元宝刷新
					if (count > 4) {
						count = 4;
					}
					int curMoney=Integer.valueOf(CoverScreen.player.getIngot());
					if (curMoney>= Const.costMoney[count]) {
						// Enough ingots: requests a new shop list with type 0.
						ShopSvc.getShop(skin, screen, OurGame.sgt
								.getCurrentPlayer().getId(), 0);
					} else {
						// Not enough ingots: offers a charge dialog; confirming logs the event and
						// opens the Charge window as a child of this store.
						new Dialog(skin,OurGame.bundle.get("Tips_Ingot_Not_Enough"),OurGame.bundle.get("Tips_Ingot_Charge_Confirm"),"取消",-1){

							@Override
							protected void surePressed() {
								GGdx.logger.send("Cash_FromRefresh");
								RoleBar roleBar = (RoleBar)((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
								SecretStore.this.setChild(new Charge(skin,roleBar));
								
							}
							
						}.show();
					}

				} else {
					// Refresh limit reached: players flagged by isVipMaxAlert only get a notice
					// and nothing else happens; others get an offer whose confirm opens Charge.
					if(CoverScreen.player.isVipMaxAlert()){
						KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_Shop_Refresh_Limit"));
						return;
					}
					Dialog dia = new Dialog(skin, OurGame.bundle.get("Tips_Shop_refresh_1"),
							OurGame.bundle.get("Tips_Shop_YUAN_1"),
							"取消", -1) {

						@Override
						protected void surePressed() {
							RoleBar roleBar = (RoleBar)((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
							SecretStore.this.setChild(new Charge(skin,roleBar));
							GGdx.logger.send("Cash_FromRefresh");
						}
					};
					dia.show();
				}

			}

		});
		map.put("Button_gray1", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Resetting the counter gives the tapped line five full ticks before the timer
				// replaces it; the other two buttons do the same.
				refreshTittle = 0;
				refreshTittle_face();
				GGdx.logger.send("Touch_Lady");
			}
		});
		map.put("Button_gray2", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				refreshTittle = 0;
				refreshTittle_bra();
				GGdx.logger.send("Touch_Lady");
			}
		});
		map.put("Button_gray3", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				refreshTittle = 0;
				refreshTittle_skirt();
				GGdx.logger.send("Touch_Lady");
			}
		});
		map.put("ScaleButton_Close", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Cancelling the timer stops it from swapping text on this window once it has been
				// removed.
				removeWidget();
				refresh.cancel();
				refresh = null;
			}

		});
		return map;
	}

	@Override
	public void setData(Object data) {
	}

	/**
	 * Swaps the line through refreshMap instead of setting the text directly, then resizes. The
	 * label height becomes its wrapped preferred height and the bubble gets 10 more; for example,
	 * 40-high text gives a 50-high bubble.
	 */
	public void refreshTittle_auto() {
		int i = KUtils.getRandom(0, shopText1.length - 1);
		refreshMap.put("Label_talk1", shopText1[i]);
		refresh(skin);
		refreshMap.clear();
		label.setHeight(label.getPrefHeight());
		label.setY(fontY - 13);
		img.setHeight(label.getPrefHeight() + 10);

	}

	/**
	 * Sets a line from shopText2 directly, calls layout() before reading the preferred height,
	 * then applies the same sizing as refreshTittle_auto.
	 */
	public void refreshTittle_face() {
		int i = KUtils.getRandom(0, shopText2.length - 1);
		label.setText(shopText2[i]);
		label.layout();
		label.setHeight(label.getPrefHeight());
		img.setHeight(label.getPrefHeight() + 10);
		label.setY(fontY - 13);
	}

	/**
	 * Same as refreshTittle_face but draws from shopText3.
	 */
	public void refreshTittle_bra() {
		int i = KUtils.getRandom(0, shopText3.length - 1);
		label.setText(shopText3[i]);
		label.setHeight(label.getPrefHeight());
		img.setHeight(label.getPrefHeight() + 10);
		label.setY(fontY - 13);
	}

	/**
	 * Same as refreshTittle_face but draws from shopText4.
	 */
	public void refreshTittle_skirt() {
		int i = KUtils.getRandom(0, shopText4.length - 1);
		label.setText(shopText4[i]);
		label.setHeight(label.getPrefHeight());
		img.setHeight(label.getPrefHeight() + 10);
		label.setY(fontY - 13);
	}

	/**
	 * Purchase reaction: resets the tick counter, shows a line from shopText5 through refreshMap,
	 * restarts the particle effect from an emptied pool and plays a sound.
	 */
	public void refreshTittle_isBuy() {
		refreshTittle = 0;
		int i = KUtils.getRandom(0, shopText5.length - 1);
		refreshMap.put("Label_talk1", shopText5[i]);
		refresh(skin);
		refreshMap.clear();

		label.setHeight(label.getPrefHeight());
		img.setHeight(label.getPrefHeight() + 10);
		label.setY(fontY - 13);
		effUpGradeResult.setVisible(true);
		effUpGradeResult.clearPool();
		effUpGradeResult.addParticle();
		SoundEngine.playSound("LotteryRecive");
	}


	/**
	 * For type 0, builds the display order from a fresh list. It takes items of quality 1, 2 and 3
	 * in list order, up to the VIP row's shopAnum, shopBnum and shopCnum caps, moves each one out
	 * of arr, then appends the rest. The result is stored on the player and saved. Any other type
	 * appends arr to whatever itemArr already holds.
	 */
	public void setShopData(Array<ShopEntity> arr, int type) {
		if (type == 0) {
			VipData vipData = Database.vipData.get(String.valueOf(CoverScreen.player.getVipLevel()));
			int Anum = vipData.getShopAnum();
			int Bnum = vipData.getShopBnum();
			int Cnum = vipData.getShopCnum();
			int a = 0, b = 0, c = 0;
			itemArr.clear();
			// Example: caps 1, 2 and 0 with qualities [2,1,1,3,2] take [2,1,2] and leave [1,3],
			// giving [2,1,2,1,3]. The i-- after each removal re-examines the element that slid
			// into position i.
			for (int i = 0; i < arr.size; i++) {
				ShopEntity item = arr.get(i);
				if (a < Anum && item.getQuality() == 1) {
					itemArr.add(item);
					a++;
					arr.removeIndex(i);
					i--;
				}
				if (b < Bnum && item.getQuality() == 2) {
					itemArr.add(item);
					b++;
					arr.removeIndex(i);
					i--;
				}
				if (c < Cnum && item.getQuality() == 3) {
					itemArr.add(item);
					c++;
					arr.removeIndex(i);
					i--;
				}

			}
			for (int i = 0; i < arr.size; i++) {
				itemArr.add(arr.get(i));
			}
			CoverScreen.player.setShopList(itemArr);
			DaoFactory.update("role", CoverScreen.player);
		} else {
			itemArr.addAll(arr);
		}

	}




	/**
	 * Marks each slot holding itemID as sold: it shows the dark overlay and animates the sold
	 * image from 5x scale and zero alpha to normal size and full alpha over 0.6 s, with both
	 * actions running together. Matching is by position, so itemArr must keep the order
	 * refreshData used.
	 */
	public void refreshIsBuy(String itemID) {
		int shopNum = itemArr.size;
		for (int i = 0; i < shopNum; i++) {
			ShopEntity item = itemArr.get(i);
			if (item.getItemID().equals(itemID)) {
				findActor("Image_hei" + i).setVisible(true);

				Actor img = findActor("Image_nothing" + i);
				img.setVisible(true);
				img.setColor(1, 1, 1, 0);
				img.setScale(5, 5);
				img.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.pow3In));
				img.addAction(Actions.alpha(1, 0.6f));
			}
		}
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	/**
	 * Fills every slot from itemArr and applies the result in one pass. With no items, all list
	 * children are hidden. Otherwise the list panel is set to shopNum entries before the per-slot
	 * widgets are looked up by name.
	 */
	public void refreshData() {
		int shopNum = itemArr.size;
		int vipLV = CoverScreen.player.getVipLevel();
		Group listPanel = (Group) actors.get("ListPanel_charge");

		if (shopNum == 0) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				listPanel.getChildren().get(i).setVisible(false);
			}
		} else {
			uiEditor.listPanelSetItemCount(listPanel, shopNum, true, false,
					2);

			for (int i = 0; i < shopNum; i++) {
				final int index = i;
				final ShopEntity item = itemArr.get(i);
				// the leading digit of the custom id marks pets (2) and items (6)
				if (item.getCustomId() / 10000000 == 2) {
					PetData data = Database.petData.get(String.valueOf(item
							.getCustomId()));
					String path;
					// Unknown pet data gets a fixed placeholder icon and the plain frame instead
					// of star and element art.
					if (data.isUnknown()) { // 未解析的数据
						path = "icon/head/wenhao";
						refreshMap.put("Image_iconframe" + i, false);
						refreshMap.put("Image_element" + i, false);
						refreshMap.put("Image_frame" + i,true);
						
					} else {
						path = data.getIconPath(); // 从database里取宠物icon
						// The star type's ordinal picks from qualityPath and the element's ordinal
						// picks from elementPath, so both arrays follow enum order.
						int star = data.getstarType().ordinal();
						refreshMap.put("Image_iconframe" + i,
								skin.getDrawable(qualityPath[star]));
						
						int element = data.getElement().ordinal();
						refreshMap.put("Image_element" + i,
								skin.getDrawable(elementPath[element]));
						refreshMap.put("Image_frame" + i,false);
					}
					if (path!=null) {
						refreshMap.put("Image_icon" + index,
								skin.getDrawable(path));
					}
				} else if (item.getCustomId() / 10000000 == 6) {
					ItemData itemData = Database.itemData.get(String.valueOf(item
							.getCustomId()));
					String path = itemData.getIcon();
					if (path!=null) {
						refreshMap.put("Image_icon" + index,
								skin.getDrawable(path));
					}
					refreshMap.put("Image_frame" + index,true);
					refreshMap.put("Image_iconframe" + index,false);
					refreshMap.put("Image_element" + index,false);

				}

				// UNIT_DIAMOND shows the ingot icon; any other unit shows the coin icon.
				if (item.getPriceUnit().equals("UNIT_DIAMOND")) {
					refreshMap.put("Image_yuanbao" + index, true);
					refreshMap.put("Image_coin" + index, false);
				} else {
					refreshMap.put("Image_yuanbao" + index, false);
					refreshMap.put("Image_coin" + index, true);
				}

				int price = item.getPrice();
				int originalPrice = item.getOriginalPrice();

				// Equal prices show one number and hide the strike line. A discount shows the
				// original above the current price with the line visible; for example, original
				// 100 and price 80 give "100\n80".
				if (price == originalPrice) {
					refreshMap.put("Label_cost" + index,
							new StringBuilder().append(price).toString());
					refreshMap.put("Image_Line" + index, false);

				} else {
					refreshMap.put("Label_cost" + index, new StringBuilder()
							.append(originalPrice).append("\n").append(price)
							.toString());
					refreshMap.put("Image_Line" + index, true);
				}
				

				refreshMap.put("Label_number" + index, "X" + item.getAmount());
				// isStatus true means still buyable, so both overlays are hidden; the click
				// listener below also opens details only when isStatus is true.
				if (item.isStatus()) {
					refreshMap.put("Image_nothing" + index, false);
					refreshMap.put("Image_hei" + index, false);

				} else {
					refreshMap.put("Image_nothing" + index, true);
					refreshMap.put("Image_hei" + index, true);

				}
				// Locks later slots by VIP level: levels 0–2 lock slot 6 and up, 3–5 slot 7 and
				// up, 6 slot 8, 7 slot 9, 8 slot 10, and 9 slot 11; other levels lock none. A
				// locked slot is darkened, shows the unlock label and the text "VIP"+(index-1), so
				// slot 9 reads "VIP8"; slot 6 gets true instead of text. These entries override
				// the overlay values set above.
				switch (vipLV) {

				case 0:
				case 1:
				case 2:
					switch (index) {
					case 6:
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, true);
						refreshMap.put("Label_unlock" + index, true);
						break;
					case 7:
					case 8:
					case 9:
					case 10:
					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;
				case 3:
				case 4:
				case 5:

					switch (index) {

					case 7:
					case 8:
					case 9:
					case 10:
					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;
				case 6:
					switch (index) {

					case 8:
					case 9:
					case 10:
					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;
				case 7:
					switch (index) {

					case 9:
					case 10:
					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;
				case 8:
					switch (index) {
					case 10:
					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;
				case 9:
					switch (index) {

					case 11: {
						refreshMap.put("Image_hei" + index, true);
						refreshMap.put("Label_vip" + index, "VIP" + (index - 1));
						refreshMap.put("Label_unlock" + index, true);
						break;
					}
					}
					break;

				default:
					break;
				}
				// Tapping a slot whose unlock label is visible opens a VIP charge offer. For a
				// buyable item with unknown pet or item data, an update prompt appears instead;
				// known data opens the SecretInfo detail window as a child. The lock test reads
				// visibility at tap time, so it follows the last applied refresh.
				EventListener showInfoListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						if (findActor("Label_unlock" + index).isVisible()) {
							GGdx.logger.send("Touch_VIP");
							Dialog dia = new Dialog(skin,
									OurGame.bundle.get("Tips_Shop_VIP_0"),
									OurGame.bundle.get("Tips_Shop_YUAN_1"),
									OurGame.bundle.get("Tips_Shop_Cancel"), 2) {

								@Override
								protected void surePressed() {
									RoleBar roleBar = (RoleBar)((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
									SecretStore.this.setChild(new Charge(SecretStore.this.skin,roleBar));
									GGdx.logger.send("Cash_FromVIP");
								}
							};
							dia.show();

						} else {

							if (item.isStatus()) {
								
								
								if (item.getCustomId() / 10000000 == 2) {
									PetData data = Database.petData.get(item
											.getCustomId()+"");
									if (data.isUnknown()) { 
										KUtils.showDialogUpdate(skin, 6);
										return;
									}
								}else if (item.getCustomId() / 10000000 == 6) {
									ItemData data = Database.itemData.get(item
											.getCustomId()+"");
									if (data.isUnknown()) { 
										KUtils.showDialogUpdate(skin, 6);
										return;
									}
								}
								
								
								SecretInfo info = new SecretInfo(skin, screen,
										item, SecretStore.this);
								info.refreshData();
								setChild(info);
							}
						}
					}
				};
				findActor("ClickedPanel_gold" + index).addListener(
						showInfoListener);
			}
			
			// The paid refresh price label uses the same clamp to 4 as the refresh button;
			// Label_time formats the refreshNum entry at the player's auto refresh index.
			int count = CoverScreen.player.getRefreshShopCount();
			if (count>=4) {
				count=4;
			}
			refreshMap.put("Label_yuanbao",
					new StringBuilder().append(costMoney[count]).toString());
			int autoRefeshNum =CoverScreen.player.getAutoRefreshShop(); 
			refreshMap.put("Label_time", OurGame.bundle.format("Tips_Shop_refresh_0",refreshNum[autoRefeshNum]));
		}
		// Applies everything collected, even in the empty case, then clears the map for the next
		// writer.
		refresh(skin);

		refreshMap.clear();

	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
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

	@Override
	public void dispose() {
		// Only the particle effect is cleared here; the timer is stopped by the close button.
		if(effUpGradeResult!=null){
			effUpGradeResult.clear();
		}
		
	}
}
