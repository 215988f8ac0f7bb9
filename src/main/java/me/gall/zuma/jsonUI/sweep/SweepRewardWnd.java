/*
 * Shows the results of a sweep as a scrolling list that reveals one result row at a time. The
 * constructor hides the close button and calls refresh, which reaches initItem through
 * refreshData. initItem queues a chain of timed actions on the scroll pane: each action builds a
 * row with addListItem and initResult, scrolls to the bottom and pops in that row's item icons
 * with addAction. After the last row, the extra-result panel is appended and the close button
 * appears. Each inner array of itemArray holds money at index 0, experience at index 1 and pet
 * items from index 2 on. UpgradeWnd.isShowed stays true from construction until removeWidget.
 */
package me.gall.zuma.jsonUI.sweep;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.LootItem;
import me.gall.zuma.jsonUI.maincity.UpgradeWnd;
import me.gall.zuma.state.po.type.FiveElement;

public class SweepRewardWnd extends CCWindow {

	Skin skin;
	/**
	 * height is overwritten with the height of each result row as it is added.
	 */
	float time, height;
	private Button close;
	private ScrollPane scroll;
	Array<Array<LootItem>> itemArray;

	public SweepRewardWnd(final Skin skin, Array<Array<LootItem>> lootItemArray) {
		super(skin, "Json/sweep.json");
		this.skin = skin;
		this.itemArray = lootItemArray;
		close = (Button) this.findActor("ScaleButton_Close");
		// The close button stays hidden until the last action queued by initItem shows it.
		close.setVisible(false);
		refresh(skin);
		// This flag is reset to false only in removeWidget.
		UpgradeWnd.isShowed = true;
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		return null;
	}

	public void initItem() {
		// With no results, nothing is queued and the close button is never shown.
		if (itemArray == null || itemArray.size <= 0)
			return;
		final Group parent = (Group) findActor("ScrollPanel_Result");
		final Group list = (Group) this.findActor("ListPanel_Result");
		this.scroll = (ScrollPane) findActor("ScrollView_sweep");
		if (list == null)
			return;
		// The extra-result panel is taken out of the layout here and re-attached by addItem only
		// after all rows have been added, so it ends up below them.
		Group extraResult = (Group) parent.findActor("Panel_ExtraResult");
		if (extraResult != null) {
			extraResult.remove();
		}
		// The list is reset to zero height so that the stacking in addListItem starts from an
		// empty list.
		list.clearChildren();
		list.setHeight(0);
		Array<Action> actionList = new Array<Action>(Action.class);
		int len = itemArray.size;
		for (int i = 0; i < len; i++) {
			final int index = i;
			// Each step builds one row and then waits 0.8s plus 0.1s per loot entry before the
			// next row. For example, a row with 5 entries (money and experience included) waits
			// 1.3s.
			actionList.add(Actions.sequence(
					Actions.run(new Runnable() {

						@Override
						public void run() {
							Actor child = addListItem(list, itemArray.get(index), index);
							// The outer panel grows to fit the list but never shrinks. Setting the
							// list's y keeps its top edge aligned with the panel's top.
							parent.setHeight(Math.max(list.getHeight(), parent.getHeight()));
							list.setY(parent.getHeight() - list.getHeight());
							SweepRewardWnd.this.height = child.getHeight();
							scroll.layout();
							scroll.scrollTo(scroll.getScaleX() + 0, 0, scroll.getWidth(), scroll.getHeight(), false, true);
							// The icon pop-in runs as a separate action on the scroll pane, so its
							// 0.6s delay overlaps the outer sequence's wait instead of adding to
							// it.
							scroll.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
								@Override
								public void run() {
									addAction((Group) ((Group) child).findActor("ListPanel_goods2pai"));
								}
							})));
						}
					}), Actions.delay(0.8f + itemArray.get(index).size * 0.1f)));
		}

		actionList.add(Actions.run(new Runnable() {

			@Override
			public void run() {
				addItem(parent, extraResult);

				scroll.layout();
				scroll.scrollTo(scroll.getScaleX() + 0, 0, scroll.getWidth(), scroll.getHeight(), false, true);
			}
		}));

		// After the rows, the extra panel's children pop in after 0.6s, and the close button
		// appears after a further 1.2s.
		actionList.add(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
			@Override
			public void run() {
				addAction(extraResult);
			}
		})));
		actionList.add(Actions.sequence(Actions.delay(1.2f), Actions.addAction(Actions.show(), close)));
		// The whole chain runs as one sequence, so each row, the extra panel and the close button
		// appear strictly in that order.
		scroll.addAction(Actions.sequence(actionList.toArray()));
	}

	/**
	 * Returns the parent's current height plus the height of a freshly built row for index 0, or 0
	 * for null input.
	 */
	public float getItemListHeight(Group parent, Array<LootItem> allItems) {
		float itemListHeight;
		if (allItems == null) {
			itemListHeight = 0;
		} else {
			Group child = initResult(parent, allItems, 0);
			itemListHeight = parent.getHeight() + child.getHeight();
		}
		return itemListHeight;
	}

	public Actor addListItem(Group parent, Array<LootItem> allItems, int i) {
		// 添加一个结果群组,父群组内的原有元素上移,新添加的元素放在最下方.
		if (allItems != null) {

			// initResult returns the row already placed at y 0, which the upward shift below
			// relies on.
			Group child = initResult(parent, allItems, i);

			int indexLen = parent.getChildren().size;
			for (int index = 0; index < indexLen; index++) {
				parent.getChildren().get(index).setY(parent.getChildren().get(index).getY() + child.getHeight());
			}
			parent.setHeight(parent.getHeight() + child.getHeight());
			parent.addActor(child);
			return child;
		}
		return null;

	}

	public void addItem(Group parent, Group item) {
		if (item != null) {
			// height is the total height of the children already present, summed before the item
			// is added.
			float height = 0;
			for (Actor actor : parent.getChildren()) {
				height += actor.getHeight();
			}
			parent.addActor(item);
			parent.setHeight(Math.max(item.getHeight() + height, parent.getHeight()));
			item.setVisible(true);
			for (Actor actor : parent.getChildren()) {
				// Every child, including the new item, gets the same y. Example: with a parent of
				// 500, children of 300 and an item of 100, the parent stays 500, the children go
				// to max(100, 200) = 200, and the next line moves the item to max(0, 500-300-100)
				// = 100.
				actor.setY(Math.max(item.getHeight(), parent.getHeight() - height));
			}
			item.setY(Math.max(0, parent.getHeight() - height - item.getHeight()));
			Label label = (Label) item.findActor("Label_Friend");
			if (label != null) {
				label.setText("+" + itemArray.size * Integer.valueOf("0"));
			}
		}
	}

	public Group initResult(Group parent, Array<LootItem> allItems, int index) {
		// 获得特定的结果群组
		Array<LootItem> items = new Array<LootItem>();
		int itemLen = allItems.size;
		// Entries 0 and 1 fill the money and experience labels, so allItems needs at least two
		// entries. Only entries from index 2 on go into the icon grid.
		for (int itemIndex = 2; itemIndex < itemLen; itemIndex++) {
			items.add(allItems.get(itemIndex));
		}
		Actor child = uiEditor.listGetItem(parent);
		if (child instanceof Group) {
			Group group = (Group) child;
			Label label = (Label) group.findActor("Label_exp");
			if (label != null) {
				label.setText("+" + allItems.get(1).getNum());
			}
			label = (Label) group.findActor("Label_money");
			if (label != null) {
				label.setText("+" + allItems.get(0).getNum());
			}
			label = (Label) group.findActor("Label_num");
			if (label != null) {
				// The row number shown is 1-based.
				label.setText(OurGame.bundle.format("Sweep_Index", index + 1));
			}
			Group itemList = initItemList(group, items);
			itemList.setVisible(true);
			// The grid starts one grid-height below the row's origin. Every child is then raised
			// by that height, which brings the grid to y 0 under the row's original content.
			itemList.setY(-itemList.getHeight());
			group.addActor(itemList);
			group.setHeight(group.getHeight() + itemList.getHeight());
			for (Actor actor : group.getChildren()) {
				actor.setY(actor.getY() + itemList.getHeight());
			}

			group.addActor(itemList);
			group.setY(0);
			return group;
		}
		return null;
	}

	public Group initItemList(Group group, Array<LootItem> items) {
		Group itemList = (Group) group.findActor("ListPanel_goods2pai");
		itemList.clearChildren();
		// With no items, the grid is hidden and the Panel_goods0 panel is returned in its place,
		// so initResult shows and places that panel instead.
		if (items.size == 0) {
			itemList.setVisible(false);
			itemList = (Group) group.findActor("Panel_goods0");
		} else {
			parseList(itemList, items);
		}
		return itemList;
	}

	public void parseList(Group parent, Array<LootItem> items) {
		int len = items.size;
		Actor child = uiEditor.listGetItem(parent);
		float cX = child.getX();
		float cY = child.getY();
		float cWidth = child.getWidth();
		float cHeight = child.getHeight();
		// The space above the template cell is used as a margin at both the top and the bottom of
		// the grid.
		float cTittleHeight = parent.getHeight() - cY - cHeight;
		// Columns fit the width minus both side margins. Example: width 500, cX 10 and cell width
		// 96 give 480/96 = 5 columns, so 7 items make 2 rows, and the height becomes 2 cell
		// heights plus 2 margins.
		int xLength = (int) ((parent.getWidth() - 2 * cX) / cWidth);
		int yLength = len / xLength + (len % xLength == 0 ? 0 : 1);
		float pHeight = yLength * cHeight + 2 * cTittleHeight;
		parent.setHeight(pHeight);
		for (int index = 0, j = 0; index < len; j++) {
			float addy = j * cHeight;
			for (int i = 0; i < xLength && index < len; i++, index++) {
				float addx = i * cWidth;
				child = uiEditor.listGetItem(parent);
				// Rows fill from the top down and cells go left to right, starting one margin
				// below the new height.
				child.setPosition(cX + addx, cY + pHeight - cTittleHeight - cHeight - addy);
				refreshItem(child, items.get(index));
				parent.addActor(child);
				// Cells are added hidden. addAction later shows them with a scale animation.
				child.setVisible(false);
			}
		}

	}

	/**
	 * Each child in turn is hidden, shrunk to 0.1, shown, and scaled back to 1 over 0.25s with
	 * swingOut, with 0.05s between children. Because this is a sequence, the children pop in one
	 * after another.
	 */
	public void addAction(Group parent) {
		Array<Action> actionList = new Array<Action>(Action.class);
		for (Actor actor : parent.getChildren()) {
			// Tables must have transform enabled, or the scale actions would not affect how they
			// are drawn.
			if (actor instanceof Table) {
				((Table) actor).setTransform(true);
			}
			actor.setOrigin(Align.center);
			actionList.add(Actions.sequence(Actions.addAction(Actions.hide(), actor),
					Actions.addAction(Actions.scaleTo(0.1f, 0.1f, 0), actor),
					Actions.addAction(Actions.show(), actor),
					Actions.addAction(Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut), actor),
					Actions.delay(0.05f)));
		}
		parent.addAction(Actions.sequence(actionList.toArray()));

	}

	public void refreshItem(Actor child, LootItem item) {
		// The loot item's edit value is the key into Database.petData. The pet's star type and
		// element ordinals index the qualityPath and elementPath tables for the frame and element
		// images.
		PetData petData = Database.petData.get(item.getEdit());
		Table clickPanel = (Table) child;
		Image icon = (Image) clickPanel.findActor("Image_goods");
		icon.setDrawable(skin.getDrawable(petData.getIconPath()));
		PetStarType starType = petData.getstarType();
		Image star = (Image) clickPanel.findActor("Image_kuang");
		star.setDrawable(skin.getDrawable(qualityPath[starType.ordinal()]));
		FiveElement ele = petData.getElement();
		Image element = (Image) clickPanel.findActor("Image_element");
		element.setDrawable(skin.getDrawable(elementPath[ele.ordinal()]));

	}

	@Override
	public void dispose() {

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// Every refresh rebuilds the whole result list from itemArray.
		initItem();

		return null;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void removeWidget() {
		super.removeWidget();
		UpgradeWnd.isShowed = false;
	}
}
