/*
 * Holds one widget's read-only layout, colour, text and image settings. With no setters, its
 * private fields can only be filled by reflection, such as a JSON reader that writes fields by
 * name. Any key that is absent keeps the initial value given here.
 */
package me.gall.cocos.ui.model;

/**
 * Options of one exported widget. Field names are the export's keys; a key missing from the
 * export keeps the default here (scale 1, opacity 255, white colours, visible).
 */
public class CCOption {
	private String classname;
	private String name;
	/**
	 * Position, size, anchor, rotation and font size fall back to 0 when absent.
	 */
	private float x;
	private float y;
	private float width;
	private float height;
	private float anchorPointX;
	private float anchorPointY;
	/**
	 * Scale falls back to 1, so a widget with no scale keys draws at its own size instead of
	 * collapsing to nothing.
	 */
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private float fontSize;
	private int ZOrder;
	private int opacity = 255;
	private int colorR = 255;
	private int colorG = 255;
	private int colorB = 255;
	private int textColorR = 255;
	private int textColorG = 255;
	private int textColorB = 255;
	/**
	 * Alignment and direction are kept as raw ints; nothing here maps them to named values.
	 */
	private int hAlignment;
	private int vAlignment;
	private int direction;
	private String text;
	private String placeHolder;
	private boolean scale9Enable;
	private boolean flipX;
	private boolean flipY;
	private boolean touchAble;
	/**
	 * visible starts true, while scale9Enable, the flips, touchAble and clipAble start false as
	 * plain Java booleans.
	 */
	private boolean visible = true;
	private boolean clipAble;
	/**
	 * Each image reference stays null when the export has no such key, so callers must check
	 * before calling getPath.
	 */
	private CCFileData backGroundImageData;
	private CCFileData fileNameData;
	private CCFileData normalData;
	private CCFileData pressedData;

	public String getClassname() {
		return classname;
	}
	public String getName() {
		return name;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}
	public float getAnchorPointX() {
		return anchorPointX;
	}
	public float getAnchorPointY() {
		return anchorPointY;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public float getRotation() {
		return rotation;
	}
	public float getFontSize() {
		return fontSize;
	}
	public int getZOrder() {
		return ZOrder;
	}
	public int getOpacity() {
		return opacity;
	}
	public int getColorR() {
		return colorR;
	}
	public int getColorG() {
		return colorG;
	}
	public int getColorB() {
		return colorB;
	}
	public int getTextColorR() {
		return textColorR;
	}
	public int getTextColorG() {
		return textColorG;
	}
	public int getTextColorB() {
		return textColorB;
	}
	/**
	 * The getter names keep the field's lower-case first letter after "get".
	 */
	public int gethAlignment() {
		return hAlignment;
	}
	public int getvAlignment() {
		return vAlignment;
	}
	public int getDirection() {
		return direction;
	}
	public String getText() {
		return text;
	}
	public String getPlaceHolder() {
		return placeHolder;
	}
	/**
	 * Unlike the other boolean getters, this one uses a get prefix.
	 */
	public boolean getScale9Enable() {
		return scale9Enable;
	}
	public boolean isFlipX() {
		return flipX;
	}
	public boolean isFlipY() {
		return flipY;
	}
	public boolean isTouchAble() {
		return touchAble;
	}
	public boolean isVisible() {
		return visible;
	}
	public boolean isClipAble() {
		return clipAble;
	}
	public CCFileData getBackGroundImageData() {
		return backGroundImageData;
	}
	public CCFileData getFileNameData() {
		return fileNameData;
	}
	public CCFileData getNormalData() {
		return normalData;
	}
	/**
	 * Returns pressedData, although the name drops the Data suffix that the other image getters
	 * keep.
	 */
	public CCFileData getPressed() {
		return pressedData;
	}
}
