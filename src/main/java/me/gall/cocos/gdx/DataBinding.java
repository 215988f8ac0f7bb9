/*
 * Pushes values onto layout actors by name. The overloads unwrap lists and nested maps down to
 * single name-value pairs. Each pair looks up its actor and applies the value according to the
 * value's runtime type and the actor's class. Unknown names, null values and unsupported type
 * pairs are skipped silently, so a binding map can name actors that a layout lacks.
 */
package me.gall.cocos.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.List;

import me.gall.gdx.text.GTextField;
import me.gall.gdxx.ClipImage;
import me.gall.gdxx.ScaleImage;

public class DataBinding {
	
	/**
	 * Maps are bound in list order, so a later map wins when two set the same property on one
	 * actor.
	 */
	public static void BindData(List<ObjectMap<String, Object>> dataProvider,  ObjectMap<String, Actor> actors) {
		for (ObjectMap<String, Object> objectMap : dataProvider) {
			BindData(objectMap,  actors);
		}
	}
	 
	/**
	 * A null map or actor table is ignored rather than treated as an error.
	 */
	public static void BindData(ObjectMap<String, Object> dataProvider,  ObjectMap<String, Actor> actors) {
		if(dataProvider == null || actors == null)
			return;
		for (ObjectMap.Entry<String, Object> entry : dataProvider.entries()) {
			BindData(entry.key, entry.value, actors);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void BindData(String actorName, Object data, ObjectMap<String, Actor> actors){
		// Null values are skipped, so binding null cannot reset an actor.
		if (data != null) {
			// For nested maps and lists the outer key is ignored; only the inner keys name actors.
			if (data instanceof ObjectMap) {
				BindData((ObjectMap<String, Object>)data, actors);
			} else if (data instanceof List) {
				BindData((List<ObjectMap<String, Object>>)data, actors);
			} else {
				
				try {
					Actor actor = actors.get(actorName);
					
					if (actor != null) {
						
						// Branches are checked in order and the first type match wins; a Boolean
						// sets only visibility.
						if (data instanceof Boolean) {
							actor.setVisible((Boolean) data);
						} else if(data instanceof Color) {
							actor.setColor((Color)data);
						} else if(data instanceof Integer) {
							if(actor instanceof GTextField) {
								((GTextField)actor).setMaxLength((Integer) data);;
							} else if(actor instanceof Image) {
								((Image)actor).setX((Integer) data);
							} 
						} else if(data instanceof EventListener) {
							// The warning does not block anything; the listener is still added and
							// the actor made visible.
							if(data instanceof ClickListener && actor instanceof Button) {
								Gdx.app.error("Warn", "Using ChangeListener instead of ClickListener with a button is more efficiently");
							}
							actor.setVisible(true);
							actor.addListener((EventListener) data);
						} else if (data instanceof String) {
							actor.setVisible(true);
							// For a TextField the string sets the placeholder message, not the
							// typed text.
							if(actor instanceof TextField) {
								((TextField)actor).setMessageText((String) data);
							} else if(actor instanceof Label) {
								((Label)actor).setText((String)data);
							}
						} else if (data instanceof Drawable) {
							if(actor instanceof Image) {
								((Image)actor).setVisible(true);
								((Image)actor).setDrawable((Drawable) data);
							} else if(actor instanceof Table) {
								((Table)actor).setVisible(true);
								((Table)actor).setBackground((Drawable)data);
							}
						} else if (data instanceof TextureRegion){
							if(actor instanceof Image) {
								((Image)actor).setVisible(true);
								((Image)actor).setDrawable(new TextureRegionDrawable((TextureRegion)data));
							} else if(actor instanceof Table) {
								((Table)actor).setVisible(true);
								((Table)actor).setBackground(new TextureRegionDrawable((TextureRegion)data));
							}
							
						}else if (data instanceof Label.LabelStyle){
							if(actor instanceof Label) {
								((Label)actor).setStyle((Label.LabelStyle) data);
							}
							
						} else if(data instanceof Rectangle) {
							if(actor instanceof ClipImage) {
								final ClipImage clip = (ClipImage)actor;
								clip.setVisible(true);
								Rectangle rect = (Rectangle)data;
								clip.setClip(rect.x*clip.getWidth(), rect.y*clip.getHeight(), clip.getWidth()*rect.width,clip.getHeight()*rect.height);
							} else if(actor instanceof ScaleImage) {
								final ScaleImage clip = (ScaleImage)actor;
								clip.setVisible(true);
								Rectangle rect = (Rectangle)data;
								clip.setClip(rect.x*clip.getWidth(), rect.y*clip.getHeight(), clip.getWidth()*rect.width,clip.getHeight()*rect.height);
							}
						} else if (data instanceof Actor) {
							if(actor instanceof Group) {
								Actor a = (Actor) data;
								Group group = (Group)actor;
								group.setTransform(true);
								// The added actor's lower-left corner is placed at the group's
								// center; a 100x60 group gives (50, 30).
								a.setPosition(actor.getWidth()/2, actor.getHeight()/2);
								group.addActor(a);
							}
						} else if (data instanceof Action) {
							// Existing actions are cleared first, so a bound Action replaces
							// rather than queues.
							actor.clearActions();
							actor.addAction((Action) data);
						}
					}

				} catch (ClassCastException e) {
				}
			}
		}
	}
}
