/*
 * Panes supply actor-name-to-value maps through this contract. initData is bound once at
 * construction, clearData and then refreshData are bound on each refresh, and a null map is
 * ignored when bound.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

public interface DataAdapter {
	void setData(Object data);

	ObjectMap<String, Object> initData(Table activity, Skin skin);

	ObjectMap<String, Object> refreshData(Table activity, Skin skin);

	ObjectMap<String, Object> clearData(Table activity, Skin skin);
}
