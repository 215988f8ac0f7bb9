/*
 * Builds a modal Window from a CocoStudio layout, centered on a 960x640 area, with a dim drawable
 * painted behind it. The window binds data the same way as the pane version: it loads the layout,
 * binds initData's map, and then binds clearData and refreshData on refresh. The default
 * back/close handler animates the window out before calling removeWidget. For a Dialog, it fades
 * and slides named layout actors; otherwise it shrinks the window to nothing. removeWidget plays a
 * sound, detaches the window, notifies a Widget parent and releases resources.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Skeleton;

import me.gall.action.SpineActor;
import me.gall.cocos.ui.CocoStudioUIEditor;
import me.gall.gdxx.Dialog;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.jsonUI.lottery.Lottery_ItemShow;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.SoundEngine;

public abstract class CCWindow extends Window implements Widget, DataAdapter, Const, Disposable {
	protected ObjectMap<String, Actor> actors;
	protected CocoStudioUIEditor uiEditor;
	private Table child;
	private Drawable bg;
	
	public CCWindow(Skin skin, String fileAdress) {
		// The window has an empty title, the skin's "font" font, white title color, and no window
		// background; the dim comes from bg in draw.
		super("", new Window.WindowStyle(skin.getFont("font"), Color.WHITE, null));
		bg = skin.get("dialogDim", Drawable.class);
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

		setLayoutEnabled(false);
		// This centers the window. For example, a 600x400 layout gives position (180, 120).
		setPosition((960.0F-bg.getWidth())/2, (640.0F-bg.getHeight())/2);
		setWidth(bg.getWidth());
		setHeight(bg.getHeight());
		addActor(bg);
	}

	@Override
	public void init(Skin skin) {
		ObjectMap<String, Object> data = initData(this, skin);
		if (data == null)
			data = new ObjectMap<String, Object>();

		ChangeListener l = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// While the child is a Lottery_ItemShow, back and close do nothing.
				if(!(child instanceof Lottery_ItemShow)) {
					// The Dialog branch needs actors named SpineImage_girl, which must be a
					// SpineActor, and Panel_bgf in the layout. Both slide up 50 and fade out over
					// 0.25s, and removal waits for the panel's sequence to finish.
					if (CCWindow.this instanceof Dialog){
						SpineActor spine = (SpineActor) findActor("SpineImage_girl");
						spine.setSkeleton(new Skeleton(CoverScreen.assetManager.get("battle/yindaoyuan.json", Skeleton.class)));
						spine.setPosition(findActor("SpineImage_girl").getX(), findActor("SpineImage_girl").getY());
						spine.addAction(Actions.parallel(Actions.moveBy(0, 50, .25f, Interpolation.pow2Out), Actions.alpha(0, .25f)));
						findActor("Panel_bgf").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 50, .25f, Interpolation.pow2Out), Actions.alpha(0, .25f)), Actions.run(new Runnable() {
							@Override
							public void run() {
								removeWidget();
							}
						})));
					}
					else{
						setTransform(true); //为了在动画里保持居中先把原点放在中心,如果是更通用的写法不应该放在这
						// Scale is reset to 1 before the 0.1s shrink to 0, so the animation always
						// starts from full size.
						setScale(1, 1);
						setOrigin(getWidth() / 2, getHeight() / 2);
						addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), Actions.run(new Runnable() {
							@Override
							public void run() {
								removeWidget();
							}
						})));
					}
				}

			}
		};

		if (!data.containsKey("ImageButton_back")) {
			data.put("ImageButton_back", l);
		}
		if (!data.containsKey("ScaleButton_Close")) {
			data.put("ScaleButton_Close", l);
		}
		DataBinding.BindData(data, actors);
	}

	@Override
	public void refresh(Skin skin) {
		DataBinding.BindData(clearData(this, skin), actors);
		DataBinding.BindData(refreshData(this, skin), actors);
	}

	public Table getChild() {
		return child;
	}

	public void setChild(Table child) {
		if (this.child != null) {
			removeActor(this.child);
			this.child.clear();
		}
		this.child = child;
		addActor(this.child);
	}
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The dim covers 960x640 from the origin of the space the window is drawn in, and it is
		// drawn before the contents so it sits underneath.
		bg.draw(batch, 0,0,960.0F, 640.0F);
		super.draw(batch,parentAlpha);
	}
	
	@Override
	public void removeWidget() {
		Group group = getParent();
		// The close sound plays even when there is no parent; with a null parent the window only
		// disposes and clears.
		SoundEngine.playSound("UIClose");
		if(group != null) {
			group.removeActor(CCWindow.this);
			if(group instanceof Widget) {
				((Widget)group).removeChild();
			}
		}
		dispose();
		clear();
		
	}
	@Override
	public void removeChild() {
		if(child != null) {
			removeActor(child);
			child.clear();
			child = null;
		}
	}
	@Override
	public void show() {
		if (child != null) {
			if (child instanceof Widget)
				((Widget) child).show();
		}
	}
	
	

	public Drawable getBg() {
		return bg;
	}

	/**
	 * draw calls bg.draw without a null check, so the value passed here must not be null.
	 */
	public void setBg(Drawable bg) {
		this.bg = bg;
	}
	
}
