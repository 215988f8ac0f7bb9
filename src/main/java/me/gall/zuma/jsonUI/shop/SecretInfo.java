/*
 * Confirms the purchase of one secret-store entry in a window built from Json/buy.json. Callers
 * run refreshData(), which picks a pet or item panel from the entry's id, fills refreshMap,
 * redraws through refresh(skin) and then empties the map. The buy button checks the player's
 * balance in the entry's currency, calls ShopSvc.RewardSave, deducts the price, sets the entry's
 * status false, has the owning SecretStore refresh, updates the role bar and closes. A short
 * balance instead opens a Dialog that leads to the exchange or charge screen. The player record is
 * written through DaoFactory after each click.
 */
package me.gall.zuma.jsonUI.shop;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.sgt.ShopSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.Dialog;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.ShopEntity;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class SecretInfo extends CCWindow{

	GLabel label;
	/**
	 * Shared by refreshData() and the overriding refreshData(Table, Skin), which returns this same
	 * map; it holds values only between filling and the refresh call.
	 */
	ObjectMap<String, Object> refreshMap=new ObjectMap<String, Object>();
	Skin skin;
	MainScreen screen;
	ShopEntity item;
	SecretStore secretStore;
	
	
	public SecretInfo(Skin skin, MainScreen screen,ShopEntity item,SecretStore store) {
		super(skin, "Json/buy.json");
		this.skin=skin;
		this.screen=screen;
		this.item=item;
		this.secretStore=store;
	}
	
	
	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map=new ObjectMap<String, Object>();
		
		label= (GLabel)findActor("Label_roledesc");
		label.setWrap(true);
		label.setWidth(label.getWidth());
		//购买页面的购买
		EventListener showInfoListener = new ClickListener(){
			  
		    @Override
			public void clicked(InputEvent event, float x, float y) {
		    	// Looked up on whatever screen is current at click time, so that screen must be a
		    	// BaseScreen whose main layer holds an actor named RoleBar.
		    	RoleBar roleBar= (RoleBar)((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().findActor("RoleBar");
		    	// Gold-coin prices are checked against and paid from the player's silver, which is
		    	// stored as a numeric string and parsed here.
		    	if(item.getPriceUnit().equals("UNIT_GOLDENCOIN")){
					if(Integer.parseInt(CoverScreen.player.getSilver())>=item.getPrice()){
						ShopSvc.RewardSave(String.valueOf(item.getCustomId()), item.getAmount());
						GGdx.logger.send("Shop_Buy", item.getName(), ":ID"+item.getCustomId()+"...:UNIT_DIAMOND...number:"+item.getAmount()+"...price:"+item.getPrice());
						CoverScreen.player.addSilver(-item.getPrice());
						remove();
						// The status is set before the store refreshes its bought state and title,
						// so those refreshes see the entry as no longer available.
						item.setStatus(false);
						secretStore.refreshIsBuy(item.getItemID());
						secretStore.refreshTittle_isBuy();
						roleBar.refreshData();
						removeWidget();
					}else{

						// Not enough silver: pressing sure closes this prompt and opens the
						// exchange through RouterSvc, passing the role bar.
						new Dialog(skin,OurGame.getInstance().bundle.get("Tips_Shop_YIN_0"), OurGame.getInstance().bundle.get("Tips_Shop_YIN_1"), OurGame.getInstance().bundle.get("Tips_Shop_Cancel"),2){
							@Override
							protected void surePressed() {
								this.remove();
								GGdx.logger.send("Exchange_SilverCoin_Open");
								RouterSvc.getMidasRouterTime(roleBar);
							}
						}.show();					
					}
				}else if(item.getPriceUnit().equals("UNIT_DIAMOND")){
					// Diamond prices use the ingot balance; for example, 100 ingots against a
					// price of 80 buys the entry and leaves 20.
					if(Integer.parseInt(CoverScreen.player.getIngot())>=item.getPrice()){
						GGdx.logger.send("Shop_Buy", item.getName(), ":ID"+item.getCustomId()+"...:UNIT_DIAMOND...number:"+item.getAmount()+"...price:"+item.getPrice());
						ShopSvc.RewardSave(String.valueOf(item.getCustomId()), item.getAmount());
						CoverScreen.player.addIngot(-item.getPrice());
						item.setStatus(false);
						secretStore.refreshIsBuy(item.getItemID());
						secretStore.refreshTittle_isBuy();
						roleBar.refreshData();
						removeWidget();
				
					}else{
						// Not enough ingots: confirming opens the Charge window as a child of the
						// role bar.
						new Dialog(skin,OurGame.getInstance().bundle.get("Tips_Ingot_Not_Enough"), OurGame.getInstance().bundle.get("Tips_Ingot_Charge_Confirm"), "取消",-1){
							@Override
							protected void surePressed() {
								roleBar.setChild(new Charge(skin, roleBar));
								
								GGdx.logger.send("Cash_FromBuy");
								
							}
						}.show();					
					}
				}
		    	// Runs after every click, whether or not anything was bought, including when the
		    	// unit matches neither branch.
		    	DaoFactory.update("role", CoverScreen.player);
			}
		};
		// The buy listener is attached directly rather than returned in the map, which stays
		// empty.
		findActor("ScaleButton_buy").addListener(showInfoListener);
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		
		
		return refreshMap;
		}
	
	public void refreshData(){
		// Integer division keeps the leading digit of an eight-digit id: 20000005 / 10000000 = 2
		// picks the pet panel, and 60000001 gives 6, which picks the item panel. Any other result
		// adds no values but still refreshes.
		int type=item.getCustomId()/10000000;
		switch (type) {
		case 2:
			refreshPetPanel(String.valueOf(item.getCustomId()));
			break;
		case 6:
			refreshItemPanel(String.valueOf(item.getCustomId()));
			break;

		default:
			break;
		}
		refresh(skin);
		// Cleared after the refresh so values from this entry do not carry over into the next one.
		refreshMap.clear();
	}
	
	public void refreshPetPanel(String petEdid){
		
		PetData petData=Database.petData.get(petEdid);
		String path=petData.getIconPath();
		if(path!=null){
			refreshMap.put("Image_roleicon",skin.getDrawable(path));
		}
		PetStarType starType=petData.getstarType();
		int star=starType.ordinal();
		// The star enum's ordinal indexes qualityPath, so qualityPath needs an entry for every
		// star type; ordinal 2 picks the third frame.
		refreshMap.put("Image_iconframe", skin.getDrawable(qualityPath[star]));
		FiveElement ele=petData.getElement();
		int element=ele.ordinal();
		// The element's ordinal indexes elementPath the same way, so both must list the elements
		// in the same order.
		refreshMap.put("Image_element", skin.getDrawable(elementPath[element]));
		// An amount of 5 shows as X5.
		refreshMap.put("Label_number", "X"+item.getAmount());	
		refreshMap.put("Label_rolename", petData.getName());
		refreshMap.put("Label_roledesc",petData.getDescription());
		refreshMap.put("Label_currentnumber",OurGame.getInstance().bundle.format("Tips_ItemInfo_1", KUtils.getItemNum(String.valueOf(item.getCustomId()))));
		// Exactly one currency icon is shown: diamond prices show the yuanbao image, and every
		// other unit shows the coin.
		if(item.getPriceUnit().equals("UNIT_DIAMOND")){//元宝
			refreshMap.put("Image_yuanbao_0", true);
			refreshMap.put("Image_coin", false);
		}else{
			refreshMap.put("Image_yuanbao_0", false);
			refreshMap.put("Image_coin", true);
		}
		refreshMap.put("Label_cost_0",item.getPrice()+"");
	}
	
	public void refreshItemPanel(String itmeEdid){
		ItemData itemData=Database.itemData.get(itmeEdid);
		
		String path=itemData.getIcon();
		if(path!=null){
			refreshMap.put("Image_roleicon",skin.getDrawable(path));
		}
		// Items hide the pet-only frame, element badge and count, and show the plain role frame
		// instead.
		refreshMap.put("Image_iconframe", false);
		refreshMap.put("Image_roleframe", true);
		refreshMap.put("Image_element", false);
		refreshMap.put("Label_number", false);	
		refreshMap.put("Image_numberbg", false);
		refreshMap.put("Label_rolename", itemData.getName());
		refreshMap.put("Label_roledesc",itemData.getDesc());
		if(item.getPriceUnit().equals("UNIT_DIAMOND")){//元宝
			refreshMap.put("Image_yuanbao_0", true);
			refreshMap.put("Image_coin", false);
		}else{
			refreshMap.put("Image_yuanbao_0", false);
			refreshMap.put("Image_coin", true);
		}
		refreshMap.put("Label_cost_0",item.getPrice()+"");
		// The owned-amount line depends on how the id ends. Three particular ids read a balance
		// straight from the player, and the third uses a different bundle key. Every other item
		// counts holdings through KUtils under Tips_ItemInfo_3.
		if(itmeEdid.endsWith(String.valueOf(60000001))){//银币
			refreshMap.put("Label_currentnumber",OurGame.getInstance().bundle.format("Tips_ItemInfo_1", CoverScreen.player.getSilver()));
		}else if(itmeEdid.endsWith(String.valueOf(60000002))){//元宝
			refreshMap.put("Label_currentnumber",OurGame.getInstance().bundle.format("Tips_ItemInfo_1", CoverScreen.player.getIngot()));		
		}else if(itmeEdid.endsWith(String.valueOf(60000003))){
			refreshMap.put("Label_currentnumber",OurGame.getInstance().bundle.format("Tips_ItemInfo_2", CoverScreen.player.getFriendShipValue()));		
		}else{
			refreshMap.put("Label_currentnumber",OurGame.getInstance().bundle.format("Tips_ItemInfo_3", KUtils.getItemNum(String.valueOf(item.getCustomId()))));
		}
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

	}
}
