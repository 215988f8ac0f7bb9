package me.gall.zuma.tutorial;

/**
 * 教程组件状态
 */
public enum State {
	/**
	 * 准备开始
	 */
	Ready,
	/**
	 * 教程进行中
	 */
	OnGoing,
	/**
	 * 暂停
	 */
	Paused,
	/**
	 * 已结束
	 */
	Ended
}
