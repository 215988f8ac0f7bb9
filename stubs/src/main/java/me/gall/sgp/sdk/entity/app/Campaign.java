/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Only named in the
 * service interfaces of this project; no caller uses a member of it.
 */
package me.gall.sgp.sdk.entity.app;

public class Campaign {
}
