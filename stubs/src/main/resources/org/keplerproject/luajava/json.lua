-- json.lua: a small JSON decoder for Lua 5.1, written for this project as the JSON library its
-- Lua state loads first. Defines the global table json; json.decode(text) returns the value, with
-- objects and arrays as tables (arrays from index 1) and null as nil. Errors are raised as text.
json = {}

local escapes = { ['"'] = '"', ['\\'] = '\\', ['/'] = '/', b = '\b', f = '\f', n = '\n', r = '\r', t = '\t' }
local literals = { ["true"] = true, ["false"] = false, ["null"] = nil }

local function fail(pos, what)
  error(string.format("json: %s at position %d", what, pos), 0)
end

local function skip(str, pos)
  return string.find(str, "[^ \t\r\n]", pos) or #str + 1
end

local function utf8(code)
  if code < 0x80 then
    return string.char(code)
  elseif code < 0x800 then
    return string.char(0xC0 + math.floor(code / 0x40), 0x80 + code % 0x40)
  elseif code < 0x10000 then
    return string.char(0xE0 + math.floor(code / 0x1000), 0x80 + math.floor(code / 0x40) % 0x40, 0x80 + code % 0x40)
  end
  return string.char(0xF0 + math.floor(code / 0x40000), 0x80 + math.floor(code / 0x1000) % 0x40,
    0x80 + math.floor(code / 0x40) % 0x40, 0x80 + code % 0x40)
end

local function decodeString(str, pos)
  local parts, i = {}, pos + 1
  while true do
    local j = string.find(str, '["\\]', i)
    if not j then fail(pos, "unterminated string") end
    parts[#parts + 1] = string.sub(str, i, j - 1)
    if string.sub(str, j, j) == '"' then
      return table.concat(parts), j + 1
    end
    local c = string.sub(str, j + 1, j + 1)
    if c == "u" then
      local hex = string.match(str, "^%x%x%x%x", j + 2)
      if not hex then fail(j, "bad \\u escape") end
      local code = tonumber(hex, 16)
      i = j + 6
      local low = code >= 0xD800 and code < 0xDC00 and string.match(str, "^\\u([dD][c-fC-F]%x%x)", i)
      if low then
        code = 0x10000 + (code - 0xD800) * 0x400 + (tonumber(low, 16) - 0xDC00)
        i = i + 6
      end
      parts[#parts + 1] = utf8(code)
    elseif escapes[c] then
      parts[#parts + 1] = escapes[c]
      i = j + 2
    else
      fail(j, "bad escape")
    end
  end
end

local decodeValue

local function decodeList(str, pos, close, item)
  pos = skip(str, pos + 1)
  if string.sub(str, pos, pos) == close then return pos + 1 end
  while true do
    pos = skip(str, item(pos))
    local c = string.sub(str, pos, pos)
    if c == close then return pos + 1 end
    if c ~= "," then fail(pos, "expected ',' or '" .. close .. "'") end
    pos = skip(str, pos + 1)
  end
end

decodeValue = function(str, pos)
  pos = skip(str, pos)
  local c = string.sub(str, pos, pos)
  if c == "{" then
    local object = {}
    return object, decodeList(str, pos, "}", function(p)
      if string.sub(str, p, p) ~= '"' then fail(p, "expected a string key") end
      local key
      key, p = decodeString(str, p)
      p = skip(str, p)
      if string.sub(str, p, p) ~= ":" then fail(p, "expected ':'") end
      object[key], p = decodeValue(str, p + 1)
      return p
    end)
  elseif c == "[" then
    local array, n = {}, 0
    return array, decodeList(str, pos, "]", function(p)
      n = n + 1
      array[n], p = decodeValue(str, p)
      return p
    end)
  elseif c == '"' then
    return decodeString(str, pos)
  end
  local word = string.match(str, "^%a+", pos)
  if word then
    if literals[word] == nil and word ~= "null" then fail(pos, "unexpected '" .. word .. "'") end
    return literals[word], pos + #word
  end
  local number = string.match(str, "^-?%d+%.?%d*[eE]?[-+]?%d*", pos)
  if not number or not tonumber(number) then fail(pos, "unexpected character") end
  return tonumber(number), pos + #number
end

function json.decode(str)
  if type(str) ~= "string" then error("json: expected a string, got " .. type(str), 0) end
  local value, pos = decodeValue(str, 1)
  if skip(str, pos) <= #str then fail(skip(str, pos), "trailing text") end
  return value
end
