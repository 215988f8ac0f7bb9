package me.gall.game.zuma.xmj.services;

import me.gall.game.zuma.xmj.entities.GachaBoxExt;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.sdk.entity.app.GachaBoxResult;
import me.gall.sgp.sdk.entity.app.Lottery;

/**
 * Per their notes, limitDraw and the autobalanceDraw overloads work only from the cache and never
 * reach dolmen. Callers should not expect server-side data from them.
 */
public interface GachaBoxExtentionService {

	/**
	 * The single draw and the array draw declare a plain Exception, unlike the cache-based draws,
	 * which declare SgpException.
	 */
	public String draw(String playerId, int gachaBoxId, int extra)
			throws Exception;
	
	public String[] draw(String playerId, int gachaBoxId, int[] extras)
			throws Exception;
	
	/**
	 * 获取卡牌抽奖类型所有可用的扭蛋
	 * 
	 * @return
	 */
	public GachaBoxExt[] getAvailableGachaBox();

	/**
	 * 通过名称加扭蛋
	 * 
	 * @param name
	 *            扭蛋名称
	 * @return
	 */
	public GachaBoxExt getGachaBoxByName(String name);

	/**
	 * 限定次数，此函数只是利用缓存处理，不会访问dolmen，请小心
	 * 
	 * @param playerId
	 * @param gachaBoxId
	 * @param times
	 * @return
	 * @throws SgpException
	 */
	public String[] limitDraw(String playerId, int gachaBoxId, int times)
			throws SgpException;

	/**
	 * 贪心，此函数只是利用缓存处理，不会访问dolmen，请小心
	 * 
	 * @param playerId
	 * @param gachaBoxId
	 * @param times
	 * @return
	 * @throws SgpException
	 */
	public String[] autobalanceDraw(String playerId, int gachaBoxId, int times)
			throws SgpException;

	/**
	 * 贪心，此函数只是利用缓存处理，不会访问dolmen，请小心
	 * 
	 * @param playerId
	 * @param gachaBoxId
	 * @param times
	 * @param resetWeight
	 *            重置机率需要减去的权重
	 * @return
	 * @throws SgpException
	 */
	public GachaBoxResult autobalanceDraw(String playerId, int gachaBoxId,
			int times, int resetWeight) throws SgpException;

	/**
	 * 贪心，此函数只是利用缓存处理，不会访问dolmen，请小心
	 * 
	 * @param playerId
	 * @param gachaBoxId
	 * @param times
	 * @param resetWeight
	 * @param resetCount
	 * @return
	 * @throws SgpException
	 */
	public GachaBoxResult autobalanceDraw(String playerId, int gachaBoxId,
			int times, int resetWeight, int resetCount) throws SgpException;

	/**
	 * 获取杯子的奖励信息
	 * 
	 * @param durationId
	 *            杯子的奖励信息
	 * @return
	 */
	public Lottery[] getLotteriesByGachaBoxId(Integer durationId);
}
