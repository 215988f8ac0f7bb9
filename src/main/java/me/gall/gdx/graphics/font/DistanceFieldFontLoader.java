/*
 * Loads a bitmap-font descriptor and its page images through the AssetManager and builds a
 * DistanceFieldFont from them. getDependencies parses the file into the data field and requests
 * one linearly filtered Texture per page image. Once the manager has loaded those textures,
 * loadSync looks each one up by the same resolved path and wraps it in a region. The data field
 * carries the parsed font from getDependencies to loadSync, so the two must run in that order for
 * the same file, as the AssetManager calls them.
 */
package me.gall.gdx.graphics.font;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a .fnt file as a DistanceFieldFont. Each page image is a Texture dependency with linear
 * filtering, which the distance-field shader needs for smooth edges.
 */
public class DistanceFieldFontLoader extends AsynchronousAssetLoader<DistanceFieldFont, DistanceFieldFontLoader.DistanceFieldFontParameter> {
	private BitmapFontData data;

	public DistanceFieldFontLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, DistanceFieldFontParameter parameter) {
		// The false leaves the glyph coordinates unflipped on the y axis.
		data = new BitmapFontData(file, false);
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		for (String path : data.getImagePaths()) {
			TextureParameter textureParameter = new TextureParameter();
			textureParameter.minFilter = TextureFilter.Linear;
			textureParameter.magFilter = TextureFilter.Linear;
			deps.add(new AssetDescriptor<Texture>(resolve(path), Texture.class, textureParameter));
		}
		return deps;
	}

	/**
	 * Nothing to do here: parsing already happened in getDependencies, and the regions are built
	 * in loadSync.
	 */
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, DistanceFieldFontParameter parameter) {
	}

	@Override
	public DistanceFieldFont loadSync(AssetManager manager, String fileName, FileHandle file, DistanceFieldFontParameter parameter) {
		Array<TextureRegion> regions = new Array<TextureRegion>();
		for (String path : data.getImagePaths()) {
			// The path is normalised to forward slashes so that it matches the key the
			// AssetDescriptor stored for this dependency.
			Texture texture = manager.get(resolve(path).path().replaceAll("\\\\", "/"), Texture.class);
			// Regions follow the order of getImagePaths, so each region's index is its page index.
			regions.add(new TextureRegion(texture));
		}
		return new DistanceFieldFont(data, regions, true);
	}

	public static class DistanceFieldFontParameter extends AssetLoaderParameters<DistanceFieldFont> {
	}
}
