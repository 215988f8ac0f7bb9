/*
 * Shows a detail tip for a card or an item, chosen by its numeric id. A caller sets the id and the
 * held count with setData(int, int) and then calls refreshData(). That call picks the card or item
 * branch from the id's leading digit, fills refreshMap, applies it through refresh, and clears it.
 * refreshData(Table, Skin) simply hands refreshMap to the window.
 */
package me.gall.zuma.jsonUI.common;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;

/**
 * 
 * 物品详细面板
 * 
 */
public class ItemInfo extends CCWindow implements Const {
	/**
	 * Maps widget names to values; it is built for each refresh and emptied afterwards, so values
	 * from one item do not carry over to the next.
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	private int itemID;
	private int num;
	private Skin skin;
	/**
	 * The description label, set to wrap at its laid-out width each time a panel is filled.
	 */
	GLabel label;

	public ItemInfo(Skin skin) {
		super(skin, "Json/tips2.json");
		this.skin = skin;
		if (label == null) {
			label = (GLabel) findActor("Label_roledesc");
		}
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		return null;
	}

	public void setData(int _curPetID, int _num) {
		this.itemID = _curPetID;
		this.num = _num;
	}

	@Override
	public void setData(Object data) {

	};

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	/**
	 * 根据被点击的物品ID，刷新物品页面
	 */
	public void refreshData() {
		// Dividing by 10000000 gives the leading digit of an eight-digit id, e.g. 21000001 gives 2
		// (card) and 60000001 gives 6 (item); any other id refreshes with an empty map.
		switch (itemID / 10000000) {
		case 2:// 卡牌ID
			refreshPetPanel(String.valueOf(itemID));
			break;
		case 6:// 物品ID
			refreshItemPanel(String.valueOf(itemID));
			break;
		default:
			break;
		}
		refresh(skin);
		refreshMap.clear();
	}

	/**
	 * 卡牌数值加载
	 * 
	 * @param petEdid
	 */
	public void refreshPetPanel(String petEdid) {
		String path;
		PetData petData = Database.petData.get(petEdid);
		// Unknown cards show a placeholder head icon and hide the frame and element icons. Known
		// cards choose the frame by star type ordinal and the element icon by element ordinal,
		// from the Const path arrays.
		if (petData.isUnknown()) {
			path = "icon/head/wenhao";
			refreshMap.put("Image_iconframe", false);// 物品头像边框不显示
			refreshMap.put("Image_element", false);// 物品所属元素不显示
		} else {
			path = petData.getIconPath();
			PetStarType starType = petData.getstarType();
			int star = starType.ordinal();
			refreshMap.put("Image_iconframe", skin.getDrawable(qualityPath[star]));// 物品头像边框显示，显示相应的边框
			FiveElement ele = petData.getElement();
			int element = ele.ordinal();
			refreshMap.put("Image_element", skin.getDrawable(elementPath[element]));// 物品所属元素显示，显示相应的元素图标
		}
		if (path != null) {
			refreshMap.put("Image_roleicon",
					skin.getDrawable(path));// 读取并刷新物品头像
		}
		refreshMap.put("Label_rolename", petData.getName());
		// 刷新物品名称
		refreshMap.put("Image_roleframe", false);
		// 物品头像框不显示
		refreshMap.put("Label_roledesc", petData.getDescription());
		// 刷新物品描述
		refreshMap.put("Label_currentnumber",
				OurGame.bundle.format("Tips_ItemInfo_1", num));
		if (label != null) {
			label.setWrap(true);
			label.setWidth(label.getWidth());
		}
	}

	/**
	 * 物品数值加载
	 * 
	 * @param itmeEdid
	 */
	public void refreshItemPanel(String itmeEdid) {
		String path;
		ItemData itemData = Database.itemData.get(itmeEdid);
		// Unknown items get the same placeholder head icon as unknown cards; item panels always
		// hide the element icon, the icon frame and the number badge.
		if (itemData.isUnknown()) {
			path = "icon/head/wenhao";
		} else {
			path = itemData.getIcon();
		}
		if (path != null) {
			refreshMap.put("Image_roleicon",
					skin.getDrawable(path));// 读取并刷新物品头像
		}
		refreshMap.put("Image_iconframe", false);
		// 物品头像框不显示
		refreshMap.put("Image_roleframe", true);
		// 物品头像框显示
		refreshMap.put("Image_element", false);
		// 物品所属元素不显示
		refreshMap.put("Label_number", false);
		refreshMap.put("Image_numberbg", false);
		refreshMap.put("Label_rolename", itemData.getName());
		// 刷新物品名称
		refreshMap.put("Label_roledesc", itemData.getDesc());
		if (label != null) {
			label.setWrap(true);
			label.setWidth(label.getWidth());
		}
		// 刷新物品描述
		if (itmeEdid.endsWith(String.valueOf(60000001))) {
			refreshMap
					.put("Label_currentnumber", OurGame.bundle.format(
							"Tips_ItemInfo_1", CoverScreen.player.getSilver()));
			// 刷新持有银币
		} else if (itmeEdid.endsWith(String.valueOf(60000002))) {
			refreshMap
					.put("Label_currentnumber", OurGame.bundle.format(
							"Tips_ItemInfo_1", CoverScreen.player.getIngot()));
			// 刷新持有元宝
		} else if (itmeEdid.endsWith(String.valueOf(60000003))) {
			refreshMap.put("Label_currentnumber", OurGame.bundle.format(
					"Tips_ItemInfo_2", CoverScreen.player.getFriendShipValue()));
			// 刷新持有友情点
		} else {
			refreshMap.put("Label_currentnumber",
					OurGame.bundle.format("Tips_ItemInfo_3", num));
			// 持有物品数量
		}
	}

	@Override
	public void dispose() {

	}
}
