/*
 * Stores each save as a local file holding a 16-byte signature followed by the encoded UTF-8 JSON
 * text. The signature covers that encoded text and uses a key built from the file's address. write
 * signs and stores the text, read verifies and decodes it, and update and get wrap them with Json
 * serialisation into a new instance. A file altered or copied to another address fails
 * verification and reads as null, just like a missing one. get, update and read print and swallow
 * errors, while write passes them to its caller.
 */
package me.gall.zuma.state.dao.Impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.reflect.ClassReflection;

import java.io.StringWriter;

import me.gall.zuma.state.dao.StoreDao;
import me.gall.zuma.utils.StringUtilExt;
import me.gall.zuma.utils.security.Encryption;
import me.gall.zuma.utils.security.MD5Encryption;

public class FileWithSignStoreDaoImpl implements StoreDao {
    /**
     * Shared across instances and created lazily.
     */
    private static Json json;

    public <T extends Json.Serializable> T get(String address, Class<T> clazz) {
        T instance = null;
        try {
            String value = read(address);
            if (value == null) {
                instance = null;
            } else {
                JsonReader jsonReader = new JsonReader();
                JsonValue jsonObject = jsonReader.parse(value);
                instance = ClassReflection.newInstance(clazz);
                if (json == null) {
                    json = new Json();
                }
                instance.read(json, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    @Override
    public void update(String address, Json.Serializable data) {
        try {
            if (json == null) {
                json = new Json();
            }
            StringWriter stringWriter = new StringWriter();
            json.setWriter(stringWriter);
            // Wraps the fields written by data in braces so read can parse a whole JSON object.
            json.writeObjectStart();
            data.write(json);
            json.writeObjectEnd();
            json.setOutputType(JsonWriter.OutputType.json);
            StringBuffer bufferString = ((StringWriter) json.getWriter().getWriter()).getBuffer();
            write(address, bufferString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String address, String value) throws Exception {
        // Keying on the address ties each signature to one file name.
        Encryption encryption = new MD5Encryption(address);
        byte[] content = StringUtilExt.encode(value.getBytes("utf-8")).getBytes();
        // read takes the first 16 bytes as the signature, so sign must return exactly 16 bytes for
        // the layout to line up.
        byte[] newBytes = encryption.sign(content);
        FileHandle fileHandle = Gdx.files.local(address);
        // Truncates the old file with the signature, then appends the signed content after it.
        fileHandle.writeBytes(newBytes, false);
        fileHandle.writeBytes(content, true);
    }

    @Override
    public String read(String address) {
        String value = null;
        try {
            if (Gdx.files.local(address).exists()) {
                byte[] bytes = Gdx.files.local(address).readBytes();
                byte[] signArray = new byte[16];
                byte[] netArry = new byte[bytes.length - 16];
                System.arraycopy(bytes, 0, signArray, 0, 16);
                System.arraycopy(bytes, 16, netArry, 0, bytes.length - 16);
                Encryption encryption = new MD5Encryption(address);
                // Only a matching signature produces a value; otherwise null is returned.
                if (encryption.verify(netArry, signArray)) {
                    value = new String(StringUtilExt.decode(new String(netArry)), "utf-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
