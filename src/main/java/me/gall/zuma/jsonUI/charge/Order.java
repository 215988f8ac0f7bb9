/*
 * Pairs a store transaction with its charge point; public fields and the no-argument constructor
 * let libgdx Json save and reload it.
 */
package me.gall.zuma.jsonUI.charge;

import com.badlogic.gdx.pay.Transaction;

import me.gall.sgp.sdk.entity.app.ChargePoint;

public class Order {

	public Transaction transaction;

	public ChargePoint point;

	public Order() {
	}

	public Order(Transaction transaction, ChargePoint point) {
		super();
		this.transaction = transaction;
		this.point = point;
	}

}
