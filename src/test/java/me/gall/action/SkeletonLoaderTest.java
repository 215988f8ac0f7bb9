/*
 * Loads an old-format Spine skeleton through SkeletonLoader in an AssetManager, then poses and
 * draws it in a SpineActor. The test writes an 8x8 PNG, a one-region atlas and a two-bone skeleton
 * into a temporary folder, and the loader finds the atlas next to the skeleton file. It then
 * checks the animated bone angle and that the slot's region attachment uses the atlas region the
 * manager loaded.
 */
package me.gall.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import me.gall.test.FakeGL20;

public class SkeletonLoaderTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});

	@After
	public void exit() {
		app.exit();
	}

	@Test
	public void loadsAnOldStyleSkeletonWithItsAtlasAndPosesItInASpineActor() {
		// Set after the headless application exists, so the textures made while loading go through
		// FakeGL20.
		Gdx.gl = Gdx.gl20 = FakeGL20.create();
		FileHandle folder = Gdx.files.absolute(dir.getRoot().getAbsolutePath());
		PixmapIO.writePNG(folder.child("hero.png"), new Pixmap(8, 8, Pixmap.Format.RGBA8888));
		// One page named after the PNG, with a single region, dot, covering the whole 8x8 image;
		// the slot's attachment below refers to it by that name.
		folder.child("hero.atlas").writeString("\nhero.png\nsize: 8,8\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n"
			+ "dot\n  rotate: false\n  xy: 0, 0\n  size: 8, 8\n  orig: 8, 8\n  offset: 0, 0\n  index: -1\n", false);
		// Spine 2.x style: skins as an object keyed by skin name.
		folder.child("hero.json").writeString("{\"skeleton\": {\"spine\": \"2.1.27\"},"
			+ "\"bones\": [{\"name\": \"root\"}, {\"name\": \"arm\", \"parent\": \"root\", \"length\": 10}],"
			+ "\"slots\": [{\"name\": \"hand\", \"bone\": \"arm\", \"attachment\": \"dot\"}],"
			+ "\"skins\": {\"default\": {\"hand\": {\"dot\": {\"width\": 8, \"height\": 8}}}},"
			+ "\"animations\": {\"swing\": {\"bones\": {\"arm\": {\"rotate\": [{\"time\": 0, \"angle\": 0}, {\"time\": 1, \"angle\": 90}]}}}}}", false);

		// The files live at an absolute temporary path, so both the skeleton and the atlas it
		// depends on must resolve as absolute paths.
		AssetManager manager = new AssetManager(new AbsoluteFileHandleResolver());
		manager.setLoader(Skeleton.class, new SkeletonLoader(manager.getFileHandleResolver()));
		String json = folder.child("hero.json").path();
		manager.load(json, Skeleton.class);
		// Blocks until the skeleton and its atlas dependency are both loaded, so the get calls
		// below cannot miss.
		manager.finishLoading();

		SpineActor actor = new SpineActor();
		// The actor poses a new Skeleton built from the loaded one rather than the manager's own
		// instance.
		actor.setSkeleton(new Skeleton(manager.get(json, Skeleton.class)));
		actor.setCurAnim("swing", true);
		// Half of the one-second swing, whose rotate keys go from 0 to 90 degrees, gives the 45
		// checked below.
		actor.act(0.5f);
		// Drawing through a real SpriteBatch on the fake GL also exercises the render path with
		// the region attachment before the world values are read.
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		actor.draw(batch, 1);
		batch.end();

		Skeleton skeleton = actor.getSkeleton();
		Bone arm = skeleton.findBone("arm");
		assertEquals(45, arm.getRotation(), 0.01f);
		// The world rotation equals the local 45 because root carries no rotation of its own.
		assertEquals(45, arm.getWorldRotationX(), 0.1f);
		// The atlas was found by swapping the skeleton file's extension.
		TextureAtlas atlas = manager.get(folder.child("hero.atlas").path(), TextureAtlas.class);
		RegionAttachment dot = (RegionAttachment) skeleton.findSlot("hand").getAttachment();
		assertSame(atlas.findRegion("dot"), dot.getRegion());
	}
}
