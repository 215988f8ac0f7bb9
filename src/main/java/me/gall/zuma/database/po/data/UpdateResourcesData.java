/*
 * Reads one row of the resource update table from three consecutive JSON values and keys the row
 * by its local address.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * Row of the resource update table: 0 name of the file on the file storage (a name ending in
 * "zip" is unpacked), 1 address of the local copy under the resource folder, which is the id,
 * 2 version. A local copy with a lower version is fetched again.
 */
public class UpdateResourcesData extends Data {
	private String name;
	private String address;
	private long versionId;

	@Override
	public void load(JsonValue value) {
		name = value.asString();
		value = value.next;
		// Goes through setAddress so that the id is set along with the address.
		setAddress(value.asString());
		value = value.next;
		versionId = value.asLong();
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		setId(address);
	}

	public long getVersionId() {
		return versionId;
	}

	/**
	 * Changes only the version; the id stays the address.
	 */
	public void setVersionId(long versionId) {
		this.versionId = versionId;
	}
}
