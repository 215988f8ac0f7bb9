/*
 * Per-day sign-in states: claimable, outside the current range, or already claimed.
 */
package me.gall.zuma.jsonUI.checkin;

public enum CheckinState {
	Enable, Disable, Done
}
