/*
 * Forms the widget tree: each node holds its options and a list of child nodes, so walking
 * getChildren recursively visits the whole export.
 */
package me.gall.cocos.ui.model;

import com.badlogic.gdx.utils.Array;

/**
 * One node of the exported widget tree: its options and its child widgets in export order.
 */
public class CCWidget {
	private String classname;
	private String name;
	private CCOption options;
	/**
	 * Starts as an empty list, so a leaf never returns null unless setChildren is given null.
	 */
	private Array<CCWidget> children = new Array<CCWidget>();

	public String getClassname() {
		return classname;
	}
	public String getName() {
		return name;
	}
	public CCOption getOptions() {
		return options;
	}
	public void setOptions(CCOption options) {
		this.options = options;
	}
	public Array<CCWidget> getChildren() {
		return children;
	}
	public void setChildren(Array<CCWidget> children) {
		this.children = children;
	}
}
