/*
 * Holds the fixed storage names and builds store keys from them, either under a per-player folder
 * or with a shared prefix.
 */
package me.gall.zuma.state.serviceConst;

public class FileNameConst {
	public static final String ROLE_FILE_NAME = "role";
	public static final String TASK_FILE_NAME = "task";
	public static final String MAINBATTLEWAY_FILE_NAME = "mainbattleway";
	public static final String FAIRYLAND_FILE_NAME = "fairyland";

	/**
	 * Lists the four names above in declaration order, for code that walks every file.
	 */
	public static final String[] FILE_NAME = {ROLE_FILE_NAME, TASK_FILE_NAME,
											MAINBATTLEWAY_FILE_NAME, FAIRYLAND_FILE_NAME};

	/**
	 * playerId必须为String类型
	 */
	public static String getPlayerRMSAddress(String address, String playerId){
		if("0".equals(playerId)) return "zuma/" + playerId + "/" + address;
		// Both branches build the same key, for example address "role" and playerId "12" give
		// "zuma/12/role".
		return "zuma/" + playerId + "/" + address;
	}

	public static String getCommenRMSAddress(String address){
		// For example "task" becomes "zuma_task", with no player part.
		return "zuma_" + address;
	}
}
