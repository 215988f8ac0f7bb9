/*
 * Gives the game one place to reach its save files. A lazily created timestamp-signed store serves
 * every named save file, and a second instance holds offline data under "offline"; that second
 * instance uses a fixed player id and the largest int timestamp. update writes through to the
 * store except during the tutorial, while get always reads back into a new object. getStoreAll and
 * saveStoreAll move every address listed in FileNameConst.FILE_NAME to and from one combined text,
 * using raw read and write so the stored JSON text is copied without deserialising it.
 */
package me.gall.zuma.state.dao;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.entity.OfflineEntity;
import me.gall.zuma.state.dao.Impl.FileWithTimestampStoreDaoImpl;
import me.gall.zuma.state.serviceConst.FileNameConst;

public class DaoFactory {

    public static final String OFFLINE_DATA = "offline";
    private static FileWithTimestampStoreDaoImpl offlineStoreDao;
    private static StoreDao fileStoreDao;

    private DaoFactory() {

    }

    /**
     * Rechecks under the class lock, so two callers that both saw null in getStorInstance do not
     * each create a store.
     */
    private static synchronized void syncInitStor() {
        if (fileStoreDao == null) {
            fileStoreDao = new FileWithTimestampStoreDaoImpl();
        }
    }

    public static StoreDao getStorInstance() {
        if (fileStoreDao == null) {
            syncInitStor();
        }
        return fileStoreDao;
    }

    /**
     * Writes are dropped while the tutorial runs but get still reads, so tutorial progress never
     * reaches disk.
     */
    public static void update(String address, Json.Serializable data) {
        if (!OurGame.isInTutorial()) {
            getStorInstance().update(address, data);
        }
    }

    public static <T extends Json.Serializable> T get(String address, Class<T> clazz) {
        return getStorInstance().get(address, clazz);
    }

    /**
     * Addresses with no readable file are left out, and the trailing comma is cut at the end.
     * Files a and b holding {x:1} and {y:2} give "{a:{x:1},b:{y:2}}", and no files give "{}".
     */
    public static String getStoreAll() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (String address : FileNameConst.FILE_NAME) {
            String value = DaoFactory.getStorInstance().read(address);
            if (value != null) {
                sb.append(address).append(":").append(value).append(",");
            }
        }
        sb.append("}");
        return sb.toString().replace(",}", "}");
    }

    /**
     * Only known addresses present in the input are rewritten, and unlike update this ignores the
     * tutorial check. A parse or write failure is printed and ends the loop, leaving files already
     * written in place.
     */
    public static void saveStoreAll(String storeValue) {
        try {
            JsonReader jsonReader = new JsonReader();
            JsonValue jsonObject = jsonReader.parse(storeValue);
            for (String address : FileNameConst.FILE_NAME) {
                if (jsonObject.has(address)) {
                    DaoFactory.getStorInstance().write(address, jsonObject.get(address).prettyPrint(JsonWriter.OutputType.json, 1000));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static StoreDao getOfflineStoreDao() {
        if (offlineStoreDao == null) {
            offlineStoreDao = new FileWithTimestampStoreDaoImpl();
            // The signing key is built from the address plus this id, so offline data verifies
            // only against the same fixed id.
            offlineStoreDao.setPlayerId("abc");
            offlineStoreDao.setTimestamp(Integer.MAX_VALUE);
        }
        return offlineStoreDao;
    }

    /**
     * 保存OfflineEntity
     */
    public static void saveOfflineData() {
        // Does nothing when there is no offline entity.
        if (CoverScreen.getOfflineEntity() != null) {
            getOfflineStoreDao().update(OFFLINE_DATA, CoverScreen.getOfflineEntity());
        }
    }

    /**
     * 获取OfflineEntity
     */
    public static OfflineEntity getOfflineData() {
        // Returns null when the offline file is missing or fails its signature check.
        return getOfflineStoreDao().get(OFFLINE_DATA, OfflineEntity.class);
    }

}
