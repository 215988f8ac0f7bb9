/*
 * Holds a design width and height plus the root CCWidget of a widget tree. Floats start at zero
 * and the tree starts null until the setters run.
 */
package me.gall.cocos.ui.model;

public class CCCanvas {
	private float designWidth;
	private float designHeight;
	private CCWidget widgetTree;
	
	public float getDesignWidth() {
		return designWidth;
	}
	public void setDesignWidth(float designWidth) {
		this.designWidth = designWidth;
	}
	public float getDesignHeight() {
		return designHeight;
	}
	public void setDesignHeight(float designHeight) {
		this.designHeight = designHeight;
	}
	public CCWidget getWidgetTree() {
		return widgetTree;
	}
	public void setWidgetTree(CCWidget widgetTree) {
		this.widgetTree = widgetTree;
	}
	
	
}
