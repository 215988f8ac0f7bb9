/*
 * Integer codes that tag messages passed around the game. Battle and pet codes run from 1 to 9,
 * charge codes start at 10001 and check-in codes at 20001, so each group keeps its own range.
 */
package me.gall.zuma.utils;

public class Message {
	public static final int PREPARE_ENTER_GAME = 1;// 准备进入游戏
	public static final int ENTER_GAME = 2;// 进入游戏
	public static final int BATTLE_OUR_ROUND_START = 3;// 己方回合开始
	public static final int BATTLE_ENEMIES_ROUND_START = 4;// 对方回合开始
	public static final int BATTLE_BALLS_SLOW_DOWN = 5;
	public static final int BATTLE_SEND_BALL = 6;
	public static final int BATTLE_CHANGE_BALL = 7;// 切换珠子
	public static final int BATTLE_FIRE_SKILL = 8;// 技能攻击
	public static final int PET_UPGRADE = 9;
	
	public static final int CHARGE_SUCCEED = 10001; //充值成功啦
	
	public static final int CHECKIN_GET_INFO = 20001;//获得签到的数据
	
	public static final int CHECKIN_CHECKIN = 20002;//这是签到成功的返回消息
	
	public static final int CHECKIN_INFUSE = 20003;//补签成功的返回消息
}
