/*
 * Stores each save as a local file holding a 16-byte signature followed by QuickLZ-compressed
 * UTF-8 text of the form timestamp~json. The signing key joins the address and the player id.
 * playerId and timestamp belong to each instance and must be set before write, since both go into
 * what is stored, and read rebuilds the key from the same playerId. read(address, time) returns
 * either the text before the first "~" or the text after it, so getTimeStamp and plain reads share
 * one parse. setVerifySign can switch the signature check off.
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
import me.gall.zuma.utils.QuickLZ;
import me.gall.zuma.utils.security.Encryption;
import me.gall.zuma.utils.security.MD5Encryption;

/**
 * 签名dao
 */
public class FileWithTimestampStoreDaoImpl implements StoreDao {
    /**
     * Shared by all instances and created lazily.
     */
    private static Json json;
    /**
     * Part of the signing key: a file written under one player id fails verification under
     * another.
     */
    private String playerId;
    /**
     * Written in front of the data on every write and read back by getTimeStamp.
     */
    private long timestamp;
    /**
     * When false, read decompresses content without checking its signature.
     */
    private boolean verifySign = true;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public <T extends Json.Serializable> T get(String address, Class<T> clazz) {
        T instance = null;
        try {
            String value = read(address);
            if (value == null) {
                instance = null;
            } else {
                if (json == null) {
                    json = new Json();
                }
                JsonReader jsonReader = new JsonReader();
                JsonValue jsonObject = jsonReader.parse(value);
                instance = ClassReflection.newInstance(clazz);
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
                json.writeObjectStart();
                data.write(json);
                json.writeObjectEnd();
                json.setOutputType(JsonWriter.OutputType.json);
                StringBuffer bufferString = ((StringWriter) json.getWriter().getWriter()).getBuffer();
                // Failures while serialising or writing are printed and swallowed, so callers
                // cannot tell a save failed.
                write(address, bufferString.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void write(String address, String value) throws Exception {
        // A null playerId is appended as "null" by StringBuilder, so the key is still defined.
        Encryption encryption = new MD5Encryption(new StringBuilder(address).append(playerId).toString());
        // 内容格式: 时间戳~数据
        byte[] content = QuickLZ.compress((timestamp + "~" + value).getBytes("utf-8"), 1);
        byte[] newBytes = encryption.sign(content);
        FileHandle fileHandle = Gdx.files.local(address);
        // Signature first with truncation, then the compressed content appended, matching the
        // split in read.
        fileHandle.writeBytes(newBytes, false);
        fileHandle.writeBytes(content, true);
    }

    @Override
    public String read(String address) {
        return read(address, false);
    }


    /**
     * Returns 0 when the file is missing, fails verification or has an empty timestamp part; a
     * non-numeric part makes Long.parseLong throw, and that is not caught here.
     */
    public long getTimeStamp(String address) {
        String timestamp = read(address, true);
        if (timestamp == null || "".equals(timestamp)) {
            return 0L;
        } else {
            return Long.parseLong(timestamp);
        }
    }

    /**
     * Returns null for a missing file or a failed signature check; time picks the timestamp part
     * over the data part.
     */
    public String read(String address, boolean time) {
        String value = null;
        try {
            if (Gdx.files.local(address).exists()) {
                byte[] bytes = Gdx.files.local(address).readBytes();
                byte[] signArray = new byte[16];
                byte[] netArry = new byte[bytes.length - 16];
                System.arraycopy(bytes, 0, signArray, 0, 16);
                System.arraycopy(bytes, 16, netArry, 0, bytes.length - 16);
                boolean kk = true;
                if (this.verifySign) {
                    Encryption encryption = new MD5Encryption(new StringBuilder(address).append(playerId).toString());
                    kk = encryption.verify(netArry, signArray);
                }
                if (kk) {
                    String temp = new String(QuickLZ.decompress(netArry), "utf-8");
                    if (time) {
                        // The timestamp is written as a decimal long with no "~", so the first "~"
                        // is the separator even when the JSON holds one: 42~{"s":"a~b"} gives 42
                        // here.
                        value = temp.substring(0, temp.indexOf("~"));
                    } else {
                        // For the same content this gives {"s":"a~b"}.
                        value = temp.substring(temp.indexOf("~") + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
    }

}
