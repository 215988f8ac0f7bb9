/*
 * Holds one path string with a getter and a setter; nothing here checks it or resolves it.
 */
package me.gall.cocos.ui.model;

/**
 * A resource reference of an exported widget option (fileNameData, normalData, pressedData,
 * backGroundImageData). The path is a texture name with its extension, e.g. "common/white.png".
 */
public class CCFileData {
	private String path;

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
