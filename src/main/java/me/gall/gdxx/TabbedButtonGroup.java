/*
 * A ButtonGroup subclass that adds no members or behaviour.
 */
package me.gall.gdxx;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;

public class TabbedButtonGroup extends ButtonGroup {

}
