/*
 * A window built from Json/email.json that shows the stored login name: initData reads the "un"
 * entry of the "zmzs_lastLogin" preferences into Label_email.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdxx.GGdx;

public class ShowAccountWnd extends CCWindow {

    public ShowAccountWnd(Skin skin) {
        super(skin, "Json/email.json");
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        Preferences pref=GGdx.appUtils.getPreferences("zmzs_lastLogin");
        // When no preferences object comes back, the map is returned without a Label_email entry.
        if(pref!=null){
            map.put("Label_email",pref.getString("un"));
        }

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
