package me.gall.game.zuma.xmj.services;

import java.util.List;
import java.util.Map;

import me.gall.sgp.node.exception.StoreNotExistsException;
import me.gall.sgp.sdk.entity.app.Item;
import me.gall.sgp.sdk.entity.app.Store;

/**
 * The refresh overloads differ by parameter order and return type: one returns the whole Store,
 * the other only the non-fixed items. storeId is an int in getFixedItems but a String in refresh.
 */
public interface MysteryStoreService {
	/**
	 * 获取playerId的神秘商店：1，随机的非固定道具 2，固定道具
	 * 
	 * @param playerId
	 * @param storeId
	 * @return
	 * @throws StoreNotExistsException
	 */
	public Store getFixedItems(String playerId, int storeId)
			throws StoreNotExistsException;

	/**
	 * 刷新神秘商店的非固定道具
	 * 
	 * @param counts
	 *            神秘商店的非固定道具购买计数的更新
	 * @param playerId
	 * @param storeId
	 * @return
	 * @throws StoreNotExistsException
	 */
	public Store refresh(Map<Integer, Integer> counts, String playerId,
			String storeId) throws StoreNotExistsException;

	/**
	 * 刷新神秘商店的非固定道具
	 * 
	 * @param playerId
	 * @param storeId
	 * @param counts
	 *            道具购买计数
	 * @return 仅包含非固定道具
	 * @throws StoreNotExistsException
	 */
	public List<Item> refresh(String playerId, String storeId,
			Map<Integer, Integer> counts) throws StoreNotExistsException;

	/**
	 * 获取商店固定道具
	 * 
	 * @param storeId
	 * @return
	 */
	public List<Item> getFixedItems(int storeId);
}
