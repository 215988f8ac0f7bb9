/*
 * Keyed text store: raw strings read and written by address, with update and get adding Json
 * serialisation.
 */
package me.gall.zuma.state.dao;

import com.badlogic.gdx.utils.Json;

public interface StoreDao {

    void write(String address, String value) throws Exception;

    <T extends Json.Serializable> T get(String address, Class<T> clazz);

    String read(String address);

    void update(String address, Json.Serializable data);

}
