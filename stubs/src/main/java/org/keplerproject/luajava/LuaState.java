/*
 * Replacement of LuaJava's org.keplerproject.luajava.LuaState, written for this project over LuaJ
 * (org.luaj:luaj-jse). Only the members the game calls. The C API stack is emulated with a list of
 * LuaJ values; each call of a JavaFunction from Lua gets its own frame whose index 1 is the
 * function and whose arguments start at 2. Java objects are pushed as LuaJ userdata, so Lua calls
 * their methods (obj:method(...)) and reads their fields.
 */
package org.keplerproject.luajava;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import com.badlogic.gdx.files.FileHandle;

import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	/** Status codes as in Lua 5.1. */
	public static final int LUA_ERRRUN = 2, LUA_ERRSYNTAX = 3;
	/** Type codes as in Lua 5.1. */
	public static final int LUA_TNUMBER = LuaValue.TNUMBER;

	private LuaTable globals = new LuaTable();
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
	/** Slots below base belong to the frames of enclosing JavaFunction calls. */
	private int base;

	LuaState() {
	}

	public void openLibs() {
		// Replaces the globals with a new table, so any global set before openLibs is lost,
		// whereas the Lua C library adds the standard libraries to the existing globals.
		globals = JsePlatform.standardGlobals();
	}

	public void close() {
		stack.clear();
		globals = null;
	}

	// ---- loading and calling

	public int LdoFile(FileHandle file) {
		InputStream in;
		try {
			in = file.read();
		} catch (RuntimeException e) {
			pushString("cannot open " + file.path() + ": " + e.getMessage());
			// A file that cannot be opened gives LUA_ERRSYNTAX here, whereas luaL_dofile gives
			// LUA_ERRFILE.
			return LUA_ERRSYNTAX;
		}
		return doChunk(in, "@" + file.path());
	}

	public int LdoString(String code) {
		try {
			return doChunk(new ByteArrayInputStream(code.getBytes("UTF-8")), "=string");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Compiles and runs a chunk; its results, or the error message, are left on the stack. */
	private int doChunk(InputStream in, String name) {
		try {
			push(LoadState.load(in, name, globals));
		} catch (Exception e) {
			pushString(message(e));
			return LUA_ERRSYNTAX;
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
		return pcall(0, -1, 0);
	}

	/**
	 * Calls the function below the nargs topmost values. On success its results (all of them when
	 * nresults is negative) replace it and its arguments; on failure the error message does.
	 */
	public int pcall(int nargs, int nresults, int errfunc) {
		// errfunc is ignored, so an error always leaves the plain message, whereas lua_pcall would
		// first pass it to the handler at that index.
		int f = stack.size() - nargs - 1;
		LuaValue fn = stack.get(f);
		LuaValue[] args = stack.subList(f + 1, stack.size()).toArray(new LuaValue[nargs]);
		truncate(f);
		Varargs results;
		LuaThread.setGlobals(globals);
		try {
			results = fn.invoke(LuaValue.varargsOf(args)).eval();
		} catch (RuntimeException e) {
			truncate(f);
			pushString(message(e));
			return LUA_ERRRUN;
		}
		int n = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= n; i++) {
			push(results.arg(i));
		}
		return 0;
	}

	private static String message(Exception e) {
		return e instanceof LuaError || e instanceof LuaException ? e.getMessage() : e.toString();
	}

	/** The Lua side of a pushed JavaFunction: runs execute() in a new frame. */
	private final class Function extends VarArgFunction {
		private final JavaFunction function;

		Function(JavaFunction function) {
			this.function = function;
		}

		@Override
		public Varargs invoke(Varargs args) {
			int saved = base;
			base = stack.size();
			try {
				stack.add(this);
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				int n = function.execute();
				return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
			} catch (LuaException e) {
				throw new LuaError(e.getMessage());
			} catch (LuaError e) {
				throw e;
			} catch (RuntimeException e) {
				throw new LuaError(e);
			} finally {
				truncate(base);
				base = saved;
			}
		}
	}

	// ---- stack

	private int absolute(int idx) {
		return idx > 0 ? base + idx - 1 : stack.size() + idx;
	}

	private LuaValue get(int idx) {
		int i = absolute(idx);
		// An index outside the current frame reads as nil, so type returns LUA_TNIL there, whereas
		// the C API returns LUA_TNONE.
		return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	void push(LuaValue value) {
		stack.add(value == null ? LuaValue.NIL : value);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	private void truncate(int size) {
		while (stack.size() > size) {
			popValue();
		}
	}

	public int getTop() {
		return stack.size() - base;
	}

	public void pop(int n) {
		truncate(Math.max(base, stack.size() - n));
	}

	public void remove(int idx) {
		stack.remove(absolute(idx));
	}

	public boolean isNumber(int idx) {
		return get(idx).isnumber();
	}

	public int type(int idx) {
		return get(idx).type();
	}

	public boolean isString(int idx) {
		return get(idx).isstring();
	}

	public boolean isFunction(int idx) {
		return get(idx).isfunction();
	}

	public boolean isTable(int idx) {
		return get(idx).istable();
	}

	public double toNumber(int idx) {
		LuaValue v = get(idx).tonumber();
		return v.isnil() ? 0 : v.todouble();
	}

	public int toInteger(int idx) {
		return (int) toNumber(idx);
	}

	public boolean toBoolean(int idx) {
		return get(idx).toboolean();
	}

	/** Strings and numbers as text, null for anything else. */
	public String toString(int idx) {
		// Unlike lua_tolstring, a number on the stack is not turned into a string in place.
		LuaValue v = get(idx);
		return v.isstring() ? v.tojstring() : null;
	}

	/** Numbers as Double, tables and functions as LuaObject, userdata as the Java object. */
	public Object toJavaObject(int idx) {
		LuaValue v = get(idx);
		switch (v.type()) {
		case LuaValue.TNIL:
			return null;
		case LuaValue.TBOOLEAN:
			return Boolean.valueOf(v.toboolean());
		case LuaValue.TNUMBER:
			return Double.valueOf(v.todouble());
		case LuaValue.TSTRING:
			return v.tojstring();
		case LuaValue.TUSERDATA:
			return v.touserdata();
		default:
			return new LuaObject(this, v);
		}
	}

	public Object getObjectFromUserdata(int idx) throws LuaException {
		LuaValue v = get(idx);
		if (!v.isuserdata()) {
			throw new LuaException("Index is not a java object");
		}
		return v.touserdata();
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushJavaObject(Object o) {
		push(CoerceJavaToLua.coerce(o));
	}

	/** Booleans, numbers and strings as Lua values, anything else as pushJavaObject. */
	public void pushObjectValue(Object o) throws LuaException {
		if (o == null) {
			pushNil();
		} else if (o instanceof Boolean) {
			push(LuaValue.valueOf(((Boolean) o).booleanValue()));
		} else if (o instanceof Number) {
			pushNumber(((Number) o).doubleValue());
		} else if (o instanceof String) {
			pushString((String) o);
		} else if (o instanceof LuaObject) {
			((LuaObject) o).push();
		} else if (o instanceof LuaValue) {
			push((LuaValue) o);
		} else if (o instanceof JavaFunction) {
			pushJavaFunction((JavaFunction) o);
		} else {
			pushJavaObject(o);
		}
	}

	public void pushJavaFunction(JavaFunction f) throws LuaException {
		push(new Function(f));
	}

	// ---- tables

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	public void setGlobal(String name) {
		globals.set(name, popValue());
	}

	public void getField(int idx, String k) {
		push(get(idx).get(k));
	}

	public void setField(int idx, String k) {
		LuaValue t = get(idx);
		t.set(k, popValue());
	}

	public void rawGetI(int idx, int n) {
		push(get(idx).rawget(n));
	}

	public void rawSetI(int idx, int n) {
		LuaValue t = get(idx);
		t.rawset(n, popValue());
	}

	public void createTable(int narr, int nrec) {
		push(new LuaTable(narr, nrec));
	}

	public void newTable() {
		push(new LuaTable());
	}

	/** Pops a key and pushes the next key and value of the table at idx; 0 at the end. */
	public int next(int idx) {
		LuaValue t = get(idx);
		Varargs entry = t.next(popValue());
		if (entry.arg1().isnil()) {
			return 0;
		}
		push(entry.arg1());
		push(entry.arg(2));
		return 1;
	}

	public int LgetN(int idx) {
		return get(idx).length();
	}
}
