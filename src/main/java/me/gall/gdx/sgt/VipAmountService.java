/*
 * Contract for fetching a player's total amount by partner alias and player id.
 */
package me.gall.gdx.sgt;

public interface VipAmountService {
	Integer getTotalAmountByPlayerId(String partnerAlias, String playerId);
}
