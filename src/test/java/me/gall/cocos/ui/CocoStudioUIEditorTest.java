/*
 * Builds small layouts in the CocoStudio JSON export format, writes each to a temp file, and has
 * CocoStudioUIEditor turn it into an actor group using a shared skin; actors are then looked up by
 * widget name. The skin holds two regions cut from one 4x4 texture, so a test can tell which
 * region a drawable came from by its offset. The tests cover how position, anchor, scale,
 * visibility, colour and alignment options map onto actors, how the ScrollPage pager steps and
 * fires its callback, refilling a list panel after emptying it, and list items sharing one bitmap
 * font loaded through the static asset manager.
 */
package me.gall.cocos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.gdxx.ScrollPage;
import me.gall.test.FakeGL20;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;

/**
 * Builds a small layout in the export format through CocoStudioUIEditor, as every window does,
 * and checks that the exported options reach the actors.
 */
public class CocoStudioUIEditorTest {

    /**
     * The root panel has four children; the ScrollView is 200 wide, so the pager test moves 200 px
     * per page, and its button has no disabled image (path null, resourceType 0).
     */
    private static final String LAYOUT = "{\"designWidth\":960,\"designHeight\":640,\"version\":\"1.2.0.1\",\"widgetTree\":"
            + widget("Panel", "Panel_root", "\"width\":960,\"height\":640,\"backGroundImageData\":{\"path\":\"white.png\",\"plistFile\":\"\",\"resourceType\":1}",
                    widget("ImageView", "Image_icon", "\"x\":100,\"y\":60,\"width\":40,\"height\":20,\"anchorPointX\":0.5,\"anchorPointY\":0.5,"
                            + "\"scaleX\":2,\"scaleY\":0.5,\"visible\":false,\"touchAble\":true,\"fileNameData\":{\"path\":\"white.png\",\"plistFile\":\"\",\"resourceType\":1}")
                    + "," + widget("Button", "Button_ok", "\"x\":300,\"y\":100,\"width\":80,\"height\":30,\"text\":\"OK\",\"fontSize\":24,"
                            + "\"textColorR\":255,\"textColorG\":255,\"textColorB\":255,"
                            + "\"normalData\":{\"path\":\"white.png\",\"plistFile\":\"\",\"resourceType\":1},"
                            + "\"pressedData\":{\"path\":\"pressed.png\",\"plistFile\":\"\",\"resourceType\":1},"
                            + "\"disabledData\":{\"path\":null,\"plistFile\":\"\",\"resourceType\":0}")
                    + "," + widget("Label", "Label_title", "\"x\":480,\"y\":600,\"width\":200,\"height\":40,\"text\":\"title\",\"fontSize\":48,"
                            + "\"colorR\":255,\"colorG\":0,\"colorB\":0,\"opacity\":128,\"hAlignment\":2,\"vAlignment\":0,\"ZOrder\":3")
                    + "," + widget("ScrollView", "ScrollPage_team", "\"x\":0,\"y\":0,\"width\":200,\"height\":100,\"direction\":2,\"clipAble\":true",
                            widget("Panel", "ScrollPanel_pages", "\"width\":1000,\"height\":100")))
            + "}";

    private static HeadlessApplication app;
    private static Skin skin;
    private static TextureRegion white;
    private static TextureRegion pressed;

    /** One exported widget with the keys every export writes, then the given ones. */
    private static String widget(String classname, String name, String options, String... children) {
        // The common keys come first and the given options after, and the tests rely on the later
        // value of a repeated key taking effect, as the Image_icon scaleX of 2 and visible false
        // show.
        return "{\"classname\":\"" + classname + "\",\"name\":\"" + name + "\",\"options\":{\"classname\":\"" + classname
                + "\",\"name\":\"" + name + "\",\"scaleX\":1,\"scaleY\":1,\"opacity\":255,\"visible\":true,\"colorR\":255,"
                + "\"colorG\":255,\"colorB\":255,\"anchorPointX\":0,\"anchorPointY\":0," + options + "},\"children\":["
                + String.join(",", children) + "]}";
    }

    @BeforeClass
    public static void setUp() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        Gdx.gl = Gdx.gl20 = FakeGL20.create();
        // The static OurGame.bundle is loaded once for all tests from the classpath text
        // resources.
        OurGame.bundle = I18NBundle.createBundle(Gdx.files.classpath("data/textRes/text"));
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        // white is the top-left 2x2 of the texture and pressed the bottom-right 2x2, so they share
        // one texture and differ only in region offset, which is what the button check compares.
        white = new TextureRegion(texture, 0, 0, 2, 2);
        pressed = new TextureRegion(texture, 2, 2, 2, 2);
        skin = new Skin();
        // The skin keys are the layout's image paths without .png, and the button test expects
        // pressed.png to resolve to the pressed region.
        skin.add("white", white);
        skin.add("pressed", pressed);
        skin.add("font", new BitmapFont());
    }

    @AfterClass
    public static void tearDown() {
        app.exit();
    }

    private static Group build(CocoStudioUIEditor editor) throws IOException {
        return editor.createGroupFromJsonFile(skin, layoutFile(LAYOUT));
    }

    private static FileHandle layoutFile(String layout) throws IOException {
        // Each call writes a new temp file that is deleted when the JVM exits, so tests never
        // share a layout file.
        File file = File.createTempFile("layout", ".json");
        file.deleteOnExit();
        FileHandle handle = new FileHandle(file);
        handle.writeString(layout, false, "utf-8");
        return handle;
    }

    @Test
    public void exportedOptionsReachTheActors() throws IOException {
        CocoStudioUIEditor editor = new CocoStudioUIEditor();
        Group root = build(editor);
        // The four children are the image, the button, the label and the scroll view.
        assertEquals(4, root.getChildren().size);
        assertEquals(960, root.getWidth(), 0);

        Image image = (Image) editor.findActor("Image_icon");
        assertSame(white.getTexture(), ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture());
        // An anchor of 0.5 shifts the position by half the size: 100 - 0.5 * 40 = 80 and 60 - 0.5
        // * 20 = 50.
        assertEquals(100 - 0.5f * 40, image.getX(), 0);
        assertEquals(60 - 0.5f * 20, image.getY(), 0);
        assertEquals(2, image.getScaleX(), 0);
        assertEquals(0.5f, image.getScaleY(), 0);
        assertFalse(image.isVisible());
        assertEquals(Touchable.enabled, image.getTouchable());

        ImageButton button = (ImageButton) editor.findActor("Button_ok");
        TextureRegion down = ((TextureRegionDrawable) button.getStyle().down).getRegion();
        assertEquals("the pressed image comes from pressedData", pressed.getRegionX(), down.getRegionX());
        // The button's text is expected as a separate label named with the suffix _1.
        assertEquals("OK", ((Label) editor.findActor("Button_ok_1")).getText().toString());

        Label label = (Label) editor.findActor("Label_title");
        // colorR 255 with G and B 0 and opacity 128 give red at alpha 128/255; font size 48 is
        // checked as a font scale of 2, and hAlignment 2 with vAlignment 0 as top-right.
        assertEquals(new Color(1, 0, 0, 128 / 255f), label.getStyle().fontColor);
        assertEquals(2, label.getFontScaleX(), 0);
        assertEquals(Align.top | Align.right, label.getLabelAlign());

        ScrollPage page = (ScrollPage) editor.findActor("ScrollPage_team");
        // Direction 2 leaves only horizontal scrolling enabled.
        assertFalse(page.isScrollingDisabledX());
        assertTrue(page.isScrollingDisabledY());
    }

    @Test
    public void teamPagerStepsWithinItsPages() throws IOException {
        CocoStudioUIEditor editor = new CocoStudioUIEditor();
        build(editor);
        final ScrollPage page = (ScrollPage) editor.findActor("ScrollPage_team");
        final int[] changes = new int[1];
        page.setPageChanged(new Runnable() {
            @Override
            public void run() {
                changes[0]++;
            }
        });
        // As ChooseBattleFriend sets up its five fight teams.
        page.setPageSize(5);
        // initCurrentPage jumps to page 4 of 5 without firing the callback; scrollX is the page
        // times the 200-wide view, 4 * 200 = 800.
        page.initCurrentPage(4);
        assertEquals(4, page.getCurrentPage());
        assertEquals(4 * 200, page.getScrollX(), 0);
        assertEquals(0, changes[0]);

        // At the last page, index 4 of 5, addPage leaves the page and the callback count
        // unchanged.
        page.addPage();
        assertEquals("no page after the last", 4, page.getCurrentPage());
        assertEquals(0, changes[0]);

        // The page change and the one callback are checked only after autoAdsorb, landing on page
        // 3 with scrollX 3 * 200 = 600.
        page.reducePage();
        page.autoAdsorb();
        assertEquals(3, page.getCurrentPage());
        assertEquals(1, changes[0]);
        assertEquals(3 * 200, page.getScrollX(), 0);
    }

    @Test
    public void anEmptiedListCanBeFilledAgain() throws IOException {
        // The list panel holds one 100x100 item.
        String layout = "{\"designWidth\":960,\"designHeight\":640,\"version\":\"1.2.0.1\",\"widgetTree\":"
                + widget("Panel", "Panel_root", "\"width\":960,\"height\":640",
                        widget("Panel", "ListPanel_mail", "\"width\":300,\"height\":100",
                                widget("Panel", "Panel_item", "\"x\":0,\"y\":0,\"width\":100,\"height\":100")))
                + "}";
        CocoStudioUIEditor editor = new CocoStudioUIEditor();
        editor.createGroupFromJsonFile(skin, layoutFile(layout));
        Group list = (Group) editor.findActor("ListPanel_mail");
        // As MailList does when the last mail is deleted and new mail arrives.
        editor.listPanelSetItemCount(list, 0, false, true, false);
        editor.listPanelSetItemCount(list, 2, false, true, false);
        assertEquals(2, list.getChildren().size);
        assertEquals(100, list.getChildren().get(1).getX(), 0);
    }

    @Test
    public void listItemsShareOneLoadedBitmapFont() throws IOException {
        String layout = "{\"designWidth\":960,\"designHeight\":640,\"version\":\"1.2.0.1\",\"widgetTree\":"
                + widget("Panel", "Panel_root", "\"width\":960,\"height\":640",
                        widget("Panel", "ListPanel_rank", "\"width\":300,\"height\":100",
                                widget("LabelBMFont", "LabelBMFont_num", "\"width\":100,\"height\":100,\"text\":\"1\","
                                        + "\"fileNameData\":{\"path\":\"data/16.fnt\",\"plistFile\":\"\",\"resourceType\":0}")))
                + "}";
        // The font is expected to come from the static CoverScreen.assetCommon, so this test sets
        // a fresh manager, then disposes and clears it in finally so that no other test sees it.
        CoverScreen.assetCommon = new AssetManager();
        try {
            CocoStudioUIEditor editor = new CocoStudioUIEditor();
            editor.createGroupFromJsonFile(skin, layoutFile(layout));
            Group list = (Group) editor.findActor("ListPanel_rank");
            editor.listPanelSetItemCount(list, 2, false, true, false);
            // Both items' labels and the asset manager hold the same font instance, so the .fnt
            // file is loaded only once.
            BitmapFont font = ((Label) list.getChildren().get(0)).getStyle().font;
            assertSame(font, ((Label) list.getChildren().get(1)).getStyle().font);
            assertSame(font, CoverScreen.assetCommon.get("data/16.fnt", BitmapFont.class));
        } finally {
            CoverScreen.assetCommon.dispose();
            CoverScreen.assetCommon = null;
        }
    }
}
