/*
 * Builds the role-creation screen. It synchronously loads UI atlases into CoverScreen's two asset
 * managers, merges their regions into a static skin along with a dim drawable, the distance-field
 * font and a background texture, and adds a RoleCreat table to the main layer. Construction needs
 * both managers to exist and "data/1.fnt" to be loaded already. Dispose frees the skin, unloads
 * the sound assets listed in CoverScreen.Path along with two of the atlases, and clears the
 * sensitive-word list.
 */
package me.gall.zuma;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import me.gall.gdx.graphics.font.DistanceFieldFont;
import me.gall.zuma.jsonUI.cover.RoleCreat;
import me.gall.zuma.utils.StringUtilExt;

public class RoleCreatScreen extends BaseScreen {
	public static Skin skin;

	public RoleCreatScreen() {
		create();
	}

	private void create() {
		CoverScreen.assetManager.load("ui/rolecreat.atlas", TextureAtlas.class);
		CoverScreen.assetManager.load("ui/raid.atlas", TextureAtlas.class);
		CoverScreen.assetManager.load("ui/cover.atlas", TextureAtlas.class);
		CoverScreen.assetManager.load("ui/fade.atlas", TextureAtlas.class);
		CoverScreen.assetCommon.load("ui/common.atlas", TextureAtlas.class);
		CoverScreen.assetCommon.load("ui/common2.atlas", TextureAtlas.class);
		CoverScreen.assetCommon.load("ui/pet.atlas", TextureAtlas.class);
		// Blocks until every queued atlas is loaded, so the get calls below do not fail on assets
		// that are not yet loaded.
		CoverScreen.assetManager.finishLoading();
		CoverScreen.assetCommon.finishLoading();
		skin = new Skin();
		skin.addRegions(CoverScreen.assetManager.get("ui/rolecreat.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/common.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/common2.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetCommon.get("ui/pet.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetManager.get("ui/cover.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetManager.get("ui/raid.atlas", TextureAtlas.class));
		skin.addRegions(CoverScreen.assetManager.get("ui/fade.atlas", TextureAtlas.class));
		// The white region is tinted mid-grey at half alpha, which dims whatever lies behind a
		// dialog.
		skin.add("dialogDim", skin.newDrawable("common/white", 0.5f, 0.5f, 0.5f, 0.5f), Drawable.class);
		skin.add("font", CoverScreen.assetCommon.get("data/1.fnt", DistanceFieldFont.class), BitmapFont.class);
		// This texture does not go through the asset manager; it belongs to the skin and is
		// released when the skin is disposed.
		skin.add("ui/raid_bg_sun", new Texture("ui/raid_bg_sun.jpg"), Texture.class);
		Table RoleCreat = new RoleCreat(skin);
		getMainLayer().addActor(RoleCreat);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
		if (CoverScreen.assetManager != null) {
			for (int i = 0; i < CoverScreen.Path.length; i++) {
				// Each name in CoverScreen.Path is unloaded only if loaded, so a sound that was
				// never loaded is skipped.
				if (CoverScreen.assetManager.isLoaded("battle/sound/" + CoverScreen.Path[i])) {
					CoverScreen.assetManager.unload("battle/sound/" + CoverScreen.Path[i]);
				}
			}
			// Only the rolecreat and cover atlases are unloaded here; raid, fade and the common
			// atlases stay loaded.
			if (CoverScreen.assetManager.isLoaded("ui/rolecreat.atlas", TextureAtlas.class)) {
				CoverScreen.assetManager.unload("ui/rolecreat.atlas");
			}
			if (CoverScreen.assetManager.isLoaded("ui/cover.atlas", TextureAtlas.class)) {
				CoverScreen.assetManager.unload("ui/cover.atlas");
			}

		}
		StringUtilExt.clearSensitiveWords();
	}
}
