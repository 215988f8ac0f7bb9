package me.gall.zuma.database.po.Type;

/**
 * DP is total defense and is not a percentage form like POWP or DMGP.
 */
public enum WeaponPropertyType {
	POW,//主属性
	DEX,
	SPD,
	ALL,//三大属性
	POWP,//主属性%
	DEXP,
	SPDP,
	BLOCK,//阻挡
	DODGE,//闪避
	CRITICAL,//致命
	HITBACK,//回血
	COUNTER,//反击
	COMBO,//连击
	REFLECT,//反射
	SUCK,//吸血
	FAINT,//晕
	AP,//基础攻击力
	WEAPONDAMAGE,//额外伤害
	DMGP,//基础攻击力%
	DP;//总防御
}
