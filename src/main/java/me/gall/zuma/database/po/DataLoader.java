/*
 * Loads signed, compressed data tables for the AssetManager, with all the work done in loadSync.
 * It splits off a 16-byte signature, decompresses the rest with QuickLZ and checks the signature
 * against the decompressed bytes. That payload starts with a 12-byte decimal version, which raises
 * OurGame's dataVersion when newer. The UTF-8 JSON that follows has top-level entries that each
 * become one instance of the Data subclass named in DataParameter, keyed by its id.
 */
package me.gall.zuma.database.po;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;

import me.gall.zuma.OurGame;
import me.gall.zuma.utils.QuickLZ;
import me.gall.zuma.utils.security.Encryption;
import me.gall.zuma.utils.security.MD5Encryption;

public class DataLoader extends
        AsynchronousAssetLoader<OrderedMap, DataLoader.DataParameter> {

    public static Encryption encryption = new MD5Encryption();

    public DataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * @param fileName   data json address
     * @param dataParameter
     * @return a map of data (<String(id), Data>)
     */
    @SuppressWarnings("unchecked")
	@Override
    public OrderedMap<String, ? extends Data> loadSync(AssetManager manager,
                                               String fileName, FileHandle file, DataParameter dataParameter) {
        // Without a parameter there is no Data class to instantiate, so loading is refused.
        if (dataParameter == null) {
            throw new RuntimeException("DataParameter can't be null");
        }

        try {
            byte[] all = getDataAndVerifySignature(file);
            if (all == null) {
                throw new RuntimeException("verify signature failed: " + fileName);
            }

            byte[] content = getContent(all);
            long versionNumber = getVersionNumber(all);

            // The version is only ever raised, so the global ends as the highest version among all
            // files loaded.
            if (versionNumber > OurGame.getInstance().dataVersion)
                OurGame.getInstance().dataVersion = versionNumber;

            JsonReader jsonReader = new JsonReader();
            JsonValue json = jsonReader.parse(new String(content, "UTF-8"));
            OrderedMap<String, Data> map = new OrderedMap<String, Data>(json.size);
            JsonValue cur = json.child;
            while (cur != null) {
                // Each entry's first child goes straight to load rather than init, so an entry
                // without children hands null to load.
                JsonValue sub = cur.child;
                // Needs a no-argument constructor on the Data subclass.
                Data data = ClassReflection.newInstance(dataParameter.dataType);
                data.load(sub);
                // A later entry with the same id replaces the earlier one.
                map.put(data.getId(), data);
                cur = cur.next;
            }
            return map;
        } catch (Exception e) {
            // Every failure, including the missing-file or bad-signature error thrown above,
            // reaches the AssetManager as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static class DataParameter
            extends AssetLoaderParameters<OrderedMap> {
        public final Class<? extends Data> dataType;

        public DataParameter(Class<? extends Data> dataType) {
            this.dataType = dataType;
        }
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, DataParameter parameter) {
        // nothing to do
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, DataParameter parameter) {
        return null;
    }

    /**
     * Strips the 12-byte version header; input shorter than 12 bytes throws.
     */
    public static byte[] getContent(byte[] all) {
        byte[] data = null;
        if (all == null) {
            return null;
        }
        data = new byte[all.length - 12];
        System.arraycopy(all, 12, data, 0, all.length - 12);

        return data;
    }

    /**
     * Reads a local file and returns 0 when the file is missing or its signature fails.
     */
    public static long getVersionNumber(String address) throws Exception {
        FileHandle goal = Gdx.files.local(address);
        return getVersionNumber(getDataAndVerifySignature(goal));
    }

    /**
     * The header is decimal text, so "000000000042" gives 42, and non-digits throw
     * NumberFormatException.
     */
    public static long getVersionNumber(byte[] all) {
        if (all == null)
            return 0;

        byte[] version = new byte[12];
        System.arraycopy(all, 0, version, 0, 12);
        return Long.valueOf(new String(version));
    }

    public static byte[] getDataAndVerifySignature(FileHandle file) throws Exception {

        if (!file.exists()) {
            return null;
        }
        byte[] bytes = file.readBytes();
        byte[] signature = new byte[16];

        // Files shorter than 16 bytes throw here.
        byte[] compressed = new byte[bytes.length - 16];
        System.arraycopy(bytes, 0, signature, 0, 16);
        System.arraycopy(bytes, 16, compressed, 0, bytes.length - 16);
        bytes = QuickLZ.decompress(compressed);

        Encryption encryption = new MD5Encryption();
        if (!encryption.verify(bytes, signature)) {
            return null;
        }
        return bytes;
    }
}
