/*
 * Keeps each save as a local file made of one marker byte followed by the UTF-8 JSON text, with no
 * signature or encoding. update serialises an object through a shared Json into a string and hands
 * it to write. get reads that string back through read and fills a new instance by reflection.
 * read must drop exactly the one byte that write puts first, or the JSON parse will fail.
 */
package me.gall.zuma.state.dao.Impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import me.gall.zuma.state.dao.StoreDao;

public class FileStoreDaoImpl implements StoreDao {
    /**
     * Shared by all instances and created on first use by get or update.
     */
    private static Json json;

    public void write(String address, String value) {
        try {
            FileHandle fileHandle = Gdx.files.local(address);
            // 永远把第一个字节写成 .
            fileHandle.writeBytes(new byte[]{46}, false);
            fileHandle.writeBytes(value.getBytes("utf-8"), true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public <T extends Json.Serializable> T get(String adrress, Class<T> clazz) {
        T instance = null;
        try {
            JsonReader jsonReader = new JsonReader();
            String value = read(adrress);
            // A missing file yields null rather than an empty instance.
            if (value == null) {
                instance = null;
            } else {
                JsonValue jsonObject = jsonReader.parse(value);
                // If clazz has no usable no-arg constructor, the exception is printed and null is
                // returned.
                instance = ClassReflection.newInstance(clazz);
                if (json == null) {
                    json = new Json();
                }
                instance.read(json, jsonObject);
            }

        } catch (ReflectionException e) {
            e.printStackTrace();
        }
        return instance;
    }

    public void update(String address, Json.Serializable data) {
        if (json == null) {
            json = new Json();
        }
        StringWriter stringWriter = new StringWriter();
        // The writer is replaced on every call so each update starts from an empty buffer; the
        // buffer read below belongs to this same StringWriter.
        json.setWriter(stringWriter);
        // data.write emits only fields, so these braces make the text a complete JSON object.
        json.writeObjectStart();
        data.write(json);
        json.writeObjectEnd();
        json.setOutputType(JsonWriter.OutputType.json);

        StringBuffer bufferString = ((StringWriter) json.getWriter().getWriter()).getBuffer();
        write(address, bufferString.toString());
        try {
            stringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String read(String address) {
        String value = null;
        try {
            FileHandle handle = Gdx.files.local(address);
            if (handle != null && handle.exists()) {
                byte[] bytes = handle.readBytes();
                // Skips the marker byte at index 0 that write always puts first.
                value = new String(bytes, 1, bytes.length - 1, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
}
