/*
 * Shows a help window with seven topic buttons. The constructor splits the comma-separated
 * Tips_Help string into button captions and reads seven text files into neiRong. It then sizes the
 * list panel to seven entries, labels each numbered button and adds it to one ButtonGroup. Each
 * button's change listener shows the matching topic text in the wrapping detail label, and topic 0
 * is shown first.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.text.GLabel;
import me.gall.zuma.OurGame;
import me.gall.zuma.utils.KUtils;

public class HelpCwnd extends CCWindow {

	private final int MAX = 7;
	String[] buttonName;
	String[] contextResPath;
	String[] neiRong = new String[MAX];
	public GLabel label_detailContext;
	ButtonGroup bg = new ButtonGroup<Button>();
	FileHandle handle;

	public HelpCwnd(Skin skin) {
		super(skin, "Json/help.json");
		// The split must yield at least MAX captions, because the loop reads buttonName[0] to
		// buttonName[6].
		buttonName = KUtils.SplitString(OurGame.getInstance().bundle.get("Tips_Help"), ",");
		contextResPath = new String[] { "data/textRes/battle.txt", "data/textRes/element.txt", "data/textRes/raid.txt", "data/textRes/fairyland.txt",
				"data/textRes/petskill.txt", "data/textRes/petlvup.txt", "data/textRes/petevolve.txt" };
		Group listPanel = (Group) this.actors.get("ListPanel_bg1");
		// The list panel is sized before the loop looks up the numbered buttons and labels 0 to
		// MAX-1.
		uiEditor.listPanelSetItemCount(listPanel, MAX);
		for (int i = 0; i < MAX; i++) {
			final int index = i;
			FileHandle handle = KUtils.getFileHandleByAddress(contextResPath[i]);
			// All seven help texts are read into memory here in the constructor, so switching
			// topics does no file access.
			neiRong[i] = (handle.readString());
			Button moreButton_mission = (Button) this.findActor("MoreButton_title" + i);
			Label label = (Label) this.findActor("Label_desc" + i);
			label.setText(buttonName[i]);
			// Grouping the buttons lets libgdx's ButtonGroup keep a single topic button checked at
			// a time.
			bg.add(moreButton_mission);

			moreButton_mission.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// label_detailContext is read when the button is clicked, and it is assigned
					// after this loop, before any click can happen.
					label_detailContext.setText(neiRong[index]);
				}

			});
		}

		label_detailContext = (GLabel) this.findActor("MarkColorLabel_desc");
		label_detailContext.setWrap(true);
		label_detailContext.setText(neiRong[0]);
	}

	@Override
	public ObjectMap<String, Object> initData(Table table, Skin skin) {
		return null;
	}

	@Override
	public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
		ObjectMap<String, Object> map = new ObjectMap<String, Object>();
		return map;
	}

	@Override
	public ObjectMap<String, Object> clearData(Table table, Skin skin) {
		return null;
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void dispose() {

	}
}
