/*
 * Declares platform queries for a device identifier and its memory.
 */
package me.gall.gdxx;

public interface SystemInfo {
	/** 获取设备唯一标识 */
	String getDeviceId();

	/** 获得设备内存 */
	long getMemory();
}
