/*
 * Small tip window, laid out from Json/tips1.json, that shows either a pet or an item summary
 * together with a count. setData(int, int) must come before refreshData(), which takes the ID
 * divided by 10,000,000 as its type: 2 fills the pet layout from Database.petData, 6 fills the
 * item layout from Database.itemData, and any other value adds nothing. In every case the map is
 * then applied with refresh(skin) and cleared.
 */
package me.gall.zuma.jsonUI.petbuild;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.state.po.type.FiveElement;
import me.gall.zuma.utils.Const;

/** 宠物或道具的简介窗口 */
public class PetEvolveInfoWin extends CCWindow implements Const {
    private MainScreen screen;
    private ObjectMap<String, Object> refreshMap = new ObjectMap<String, Object>();
    /**
     * Numeric EditID; its leading part (ID / 10,000,000) selects pet or item.
     */
    private int curPetID;
    /**
     * The count shown in Label_currentnumber through a bundle format string.
     */
    private int num;
    private Skin skin;

    /** 初始化界面 */
    public PetEvolveInfoWin(Skin skin, MainScreen screen) {
        super(skin, "Json/tips1.json");
        this.screen = screen;
        this.skin = skin;
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, Skin skin) {
        ObjectMap<String, Object> dataMap = new ObjectMap<String, Object>();
        dataMap.put("ScaleButton_return", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            }
        });
        return dataMap;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
        return refreshMap;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table root, Skin skin) {
        return null;
    }

    /** 刷新界面 */
    public void refreshData() {
        // Integer division picks the type, e.g. 21000101 / 10000000 = 2 gives the pet layout and
        // 60000012 / 10000000 = 6 the item layout; the ID then becomes the String key for the
        // database lookup.
        int type = curPetID / 10000000;
        switch (type) {
            case 2:
                // 判断是否是宠物的Edit
                refreshPetPanel(String.valueOf(curPetID));
                break;
            case 6:
                refreshItemPanel(String.valueOf(curPetID));
                break;
            default:
                break;
        }

        refresh(skin);
        refreshMap.clear();
    }

    /** 刷新宠物的界面 */
    public void refreshPetPanel(String petEdid) {
        // The frame drawable comes from qualityPath by star ordinal and the element icon from
        // elementPath by element ordinal; a null icon path leaves the role icon as it was.
        PetData petData = Database.petData.get(petEdid);

        int starItem = petData.getstarType().ordinal();
        refreshMap.put("Image_iconframe", skin.getDrawable(qualityPath[starItem]));

        String path = petData.getIconPath();
        if (path != null)
            refreshMap.put("Image_roleicon", skin.getDrawable(path));
        FiveElement ele = petData.getElement();
        int element = ele.ordinal();
        refreshMap.put("Image_element", skin.getDrawable(elementPath[element]));
        refreshMap.put("Label_rolename", petData.getName());
        // Wrapping is turned on so the description breaks at the label's existing width.
        GLabel label = (GLabel) findActor("Label_roledesc");
        label.setWrap(true);
        label.setWidth(label.getWidth());
        refreshMap.put("Label_roledesc", petData.getDescription());
        refreshMap.put("Label_currentnumber", OurGame.bundle.format("Tips_PetEvolveInfoWin", num));
    }

    /** 刷新道具的界面 */
    public void refreshItemPanel(String itmeEdid) {
        ItemData itemData = Database.itemData.get(itmeEdid);
        // Items swap the pet frame for the item frame and switch off the element icon, the number
        // label and its background.
        refreshMap.put("Image_iconframe", false);
        refreshMap.put("Image_itemframe", true);
        String path = itemData.getIcon();
        if (path != null)
            refreshMap.put("Image_roleicon", skin.getDrawable(path));
        refreshMap.put("Image_element", false);
        refreshMap.put("Label_number", false);
        refreshMap.put("Image_numberbg", false);
        refreshMap.put("Label_rolename", itemData.getName());
        refreshMap.put("Label_roledesc", itemData.getDesc());
        GLabel label = (GLabel) findActor("Label_roledesc");
        label.setWrap(true);
        label.setWidth(label.getWidth());
        // Uses the String_hasItem_num_1 format, where pets use Tips_PetEvolveInfoWin.
        refreshMap.put("Label_currentnumber", OurGame.bundle.format("String_hasItem_num_1",  num));
    }

    @Override
    public void setData(Object obj) {
    }

    /** 设置CurPetID和num */
    public void setData(int _curPetID, int _num) {
        curPetID = _curPetID;
        num = _num;
    }

    @Override
    public void dispose() {

    }

}
