/*
 * Lets an object report whether its fade-in or fade-out has finished.
 */
package me.gall.zuma.utils;

public interface Fadable {
	public boolean isFadedIn();

	public boolean isFadedOut();
}
