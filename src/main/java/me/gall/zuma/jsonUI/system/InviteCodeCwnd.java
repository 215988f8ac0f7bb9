/*
 * A window built from Json/invitecode.json where the player enters an invite code. The constructor
 * asks InviteSvc for the invite code, with the menu as first argument and the flag false, then
 * calls refresh. Pressing ScaleButton_ok reads TextField_code. If the text equals the code held in
 * InviteGiftCwnd, it shows a tip dialog; otherwise it asks InviteSvc for the reward with that code
 * and the player's level.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.InviteSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.Menu;

public class InviteCodeCwnd extends CCWindow {
    ObjectMap<String, Object> refreshMap;
    public Skin skin;
    Menu menu;

    public InviteCodeCwnd(Skin skin, final Menu menu) {
        super(skin, "Json/invitecode.json");
        this.skin=skin;
        this.menu=menu;

        // This is the same service call that SystemSet makes from Panel_invite, but the Menu goes
        // first and the last argument is false.
        InviteSvc.getInviteCode(menu, skin,OurGame.sgt.getCurrentPlayer().getId(),false);

        refresh(skin);
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, final Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        map.put("ScaleButton_ok", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The level is read when the button is pressed, so the request carries the
                // player's level at that moment.
                int playerLV=OurGame.sgt.getCurrentPlayer().getLevel();
                String code=((TextField)findActor("TextField_code")).getText();
                // A typed code equal to InviteGiftCwnd's static code is answered with a dialog
                // only, and no reward request is sent.
                if(code.equals(InviteGiftCwnd.getInviteCode())){
                    new Dialog(skin,OurGame.bundle.get("Tips_InviteCode_1"),OurGame.bundle.get("Tips_InviteCode_2"),"",-1).show();
                }else {
                    InviteSvc.getInviteReward_1(skin, OurGame.sgt.getCurrentPlayer().getId(), code, playerLV);
                }
            }
        });
        return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
        return null;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table root, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void dispose() {
    }
}
