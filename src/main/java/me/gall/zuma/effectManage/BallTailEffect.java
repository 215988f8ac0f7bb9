/*
 * Trail particle tied to one ball. It follows the ball while the ball's state is 1, is parked at
 * (1000, 1000) in any other state, and ends once dealtime reaches one second.
 */
package me.gall.zuma.effectManage;

import me.gall.zuma.ball.Ball;

public class BallTailEffect extends CommonEffect {

	private Ball ball;
	
	
	
	public BallTailEffect(Ball ball) {
		setBall(ball);
	}
	
	
	public void act(float delta) {
		super.act(delta);
		if(ball!=null){
			// 球不在移动状态时移出屏幕
			if(ball.getState()!=1){
				this.setPosition(1000, 1000);
			}else{
				this.setPosition(ball.getX(), ball.getY());
			}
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
		return dealtime>=1;
	}
}
