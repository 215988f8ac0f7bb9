/*
 * Contract for nested screens that hold one child table, can remove themselves from a parent, and
 * pass show down to their child.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface Widget {
	public Table getChild();
	public void setChild(Table table);
	public void init(Skin skin);
	public void refresh(Skin skin);
	public void removeWidget();
	public void removeChild();
	public void show();
}
