-- actions.lua: the battle's movie clips (me.gall.action.Context runs them; BattleAction picks one per
-- round: "attack", "skill<anim>" or "commonAttack"). Each clip gets the round's sponsors and targets,
-- params = the round's JSON (params.tg[i].dm is the damage to targets[i]), schedules the actions
-- and returns its duration in seconds. Damage reaches a role only through the DECREASE_HP event.
-- The attack clips spend the round's hit sum (and the combined attack its ball count) of their
-- sponsors, so the next round counts afresh.

local ease = interpolation.pow2Out

-- damage, a hit spark and the number on each target, t seconds from now
local function hit(sponsors, targets, params, t)
  for i, target in ipairs(targets) do
    local dm = params and params.tg and params.tg[i] and params.tg[i].dm or 0
    addEvent(target, t, eventType.DECREASE_HP, {dm, sponsors, t})
    spriteEffect.particleEffect("HitSpark_1.pe", target, t, actor.getX(target), 60, actor.getZ(target))
    local text = spriteEffect.floatTextEffect("Num/Number4.atlas", tostring(math.floor(dm)), target, t,
      actor.getX(target), 150 + actor.getZ(target), 0)
    text:addAction(action.delay(t + 0.8, action.remove()))
  end
end

-- the sponsor runs up to the target, strikes and runs back
root.attack = function(sponsors, targets, params, time)
  local s, target = sponsors[1], targets[1]
  local x, y, z = actor.getX(s), actor.getY(s), actor.getZ(s)
  local frontX = actor.getFrontX(target, 90)
  actor.clearHitNum(s)
  actor.addAction(s, 0, action.moveTo(frontX, y, actor.getZ(target), 0.3, ease))
  actor.addAction(s, 0.3, action.spineAnim("Attack", 0.3))
  actor.addAction(s, 0.3, action.sound("sound/AttackStart.wav"))
  hit(sponsors, targets, params, 0.45)
  actor.addAction(s, 0.7, action.moveTo(x, y, z, 0.3, ease))
  return 1.0
end

-- a skill: the sponsor casts in place, the screen flashes and every target is struck
local function skill(sponsors, targets, params, time)
  local s = sponsors[1]
  actor.addAction(s, 0, action.spineAnim("Skill", 0.6))
  actor.addAction(s, 0, action.sound("sound/SkillStart.wav"))
  sceneEffect.mask(0.1, 0.4, 0xFFFFFF, 0.5)
  sceneEffect.quake(0.3, 0.3, 0, 6, 0.05)
  hit(sponsors, targets, params, 0.5)
  return 1.2
end
for i = 0, 9 do
  root["skill" .. i] = skill
end

-- the combined attack: all sponsors step forward together and strike every target
root.commonAttack = function(sponsors, targets, params, time)
  for _, s in ipairs(sponsors) do
    actor.clearHitNum(s)
    actor.clearCommonAckNum(s)
    actor.addAction(s, 0, action.moveBy(actor.getFrontX(s, 60) - actor.getX(s), 0, 0, 0.25, ease))
    actor.addAction(s, 0.25, action.spineAnim("Common", 0.4))
    actor.addAction(s, 0.8, action.moveBy(actor.getX(s) - actor.getFrontX(s, 60), 0, 0, 0.25, ease))
  end
  sceneEffect.quake(0.4, 0.3, 0, 8, 0.05)
  hit(sponsors, targets, params, 0.45)
  return 1.1
end
