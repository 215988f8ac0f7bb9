/*
 * Particle shown while a ball breaks. When the particle completes, the ball's listeners get
 * onBallBreak, the listener list is emptied, and the ball is handed back through Ball.freeBall.
 */
package me.gall.zuma.effectManage;

import me.gall.zuma.ball.Ball;

public class BallBreakEffect extends CommonEffect {

	private Ball ball;

	public Ball getBall() {
		return ball;
	}

	public void setBall(Ball ball) {
		this.ball = ball;
	}

	@Override
	public boolean isEnd() {
		boolean is = effect.isComplete();
		if (is) {
			if(ball!=null){
				//触发 消除球事件
							
				if(ball.getBallListenner()!=null){
					for(Ball.BallListener listen:ball.getBallListenner()){
						listen.onBallBreak(ball);
					}
					// Emptying the list keeps a pooled ball from carrying old listeners into its
					// next use.
					ball.getBallListenner().clear();//清理事件消息
				}
				Ball.freeBall(ball);//释放球对象
			}
		}
		return is;
	}
}
