/*
 * Runs its Steps in list order: begin resets to index -1 and calls step, which begins the next
 * Step or marks the phase Ended and calls onEnd. An index of -1 means no Step is current.
 */
package me.gall.zuma.tutorial;

import com.badlogic.gdx.utils.Array;

/**
 * 教程阶段
 */
public class Phase extends Array<Step> {

	private State state = State.Ready;

	private int curStep = -1;

	public Phase(){}

	public int getCurStepIndex(){
		return curStep;
	}

	public Step getCurStep(){
		return curStep >= 0 && curStep < size ? get(curStep) : null;
	}

	/**
	 * 跳到本阶段的步骤
	 */
	public void begin(){
		curStep = -1;
		this.state = State.OnGoing;
		step();
	}

	/**
	 * 返回到上个步骤
	 */
	public void back(){
		if(curStep > 0){
			get(curStep).setState(State.Ready);
			get(-- curStep).begin();
		}
	}

	protected void onEnd(){

	}

	public void step(){
		// The pre-increment moves from -1 to 0 on the first call.
		if(++ curStep >= size) {
			state = State.Ended;
			curStep = -1;
			onEnd();
		}else {
			get(curStep).begin();
		}
	}

	public void end(){
		// Calling step() after this goes past size and ends the phase.
		curStep = size;
	}

	/**
	 * 状态
	 */
	public State getState() {
		return state;
	}
}
