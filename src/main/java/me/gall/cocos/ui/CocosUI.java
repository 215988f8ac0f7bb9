/*
 * Declares one callback that takes a CocoStudioUIEditor and a CCWidget to parse.
 */
package me.gall.cocos.ui;

import me.gall.cocos.ui.model.CCWidget;

public interface CocosUI {
	public void parse(CocoStudioUIEditor editor, CCWidget widget);
}
