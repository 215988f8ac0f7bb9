/*
 * Friends screen pane that lists each friend's captain pet head, VIP badge, name, combat power and
 * level. It shows the friend count against the VIP limit and has close, mail and add buttons plus
 * a mail alert animation. Construction draws the empty list, hides the main city background panel
 * and asks FriendSvc for the friends, passing this pane. setFriendListDate copies a result into
 * friendList. The no-argument refreshData rebuilds the rows from friendList into refreshMap, calls
 * refresh and clears the map; the close button and the add dialog's confirm show the background
 * panel again.
 */
package me.gall.zuma.jsonUI.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CCPane;
import me.gall.cocos.gdx.DataAdapter;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdx.sgt.MailSvc;
import me.gall.gdx.sgt.NotificationSvc;
import me.gall.gdx.text.GLabel;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.Dialog;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.jsonUI.charge.Charge;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

public class FriendList extends CCPane implements Const {
	SpineActor SpineImage_mail;
	private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	Skin skin;
	MainScreen screen;
	private Array<CRoleInfo> friendList;

	public FriendList(Skin skin, MainScreen _screen) {
		super(skin, "Json/friends_main.json");
		this.skin = skin;
		this.screen = _screen;
		// The capacity of five is only a starting size; the array grows as setFriendListDate adds
		// entries.
		friendList = new Array<CRoleInfo>(5);
		// Runs while the list is still empty, so every existing row is hidden before FriendSvc is
		// asked for data.
		refreshData();
		MainCity mainCity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer()
				.findActor("MainCity");
		mainCity.getPanel_bg().setVisible(false);
		FriendSvc.getMyFriends(this);
		setName("FriendList");
	}

	/**
	 * Copies into the existing array, unlike setFriendList, which swaps the reference.
	 */
	public void setFriendListDate(Array<CRoleInfo> _friendList) {
		friendList.clear();
		friendList.addAll(_friendList);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<>();
		// The alert skeleton is built once; later initData calls reuse the same SpineActor and its
		// looping Skill animation.
		if (SpineImage_mail == null) {
			SpineImage_mail = (SpineActor) findActor("SpineImage_maill");
			SpineImage_mail
					.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/Tanhao.json", Skeleton.class)));
			SpineImage_mail.setPosition(SpineImage_mail.getX(), SpineImage_mail.getY());
			SpineImage_mail.setCurAnim("Skill", true);

		}

		// 返回按钮
		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainCity mainCity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer()
						.findActor("MainCity");
				mainCity.getPanel_bg().setVisible(true);
				removeWidget();
			}
		});
		// 邮件
		map.put("ScaleButton_mail", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String playerId = CoverScreen.player.getPlayerId();
				// Requests the current player's mail list, handing this pane and the main city to
				// MailSvc.
				MailSvc.getMailList1((DataAdapter) table, 0, 10, playerId, 0, screen.mainCity, FriendList.this, 2);
			}
		});

		// 加好友
		map.put("ScaleButton_add", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Dialog dialog = new Dialog(skin, OurGame.bundle.get("Tips_FriendList_1"),
						OurGame.bundle.get("Tips_Vip_Confirm"), "取消", 3) {

					@Override
					protected void surePressed() {
						// Confirming restores the background panel hidden by the constructor, then
						// opens Charge under the main city and refreshes the role bar.
						MainCity mainCity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer()
								.findActor("MainCity");
						mainCity.getPanel_bg().setVisible(true);
						screen.mainCity.setChild(new Charge(skin, screen.rolebar));
						screen.rolebar.refreshData();
					}
				};
				dialog.show();

			}
		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		// The mail alert is updated on every call of this override, not only in the no-argument
		// refreshData.
		refreshMailPoint();
		return refreshMap;
	}

	public void refreshData() {
		String petNum = String.valueOf(friendList.size);
		Group listPanel = (Group) actors.get("ListPanel_1");

		// With no friends the rows are only hidden, and the item count is left as it was.
		if (Integer.parseInt(petNum) == 0) {
			for (int i = 0; i < listPanel.getChildren().size; i++) {
				Group ClickedPanel_friends = (Group) listPanel.getChildren().get(i);
				ClickedPanel_friends.setVisible(false);
			}

		} else {
			// The loop below reads friendList.get(i) for every child, so the child count must not
			// exceed friendList.size.
			uiEditor.listPanelSetItemCount(listPanel, Integer.parseInt(petNum));

			for (int i = 0; i < listPanel.getChildren().size; i++) {

				final CRoleInfo role = friendList.get(i);
				// 组队信息
				String captainInfo[] = KUtils.SplitString(role.getCaptainInfo(), "|");

				// Captain info is a |-separated string whose first field is the pet id; a missing
				// or unknown pet shows the question-mark head.
				String _petID = captainInfo[0];

				PetData data = Database.petData.get(_petID);

				ClickedTable ClickedPanel_friends = (ClickedTable) (((Group) listPanel.getChildren().get(i))
						.getChildren().get(0));

				String path = "";
				if (data == null || data.isUnknown()) {
					path = "icon/head/wenhao";
					refreshMap.put("Image_frame" + i, true);

					refreshMap.put("Image_headframe" + i, false);
					refreshMap.put("Image_headelement" + i, false);
				} else {
					path = data.getIconPath();
					refreshMap.put("Image_frame" + i, false);
					PetStarType starType = data.getstarType();

					refreshMap.put("Image_headframe" + i, skin.getDrawable(qualityPath[starType.ordinal()]));
					FiveElement ele = data.getElement();

					refreshMap.put("Image_headelement" + i, skin.getDrawable(elementPath[ele.ordinal()]));
				}

				if (path != null) {
					refreshMap.put("Image_head" + i, skin.getDrawable(path));
				}

				// 设置vip等级
				int vipLV = Integer.parseInt(role.getVip());

				// The parsed VIP level is used directly as an index into VipArray, so it must be a
				// valid non-negative index.
				refreshMap.put("Image_15" + i, skin.getDrawable(VipArray[vipLV]));
				// 好友名字
				refreshMap.put("Label_playername" + i, role.getName());
				// 战力

				refreshMap.put("Label_capacitynumber" + i, role.getFightPowSum());
				// 等级
				refreshMap.put("Label_lv" + i, String.valueOf("Lv." + role.getLevel()));

				// Old listeners are removed first so that repeated refreshes do not stack click
				// handlers on the same row.
				ClickedPanel_friends.clearListeners();

				EventListener showInfoListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Each click builds a new FriendInfo for the captured role, fills it, and
						// shows it as a child of this pane.
						FriendInfo info = new FriendInfo(skin, screen);
						info.setFriendInfo(role);
						info.refreshData();
						setChild(info);

					}

				};

				refreshMap.put(ClickedPanel_friends.getName(), showInfoListener);

			}
		}

		GLabel labelSum = (GLabel) findActor("Label_number");
		// Example: 21 friends with a VIP limit of 20 colour the count red, shown as 21/20 after
		// the Tips_FriendList text; 20 or fewer stay white.
		if (Integer.parseInt(petNum) > KUtils.getMaxFriendNumWithVIP()) {
			labelSum.setColor(Color.RED);
		} else {
			labelSum.setColor(Color.WHITE);
		}
		refreshMap.put("Label_number", "" + OurGame.bundle.get("Tips_FriendList") + petNum + "/"
				+ KUtils.getMaxFriendNumWithVIP() + "");
		// The add button's flag is the inverse of the player's VIP-max alert.
		refreshMap.put("ScaleButton_add", !CoverScreen.player.isVipMaxAlert());
		refresh(skin);
		refreshMap.clear();
	}

	public void refreshMailPoint() {
		// The alert animation shows only while NotificationSvc reports at least one mail.
		if (NotificationSvc.mailCount > 0) {
			SpineImage_mail.setVisible(true);
		} else
			SpineImage_mail.setVisible(false);
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void setData(Object data) {

	}

	public MainScreen getScreen() {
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

	public Array<CRoleInfo> getFriendList() {
		return friendList;
	}

	public void setFriendList(Array<CRoleInfo> friendList) {
		// Replaces the reference itself, so later changes the caller makes to that array show up
		// here.
		this.friendList = friendList;
	}

}
