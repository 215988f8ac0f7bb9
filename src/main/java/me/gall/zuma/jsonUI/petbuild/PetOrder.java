/*
 * Pops up a panel of sort buttons that applies the chosen sort order to the pet list that opened
 * it. orderUItype selects which parent class the popup casts its parent to, so that parent must be
 * of the matching class. Tapping the order that is already active only closes the popup.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.MainScreen;
import me.gall.zuma.jsonUI.fightteam.FightTeamChoose;
import me.gall.zuma.jsonUI.maincity.MainEvolve;
import me.gall.zuma.jsonUI.maincity.MainUpGrade;
import me.gall.zuma.utils.Const;

/** 
 * @function 排序 */
public class PetOrder extends CCWindow implements Const {
	/**
	 * Buttons are named ScaleButton_order_0 through ScaleButton_order_7, and each index maps to
	 * Order.values()[index], so Order needs at least eight constants.
	 */
	static final int ORDERTYPENUM = 8;
	Skin skin;
	MainScreen screen;
	Order curOrder;
	private int orderUItype = 0; //0：我的宠物 1：编辑宠物 2：图鉴 3：升星 4：升级
	public PetOrder(Skin skin, MainScreen screen, Order _order, int type) {
		super(skin, "Json/pet_order.json");
        this.skin = skin;
		this.screen = screen;
		this.curOrder = _order;
		this.orderUItype = type;
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		// index is copied into a final local so each listener keeps its own button number.
		for(int i = 0; i < ORDERTYPENUM; i++){
			final int index = i;
			map.put("ScaleButton_order_" + i, new ChangeListener() {
				
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Compared by ordinal against the order the popup was opened with, not against
					// the parent's current order.
					if(index != curOrder.ordinal()){
						//我的宠物界面
						if(orderUItype == 0){
							// In each branch the parent's order is set, the list is sorted by it
							// and the view is refreshed; only the refresh argument differs by
							// screen.
							PetBuild parent = (PetBuild) PetOrder.this.getParent();
							parent.order = Order.values()[index];
							parent.sort(parent.order);
							parent.refreshData(false);
						// 编辑界面 FightTeamChoose
						}else if(orderUItype == 1){
							FightTeamChoose parent = (FightTeamChoose) PetOrder.this.getParent();
							parent.setOrder(Order.values()[index]);
							parent.sort(parent.getOrder());
							parent.refreshData();
						//图鉴
						}else if(orderUItype == 2){
							PetCollect parent = (PetCollect) PetOrder.this.getParent();
							parent.setOrder(Order.values()[index]);;
							parent.sort(parent.getOrder());
							parent.refreshData(false);
						// 升星
						}else if(orderUItype == 3){
							MainEvolve parent = (MainEvolve) PetOrder.this.getParent();
							parent.setOrder(Order.values()[index]);;
							parent.sort(parent.getOrder());
							parent.refreshData(true);
							
						// 升级
						}else if(orderUItype == 4){
							MainUpGrade parent = (MainUpGrade) PetOrder.this.getParent();
							parent.setOrder(Order.values()[index]);;
							parent.sort(parent.getOrder());
							parent.refreshData(true);
						}
						// When orderUItype is outside 0 to 4, the popup still closes but nothing
						// is re-sorted.
						remove();
					}else{
						remove();
					}
				}
			});
		}
		return map;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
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
	public void dispose() {

	}

}
