/*
 * Shows a sell dialog for one inventory slot, loaded from the inventory_sell layout, where the
 * player picks how many items to sell and confirms. The minus, plus and max buttons change the
 * count, and each change calls refresh. refresh puts the icon, name, unit price, total, count and
 * stack size into refreshMap and pushes them to the widgets. Confirm calls removeGood, which pays
 * out silver, shrinks or removes the slot and closes the window, and then the player record is
 * saved through DaoFactory. The slot is looked up by selsectIndex in the player's pack each time,
 * so the index must stay valid while the dialog is open.
 */
package me.gall.zuma.jsonUI.Inventory;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.state.dao.DaoFactory;

public class Sell extends CCWindow {
    /**
     * The count to sell is stored as text and parsed by getSellNum. It starts at 1, the lowest
     * count the minus button allows.
     */
    private String sellNum = "1";
    /**
     * Filled by refresh and handed to the base window through refreshData. It is cleared after
     * each push.
     */
    ObjectMap<String,Object> refreshMap=new ObjectMap<>();
    Skin skin;
    Inventory inventory;
    /**
     * Position of the chosen slot in CoverScreen.player's pack array.
     */
    int selsectIndex;

    public Sell(Skin skin,int selsectIndex,Inventory inventory) {

        super(skin,"Json/inventory_sell.json");
        this.skin=skin;
        this.inventory=inventory;
        this.selsectIndex=selsectIndex;
        // This runs after the super call has built the layout, so the findActor lookups in refresh
        // can find their widgets.
        refresh();

    }


    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        ObjectMap<String,Object> map=new ObjectMap<>();

        EventListener minusBtnlistener=new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Keeps the count at 1 or above.
                if (getSellNum()!=1) {
                    reduceSellNum();
                    refresh();
                }
            }

        };
        map.put("ScaleButton_minus",minusBtnlistener);

        EventListener plusBtnlistener=new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Keeps the count at or below the slot's stack size. With a stack of 5, plus stops
                // working once the count reaches 5.
                if (getSellNum()!= CoverScreen.player.getPackArr().get(selsectIndex).getNum()) {
                    addSellNum();
                    refresh();
                }
            }

        };
        map.put("ScaleButton_plus",plusBtnlistener);

        EventListener maxBtnlistener=new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getSellNum()!= CoverScreen.player.getPackArr().get(selsectIndex).getNum()) {
                    setSellNum(CoverScreen.player.getPackArr().get(selsectIndex).getNum());
                    refresh();
                }
            }

        };
        map.put("ScaleButton_max",maxBtnlistener);

        EventListener confirmBtnlistener=new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The player record is saved only after removeGood has changed silver and the
                // pack.
                removeGood(getSellNum(), selsectIndex);
                DaoFactory.update("role", CoverScreen.player);
            }

        };
        map.put("ScaleButton_sellconfirm",confirmBtnlistener);

        return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
       return refreshMap;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table table, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    //点击选择要消耗的物品的index
    public void setSelsectIndex(int selsectIndex) {
        this.selsectIndex = selsectIndex;
    }

    public void refresh(){
        // Item data is found by the slot's edit ID on each pass, so it follows any change to the
        // slot.
        ItemData itemData = Database.itemData.get(CoverScreen.player.getPackArr().get(selsectIndex).getEditID());
        Image curSellImg = (Image)this.findActor("Image_itemicon");
        String path = itemData.getIcon();
        if (path!=null) {
            // The icon entry is added only when the item has an icon path. Otherwise the image
            // keeps its current drawable.
            refreshMap.put(curSellImg.getName(), skin.getDrawable(path));
        }
        Label nameLable = (Label)this.findActor("Label_itemname");
        refreshMap.put(nameLable.getName(),itemData.getName());
        Label priceLable = (Label)this.findActor("Label_price_peronenumber");
        refreshMap.put(priceLable.getName(),String.valueOf(itemData.getSell()));
        Label curPrice = (Label)this.findActor("Label_totalnumber");
        // Total price is count times unit price. For example, 3 items at 10 each shows 30.
        refreshMap.put(curPrice.getName(),String.valueOf(getSellNum() * itemData.getSell()));
        Label minNum = (Label)this.findActor("Label_currentnumber");
        refreshMap.put(minNum.getName(),String.valueOf(getSellNum()));
        Label maxNum = (Label)this.findActor("Label_maxnumber");
        // Shown as a suffix after the current count, such as "/5" for a stack of 5.
        refreshMap.put(maxNum.getName(),"/"+CoverScreen.player.getPackArr().get(selsectIndex).getNum());
        refresh(skin);
        // Clearing the map after the push stops old values from being sent on the next refresh.
        refreshMap.clear();
    }

    //选择卖掉的道具数量和index，如果数量为总数量就直接删除槽 index
    public void removeGood(int curNum, int selsectIndex){
        // A partial sale keeps the slot. Selling the whole stack takes the else branch and removes
        // it.
        if (curNum != CoverScreen.player.getPackArr().get(selsectIndex).getNum()){
            int num = CoverScreen.player.getPackArr().get(selsectIndex).getNum() - curNum;
            // For example, a stack of 5 with 3 sold leaves 2. The count is set before refresh
            // runs, so the dialog shows the new stack size.
            CoverScreen.player.getPackArr().get(selsectIndex).setNum(num);
            //获取道具价格并售出然后刷新道具槽和然后刷新右边角背包value值
            ItemData itemData = Database.itemData.get(CoverScreen.player.getPackArr().get(selsectIndex).getEditID());
            int price = curNum * itemData.getSell();
            CoverScreen.player.addSilver(price);
            inventory.roleBar.refreshData();
            refresh();
            removeWidget();
        }else {
            //获取道具价格并售出然后刷新道具槽和然后刷新右边角背包value值
            ItemData itemData = Database.itemData.get(CoverScreen.player.getPackArr().get(selsectIndex).getEditID());
            int price = curNum * itemData.getSell();
            CoverScreen.player.addSilver(price);
            // The item data is read before removeIndex, because the edit ID comes from the slot
            // that is about to be removed.
            inventory.roleBar.refreshData();
            // No refresh here: the slot at selsectIndex is gone, and the inventory selection moves
            // back to slot 0.
            CoverScreen.player.getPackArr().removeIndex(selsectIndex);
            inventory.setSelsectIndex(0);
            removeWidget();
        }
    }

    @Override
    public void dispose() {

    }

    public void addSellNum(){
        setSellNum(getSellNum()+1);
    }

    public void reduceSellNum(){setSellNum(getSellNum()-1);}

    public int getSellNum(){
        // Parses the stored text each time it is called.
        return Integer.valueOf(sellNum);
    }

    public void setSellNum(int sellNum){
        this.sellNum = String.valueOf(sellNum);
    }
}
