/*
 * Table that keeps its tab buttons in a ButtonGroup and selects or reports the checked one through
 * that group.
 */
package me.gall.gdxx;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/** 多tab按钮排列 */
public class TabbedButtons<T extends Button> extends Table {

	ButtonGroup<T> group = new ButtonGroup<T>();

	public TabbedButtons(Skin skin, String background) {
		this(skin);
		setBackground(background);
	}

	public TabbedButtons(Skin skin, Drawable background) {
		this(skin);
		setBackground(background);
	}

	public TabbedButtons(Skin skin) {
		super(skin);
	}

	/** 将名字匹配的按钮设为选中 */
	public void setChecked(String name) {
		// Only buttons already in the group are searched; each whose name equals the argument is
		// checked, duplicates are left to the group's rules, and a null name throws.
		Array<T> list = group.getButtons();
		for (T tab : list) {
			if (name.equals(tab.getName()))
				tab.setChecked(true);
		}
	}

	public Button getChecked() {
		return group.getChecked();
	}
}
