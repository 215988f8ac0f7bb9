/*
 * Asset loader that builds a Spine Skeleton from a binary .skel or a JSON file, with its
 * TextureAtlas declared as a dependency. getDependencies works out the atlas path and stores it in
 * a field. loadSync then reads that field and clears it. loadAsync does nothing, so all parsing
 * happens on the loadSync side.
 */
package me.gall.action;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * 从 .skel 或 .json 文件加载 Skeleton，并依赖对应的 TextureAtlas
 *
 */
public class SkeletonLoader extends AsynchronousAssetLoader<Skeleton, SkeletonLoader.SkeletonParameter> {

	private SkeletonJson sj;

	/**
	 * Shared between getDependencies and loadSync, so the two calls for one file must not be
	 * interleaved with another skeleton's load on this loader.
	 */
	private String atlasPath;

	public SkeletonLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter) {

	}

	@Override
	public Skeleton loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonParameter parameter) {
		// The atlas is already loaded, because getDependencies declared it as a dependency.
		TextureAtlas atlas = manager.get(atlasPath, TextureAtlas.class);
		SkeletonData data;
		// Only the extension skel selects the binary reader; any other extension is read as JSON.
		// A null parameter leaves each reader at its default scale.
		if (file.extension().equals("skel")) {
			SkeletonBinary sb = new SkeletonBinary(atlas);
			if (parameter != null)
				sb.setScale(parameter.scale);
			data = sb.readSkeletonData(file);
		} else {
			sj = new SkeletonJson(atlas);
			if (parameter != null)
				sj.setScale(parameter.scale);
			data = sj.readSkeletonData(file);
			sj = null;
		}
		atlasPath = null;
		return new Skeleton(data);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>(1);
		// For json, parameter.atlasPath comes first, then the
		// file name with its extension swapped, e.g. "hero/a.json" becomes "hero/a.atlas" and
		// "hero" becomes "hero.atlas".
		if (file.extension().equals("json")) {
			String atlas = null;
			if (atlas == null) {
				if (parameter != null && parameter.atlasPath != null)
					atlasPath = parameter.atlasPath;
				else {
					int dotIndex = fileName.lastIndexOf('.');
					if (dotIndex == -1) {
						atlasPath = fileName.concat(".atlas");
					} else {
						atlasPath = fileName.substring(0, dotIndex + 1).concat("atlas");
					}
				}
			} else {
				// Load dependencies relative to the skeleton file location.
				int index = fileName.lastIndexOf('/');
				if (index > -1) {
					atlasPath = fileName.substring(0, index + 1).concat(atlas);
				} else {
					atlasPath = atlas;
				}
			}

		} else {
			// Same rule as the JSON branch: for example, "hero/a.skel" gives "hero/a.atlas".
			if (parameter != null && parameter.atlasPath != null)
				atlasPath = parameter.atlasPath;
			else {
				int dotIndex = fileName.lastIndexOf('.');
				if (dotIndex == -1) {
					atlasPath = fileName.concat(".atlas");
				} else {
					atlasPath = fileName.substring(0, dotIndex + 1).concat("atlas");
				}
			}
		}
		deps.add(new AssetDescriptor<TextureAtlas>(atlasPath, TextureAtlas.class));
		return deps;
	}

	static public class SkeletonParameter extends AssetLoaderParameters<Skeleton> {

		/**
		 * The default of 1 is overwritten by the only constructor.
		 */
		public float scale = 1;

		/**
		 * Null means the atlas path is derived from the skeleton file name.
		 */
		public String atlasPath;

		public SkeletonParameter(String atlasPath, float scale) {
			this.atlasPath = atlasPath;
			this.scale = scale;
		}

	}

}
