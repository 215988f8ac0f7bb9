/*
 * Shows a VIP level-up window. Its description text comes from Vips.getDesc for the given level,
 * and its light image spins every frame. Closing it shows the reward item tip dialog when rewards
 * were passed in; otherwise it hands control to RoleSvc.nextStep with the same page and extra
 * info.
 */
package me.gall.zuma.jsonUI.maincity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.RoleSvc;
import me.gall.gdx.sgt.po.RewardItem;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.Vips;

public class VipUpgradeWnd extends CCWindow {

	 Label desc;//描述
	 Image sun;
	 Array<RewardItem> itemArray = new Array<RewardItem>();
	 int vipLever;
	 int curPage;
	 Object otherInfo;
	 RoleBar rolebar;

	/**
	 * Fields are assigned before refresh(skin), so the description and close handler see the
	 * passed level, rewards, page and extra info. itemArray2 replaces the empty default array and
	 * must not be null, because the close handler reads its size.
	 */
	public VipUpgradeWnd(final Skin skin, int vipLever, Array<RewardItem> itemArray2,int curPage,Object otherInfo,RoleBar _rolebar) {
		super(skin, "Json/viplevelup.json");
		this.vipLever = vipLever;
		this.itemArray = itemArray2;
		this.curPage = curPage;
		this.otherInfo = otherInfo;
		
		rolebar = _rolebar;
		refresh(skin);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, final Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		
		desc = (Label) findActor("MarkColorLabel_desc1");
		sun = (Image) findActor("Image_Light");
		// Centring the origin makes the rotation in act spin the image in place rather than around
		// its corner.
		sun.setOrigin(sun.getWidth()/2, sun.getHeight()/2);
		map.put("ScaleButton_Close", new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				desc.setVisible(false);
				remove();
				if(itemArray.size>0){
				KUtils.showItemTipDialog(skin,rolebar ,itemArray, curPage, otherInfo);
				}else {
					RoleSvc.nextStep(curPage, rolebar, otherInfo);
				}
			}
		});
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		desc.setWrap(true);
		StringBuilder text = Vips.getDesc(String.valueOf( vipLever));
		desc.setAlignment( Align.left);
		desc.setText(text);
		desc.setVisible(true);
		return null;	
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(sun!=null){
			// Rotates a fixed 3 degrees per act call and ignores delta, so the spin speed follows
			// the frame rate.
			sun.rotateBy(3);
		}
	}
	
	@Override
	public void dispose() {
	}

}
