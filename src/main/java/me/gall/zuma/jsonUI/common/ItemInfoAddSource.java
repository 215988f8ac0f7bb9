/*
 * Builds a tips window that shows a pet or item, how many the player owns, and a clickable list of
 * places to obtain it. setData has to run first: it stores the edit ID, owned count and token, and
 * puts evolution and gacha entries at the front of the source list. refreshData then picks the pet
 * or item panel from the ID and fills refreshMap, which maps actor names to drawables, text, false
 * (hide) or click listeners. It calls refresh(skin) and empties the map afterwards. On the pet
 * panel, each source row's listener checks level, lock and progress before opening the main battle
 * way, the fairyland or the lottery, or before stacking another window of this class for the
 * previous star form.
 */
package me.gall.zuma.jsonUI.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RouterSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.GGdx;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.Hero;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.jsonUI.fairyland.Fairyland;
import me.gall.zuma.jsonUI.fairyland.SectionInfo;
import me.gall.zuma.jsonUI.lottery.LotteryUtils;
import me.gall.zuma.jsonUI.mainBattleWay.MainBattleWay;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.jsonUI.petbuild.PetEvolve;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public class ItemInfoAddSource extends CCWindow implements Const {

	public static final String SOURCE_PRE_EDIT_INDEX = "source_pre_edit";
	public static final String SOURCE_THREE_STAR = "source_three_star";

	/**
	 * Numeric edit ID; dividing by 10000000 gives its category, e.g. 20001234 gives 2 (pet) and
	 * 60000012 gives 6 (item).
	 */
	private int curPetID;
	/**
	 * Passed to the lottery window and copied into CoverScreen.isComeFromPetToken when a source is
	 * opened; the three-argument setData sets it to -1.
	 */
	private int curPetToken;
	/**
	 * Owned count, formatted into Label_currentnumber.
	 */
	private int num;
	/**
	 * Actor name to value, where the value is a Drawable, a String, a Boolean visibility flag or a
	 * ClickListener; refreshData(Table, Skin) hands this map over, and refreshData() clears it
	 * after refresh(skin).
	 */
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	/**
	 * Encoded source strings: "31…" is a main battle way key, "32…" a fairyland key, a leading '9'
	 * marks a gacha entry and a leading '8' a previous-star entry; the text after that first digit
	 * is shown.
	 */
	private Array<String> itemSource = new Array<String>();
	private MainScreen screen;
	private Skin skin;

	public ItemInfoAddSource(Skin skin, MainScreen screen) {
		super(skin, "Json/tips1.json");
		this.screen = screen;
		this.skin = skin;

		GLabel label = (GLabel) findActor("Label_roledesc");
		label.setWrap(true);
		label.setWidth(label.getWidth());
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		return null;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {

		return refreshMap;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	public void refreshData() {
		// Any category other than 2 or 6 adds nothing to the map before refresh(skin) runs.
		switch (curPetID / 10000000) {
			case 2:
				refreshPetPanel(String.valueOf(this.curPetID));
				break;
			case 6:
				refreshItemPanel(String.valueOf(this.curPetID));
				break;
			default:
				break;
		}

		this.refresh(skin);
		// Clearing after refresh keeps stale entries, such as listeners for rows that no longer
		// exist, out of the next refresh.
		refreshMap.clear();
	}

	public void refreshPetPanel(String petEdid) {
		PetData petData = Database.petData.get(petEdid);

		String path;

		// Star type ordinal indexes qualityPath, and element ordinal indexes elementPath, so both
		// tables need an entry for every enum constant.
		int starItem = petData.getstarType().ordinal();
		refreshMap.put("Image_iconframe", skin.getDrawable(qualityPath[starItem]));

		path = petData.getIconPath();
		if (path != null) {
			refreshMap.put("Image_roleicon", skin.getDrawable(path));
		}
		FiveElement ele = petData.getElement();
		int element = ele.ordinal();
		refreshMap.put("Image_element", skin.getDrawable(elementPath[element]));
		refreshMap.put("Label_rolename", petData.getName());

		refreshMap.put("Label_roledesc", petData.getDescription());
		refreshMap.put("Label_currentnumber", OurGame.bundle.format("Tips_ItemInfoAddSource_1", num));
		int sourceNum = itemSource.size;
		Group listPanel = (Group) actors.get("ListPanel_from");
		if (sourceNum > 0) {
			// Resizes the list to exactly one row per source before its children are read by index
			// below.
			uiEditor.listPanelSetItemCount(listPanel, sourceNum);
			for (int i = 0; i < sourceNum; i++) {
				Group sizeGroup = (Group) listPanel.getChildren().get(i);
				Group itemGroup = (Group) sizeGroup.getChildren().get(0);
				String itemSrc = itemSource.get(i);
				// Every source string must have at least two characters, because charAt(1) is read
				// for all kinds, including '8' and '9'.
				char first = itemSrc.charAt(0);
				char second = itemSrc.charAt(1);
				// Listener keys are "ClickedPanel_link1" plus the row index, e.g. row 0 gives
				// "ClickedPanel_link10" and row 3 gives "ClickedPanel_link13".
				com.badlogic.gdx.utils.StringBuilder srcPath = new com.badlogic.gdx.utils.StringBuilder();
				if (first == '3' && second == '1') {
					MainBattleWayData data = Database.mainBattleWayData.get(itemSrc);
					int chapter = data.getChapterIndex();
					int section = data.getSectionIndex();
					// Section difficulty is stored 1-based, and the minus one makes it a 0-based
					// index into DIFFICULTY and the value compared with the fight state.
					int diff = data.getSectionDiff() - 1;
					srcPath.append(chapter).append("-").append(section);
					refreshMap.put(itemGroup.getChildren().get(0).getName(), OurGame.bundle.get("Tips_ItemInfoAddSource_2"));
					refreshMap.put(itemGroup.getChildren().get(1).getName(), srcPath.toString());
					refreshMap.put(itemGroup.getChildren().get(2).getName(), DIFFICULTY[diff]);
					ClickListener goLis = new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Progress is indexed as ten sections per chapter, e.g. chapter 2
							// section 3 gives (2-1)*10+(3-1) = 12.
							int state = CoverScreen.mainbattleWayEntity.getFightState((chapter - 1) * 10 + (section - 1));
							boolean isLock = CoverScreen.mainbattleWayEntity.getIsLock((chapter - 1) * 10 + (section - 1));
							// The stage must be reached at this difficulty and be unlocked before
							// the level requirement is even checked; failing the first test shows
							// a different tip than failing the level.
							if (state >= diff && !isLock) {
								int palyerLv = Integer.valueOf(CoverScreen.player.getLv());
								if (palyerLv >= data.getLimitLV()) {
									opneMainBattleWay(chapter, section, diff);
								} else {
									KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_ItemInfoAddSource_3", data.getLimitLV()));
								}
							} else {
								KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_ItemInfoAddSource_4"));
							}
						}
					};
					refreshMap.put("ClickedPanel_link1" + i, goLis);
				} else if (first == '3' && second == '2') {
					FairylandData data = Database.fairylandData.get(itemSrc);
					// Unlike the main battle way, fairyland difficulty is used as the DIFFICULTY
					// index without subtracting one.
					int diff = data.getDifficulty();
					srcPath.append(data.getSectionName());
					refreshMap.put(itemGroup.getChildren().get(0).getName(), OurGame.bundle.get("Tips_ItemInfoAddSource_5"));
					refreshMap.put(itemGroup.getChildren().get(1).getName(), srcPath.toString());
					refreshMap.put(itemGroup.getChildren().get(2).getName(), DIFFICULTY[diff]);
					ClickListener goLis = new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {
							int panelIndex = FairylandEntity.getPanelIndexFromEdid(Integer.valueOf(itemSrc));
							int state = CoverScreen.fairylandEntity.getFightStateForDay(panelIndex);
							// The level check comes first, so a player under level 10 sees the
							// entry alert whatever the day's progress is.
							if (Integer.parseInt(CoverScreen.player.getLv()) < 10) {
								KUtils.showDialog(screen, skin, OurGame.bundle.get("String_noEnter_fairyland_alert"));
							} else if (state < diff) {
								KUtils.showDialog(screen, skin, OurGame.bundle.get("Tips_ItemInfoAddSource_4"));
							} else {
								RouterSvc.getFairylandRouterTimeForOpen(panelIndex, ItemInfoAddSource.this, data.getOpening(), data.getDifficulty());
							}
						}
					};
					refreshMap.put("ClickedPanel_link1" + i, goLis);
				} else if (first == '9') {// 抽取
					// Gacha rows hide the first and third children and show only the text, forced
					// to white.
					refreshMap.put(itemGroup.getChildren().get(0).getName(), false);
					refreshMap.put(itemGroup.getChildren().get(1).getName(), itemSrc.substring(1));
					findActor(itemGroup.getChildren().get(1).getName()).setColor(Color.WHITE);
					refreshMap.put(itemGroup.getChildren().get(2).getName(), false);
					ClickListener goLis = new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {
							GGdx.logger.send("Gatcha_Open");
							// Looks up MainCity on whichever screen is current rather than on the
							// screen field, then shows its background before entering the lottery.
							MainCity maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
							maincity.getPanel_bg().setVisible(true);
							MainCity.isShow = false;
							LotteryUtils.enterLotteryWnd(screen, 3, true, curPetToken);
							SoundEngine.playSound("EnterStucture");
						}
					};
					refreshMap.put("ClickedPanel_link1" + i, goLis);
				} else if (first == '8') {
					// Previous-star rows also hide the fourth child, which gacha rows leave
					// untouched.
					refreshMap.put(itemGroup.getChildren().get(0).getName(), false);
					refreshMap.put(itemGroup.getChildren().get(1).getName(), itemSrc.substring(1));
					refreshMap.put(itemGroup.getChildren().get(2).getName(), false);
					refreshMap.put(itemGroup.getChildren().get(3).getName(), false);
					ClickListener goLis = new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {
							String petID = String.valueOf(ItemInfoAddSource.this.curPetID);
							PetData petData = Database.petData.get(petID);
							// The current pet's previous star form is looked up at click time, so
							// this row appears only when setData found a non-null preStarType.
							PetData preData = Database.petData.get(petData.getPreStarType());
							PetEvolve parent = (PetEvolve) ItemInfoAddSource.this.getParent();
							// Branch order matters: a non-empty source list wins; otherwise an
							// empty array is passed and setData itself adds the "8" entry (further
							// pre-star) or the "9" entry (gacha); only when neither applies is a
							// plain ItemInfo shown.
							if (preData.getSource() != null && !preData.getSource().equals("")) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(skin, screen);
								parent.setChild(infoWin);
								String source = preData.getSource();
								Array<String> sourceArr = parent.sort(source);
								infoWin.setData(preData.getEditID(), String.valueOf(parent.getNumFormOwn(preData.getEditID())), sourceArr, curPetToken);
								infoWin.refreshData();
							} else if (preData.getPreStarType() != null) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(skin, screen);
								parent.setChild(infoWin);
								infoWin.setData(preData.getEditID(), String.valueOf(parent.getNumFormOwn(preData.getEditID())), new Array<String>(), curPetToken);
								infoWin.refreshData();
							} else if (preData.isGacha()) {
								ItemInfoAddSource infoWin = new ItemInfoAddSource(skin, screen);
								parent.setChild(infoWin);
								infoWin.setData(preData.getEditID(), String.valueOf(parent.getNumFormOwn(preData.getEditID())), new Array<String>(), curPetToken);
								infoWin.refreshData();
							} else {
								ItemInfo itemInfo = new ItemInfo(skin);
								itemInfo.setData(Integer.valueOf(preData.getEditID()).intValue(), parent.getNumFormOwn(preData.getEditID()));
								itemInfo.refreshData();
								parent.setChild(itemInfo);
							}
						}
					};
					refreshMap.put("ClickedPanel_link1" + i, goLis);
				}

			}
		}else{
			// With no sources, every existing row's click panel is set to false instead of being
			// resized.
			for(int i = 0; i < listPanel.getChildren().size; i ++){
				refreshMap.put("ClickedPanel_link1" + i, false);
			}
		}

	}

	/**
	 * Item panel swaps the pet frame for the item frame, hides the element and number widgets, and
	 * never fills the source list.
	 */
	public void refreshItemPanel(String itmeEdid) {
		ItemData itemData = Database.itemData.get(itmeEdid);
		refreshMap.put("Image_iconframe", false);
		refreshMap.put("Image_itemframe", true);
		String path;
		path = itemData.getIcon();
		if (path != null) {
			refreshMap.put("Image_roleicon", skin.getDrawable(path));
		}
		refreshMap.put("Image_element", false);
		refreshMap.put("Label_number", false);
		refreshMap.put("Image_numberbg", false);
		refreshMap.put("Label_rolename", itemData.getName());
		refreshMap.put("Label_roledesc", itemData.getDesc());
		refreshMap.put("Label_currentnumber", OurGame.bundle.format("Tips_ItemInfoAddSource_1", num));
	}

	@Override
	public void setData(Object data) {

	}

	public void setData(String _curPetID, String _num, Array<String> source, int petToken) {
		// Both strings must parse as integers, or parseInt throws before any state changes.
		this.curPetID = Integer.parseInt(_curPetID);
		this.curPetToken = petToken;
		this.num = Integer.parseInt(_num);
		PetData data = Database.petData.get(_curPetID);
		if (data.isGacha()) {
			// Entries are inserted at index 0 and the evolution entry is inserted second, so a
			// gacha pet with a previous form ends up ordered "8…", "9…", then the given sources;
			// the caller's array is modified in place and kept by reference.
			source.insert(0, "9" + OurGame.bundle.get("Tips_ItemInfoAddSource_8"));
		}
		// Only races ordered before Hero.ExpPet get a previous-star entry, and preStarType is a
		// pet edit ID.
		if (((Hero) data.getRace()).ordinal() < Hero.ExpPet.ordinal()) {
			if (data.getPreStarType() != null) {
				PetData preData = Database.petData.get(data.getPreStarType());
				// Star ordinal plus one gives the star count shown to the player, e.g. ordinal 2
				// shows 3.
				source.insert(0, "8" + OurGame.bundle.format("Tips_ItemInfoAddSource_9", (preData.getstarType().ordinal() + 1), preData.getName()));
			}
		}
		this.itemSource = source;
	}

	public void setData(String _curPetID, String _num, Array<String> itemSource) {
		setData(_curPetID, _num, itemSource, -1);
	}

	public void calaSource(String petEdid) {
		// itemSource may be the array passed to setData, so clearing it also empties the caller's
		// array.
		itemSource.clear();
		String[] sourceArr = KUtils.SplitString(Database.petData.get(petEdid).getSource(), "|");
		if (sourceArr.length == 0) {
			return;
		}
		for (int i = 0; i < sourceArr.length; i++) {
			itemSource.add(sourceArr[i]);
		}
	}

	@Override
	public void dispose() {

	}

	/**
	 * 打开秘境
	 * 
	 * @param diff
	 */
	public void openFairyland(int curPanelIndex, int curDayofWeek, Array<Integer> openSction, int diff) {
		// When the section is closed on curDayofWeek, nothing opens and only the open-day dialog
		// is shown.
		if (FairylandEntity.isOpenSection(openSction, curDayofWeek)) {
			MainCity maincity = (MainCity) screen.getMainLayer().findActor("MainCity");
			maincity.getPanel_bg().setVisible(true);
			Fairyland fairyland = new Fairyland(skin, screen, 1);
			fairyland.setData(curDayofWeek);
			fairyland.refreshData();
			maincity.setChild(fairyland);
			// Fairyland is attached to MainCity before SectionInfo is attached to it, so the
			// section details sit on top of the fairyland window.
			CoverScreen.fairylandEntity.setState_section(curPanelIndex);
			SectionInfo info = new SectionInfo(skin, screen);
			info.setData(curPanelIndex, diff);
			info.refreshData();
			fairyland.setChild(info);
			// The visited flag is persisted once, only on the first entry.
			if (!CoverScreen.fairylandEntity.isComed()) {
				CoverScreen.fairylandEntity.setComed(true);
				DaoFactory.update("fairyland", CoverScreen.fairylandEntity);
			}
			SoundEngine.playSound("EnterStucture");
			// Both CoverScreen flags are set only on a successful open.
			CoverScreen.isComeFromItemGuide = true;
			CoverScreen.isComeFromPetToken = curPetToken;
		}

		else {
			// Open days are 1-based and indexed as day-1, e.g. {2, 5} formats WEEKDAY_NUMBER[1]
			// and WEEKDAY_NUMBER[4] with Tips_ItemInfoAddSource_11; zero or more than six open
			// days show no dialog.
			int openDayNum = openSction.size;
			if (openDayNum == 1) {
				KUtils.showDialog(screen, skin, OurGame.bundle.format("Tips_ItemInfoAddSource_10", WEEKDAY_NUMBER[openSction.get(0) - 1]));
			} else if (openDayNum == 2) {
				KUtils.showDialog(screen, skin, OurGame.bundle.format("Tips_ItemInfoAddSource_11", WEEKDAY_NUMBER[openSction.get(0) - 1], WEEKDAY_NUMBER[openSction.get(1) - 1]));
			} else if (openDayNum == 3) {
				KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_ItemInfoAddSource_12", WEEKDAY_NUMBER[openSction.get(0) - 1], WEEKDAY_NUMBER[openSction.get(1) - 1],
						WEEKDAY_NUMBER[openSction.get(2) - 1]));
			} else if (openDayNum == 4) {
				KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_ItemInfoAddSource_13", WEEKDAY_NUMBER[openSction.get(0) - 1], WEEKDAY_NUMBER[openSction.get(1) - 1],
						WEEKDAY_NUMBER[openSction.get(2) - 1], WEEKDAY_NUMBER[openSction.get(3) - 1]));
			} else if (openDayNum == 5) {
				KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_ItemInfoAddSource_14", WEEKDAY_NUMBER[openSction.get(0) - 1], WEEKDAY_NUMBER[openSction.get(1) - 1],
						WEEKDAY_NUMBER[openSction.get(2) - 1], WEEKDAY_NUMBER[openSction.get(3) - 1], WEEKDAY_NUMBER[openSction.get(4) - 1]));
			} else if (openDayNum == 6) {
				KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_ItemInfoAddSource_15", WEEKDAY_NUMBER[openSction.get(0) - 1], WEEKDAY_NUMBER[openSction.get(1) - 1],
						WEEKDAY_NUMBER[openSction.get(2) - 1], WEEKDAY_NUMBER[openSction.get(3) - 1], WEEKDAY_NUMBER[openSction.get(4) - 1], WEEKDAY_NUMBER[openSction.get(5) - 1]));
			}
		}
	}

	/**
	 * Chapter and section arrive 1-based and are converted to 0-based; the MainBattleWay view
	 * always starts at difficulty 0, while SectionInfo gets the chosen 0-based difficulty.
	 */
	public void opneMainBattleWay(int chapter, int section, int diff) {
		MainCity maincity = (MainCity) screen.getMainLayer().findActor("MainCity");
		maincity.getPanel_bg().setVisible(true);
		MainBattleWay mainBattleWay = new MainBattleWay(maincity.skin, screen, 1);
		mainBattleWay.setData(chapter - 1, section - 1, 0);
		mainBattleWay.refreshData();
		maincity.setChild(mainBattleWay);
		SoundEngine.playSound("EnterStucture");

		me.gall.zuma.jsonUI.mainBattleWay.SectionInfo info = new me.gall.zuma.jsonUI.mainBattleWay.SectionInfo(skin, screen);
		info.setData(chapter - 1, section - 1, diff);
		info.refreshData();
		mainBattleWay.setChild(info);

		CoverScreen.isComeFromItemGuide = true;
		CoverScreen.isComeFromPetToken = curPetToken;
	}
}
