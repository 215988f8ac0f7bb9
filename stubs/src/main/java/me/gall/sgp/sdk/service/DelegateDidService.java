/*
 * Stand-in for a service interface of the maker's platform SDK, which is not available. Written from
 * its one caller in this project (ChargRPC).
 */
package me.gall.sgp.sdk.service;

public interface DelegateDidService {

    /** Creates a new order id for a purchase by this player. */
    String createDid(String serverId, String userId, String playerId) throws Throwable;
}
