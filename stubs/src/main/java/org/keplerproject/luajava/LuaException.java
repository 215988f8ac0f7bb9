/*
 * Replacement of LuaJava's org.keplerproject.luajava.LuaException, written for this project over
 * LuaJ (org.luaj:luaj-jse). Unchecked, because the game throws it from methods without a throws
 * clause.
 */
package org.keplerproject.luajava;

public class LuaException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LuaException(String message) {
		super(message);
	}
}
