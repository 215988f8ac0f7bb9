/*
 * Builds libGDX scene2d actor trees from a CocoStudio UI JSON export and keeps them findable by
 * name. createGroupFromJsonFile resets the actor map and reads the file. Json turns the text into
 * a CCCanvas, and parse hands its widget tree to parseWidget. parseWidget recurses through the
 * children: each widget's classname chooses the actor kind, its name prefix chooses a subclass or
 * style, and every built actor is stored in actors under its name. Textures and fonts come from
 * the shared skin, looked up by file name without its extension. For a ListPanel, the first child
 * widget is kept as a template in templateWidget, and the listPanel methods later rebuild numbered
 * copies from it. Entrance pop-in delays are derived from widget opacity and raise the static
 * isToch.
 */
package me.gall.cocos.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.action.ScaleGLabeAction;
import me.gall.action.SpineActor;
import me.gall.cocos.gdx.CocosScrollList;
import me.gall.cocos.ui.model.CCCanvas;
import me.gall.cocos.ui.model.CCOption;
import me.gall.cocos.ui.model.CCWidget;
import me.gall.gdx.text.GLabel;
import me.gall.gdx.text.GTextField;
import me.gall.gdxx.ClickedTable;
import me.gall.gdxx.ClipImage;
import me.gall.gdxx.ScaleButton;
import me.gall.gdxx.ScaleImage;
import me.gall.gdxx.ScrollPage;
import me.gall.gdxx.ScrollPage.ScrollPageStyle;
import me.gall.gdxx.alphaImage;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.utils.Const;

public class CocoStudioUIEditor {

    /**
     * Set on every createGroupFromJson call; every texture, drawable and font lookup goes through
     * it, so it must be set before parseWidget is called directly.
     */
    Skin skin;

    /**
     * Maps name to actor for everything built since the last createGroupFromJsonFile; a repeated
     * name overwrites the earlier entry, which is why list copies get an index suffix.
     */
    ObjectMap<String, Actor> actors;

    // Longest entrance-animation delay scheduled so far
    public static float isToch = 0;

    /**
     * Returns null when no actor was registered under the name.
     */
    public Actor findActor(String name)
    {
        return actors.get(name);
    }

    public ObjectMap<String, Actor> getActorMap() {
        return actors;
    }

    /**
     * Unknown JSON fields are ignored, so extra editor properties do not break deserialization.
     * This method does not create the actors map; it relies on createGroupFromJsonFile having
     * created it.
     */
    public Group createGroupFromJson(Skin skin2, String string) {
        skin = skin2;
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        CCCanvas export = json.fromJson(CCCanvas.class, string);
        return parse(export);
    }

    public Group createGroupFromJsonFile(Skin skin2, FileHandle jsonfile) {
        // A fresh map, so actors from an earlier load can no longer be found by name.
        actors = new ObjectMap<String, Actor>();
        String string = jsonfile.readString("utf-8");
        return createGroupFromJson(skin2, string);
    }

    Group parse(CCCanvas export) {
        Actor parseWidget = parseWidget(export.getWidgetTree(), null);
        // The root is sized to the design resolution; a root that is not a Group is wrapped in a
        // new one, so callers always receive a Group.
        parseWidget.setWidth(export.getDesignWidth());
        parseWidget.setHeight(export.getDesignHeight());
        if (parseWidget instanceof Group) {
        } else {
            Group group = new Group();
            group.addActor(parseWidget);
            parseWidget = group;

        }
        return (Group) parseWidget;
    }

    /**
     * Keeps the text before the first dot, e.g. "ui/btn.png" becomes "ui/btn"; a name with no dot
     * is used whole. A name made only of dots splits to an empty array, and the catch then leaves
     * it unchanged.
     */
    TextureRegion find(String name) {
        TextureRegion tr = null;
        if (name == null) {
            Log("name null");
            tr = null;
        } else {

            try {
                name = name.split("\\.")[0];
            } catch (Exception e) {
                Log("不符合约定,无法解析名称:" + name);
            }
            tr = skin.getRegion(name);
            if (tr == null) {
                Log("找不到纹理:" + name);
            }
        }

        return tr;
    }


    /**
     * Same name rule as find, but returns a Drawable, which lets nine-patch entries of the skin
     * serve scale9 images and panel backgrounds.
     */
    public Drawable findDrawable(String name) {
        Drawable tr = null;
        if (name == null) {
            Log("name null");
            tr = null;
        } else {

            try {
                name = name.split("\\.")[0];
            } catch (Exception e) {
                Log("不符合约定,无法解析名称:" + name);
            }
            tr = skin.getDrawable(name);
            if (tr == null) {
                Log("找不到纹理:" + name);
            }
        }

        return tr;
    }

    /**
     * Same lookup as find: strip the extension, then ask the skin for a region.
     */
    TextureRegion findRegion(String name) {
        TextureRegion tr = null;
        if (name == null) {
            Log("name null");
            tr = null;
        } else {

            try {
                name = name.split("\\.")[0];
            } catch (Exception e) {
                Log("不符合约定,无法解析名称:" + name);
            }
            tr = skin.getRegion(name);
            if (tr == null) {
                Log("找不到纹理:" + name);
            }
        }

        return tr;
    }

    /**
     * Same name rule, returning a Sprite from the skin.
     */
    Sprite findSprite(String name) {
        Sprite tr = null;
        if (name == null) {
            Log("name null");
            tr = null;
        } else {

            try {
                name = name.split("\\.")[0];
            } catch (Exception e) {
                Log("不符合约定,无法解析名称:" + name);
            }
            tr = skin.getSprite(name);
            if (tr == null) {
                Log("找不到纹理:" + name);
            }
        }

        return tr;
    }

    /**
     * Same name rule, returning a new drawable tinted with Color.GRAY.
     */
    Drawable findGrayDrawable(String name) {
        Drawable tr = null;
        if (name == null) {
            Log("name null");
            tr = null;
        } else {

            try {
                name = name.split("\\.")[0];
            } catch (Exception e) {
                Log("不符合约定,无法解析名称:" + name);
            }
            tr = skin.newDrawable(name, Color.GRAY);
            if (tr == null) {
                Log("找不到纹理:" + name);
            }
        }

        return tr;
    }

    final String tag = CocoStudioUIEditor.class.getName();

    /**
     * Messages go to the debug channel, so they appear only when the application log level
     * includes debug.
     */
    void Log(String message) {
        Gdx.app.debug(tag, message);
    }

    /**
     * Created on demand by getTemplateWidget. Each key is a ListPanel actor name, including any
     * suffix, and each value is that panel's first child widget, which serves as the item
     * template.
     */
    ObjectMap<String,CCWidget> templateWidget;

    /**
     * Builds one actor for a widget, together with its subtree. First the classname and name
     * prefix choose the actor. Then the common options are applied: name, size, scale,
     * anchor-adjusted position, rotation, touchability, visibility and z-order. Finally the actor
     * is registered, and Panel children are attached. addName is appended to this actor's name and
     * passed down to the children, which keeps list copies unique. ListView and PageView return
     * null.
     */
    public Actor parseWidget(CCWidget widget,String addName) {
        Actor actor = null;
        CCOption option = widget.getOptions();
        String className = option.getClassname();
        if (className.equals("ImageView")) {

            Image image;
            // A scale9 image takes a stretchable drawable; otherwise a plain region is used and
            // the origin is placed at the anchor point.
            if (option.getScale9Enable()) {
                image = new Image(findDrawable(option.getFileNameData().getPath()));
            } else {
                TextureRegion tr = find(option.getFileNameData().getPath());
                if (option.isFlipX() || option.isFlipY()) {
                    // Flipping happens on a copy, so the region shared through the skin stays
                    // unflipped for other users.
                    tr = new TextureRegion(tr);
                    tr.flip(option.isFlipX(), option.isFlipY());
                }
                image = new Image(tr);
                image.setOrigin(option.getAnchorPointX() * option.getWidth(), option.getAnchorPointY() * option.getHeight());
            }
            // The name prefix chooses a wrapper around the image. SpineImage builds a SpineActor
            // and ignores the image.
            if (option.getName().startsWith("ClipImage")) {
                actor = new ClipImage(image);

            } else if (option.getName().startsWith("SpineImage")) {
                actor = new SpineActor();
            } else if (option.getName().startsWith("AlphaImage")) {
                actor = new alphaImage(image);
            } else if (option.getName().startsWith("ScaleImage")) {
                actor = new ScaleImage(image);
            } else {
                actor = image;
            }
        } else if (className.equals("Button")) {
            actor = parseButton(widget,addName);
        } else if (className.equals("LabelBMFont")) {
        	// Editor colour components are 0 to 255 and are divided by 255, so opacity 128 becomes
        	// an alpha of about 0.5.
        	Color textColor = new Color(option.getTextColorR() / 255f, option.getTextColorG() / 255f, option.getTextColorB() / 255f, option.getOpacity()/255f);
        	
        	// Each font file is loaded once into assetCommon, which owns and disposes it.
        	String fontPath = option.getFileNameData().getPath();
        	// A font is loaded synchronously the first time its path is seen; later widgets reuse
        	// the loaded font.
        	if (!CoverScreen.assetCommon.isLoaded(fontPath, BitmapFont.class)) {
        		CoverScreen.assetCommon.load(fontPath, BitmapFont.class);
        		CoverScreen.assetCommon.finishLoadingAsset(fontPath);
        	}
        	BitmapFont bmFont = CoverScreen.assetCommon.get(fontPath, BitmapFont.class);
        	LabelStyle style = new LabelStyle(bmFont, textColor);
        	GLabel label = new GLabel(option.getText(), style);
            actor = label;
        } else if (className.equals("TextField")) {
        	Color textColor = new Color(option.getColorR() / 255f, option.getColorG() / 255f, option.getColorB() / 255f,option.getOpacity()/255f);
        	// The style has no cursor, selection or background drawables, only the skin's "font"
        	// and the text colour.
        	TextFieldStyle textFieldStyle = new TextFieldStyle(skin.getFont("font"), textColor, null, null, null);
        	GTextField textFiled = new GTextField(option.getText(),textFieldStyle);
        	actor = textFiled;
        	textFiled.setMessageText(option.getPlaceHolder());
        	// Font sizes are relative to 24: fontSize 36 gives a scale of 1.5, and 12 gives 0.5.
        	textFiled.setFontScale(option.getFontSize()/24f);
        } else if (className.equals("Label")) {
        	Color textColor = new Color(option.getColorR() / 255f, option.getColorG() / 255f, option.getColorB() / 255f,option.getOpacity()/255f);
        	if(option.getName().startsWith("ColorLabel"))
        	{
        		// The text after the first underscore picks the font: "ColorLabel_2" uses skin
        		// font "font2". A name with no underscore makes splitStr[1] throw.
        		String[] splitStr = option.getName().split("_");
        		LabelStyle labelStyle = new LabelStyle(skin.getFont("font"+splitStr[1]),textColor);
        		actor = new Label(option.getText(),labelStyle);
        		Label label = (Label) actor;
        		label.setFontScale(option.getFontSize()/24f);
        		label.setAlignment(transHAlignment(option.getvAlignment())|transVAlignment(option.gethAlignment()));
        	}else
        	{
        		if(option.getName().startsWith("MarkColorLabel"))
            	{
            		// Markup is switched on for the skin's shared "font", so it stays on for every
            		// label that uses that font afterwards.
            		skin.getFont("font").getData().markupEnabled = true;
            		LabelStyle style = new LabelStyle(skin.getFont("font"), textColor);
            		actor = new GLabel(option.getText(), style);
            		GLabel label = (GLabel) actor;
            		label.setFontScale(option.getFontSize()/24f);
            		label.setOutlined(Const.FONT_OUTLINED);
            		label.setAlignment(transHAlignment(option.getvAlignment()) | transVAlignment(option.gethAlignment()));
            	}else
            	{
            		LabelStyle style = new LabelStyle(skin.getFont("font"), textColor);
            		actor = new GLabel(option.getText(), style);
            		GLabel label = (GLabel) actor;
            		label.setFontScale(option.getFontSize()/24f);
            		label.setOutlined(Const.FONT_OUTLINED);
                	label.setAlignment(transHAlignment(option.getvAlignment())|transVAlignment(option.gethAlignment()));
            	}
        	}
        	
        } else if (className.equals("Panel")) {
            if(option.getName().startsWith("ListPanel")||option.getName().startsWith("ScrollPanel"))
            {
               // ListPanel and ScrollPanel become plain Groups with no clipping or background;
               // their items are positioned by hand later.
               actor = new Group(); 
            }else
            {
            	if(option.getName().startsWith("ClickedPanel")){
            		actor = new ClickedTable(skin);
            	}else
            	{
            		actor = new Table();
            	}
            	Table table = (Table) actor;
            	table.setClip(option.isClipAble());
            	if (option.getBackGroundImageData() != null) {
            		table.setBackground(findDrawable(option.getBackGroundImageData().getPath()));
            	}
            }
        } else if (className.equals("ListView")) {
        	Log("not support ListView ");
        	return null;
        } else if (className.equals("ScrollView")) {
        	if(option.getName().startsWith("ScrollList"))
        	{
        		CocosScrollList<Actor> scrollList = new CocosScrollList<Actor>();
        		// The scroll list builds itself from the widget through this editor.
        		scrollList.parse(this, widget);
        		actor = scrollList;
        	}else
        	{
        		// Only the first child becomes the scrolled content, so the widget must have at
        		// least one child.
        		Actor child = parseWidget((CCWidget) widget.getChildren().get(0),null);
                if(option.getName().startsWith("ScrollPage"))
            	{
                    ScrollPageStyle scrollPaneStyle = new ScrollPageStyle();
                    if (option.getBackGroundImageData() != null) {
                        scrollPaneStyle.background = findDrawable(option.getBackGroundImageData().getPath());
                    }
                    // Direction sets the disabled axes: below 2 disables x, and even values
                    // disable y. So 1 scrolls vertically only, 2 horizontally only, 3 both ways
                    // and 0 neither.
                    actor = new ScrollPage(child, scrollPaneStyle);
                    ((ScrollPage)actor).setScrollingDisabled(option.getDirection() < 2, option.getDirection() % 2 == 0);
            	}else
            	{
            		
                    ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
                    if (option.getBackGroundImageData() != null) {
                        scrollPaneStyle.background = findDrawable(option.getBackGroundImageData().getPath());
                        
                    }
                    // Same direction rule as the ScrollPage branch.
                    actor = new ScrollPane(child, scrollPaneStyle);
                    ((ScrollPane)actor).setScrollingDisabled(option.getDirection() < 2, option.getDirection() % 2 == 0);
            	}
        	}
            
        } else if (className.equals("PageView")) {
        	Log("not support PageView ");
        	return null;
        }
        String name = option.getName();
        if(addName!=null)
        {
        	// List copies get names like "Item3", which keeps each one's entry in actors separate.
        	name += addName;
        }
        actor.setName(name);
        actor.setSize(option.getWidth(), option.getHeight());
        actor.setScale(option.getScaleX(), option.getScaleY());
        // Editor coordinates give the anchor point, while scene2d uses the bottom-left corner: x
        // 100, anchor 0.5 and width 40 give 80.
        actor.setX(option.getX() - option.getAnchorPointX() * option.getWidth());
        actor.setY(option.getY() - option.getAnchorPointY() * option.getHeight());
        if (option.getRotation() != 0) {
            // The editor angle is applied in the opposite direction: 30 becomes a rotateBy of 330,
            // which equals -30.
            actor.rotateBy(360 - (option.getRotation() % 360));
            actor.setOrigin(option.getAnchorPointX() * option.getWidth(), option.getAnchorPointY() * option.getHeight());
            if (actor instanceof Group) {
                Group g = (Group) actor;
                // Without transform, a Group draws its children unrotated.
                g.setTransform(true);
            }
        }
        if (option.isTouchAble()) {
            actor.setTouchable(Touchable.enabled);
        } else if (!(actor instanceof Table)) {
            actor.setTouchable(Touchable.disabled);
        }
        actor.setVisible(option.isVisible());
        actor.setZIndex(option.getZOrder());
        // Each actor is registered after its own options are set but before its children are
        // built, so a parent is always registered ahead of its children.
        actors.put(actor.getName(), actor);
        if(className.equals("Panel"))
        {
        	if(widget.getChildren().size!=0)
        	{
        		// A ListPanel builds only its first child widget, repeated in a grid by parseList;
        		// any other children are ignored.
        		if(name.startsWith("ListPanel"))
        		{
        			CCWidget  cWidget = widget.getChildren().get(0);
        			parseList((Group)actor, cWidget,addName);
        		}else
        		{
        			// Children are added in widget order; each one is fully built, and recursively
        			// registered, before it is attached.
        			for (CCWidget cWidget : widget.getChildren()) {
                        Actor child = parseWidget(cWidget,addName);
                        ((Group)actor).addActor(child);
                        // a non-opaque child plays a delayed pop-in; the opacity encodes the delay
                        if (cWidget.getChildren().size > 0&&cWidget.getOptions().getOpacity()!=255) {
                            // Opacity 205 gives a delay of (255 - 205) / 100 = 0.5 s, and isToch
                            // is raised to 0.7 if it was lower.
                            float delay = (255 - cWidget.getOptions().getOpacity()) / 100f;
                            if(isToch<delay)isToch=delay+0.2f;
                            ((Group) child).setTransform(true);
                            if (cWidget.getOptions().getOpacity() != 255) {
                                // Labels pulse rather than scale from zero. They are hidden until
                                // the delay ends, then grow by 1.6 and shrink by 0.625, and 1.6 ×
                                // 0.625 = 1.
                                if (child instanceof GLabel) {
                                    child.setVisible(false);
                                } else {
                                    child.setScale(0, 0);
                                }
                                child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
                                if (child instanceof GLabel) {
                                    ScaleGLabeAction ccs = new ScaleGLabeAction();
                                    ccs.setAmount(1.6f, 1.6f);
                                    ccs.setDuration(0.1f);

                                    ScaleGLabeAction cos = new ScaleGLabeAction();
                                    cos.setAmount(0.625f, 0.625f);
                                    cos.setDuration(0.1f);
                                    child.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), ccs, cos));
                                } else {
                                    // Other children grow from scale 0 back to their design scale
                                    // in 0.2 s, overshooting with swingOut.
                                    child.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(cWidget.getOptions().getScaleX(), cWidget.getOptions().getScaleY(),0.2f, Interpolation.swingOut)));
                                }
                            }
                        } else {
                            // A child with no children of its own plays the same pop-in, but its
                            // transform flag is not set here.
                            if (cWidget.getOptions().getOpacity() != 255) {
                            	float delay = (255 - cWidget.getOptions().getOpacity()) / 100f;
                            	if(isToch<delay)isToch=delay+0.2f;
                                    if (child instanceof GLabel) {
                                        child.setVisible(false);
                                    } else {
                                        child.setScale(0, 0);
                                    }

                                child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
                                if (child instanceof GLabel) {
                                    
                                        ScaleGLabeAction ccs = new ScaleGLabeAction();
                                        ccs.setAmount(1.6f, 1.6f);
                                        ccs.setDuration(0.1f);

                                        ScaleGLabeAction cos = new ScaleGLabeAction();
                                        cos.setAmount(0.625f, 0.625f);
                                        cos.setDuration(0.1f);
                                        child.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), ccs, cos));
                              
                                } else {

                                    child.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(cWidget.getOptions().getScaleX(), cWidget.getOptions().getScaleY(), 0.2f, Interpolation.swingOut)));
                                }
                            }
                        }
                    }
        		}
        		
        	}
        }

        return actor;
    }

    /**
     * Fills parent with a grid of template copies. Columns are (parent width - template x) /
     * template width, truncated, and rows are (template y + height) / height, truncated. For
     * example, width 400, x 20 and item width 95 give 4 columns, and y 150 with height 100 gives 2
     * rows. Copy number n = columns × row + column is suffixed to every name in the copy.
     */
    void parseList(Group parent,CCWidget cWidget,String addName)
    {
    	if(addName ==null)
    	{
    		addName="";
    	}
    	float pWidth=parent.getWidth(); 
    	float cX = cWidget.getOptions().getX();
    	float cY = cWidget.getOptions().getY();
    	float cWidth = cWidget.getOptions().getWidth();
    	float cHeight = cWidget.getOptions().getHeight();
    	int listXlen = (int) ((pWidth-cX)/cWidth);
    	int listYlen = (int) ((cY+cHeight)/cHeight);
    	for(int j=0;j<listYlen;j++)
        {
        	float addy = j*cHeight;
        	for(int i=0;i<listXlen;i++)
        	{
        		float addx = i*cWidth;
        		Actor child = parseWidget(cWidget,addName+(listXlen*j+i));
        		// Each copy starts at the template position and moves right by one item width per
        		// column and down by one item height per row.
        		child.setPosition(child.getX()+addx,child.getY()-addy);
        		// Copies are always shown, even when the template widget is hidden in the editor.
        		child.setVisible(true);
        		parent.addActor(child);
        	}
        }
    	// The template is stored under the panel's name, which is how listGetItem and
    	// listPanelSetItemCount find it later.
    	getTemplateWidget().put(parent.getName(), cWidget);
    }

    /**
     * Returns null for a missing region; a flip is applied to a copy, so the skin's region is
     * never changed.
     */
    Drawable getFlipDrawableByTr(TextureRegion tr, boolean isFilpX, boolean isFlipY) {
        if (tr == null) {
            return null;
        }
        if (isFilpX || isFlipY) {
            tr = new TextureRegion(tr);
            tr.flip(isFilpX, isFlipY);
        }

        return new TextureRegionDrawable(tr);
    }

    /**
     * Builds a button from the widget's normal and pressed images. An Image-class first child
     * supplies the icon for the up state, and an Image-class second child the icon for the down
     * state. The name prefix then chooses the button's style. Apart from MoreButton, the child
     * widgets are used only as images and are not added as actors.
     */
    Actor parseButton(CCWidget widget, String addName) {

        CCOption option = widget.getOptions();
        String widgetName = option.getName();
        Drawable imageUp = null;
        Drawable imageDown = null;
        Drawable up;
        Drawable down;
        boolean isFilpX = option.isFlipX();
        boolean isFlipY = option.isFlipY();
        // Unflipped buttons use skin drawables, which may be nine-patches; flipped ones need a
        // region copy, so they become plain region drawables.
        if (!isFilpX && !isFlipY) {
            up = findDrawable(option.getNormalData().getPath());
            down = findDrawable(option.getPressed().getPath());
        } else {
            up = getFlipDrawableByTr(find(option.getNormalData().getPath()), isFilpX, isFlipY);
            down = getFlipDrawableByTr(find(option.getPressed().getPath()), isFilpX, isFlipY);
        }
        if (widget.getChildren()!=null) {
            if (widget.getChildren().size > 0) {
                CCWidget child = (CCWidget) widget.getChildren().get(0);
                if (child != null && child.getOptions().getClassname().startsWith("Image")) {
                    imageUp = getFlipDrawableByTr(find(child.getOptions().getFileNameData().getPath()), isFilpX, isFlipY);
                }
            }
            if (widget.getChildren().size > 1) {
                CCWidget child = (CCWidget) widget.getChildren().get(1);
                if (child != null && child.getOptions().getClassname().startsWith("Image")) {
                    imageDown = getFlipDrawableByTr(find(child.getOptions().getFileNameData().getPath()), isFilpX, isFlipY);
                }
            }
        }
        Actor actor;
        if (widgetName.startsWith("ScaleButton")) {
        	// down and imageDown are not used in this branch.
        	actor = new ScaleButton(up, imageUp, 1.2f);
        	
        } else {
       
        	if(widgetName.startsWith("TabbedButton"))
        	{
        		byte[] tabs = new byte[] { -8, -8, -8, -1 };
            	if(up!=null&&down==null)
            	{
            		down = skin.newDrawable(up, Color.GRAY);
            	}
            	if(imageUp!=null&&(tabs[0]&1)==0)
            	{
            		
            		imageDown = skin.newDrawable(imageUp, Color.GRAY);
            	
            	}
            	// The pressed background doubles as the checked background, so a selected tab
            	// looks pressed; a missing pressed image falls back to the gray-tinted normal one.
            	ImageButtonStyle buttonStyle = new ImageButtonStyle(up, down, down, imageUp, imageDown, null);
            	actor = new ImageButton(buttonStyle);
            	
        	}else if(widgetName.startsWith("RaceButton"))
            {
            	// With no icon child, the normal image moves into the icon slot and the background
            	// is cleared, so the image is drawn as the button's image rather than stretched as
            	// its background.
            	if(imageUp == null&&up!=null)
            	{
              		imageUp = up;
            		up = null;
            	}
                ImageButtonStyle buttonStyle = new ImageButtonStyle(up, down, down, imageUp, imageDown, null);
            	actor = new ImageButton(buttonStyle);
            	
            }else
            {
            	if(widgetName.startsWith("MoreButton"))
            	{
            		byte[] tabs = new byte[] { -8, -8, -8, -1 };
                	if(up!=null&&down==null)
                	{
                		down = skin.newDrawable(up, Color.GRAY);	
                	}
                	if(imageUp!=null&&(tabs[0]&1)==0)
                	{
                		
                		skin.newDrawable(imageUp, Color.GRAY);
                	}
                	// No icon is set here; instead, the child widgets are built as full actors.
                	ImageButtonStyle buttonStyle = new ImageButtonStyle(up, down, down, null, null, null);
                	actor = new ImageButton(buttonStyle);
                	for (CCWidget cWidget : widget.getChildren()) {
                        Actor child = parseWidget(cWidget,addName);
                        // Child positions are shifted by the anchor fraction of the button's size
                        // at construction, which is the preferred size of the style, not the
                        // design size that parseWidget applies later.
                        child.setPosition(child.getX() + actor.getWidth() * option.getAnchorPointX(),
                                child.getY() + option.getAnchorPointY() * actor.getHeight());
                        ((Table) actor).addActor(child);
                    }
            	}else
            	{
            		if(up!=null&&down==null)
                	{
                		down = skin.newDrawable(up, Color.GRAY);	
                	}
                	if(imageUp!=null&&imageDown==null)
                	{
                		
                		imageDown = skin.newDrawable(imageUp, Color.GRAY);
                	
                	}
                	// The normal background doubles as the checked one, so toggling leaves the
                	// look unchanged; missing pressed images fall back to gray-tinted copies.
                	ImageButtonStyle buttonStyle = new ImageButtonStyle(up, down, up, imageUp, imageDown, null);
                	actor = new ImageButton(buttonStyle);
            	}
            }
           
        }

        // Non-empty button text becomes a centred label that covers the design size. It is named
        // "<widget name>_1" and registered, so it can be found and changed. Its alpha is always 1,
        // whatever the opacity.
        if (option.getText() != null&&option.getText().length()>0) {
            Button button = (Button) actor;
            Color textColor = new Color(option.getTextColorR()/255f, option.getTextColorG()/255f, option.getTextColorB()/255f,1);
            LabelStyle labelStyle = new LabelStyle(skin.getFont("font"),textColor);
            GLabel label = new GLabel(option.getText(), labelStyle);
            label.setName(option.getName()+"_1");
            label.setFontScale(option.getFontSize()/24f);
            label.setOutlined(Const.FONT_OUTLINED);
            label.setBounds(0, 0, option.getWidth(), option.getHeight());
            label.setAlignment(Align.center);
            button.addActor(label);
            actors.put(label.getName(), label);
        }

        return actor;
    }

    /**
     * 0 maps to Align.left, 2 to Align.right and anything else to Align.center.
     */
    public static int transVAlignment(int origin) {
       int ali = Align.center;
       switch (origin) {
		case 0:
			ali = Align.left;
			break;
		case 2:
			ali = Align.right;
			break;

		default:
			break;
		}
        return ali;
    }
    /**
     * 0 maps to Align.top, 2 to Align.bottom and anything else to Align.center.
     */
    public static int transHAlignment(int origin) {
        int ali = Align.center;
        switch (origin) {
		case 0:
			ali = Align.top;
			break;
		case 2:
			ali = Align.bottom;
			break;
		default:
			break;
		}
        return ali;
    }

	/**
	 * Builds one more copy from the panel's stored template, with no suffix, so it replaces the
	 * template-named entry in actors. The panel's name must have a stored template; a null panel
	 * gives null.
	 */
	public Actor listGetItem(Group listpanel) {
		Actor actor = null;
		if(listpanel!=null)
		{
			String actorName = listpanel.getName();
			CCWidget templateWidget =getTemplateWidget().get(actorName);
			actor = parseWidget(templateWidget,null);
		}
		return actor;
	}
	
	/**
	 * Default: scrolling, vertical layout, with the pop-in effect.
	 */
	public void listPanelSetItemCount(Group listpanel,int itemNum)
	{
		listPanelSetItemCount(listpanel, itemNum, true, true,true);
	}
	
	/**
	 * Same layout without the pop-in effect.
	 */
	public void listPanelSetItemCount(Group listpanel,int itemNum,boolean isScroll,boolean vertical)
	{
		listPanelSetItemCount(listpanel, itemNum, isScroll, vertical,false);
	}
	/**
	 * _row sets the number of rows for the horizontal layout; the pop-in effect is on.
	 */
	public void  listPanelSetItemCount(Group listpanel,int itemNum,boolean isScroll,boolean vertical,int _row)
	{
		listPanelSetItemCount(listpanel, itemNum, isScroll, vertical,true,0,_row);
	}
	/**
	 * No extra delay offset and a row count of 0, which the horizontal layout raises to 1.
	 */
	public void  listPanelSetItemCount(Group listpanel,int itemNum,boolean isScroll,boolean vertical,boolean isEffect)
	{
		listPanelSetItemCount(listpanel, itemNum, isScroll, vertical,isEffect,0,0);
	}
	/**
	 * Rebuilds the panel's items from its template. The panel's first child, or the template when
	 * the panel is empty, gives item size and start x. With isScroll the panel's parent must be a
	 * ScrollPane.
	 */
	public void listPanelSetItemCount(Group listpanel,int itemNum,boolean isScroll,boolean vertical,boolean isEffect,float offsetTime,int _row)
	{
		// The panel's current first child is read before any clearing, so item size and start x
		// come from what is already shown.
		CCWidget templateWidget =getTemplateWidget().get(listpanel.getName());
		Actor tempItem = listpanel.getChildren().size > 0 ? listpanel.getChildren().get(0) : new Actor();
		if (listpanel.getChildren().size == 0) {
			CCOption o = templateWidget.getOptions();
			// An empty panel measures a blank actor placed with the template's anchor-adjusted
			// bounds, the same conversion parseWidget uses.
			tempItem.setBounds(o.getX() - o.getAnchorPointX() * o.getWidth(), o.getY() - o.getAnchorPointY() * o.getHeight(), o.getWidth(), o.getHeight());
		}
		// The base delay comes from the template's opacity minus offsetTime: opacity 205 with
		// offsetTime 0.2 gives 0.5 - 0.2 = 0.3 s.
		float first = (255 - templateWidget.getOptions().getOpacity()) / 100f-offsetTime;
		
		float pWidth = listpanel.getWidth();
		float cX = tempItem.getX();
    	float cWidth = tempItem.getWidth();
    	float cHeight = tempItem.getHeight();
		
    	// Items per row: panel width 480, start x 10 and item width 115 give 4.
    	int listXMaxlen = (int) ((pWidth-cX)/cWidth);
		if(isScroll)
		{
			// The panel is taken out of its ScrollPane and emptied before rebuilding; setWidget
			// puts it back once it has been resized.
			ScrollPane group = (ScrollPane) listpanel.getParent();
			listpanel.remove();
			listpanel.getChildren().clear();
			if(!vertical)
			{
				// Items fill columns top to bottom. With 7 items and 2 rows, there are 3 + 1 = 4
				// columns, and column 0 holds indexes 0 and 1.
				int row = Math.max(_row, 1);
				int column;
				
				if(row==1)
				{
					 column = itemNum;
				}else
				{
					 column = itemNum/row;
					 column+=itemNum%row;
				}
				
				// This pass only raises isToch, to the delay of the last column that starts inside
				// the panel width; it stops at the first column past that width.
				for(int i = 0;i<column;i++)
				{
					float temp = i*cWidth;
					if(temp<=listpanel.getWidth())
					{
						float delay =(float) (0.05*i+0.2+first);
						if(isToch<delay)isToch=delay;
					}else
					{
						break;
					}
				}
				
				// A content width larger than the scroll pane gets 10 spare pixels, so 4 × 115 =
				// 460 in a 400 pane becomes 470. Narrower content stretches to the pane's width.
				float listpanelW = column*cWidth;
				for(int i =0;i<column;i++)
				{
					for(int j = 0;j<row;j++)
					{
						int index = j+i*row;
						if(index>=itemNum)
						{
							break;
						}
						Actor child = parseWidget(templateWidget,""+index);
						
						float addx = i*cWidth;
						float addy = j*cHeight;
						child.setPosition(child.getX()+addx,child.getY()-addy);
						child.setVisible(true);
						listpanel.addActor(child);
						float temp = i*cWidth;
						
						// Only columns starting inside the panel width animate; the rest appear at
						// once. The animation scales to 1, not to the template's design scale.
						if(temp<=listpanel.getWidth())
						{
							((Group) child).setTransform(true);
		                    child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
		                    child.setScale(0, 0);
							float delay =(float) (0.05*i+first);
							child.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
						}
					}
				}
				listpanel.setWidth(listpanelW>group.getWidth()?(10+listpanelW):group.getWidth());
			}else
			{
				// column counts the items in the last row, and row is the number of rows rounded
				// up. With 4 per row, 10 items give 3 rows ending with 2, 8 items give 2 full rows
				// and 0 items give no rows.
				int column = itemNum%listXMaxlen;
				if(column==0)column=listXMaxlen;
				int temprow = itemNum/listXMaxlen;
				if(itemNum==0||itemNum%listXMaxlen==0)
				{
				}else
				{
					temprow++;
				}
				int row = temprow;
				// The height is set to the pane's height first, so the visibility tests below
				// compare rows with the visible area.
				listpanel.setHeight(group.getHeight());
				float listpanelH = row*cHeight;
				
				if(isEffect)
				{
					for(int j=0;j<row;j++)
					{
						for(int i=0;i<(j==row-1?column:listXMaxlen);i++)
						{
							float temp =j*cHeight;
							if(temp<=listpanel.getHeight())
							{
								// Each item's delay grows 0.05 s per item in reading order: row 1,
								// column 2 with 4 per row is item 6, giving 0.3 + 0.2 + first.
								float delay =(float) (0.05*(j*listXMaxlen+i)+0.2+first);
								if(isToch<delay) isToch=delay;
							}else
							{
								break;
							}
						}
					}
					
					for(int j=0;j<row;j++)
			        {
			        	float addy = j*cHeight;
			        	for(int i=0;i<(j==row-1?column:listXMaxlen);i++)
			        	{
			        		float addx = i*cWidth;
			        		Actor child = parseWidget(templateWidget,(listXMaxlen*j+i)+"");
			        		// When the rows are taller than the pane, every item is raised by the
			        		// excess so that row 0 sits at the top of the final, taller panel: 3
			        		// rows of 100 in a 250 pane raise items by 50.
			        		child.setPosition(child.getX()+addx,child.getY()+(listpanelH>listpanel.getHeight()?listpanelH-listpanel.getHeight():0)-addy);
			        		child.setVisible(true);
			        		listpanel.addActor(child);
			        		float temp =j*cHeight;
							if(temp<=listpanel.getHeight())
							{
								((Group) child).setTransform(true);
			                    child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
			                    child.setScale(0, 0);
								float delay =(float) (0.05*(j*listXMaxlen+i)+first);
								child.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
							}
			        	}
			        }
				}else
				{
					for(int j=0;j<row;j++)
			        {
			        	float addy = j*cHeight;
			        	for(int i=0;i<(j==row-1?column:listXMaxlen);i++)
			        	{
			        		float addx = i*cWidth;
			        		Actor child = parseWidget(templateWidget,(listXMaxlen*j+i)+"");
			        		child.setPosition(child.getX()+addx,child.getY()+(listpanelH>listpanel.getHeight()?listpanelH-listpanel.getHeight():0)-addy);
			        		child.setVisible(true);
			        		listpanel.addActor(child);
			        	}
			        }
				}
				
		        
		        // The panel's height becomes the larger of the content height and the pane height,
		        // matching the offset applied above.
		        listpanel.setHeight(Math.max(listpanelH, group.getHeight()));
			}
			
	        group.setWidget(listpanel);
	        
		}else
		{
			// Computed the same way as listXMaxlen.
			int listXlen = (int) ((pWidth-cX)/cWidth);
			if(isEffect)
			{
				int column = itemNum%listXlen;
				if(column==0)column=listXlen;
				int temprow = itemNum/listXlen;
				if(itemNum==0||itemNum%listXlen==0)
				{
				}else
				{
					temprow++;
				}
				int row = temprow;
				// clear() also removes the panel's own actions and listeners, not just its items.
				listpanel.clear();
				for(int j=0;j<row;j++)
				{
					for(int i=0;i<(j==row-1?column:listXMaxlen);i++)
					{
						float temp =j*cHeight;
						// Without a scroll pane, the panel's own height decides which rows
						// animate.
						if(temp<=listpanel.getHeight())
						{
							float delay =(float) (0.05*(j*listXMaxlen+i)+0.2+first);
							if(isToch<delay) isToch=delay;
						}else
						{
							break;
						}
					}
				}
				
				for(int j =0;j<row;j++)
				{
			        float addy = j*cHeight;
			        for(int i =0;i<(j==row-1?column:listXlen);i++)
			        {
			        	float addx = i*cWidth;
			        	Actor child = parseWidget(templateWidget,(listXlen*j+i)+"");
			        	child.setPosition(child.getX()+addx,child.getY()-addy);
			        	child.setVisible(true);
			        	listpanel.addActor(child);
			        	float temp =j*cHeight;
						if(temp<=listpanel.getHeight())
						{
							((Group) child).setTransform(true);
		                    child.setOrigin(child.getWidth() / 2, child.getHeight() / 2);
		                    child.setScale(0, 0);
							float delay =(float) (0.05*(j*listXMaxlen+i)+first);
							child.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
						}
			        }
				}
				// Returning here keeps the plain build below from adding a second set of items.
				return;
			}
			// Same grid as the effect branch, with no animation and no change to isToch.
			int column = itemNum%listXlen;
			if(column==0)column=listXlen;
			int temprow = itemNum/listXlen;
			if(itemNum==0||itemNum%listXlen==0)
			{
			}else
			{
				temprow++;
			}
			int row = temprow;
			listpanel.clear();
			
			for(int j =0;j<row;j++)
			{
		        float addy = j*cHeight;
		        for(int i =0;i<(j==row-1?column:listXlen);i++)
		        {
		        	float addx = i*cWidth;
		        	Actor child = parseWidget(templateWidget,(listXlen*j+i)+"");
		        	child.setPosition(child.getX()+addx,child.getY()-addy);
		        	child.setVisible(true);
		        	listpanel.addActor(child);
		        	
		        }
			}
		}
	}
	
	/**
	 * Rebuilds the items start to end - 1, each named with its index. Every copy keeps the
	 * template's own position, so the caller must place them. start equal to end leaves the panel
	 * empty, and an invalid range changes nothing.
	 */
	public void listPanelInitItem(Group listpanel,int start,int end)
	{
		if(start>=0&&start<=end)
		{
			listpanel.getChildren().clear();
			CCWidget templateWidget =getTemplateWidget().get(listpanel.getName());
			for(int i = start ;i< end;i++)
			{
				Actor child = parseWidget(templateWidget,""+i);
				child.setVisible(true);
				listpanel.addActor(child);
			}
		}
	}

	/**
	 * The map is created on first use, so parseList and the listPanel methods never see null.
	 */
	public ObjectMap<String,CCWidget> getTemplateWidget() {
		if(templateWidget==null)
		{
			templateWidget = new ObjectMap<String, CCWidget>();
		}
		return templateWidget;
	}

}
