/*
 * Holds a map from resource address to its version record and persists it as a Json array of
 * name/version objects. read rebuilds the same map that write emitted, keyed by address.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.zuma.database.po.data.UpdateResourcesData;
import me.gall.zuma.utils.Const;

public class ResourcesVersion implements Json.Serializable, Const {

	private ObjectMap<String, UpdateResourcesData> data;
	private String KEY_OF_RESOURCES_Array = "array";
	private String KEY_OF_RESOURCES_NAME = "name";
	private String KEY_OF_RESOURCES_VERSION = "version";

	public ResourcesVersion() {
		super();
	}

	@Override
	public void write(Json json) {
		// data must already be set, by read or setData, before writing.
		json.writeArrayStart(KEY_OF_RESOURCES_Array);
		Array<UpdateResourcesData> array = this.data.values().toArray();
		if (array != null) {
			for (UpdateResourcesData res : array) {
				json.writeObjectStart();
				json.writeValue(KEY_OF_RESOURCES_NAME, res.getAddress());
				json.writeValue(KEY_OF_RESOURCES_VERSION, res.getVersionId());
				json.writeObjectEnd();
			}
		}
		json.writeArrayEnd();
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		data = new ObjectMap<String, UpdateResourcesData>();
		JsonValue value = jsonData.getChild(KEY_OF_RESOURCES_Array);
		// getChild yields the array's first element, and the loop walks the siblings through next.
		// Missing fields default to "" and 0, and a repeated name replaces the earlier entry.
		while (value != null) {
			UpdateResourcesData version = new UpdateResourcesData();
			version.setAddress(value.getString(KEY_OF_RESOURCES_NAME, ""));
			version.setVersionId(value.getLong(KEY_OF_RESOURCES_VERSION, 0));
			data.put(version.getAddress(), version);
			value = value.next;
		}
	}

	public ObjectMap<String, UpdateResourcesData> getData() {
		return data;
	}

	public void setData(ObjectMap<String, UpdateResourcesData> data) {
		this.data = data;
	}

}
