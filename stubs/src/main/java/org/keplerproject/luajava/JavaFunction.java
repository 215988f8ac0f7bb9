/*
 * Replacement of LuaJava's org.keplerproject.luajava.JavaFunction, written for this project over
 * LuaJ (org.luaj:luaj-jse). A Java function callable from Lua once pushed with
 * LuaState.pushJavaFunction.
 */
package org.keplerproject.luajava;

public abstract class JavaFunction {
	protected LuaState L;

	public JavaFunction(LuaState L) {
		this.L = L;
	}

	/**
	 * Called from Lua. Stack index 1 holds the function itself, the Lua arguments start at 2. The
	 * returned count of values is taken from the top of the stack as the results.
	 */
	public abstract int execute() throws LuaException;
}
