/*
 * Builds a Skin.Key from the slot index and name and removes that entry straight from the skin's
 * attachment map, which this class can reach because it sits in Spine's own package.
 */
package com.esotericsoftware.spine;

/**
 * Removes an attachment from a Skin, which keeps its attachment map package-private and has no
 * public remove in this Spine runtime.
 */
public class SkinCompat {
	public static void removeAttachment (Skin skin, int slotIndex, String name) {
		Skin.Key key = new Skin.Key();
		key.set(slotIndex, name);
		skin.attachments.remove(key);
	}
}
