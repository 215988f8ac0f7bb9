/*
 * A window built from Json/invite.json that shows an invite code and a success count. Both values
 * live in static fields, so the static setters can change them from anywhere, with or without an
 * instance. Each refreshData call copies the current values into Label_code and Label_word9.
 * InviteCodeCwnd checks typed codes against the same static code.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.zuma.OurGame;

public class InviteGiftCwnd extends CCWindow {
    private static String inviteCode = "";
    public static int inviteSuccessNum=0;
    public Skin skin;
    ObjectMap<String, Object> refreshMap;

    public InviteGiftCwnd(Skin _skin) {
        super(_skin, "Json/invite.json");
        skin = _skin;
        this.refreshMap = new ObjectMap<>();
        refresh(skin);
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, final Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
        // A new local map is built on each call. It shadows the refreshMap field, which stays an
        // empty map.
        ObjectMap<String, Object> refreshMap = new ObjectMap<>();
        refreshMap.put("Label_code", inviteCode);
        // For example, with inviteSuccessNum at 3 the label gets
        // bundle.format("Tips_InviteGift_1", 3).
        refreshMap.put("Label_word9", OurGame.bundle.format("Tips_InviteGift_1",inviteSuccessNum));
        return refreshMap;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table root, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    public static String getInviteCode() {
        return inviteCode;
    }

    public static void setInviteCode(String _inviteCode) {
        inviteCode = _inviteCode;
    }

    public static int getInviteSuccessNum() {
        return inviteSuccessNum;
    }

    public static void setInviteSuccessNum(int _inviteSuccessNum) {
        inviteSuccessNum = _inviteSuccessNum;
    }

    @Override
    public void dispose() {
    }
}
