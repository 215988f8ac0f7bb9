/*
 * Holds the platform service objects in static fields so any code can reach them; each field stays
 * null until init runs.
 */
package me.gall.gdxx;

import me.gall.gdx.AppUtils;
import me.gall.gdx.Barrage;
import me.gall.gdx.charge.StatLogger;
import me.gall.gdx.charge.Totalpay;
import me.gall.gdx.text.InputUtils;

public class GGdx {
	public static InputUtils inputUtils;
	public static SystemInfo systemInfo;
	public static AppUtils appUtils;
	public static StatLogger logger;
	public static Barrage barrage;
	public static Totalpay mmPurchase;
	/**
	 * Each call overwrites all six fields, replacing any earlier services.
	 */
	public static void init(InputUtils inputUtils, SystemInfo systemInfo, AppUtils appUtils, StatLogger logger, Barrage barrage, Totalpay mmPurchase){
		GGdx.inputUtils = inputUtils;
		GGdx.systemInfo = systemInfo;
		GGdx.appUtils = appUtils;
		GGdx.logger = logger;
		GGdx.barrage = barrage;
		GGdx.mmPurchase = mmPurchase;
	}
}
