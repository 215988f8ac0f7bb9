/*
 * Builds a Table from a CocoStudio layout file and binds subclass-supplied values to its named
 * actors. The constructor loads the layout first, which fills the actor map. It then calls
 * initData and binds that map, adding default close handlers for the back and close buttons.
 * refresh binds clearData's map and then refreshData's. A pane holds at most one child Table.
 * removeWidget detaches the pane from its parent and asks a parent Widget to drop its own child.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.ui.CocoStudioUIEditor;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public abstract class CCPane extends Table implements Widget, DataAdapter, Disposable {
	/**
	 * Maps layout actor names to actors; DataBinding uses it to match data keys.
	 */
	protected ObjectMap<String, Actor> actors;
	protected CocoStudioUIEditor uiEditor;
	private Table child;

	/**
	 * The layout must load before init(skin) binds data. Because this runs inside the constructor,
	 * a subclass's field initializers have not yet run when initData is called.
	 */
	public CCPane(Skin skin, String fileAdress) {
		super(skin);
		init(skin, fileAdress);
		init(skin);
	}
	public void init(Skin skin, String fileAdress) {
		if (uiEditor != null)
			uiEditor = null;
		uiEditor = new CocoStudioUIEditor();
		FileHandle fileHandle = KUtils.getFileHandleByAddress(fileAdress);
		Actor bg = uiEditor.createGroupFromJsonFile(skin, fileHandle);
		actors = uiEditor.getActorMap();
		// The pane takes the loaded root's size, and disabling layout stops Table from rearranging
		// that root.
		setWidth(bg.getWidth());
		setHeight(bg.getHeight());
		setLayoutEnabled(false);
		addActor(bg);
	}
	

	@Override
	public void init(Skin skin) {
		// A null map is replaced so the default button handlers below still get bound.
		ObjectMap<String, Object> data = initData(this, skin);
		if (data == null)
			data = new ObjectMap<String, Object>();
		
		ChangeListener l = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				removeWidget();
			}
		};
		
		// A default handler is used only when the subclass bound nothing to these names, and it is
		// attached only if the layout has an actor with that name.
		if(!data.containsKey("ImageButton_back")) {
			data.put("ImageButton_back", l);
		}
		if(!data.containsKey("ScaleButton_Close")) {
			data.put("ScaleButton_Close", l);
		}
		DataBinding.BindData(data, actors);
	}
	
	@Override
	public void refresh(Skin skin) {
		// reset all data
		DataBinding.BindData(clearData(this, skin), actors);
		// set new data
		DataBinding.BindData(refreshData(this, skin), actors);
	}

	public Table getChild() {
		return child;
	}

	/**
	 * Any previous child is detached and cleared before the new one is added, so only one child is
	 * shown at a time.
	 */
	public void setChild(Table child) {
		if (this.child != null) {
			removeActor(this.child);
			this.child.clear();
		}
		this.child = child;
		addActor(this.child);
		SoundEngine.playSound("UIOpen");
	}
	
	@Override
	public void removeWidget() {
		// The order is detach from parent, release resources, drop this pane's actors, then let a
		// Widget parent clear its child reference.
		Group group = getParent();
		group.removeActor(this);
		dispose();
		clear();
		if(group instanceof Widget) {
			((Widget)group).removeChild();
		}
	}
	@Override
	public void removeChild() {
		if(child != null) {
			removeActor(child);
			child.clear();
			child = null;
		}
	}
	
	/**
	 * Forwards show only to a child that is itself a Widget; other children are left alone.
	 */
	@Override
	public void show() {
		if (child != null) {
			if (child instanceof Widget)
				((Widget) child).show();
		}
	}

}
