/*
 * Replacement of LuaJava's org.keplerproject.luajava.LuaObject, written for this project over LuaJ
 * (org.luaj:luaj-jse). A reference to a Lua value (a table or function) handed to Java.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
	private final LuaState L;
	final LuaValue value;

	LuaObject(LuaState L, LuaValue value) {
		this.L = L;
		this.value = value;
	}

	/** Pushes the referenced value onto the stack of its state. */
	public void push() {
		L.push(value);
	}

	public LuaState getLuaState() {
		return L;
	}
}
