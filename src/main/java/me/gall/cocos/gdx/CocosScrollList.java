/*
 * A ScrollList whose row template and update actor come from a CocoStudio widget model. parse
 * applies the optional background image and stores the first child model as the row template. It
 * also builds the second child as the update actor. newList parses the stored template on every
 * call, giving a fresh actor each time, so parse must run before newList.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import me.gall.cocos.ui.CocoStudioUIEditor;
import me.gall.cocos.ui.CocosUI;
import me.gall.cocos.ui.model.CCOption;
import me.gall.cocos.ui.model.CCWidget;
import me.gall.gdx.ScrollList;

public class CocosScrollList<T extends Actor> extends ScrollList<T> implements CocosUI {
	private CocoStudioUIEditor editor;
	private CCWidget model;
	
	/**
	 * The cast is unchecked; a template that is not a T fails with ClassCastException where the
	 * caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	protected T parseList(CocoStudioUIEditor editor, CCWidget widget) {
		return (T) editor.parseWidget(widget, null);
	}

	public T newList() {
		return parseList(editor, model);
	}

	@Override
	public void parse(CocoStudioUIEditor editor, CCWidget widget) {
		CCOption options = widget.getOptions();
		if (options.getBackGroundImageData() != null)
			setBackground(editor.findDrawable(options.getBackGroundImageData().getPath()));
		Array<CCWidget> children = widget.getChildren();
		this.editor = editor;
		// The widget must have at least two children: index 0 is the row template and index 1 is
		// the update actor.
		model = children.get(0);
		setUpdateActor(editor.parseWidget(children.get(1), null));
	}
}
