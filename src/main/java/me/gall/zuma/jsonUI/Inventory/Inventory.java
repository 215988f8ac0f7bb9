/*
 * Drives a 32-slot item bag window built from a JSON layout: initData wires the sell and use
 * buttons, and refreshData fills slot icons, counts, the highlight frame and the detail panel from
 * CoverScreen.player's pack and Database.itemData. A slot click changes selsectIndex, writes only
 * the detail-panel values into refreshMap and calls refresh(skin). refreshData returns that map
 * once and clears it; otherwise it rebuilds every slot. Using an item changes the player,
 * refreshes the role bar and this window, and saves the player with DaoFactory.update.
 */
package me.gall.zuma.jsonUI.Inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PlayerData;
import me.gall.zuma.jsonUI.maincity.RoleBar;
import me.gall.zuma.state.dao.DaoFactory;

public class Inventory extends CCWindow {

	/**
	 * Number of slot templates copied into the list panel, and the number of slots refreshData
	 * walks on each rebuild.
	 */
	public static final int packNum = 32;
	/**
	 * One-shot map set by a slot click: while non-null, refreshData returns it and nulls it
	 * instead of rebuilding the slots.
	 */
	ObjectMap<String,Object> refreshMap;
	/**
	 * Slot groups that held an item at the last rebuild, indexed by slot; empty slots stay null.
	 * Kept so the next rebuild can strip their listeners.
	 */
	Group[] panel_Ggolb;
	Skin skin;
	RoleBar roleBar;
	/**
	 * Pack index of the selected slot; slot clicks, setSelsectIndex and the clamp in refreshData
	 * change it.
	 */
	int selsectIndex;

	public void setSelsectIndex(int selsectIndex) {
		this.selsectIndex = selsectIndex;
	}

	public Inventory(Skin skin,RoleBar roleBar) {
		super(skin, "Json/inventory.json");
		this.skin =skin;
		this.roleBar = roleBar;
		refresh(skin);

	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {

		ObjectMap<String, Object> map = new ObjectMap<String, Object>();

		Group listPanel = (Group) actors.get("ListPanel_inventory");//标记拿到了面板

		uiEditor.listPanelSetItemCount(listPanel, packNum);//让面板以模版复制

		EventListener sellBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sell opens only with a non-empty pack; the Sell child gets the current index and
				// this window.
				if (CoverScreen.player.getPackArr() != null) {
					if (CoverScreen.player.getPackArr().size>0){
						setChild(new Sell(skin,selsectIndex,Inventory.this));
					}
				}
			}
		};
		map.put("ScaleButton_sell", sellBtnlistener);
		EventListener useBtnlistener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (CoverScreen.player.getPackArr() != null) {
					if (CoverScreen.player.getPackArr().size != 0) {
						// selsectIndex is within the pack here: a slot click or setSelsectIndex sets
						// it, and refreshData moves it back into the pack after a slot is used up.
						final String id = CoverScreen.player.getPackArr().get(selsectIndex).getEditID();
						// For this id RouterSvc.addFatigue is asked for 300. Only inside its
						// completion callback is one unit removed, the views refreshed, the player
						// saved and a notice shown.
						if (id.equals("62000001")){
							Runnable addFatigueRun = new Runnable() {
								@Override
								public void run() {
									RouterSvc.addFatigue(300, new Runnable() {
												@Override
												public void run() {
													CoverScreen.player.removeGood(1,id);
													roleBar.refreshData();
													refresh(skin);
													DaoFactory.update("role", CoverScreen.player);
													new Dialog(MainScreen.skin, "您使用了一瓶体力药剂，恢复了300体力",
															"确定", "否",-1) {
														@Override
														protected void surePressed() {
														}
													}.show();
												}
											});
								}
							};
							// When fake fatigue plus 300 reaches 9999, a confirmation dialog runs
							// the same Runnable only on confirm. For example, 9800 + 300 = 10100
							// asks first, while 9000 + 300 = 9300 runs at once.
							if (CoverScreen.player.getFakeFatigue()+300>=9999){
								Dialog dialog = new Dialog(skin, "无法储存超过999的体力，超出的部分将会被扣除，确定吗?", "确定", "取消",2) {
									@Override
									protected void surePressed() {
										addFatigueRun.run();
									}
								};
								dialog.show();
							}else{
								addFatigueRun.run();
							}

						}else if (id.equals("60000004")){
							// This id is removed at once, with no server call.
							CoverScreen.player.removeGood(1,id);
							PlayerData playerData = Database.playerData.get(CoverScreen.player.getLv());
							// addExp is the level's exp from Database.playerData minus the
							// player's current exp, so the sum written back equals the table
							// value. With 500 in the table and 120 held, addExp is 380 and exp
							// becomes 500.
							int addExp = playerData.getExp() - Integer.parseInt(CoverScreen.player.getExp());
							CoverScreen.player.setExp(""+(Integer.parseInt(CoverScreen.player.getExp())+addExp));
							roleBar.refreshData();
							refresh(skin);
							DaoFactory.update("role", CoverScreen.player);
						}
					}
				}
			}
		};
		map.put("ScaleButton_use", useBtnlistener);
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// Full rebuild path, taken when no slot click has left a pending refreshMap.
		if (refreshMap==null){
			// Slots that held items last time lose their listeners and are hidden. The loop below
			// makes all 32 visible again and hands out listeners only for occupied slots.
			if(this.panel_Ggolb != null){
				for(Group g : this.panel_Ggolb){
					if(g != null){
						g.clearListeners();
						g.setVisible(false);
					}
				}
			}

			final ObjectMap<String, Object> refreshed = new ObjectMap<String, Object>();
			ScrollPane scroll = (ScrollPane) actors.get("ScrollView_1");
			SnapshotArray<Actor> child = scroll.getChildren();
			Group listItem = (Group) child.get(0);
			// Sized by the list item's child count, not packNum; only occupied slots are stored in
			// it.
			this.panel_Ggolb = new Group[listItem.getChildren().size];
			int len = packNum;
			// Pulls the selection back into the pack after items run out: with 3 entries and index
			// 5 it becomes 2, and an empty pack gives 0.
			if (CoverScreen.player.getPackArr() != null && selsectIndex >= CoverScreen.player.getPackArr().size) {
				selsectIndex = Math.max(0, CoverScreen.player.getPackArr().size - 1);
			}

			for (int i = 0; i < len; i++) {

				Group panel_golb = (Group) listItem.getChildren().get(i);
				panel_golb.setVisible(true);
				// With no pack at all, each slot's parts and the detail panel are hidden.
				if (CoverScreen.player.getPackArr() == null) {

					findActor("Image_item_lightframe" + i).setVisible(false);
					findActor("ClickedPanel_icon" + i).setVisible(false);
					findActor("Label_item_number" + i).setVisible(false);
					findActor("Image_33").setVisible(false);
					findActor("Label_iteminfo_itemname").setVisible(false);
					findActor("Label_iteminfo_currentnumber").setVisible(false);
					findActor("Label_iteminfo_itemdesc").setVisible(false);
				} else {
					// An empty pack also hides both buttons and the detail background and shows
					// the no-selection label; these panel-wide calls repeat for each of the 32
					// slots.
					if (CoverScreen.player.getPackArr().size == 0) {
						findActor("Image_item_lightframe" + i).setVisible(false);
						findActor("ClickedPanel_icon" + i).setVisible(false);
						findActor("Label_item_number" + i).setVisible(false);
						findActor("Image_33").setVisible(false);
						findActor("Label_iteminfo_itemname").setVisible(false);
						findActor("Label_iteminfo_currentnumber").setVisible(false);
						findActor("Label_iteminfo_itemdesc").setVisible(false);
						findActor("ScaleButton_sell").setVisible(false);
						findActor("ScaleButton_sell").setVisible(false);
						findActor("ScaleButton_use").setVisible(false);
						findActor("Image_iteminfo_bg2").setVisible(false);
						findActor("Label_iteminfo_nochoose").setVisible(true);
						findActor("Panel_bg3").setVisible(false);
					} else {

						// Slots past the end of the pack are emptied.
						if (i >= CoverScreen.player.getPackArr().size) {
							findActor("Image_item_lightframe" + i).setVisible(false);
							findActor("ClickedPanel_icon" + i).setVisible(false);
							findActor("Label_item_number" + i).setVisible(false);
						} else {
							final ItemData itemData = Database.itemData
									.get(CoverScreen.player.getPackArr().get(i).getEditID());
							panel_Ggolb[i] = panel_golb;

							// Only the selected slot fills the detail panel and shows its
							// highlight frame.
							if (i == selsectIndex) {

								String id = itemData.getEditID();
								// These two ids get a use button, so sell moves to x=20. For other
								// items use is hidden and sell is centred; for example, a panel
								// 300 wide and a button 100 wide give x=100.
								if (id.equals("60000004")||id.equals("62000001")){
									Group scaleButton_sell = (Group) findActor("ScaleButton_sell");
									scaleButton_sell.setPosition(20,findActor("ScaleButton_sell").getY());
									findActor("ScaleButton_use").setVisible(true);
								}else{
									Group panel_iteminfo = (Group) findActor("Panel_iteminfo");
									Group scaleButton_sell = (Group) findActor("ScaleButton_sell");
									findActor("ScaleButton_use").setVisible(false);
									scaleButton_sell.setPosition(panel_iteminfo.getWidth()/2-scaleButton_sell.getWidth()/2,findActor("ScaleButton_sell").getY());
								}
								Image curSellImg = (Image) findActor("Image_33");
								String path = itemData.getIcon();
								if (path != null) {
									refreshed.put(curSellImg.getName(), skin.getDrawable(path));
								}
								Label nameLable = (Label) findActor("Label_iteminfo_itemname");
								refreshed.put(nameLable.getName(), itemData.getName());
								Label numLable = (Label) findActor("Label_iteminfo_currentnumber");
								refreshed.put(numLable.getName(),
										"拥有" + CoverScreen.player.getPackArr().get(i).getNum() + "个");
								Label desLable = (Label) findActor("Label_iteminfo_itemdesc");
								desLable.setWrap(true);
								desLable.setWidth(200);
								refreshed.put(desLable.getName(), itemData.getDesc());
								findActor("Image_item_lightframe" + i).setVisible(true);
							} else {
								findActor("Image_item_lightframe" + i).setVisible(false);
							}

							ClickedTable SellImg = (ClickedTable) findActor("ClickedPanel_icon" + i);
							String path = itemData.getIcon();
							if (path != null) {
								refreshed.put(SellImg.getName(), skin.getDrawable(path));
							}
							Label label = (Label) findActor("Label_item_number" + i);
							refreshed.put(label.getName(), CoverScreen.player.getPackArr().get(i).getNum() + "");

							// A click finds the slot by item id, moves the highlight and stores
							// the detail values in refreshMap before calling refresh, so the next
							// refreshData returns only these entries.
							EventListener petListener = new ClickListener() {
								public void clicked(InputEvent event, float x, float y) {

									String id = itemData.getEditID();
									// setLightKuang picks the first pack entry with this id, so
									// two slots sharing an id both select the first one.
									int curIndex = setLightKuang(id);
									selsectIndex = curIndex;
									// Bounded by panel_Ggolb.length, the list item's child count,
									// so every indexed frame up to that count is toggled.
									for (int k = 0; k < panel_Ggolb.length; k++) {
										if (k == curIndex) {
											findActor("Image_item_lightframe" + k).setVisible(true);
										} else {
											findActor("Image_item_lightframe" + k).setVisible(false);
										}
									}
									ItemData clickedItem = Database.itemData.get(id);
									Image curSellImg = (Image) findActor("Image_33");
									String path = clickedItem.getIcon();

									if(refreshMap==null){
										refreshMap =new ObjectMap<String,Object>();
									}

									if (path != null) {
										refreshMap.put(curSellImg.getName(), skin.getDrawable(path));
									}
									Label nameLable = (Label) findActor("Label_iteminfo_itemname");
									refreshMap.put(nameLable.getName(), clickedItem.getName());
									Label numLable = (Label) findActor("Label_iteminfo_currentnumber");
									refreshMap.put(numLable.getName(),
											"拥有" + CoverScreen.player.getPackArr().get(curIndex).getNum() + "个");
									Label desLable = (Label) findActor("Label_iteminfo_itemdesc");
									desLable.setWrap(true);
									desLable.setWidth(200);
									refreshMap.put(desLable.getName(), clickedItem.getDesc());

									if (id.equals("60000004")||id.equals("62000001")){
										Group scaleButton_sell = (Group) findActor("ScaleButton_sell");
										scaleButton_sell.setPosition(20,findActor("ScaleButton_sell").getY());
										findActor("ScaleButton_use").setVisible(true);
									}else{
										Group panel_iteminfo = (Group) findActor("Panel_iteminfo");
										Group scaleButton_sell = (Group) findActor("ScaleButton_sell");
										findActor("ScaleButton_use").setVisible(false);
										scaleButton_sell.setPosition(panel_iteminfo.getWidth()/2-scaleButton_sell.getWidth()/2,findActor("ScaleButton_sell").getY());
									}
									refresh(skin);
								}
							};
							// The listener goes into the returned map under the slot group's name,
							// alongside the icon and count entries.
							refreshed.put(panel_golb.getName(), petListener);
						}
					}

				}
			}
			return refreshed;
		}else {
			// Hands back the click's map once and clears the field, so the following call rebuilds
			// fully again.
			ObjectMap<String, Object> result = refreshMap;
			refreshMap =null;
			return result;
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

	/**
	 * Linear search of the pack for the first entry with this edit id. It returns 0 when none
	 * matches, which looks the same as a match at index 0.
	 */
	public int setLightKuang(String id) {
		int curIndex = 0;
		for (int i = 0; i < CoverScreen.player.getPackArr().size; i++) {
			if (id.equals(CoverScreen.player.getPackArr().get(i).getEditID())) {
				curIndex = i;
				break;
			}
		}
		return curIndex;
	}
	@Override
	public void removeChild() {
		// The window refreshes itself before the superclass removes the child window.
		refresh(skin);
		super.removeChild();
	}
}
