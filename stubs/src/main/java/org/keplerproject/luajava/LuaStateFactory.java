/*
 * Replacement of LuaJava's org.keplerproject.luajava.LuaStateFactory, written for this project over
 * LuaJ (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

public class LuaStateFactory {
	private LuaStateFactory() {
	}

	/** A new state with empty globals; openLibs adds the standard libraries. */
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
