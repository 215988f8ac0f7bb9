/*
 * Checked exception with no message or state, declared by ChargeService's order-status methods.
 */
package me.gall.game.zuma.xmj.services;

/**
 * dolmen 中的订单不存在
 */
public class InvalidDidException extends Exception {

	private static final long serialVersionUID = 359043624007056607L;

	
}
