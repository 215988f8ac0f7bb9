package me.gall.gdx.charge;

import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

/**
 * 数据接入
 */
public abstract class StatLogger implements Disposable {

	/**
	 * One map shared by every convenience send and cleared at the start of each call. Calls must
	 * not overlap, and implementations must not keep the map past send.
	 */
	private final HashMap<String, String> map = new HashMap<String, String>();

	public abstract void init();

	/**
	 * 需在渲染线程onPause()时调用
	 */
	public abstract void onPause();

	/**
	 * 需在渲染线程onResume()时调用
	 */
	public abstract void onResume();

	public abstract void reportError(Throwable e);

	public abstract void send(String event);

	/**
	 * @param event
	 *            事件名称
	 * @param map
	 *            事件参数
	 */
	public abstract void send(String event, HashMap<String, String> map);

	/**
	 * 支付
	 * 
	 * @param price
	 *            支付总金额（官服内购support,测试服无）
	 * @param coin
	 *            游戏币价格
	 */
	public abstract void pay(float price, int coin);

	/**
	 * 购买commodity
	 * 
	 * @param itemName
	 *            commodity名称
	 * @param amount
	 *            数量/次数
	 * @param total
	 *            总价格
	 */
	public abstract void buy(String itemName, int amount, int total);

	/**
	 * 进入关卡
	 * 
	 * @param levelId
	 *            关卡id，与服务器端关卡id统一
	 */
	public abstract void startLevel(String levelId);

	/**
	 * 完成关卡
	 * 
	 * @param levelId
	 *            关卡id，与服务器端关卡id统一
	 */
	public abstract void finishLevel(String levelId);

	/**
	 * 闯关失败
	 * 
	 * @param levelId
	 *            关卡id，与服务器端关卡id统一
	 */
	public abstract void failLevel(String levelId);

	/**
	 * 发送一个参数的事件，如果对应在网站上需要添加事件管理
	 * 
	 * @param event
	 *            事件名称
	 * @param key
	 *            字段名称
	 * @param value
	 *            字段数值
	 */
	public void send(String event, String key, Object value) {
		this.map.clear();
		// The value must be non-null because toString is called on it.
		this.map.put(key, value.toString());
		send(event, this.map);
	}

	/**
	 * 发送两个参数的事件，如果对应在网站上需要添加事件管理
	 * 
	 * @param event
	 *            事件名称
	 * @param key0
	 *            字段名称（keys中第0个元素）
	 * @param value0
	 *            字段数值（values中第0个元素）
	 * @param key1
	 *            字段名称（keys中第1个元素）
	 * @param value1
	 *            字段数值（values中第1个元素）
	 */
	public void send(String event, String key0, Object value0, String key1,
			Object value1) {
		this.map.clear();
		this.map.put(key0, value0.toString());
		// Equal keys collapse into one entry, and the later value wins.
		this.map.put(key1, value1.toString());
		send(event, this.map);
	}

	/**
	 * 发送三个参数的事件，如果对应在网站上需要添加事件管理
	 * 
	 * @param event
	 *            事件名称
	 * @param key0
	 *            字段名称（keys中第0个元素）
	 * @param value0
	 *            字段数值（values中第0个元素）
	 * @param key1
	 *            字段名称（keys中第1个元素）
	 * @param value1
	 *            字段数值（values中第1个元素）
	 * @param key2
	 *            字段名称（keys中第2个元素）
	 * @param value2
	 *            字段数值（values中第2个元素）
	 */
	public void send(String event, String key0, Object value0, String key1,
			Object value1, String key2, Object value2) {
		this.map.clear();
		this.map.put(key0, value0.toString());
		this.map.put(key1, value1.toString());
		this.map.put(key2, value2.toString());
		send(event, this.map);
	}

	/**
	 * Returns the shared map itself, so its contents change on the next convenience send.
	 */
	public HashMap<String, String> getMap() {
		return map;
	}

}
