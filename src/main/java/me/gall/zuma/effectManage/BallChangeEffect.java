/*
 * Particle that follows one ball and changes its class partway through. Once the accumulated
 * dealtime passes 1 second the ball is switched to targetKind, and after 2 seconds the effect
 * ends.
 */
package me.gall.zuma.effectManage;

import me.gall.zuma.ball.Ball;

public class BallChangeEffect extends CommonEffect {

	private Ball ball;
	
	private int targetKind;
	
	public void act(float delta) {
		super.act(delta);
		if(ball!=null){
			// The position is copied from the ball every frame, so the particle stays on the ball
			// while it moves.
			this.setPosition(ball.getX(), ball.getY());
		}
	}
	
	public Ball getBall() {
		return ball;
	}

	public void setBall(Ball ball) {
		this.ball = ball;
	}
	
	@Override
	public boolean isEnd() {
		if(dealtime>2){
			return true;
		}else if(dealtime>1){
			// This check limits the class change to one call, instead of one call per frame
			// between 1 and 2 seconds.
			if(ball.getBallClass()!=targetKind){
				ball.changeBallClass(getTargetKind());
			}
		}
		return false;
	}

	public int getTargetKind() {
		return targetKind;
	}

	public void setTargetKind(int targetKind) {
		this.targetKind = targetKind;
	}
}
