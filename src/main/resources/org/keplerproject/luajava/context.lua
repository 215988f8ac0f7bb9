-- context.lua: the globals me.gall.action.Context expects in its Lua state, loaded after json.lua.
-- It must return nothing (Context treats any value left on the stack as an error).

-- The movie clips. The battle script fills it: root[name] = function(sponsors, targets, params, time)
-- schedules actions through the Java tables action, actor, spriteEffect and sceneEffect and returns
-- the clip's duration in seconds. Context.excute calls it, isMovieclipExists looks names up in it.
root = {}

-- Turns Lua text into its value: a table constructor such as "{atk = 10}" for a clip's params,
-- or a number expression for Context.getFloat. A malformed text raises an error.
function deserialize(str)
  return assert(loadstring("return " .. str, "params"))()
end
