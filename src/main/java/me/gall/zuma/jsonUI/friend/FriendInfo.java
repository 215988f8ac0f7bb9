/*
 * Shows one friend's profile in a window built from a JSON layout. It displays level, name, combat
 * power, a five-slot pet team with each pet's head, frame, element and level, and the captain
 * skill, plus a delete button that asks for confirmation first. The caller sets the friend with
 * setFriendInfo and then calls the no-argument refreshData. That method fills the shared
 * refreshMap with values keyed by actor name, calls refresh, and clears the map; the overridden
 * refreshData(Table, Skin) returns that same map.
 */
package me.gall.zuma.jsonUI.friend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.FriendSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.Type.PetStarType;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.database.po.data.PetSkillData;
import me.gall.zuma.entity.CRoleInfo;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.KUtils;

public class FriendInfo extends CCWindow {
	ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
	Skin skin;
	MainScreen screen;

	private CRoleInfo friendInfo;

	public FriendInfo(Skin _skin, MainScreen _screen) {
		super(_skin, "Json/friends_info.json");
		this.skin = _skin;
		this.screen = _screen;
		// Starts as an empty CRoleInfo so the field is non-null until setFriendInfo replaces it
		// with the friend to show.
		friendInfo = new CRoleInfo();
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<>();

		// 删除好友
		map.put("ScaleButton_delete", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Dialog dialog = new Dialog(skin, OurGame.bundle.get("String_delete_friend_1"),
						OurGame.bundle.get("String_delete_friend_2"), OurGame.bundle.get("String_delete_friend_3"),
						0) {

					@Override
					protected void surePressed() {
						// Removal goes by the friend's player id, with this window passed to the
						// service.
						FriendSvc.delectMyFriends(FriendInfo.this, friendInfo.getPlayerId());
					}
				};
				dialog.show();
			}
		});
		Label Label_assistantskill = (Label) findActor("Label_assistantskill");
		// Wrapping lets a long captain skill description run over several lines.
		Label_assistantskill.setWrap(true);
		Label_assistantskill.setWidth(Label_assistantskill.getWidth());
		return map;

	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		return refreshMap;
	}

	public void refreshData() {

		refreshMap.put("Label_lv", String.valueOf("LV." + friendInfo.getLevel()));
		refreshMap.put("Label_friendname", friendInfo.getName());

		refreshMap.put("Image_yueka", false);

		refreshMap.put("Label_capacitynumber", friendInfo.getFightPowSum());

		String[][] fightTeam = KUtils.getPetNumFromInfo(friendInfo.getLineUpInfo());

		Group listPanel = (Group) actors.get("ListPanel_1");
		// The list always gets five slots, and row i of fightTeam fills child i, so slot 0 is the
		// team leader.
		uiEditor.listPanelSetItemCount(listPanel, 5, false, true, true);

		for (int i = 0; i < fightTeam.length; i++) {
			String str = fightTeam[i][0];
			// Each fightTeam row holds a pet id at [0] and its level at [1]; a null or empty id is
			// drawn as an empty slot with level "0".
			if (str != null && !str.equals("")) {
				String _petID = fightTeam[i][0];
				String petLv = fightTeam[i][1];
				refreshPetPanel((Group) listPanel.getChildren().get(i), _petID, petLv, i);

			} else {
				refreshPetPanel((Group) listPanel.getChildren().get(i), "", "0", i);
			}

		}
		// The captain skill comes from the pet in the first slot; if that pet has no PetData or an
		// empty captain skill id, a default tip is shown instead.
		PetData petdata = Database.petData.get(fightTeam[0][0]);
		String teamSkillID = petdata == null ? "" : petdata.getSkillCaptain();
		if (teamSkillID.equals("")) {
			refreshMap.put("Label_assistantskill", OurGame.bundle.get("Tips_normal_1"));
			Label Label_assistantskill = (Label) findActor("Label_assistantskill");
			// centered
			Label_assistantskill.setAlignment(1);
		} else {
			PetSkillData teamSkillData = Database.petSkillData.get(teamSkillID);
			refreshMap.put("Label_assistantskill",
					teamSkillData.getName() + " : " + teamSkillData.getDescription() + "");
		}
		// The map is cleared only after refresh, so keys set for one friend, such as a slot's
		// Label_empty flag, do not carry into the next call.
		refresh(skin);
		refreshMap.clear();
	}

	public void refreshPetPanel(Group ListPanel_1, String _petID, String petLv, int i) {
		// An unknown pet gets the question-mark head and plain frame; a known pet gets its icon,
		// quality frame and element badge; a missing pet hides all but the frame and shows the
		// empty label.
		PetData data = Database.petData.get(_petID);
		String path = "";
		if (data != null) {
			if (data.isUnknown()) {
				path = "icon/head/wenhao";
				refreshMap.put("Image_frame" + i, true);

				refreshMap.put("Image_headframe" + i, false);
				refreshMap.put("Image_headelement" + i, false);
			} else {
				path = data.getIconPath();
				refreshMap.put("Image_frame" + i, false);
				PetStarType starType = data.getstarType();

				// qualityPath and elementPath are indexed by enum ordinal, so each needs one
				// drawable name per PetStarType or FiveElement constant, in declaration order.
				refreshMap.put("Image_headframe" + i, skin.getDrawable(qualityPath[starType.ordinal()]));
				FiveElement ele = data.getElement();

				refreshMap.put("Image_headelement" + i, skin.getDrawable(elementPath[ele.ordinal()]));

			}
			refreshMap.put("Image_head" + i, skin.getDrawable(path));
			// Example: petLv "35" shows the Tips_FriendInfo text followed by 35; Image_cap is true
			// only for slot 0.
			refreshMap.put("Label_head_lv" + i, "" + OurGame.bundle.get("Tips_FriendInfo") + petLv);
			refreshMap.put("Image_cap" + i, i == 0);

		} else {
			refreshMap.put("Image_frame" + i, true);
			refreshMap.put("Image_head" + i, false);
			refreshMap.put("Label_empty" + i, true);
			refreshMap.put("Image_headframe" + i, false);
			refreshMap.put("Image_headelement" + i, false);
			refreshMap.put("Label_head_lv" + i, false);
			refreshMap.put("Image_cap" + i, false);

		}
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

	public CRoleInfo getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(CRoleInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	public void deleteFriend() {

	}

}
