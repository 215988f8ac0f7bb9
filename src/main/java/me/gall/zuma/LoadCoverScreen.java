/*
 * Shows a loading screen while two asset managers fill, then hands over to MainScreen. The
 * constructor queues assets into CoverScreen.assetManager through setLoad and loads its own atlas
 * and font. render then steps the inherited state: it pumps the common manager, then the main
 * manager, then calls finished. finished frees the loading resources, switches screens and starts
 * the main city music.
 */
package me.gall.zuma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import me.gall.zuma.database.po.Database;
import me.gall.zuma.jsonUI.lottery.ShowCardWorld;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;

/**
 * 加载资源类
 * 
 * @ClassName: LoadCoverScreen
 * 
 * @Description: 加载资源的Screen
 * 
 *               要加载的资源写在setload中
 * 
 *               加载完后的初始化在finished中
 * 
 *               update中实现加载进度改变
 * 
 */
public class LoadCoverScreen extends LoadScreen {
	// 转转转
	Sprite sprQuan;
	Sprite sprQuan1;
	Sprite jian;

	private ShowCardWorld world;
	private ShowCardWorld world1;

	TextureAtlas loadingAtlas;

	AssetManager common = CoverScreen.assetCommon;

	BitmapFont loading;

	public LoadCoverScreen() {
		super();
		setLoad();
		loadingAtlas = new TextureAtlas(Gdx.files.internal("ui/Loading.atlas"));
		sprQuan = new Sprite(loadingAtlas.findRegion("quan"));
		sprQuan1 = new Sprite(loadingAtlas.findRegion("quan1"));
		jian = new Sprite(loadingAtlas.findRegion("jian"));

		loading = new BitmapFont(Gdx.files.internal("data/zairu.fnt"), Gdx.files
				.internal("data/zairu.png"), false);
		
		KUtils.loadTeachImg();
	}

	/**
	 * 设置需要加载的资源
	 */
	public void setLoad() {
		KUtils.Load(CoverScreen.assetManager);
	}

	/**
	 * 加载时屏幕刷新
	 * 
	 * @param p
	 *            加载进度
	 */
	@Override
	public void update(float f, float p) {

	}

	/**
	 * 加载完成后开始
	 */
	@Override
	public void finished() {
		// Both card worlds are built and drawn once here, then disposed below, before the screen
		// switch.
		world = new ShowCardWorld(null, null, 505f, 155f, 325f, 345f, false);
		world.initSingleCardMode(Database.lotteryCard2);
		world.draw();

		world1 = new ShowCardWorld(null, null, 90f, 155f, 325f, 345f, true);
		world1.initMultiCardMode(Database.lotteryCard1);
		world1.draw();

		loadingAtlas.dispose();
		loadingAtlas = null;
		loading.dispose();
		loading = null;
		
		KUtils.releaseTeachImg();
		
		world1.dispose();
		world.dispose();

		MainScreen mainScreen = new MainScreen();
		OurGame.instance.setScreen(mainScreen);
		
		MusicEngine.playMusic("MainCity", true);
	}

	@Override
	public void render(float delta) {
		// Maps the main manager's progress into 0.5 to 1, e.g. 0.4 gives 0.7.
		update(delta, (1f + CoverScreen.assetManager.getProgress()) * 0.5f);

		super.render(delta);
		switch (state) {
		case STATE_LOADING:
			// Each update loads for up to 30 ms per frame and returns true once that manager has
			// nothing left.
			if (common.update(30)) {
				state = STATE_FINISHING;
			}
			break;
		case STATE_FINISHING:
			if (CoverScreen.assetManager.update(30)) {
				state = STATE_FINISHED;
			}
			break;

		case STATE_FINISHED:
			// state is not changed afterwards, so any later frame of this screen would run
			// finished again.
			finished();
			break;
		}

		Batch batch = getBatch();
		batch.begin();
		KUtils.drawTeachImg(batch);

		// Outer ring at x = 960 minus its width, y = 0, turning 3 degrees per frame; ring and
		// arrow below are centred on it, the ring turning the other way.
		float x = 960 - sprQuan1.getWidth();
		float y = 0;
		sprQuan1.setPosition(x, y);
		sprQuan1.rotate(3f);

		sprQuan1.draw(batch);

		sprQuan.setPosition(960 - sprQuan1.getWidth() / 2 - sprQuan.getWidth()
				/ 2, +sprQuan1.getHeight() / 2 - sprQuan.getHeight() / 2);

		sprQuan.rotate(-3f);

		sprQuan.draw(batch);

		jian.setPosition(960 - sprQuan1.getWidth() / 2 - jian.getWidth() / 2,
				+sprQuan1.getHeight() / 2 - jian.getHeight() / 2);

		jian.draw(batch);

		// finished nulls the font earlier in the same frame, so the text is skipped then; common
		// counts 20 and main 80, e.g. 1.0 and 0.5 show 60%.
		if (loading != null) {
			loading.draw(batch,
					OurGame.bundle.get("String_loading_alert_1")
							+ (int) (common.getProgress() * 20f + CoverScreen.assetManager
									.getProgress() * 80f) + "%", 440f, 50f);
		}

		batch.end();
	}
}
