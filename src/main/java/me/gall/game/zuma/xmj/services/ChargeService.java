package me.gall.game.zuma.xmj.services;

import java.util.List;

import me.gall.game.zuma.xmj.entities.ChargeInfo;

public interface ChargeService {

	/**
	 * 查询未完成订单
	 * @param playerId
	 * @return
	 */
	public List<ChargeInfo> getUnfilishedOrder(String playerId);
	
	/**
	 * 累计充值金额
	 * @param playerId
	 * @return
	 */
	public int getTotalChargeAmount(String playerId);
	
	/**
	 * 设置订单状为受理中
	 * @param did 订单ID
	 * @throws InvalidDidException
	 */
	public void updateOrderStatus2Receive(String did) throws InvalidDidException;
	
	
	/**
	 * Declares InvalidDidException, which this package uses for an order id with no matching
	 * order.
	 */
	public int getOrderStatus(String did)throws InvalidDidException;
	
}
