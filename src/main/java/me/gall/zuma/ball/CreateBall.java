/*
 * Produces ball class numbers. It first drains an optional fixed queue in order, then generates
 * runs of one weighted-random class repeated a random number of times.
 */
package me.gall.zuma.ball;

import me.gall.zuma.utils.KUtils;

public class CreateBall {

	private int[] ballClass = new int[] { 1, 2, 3, 4, 5, 6 };
	private int[] ballweight = new int[] { 20, 20, 20, 20, 20, 20 };

	public int[] getBallweight() {
		return ballweight;
	}

	public void setBallweight(int[] ballweight) {
		this.ballweight = ballweight;
	}

	private int[] fixedQueue;
	private int fixedQueleIndex;

	/**
	 * Restarts reading at the first entry; passing null turns the fixed queue off.
	 */
	public void setFixQueue(int[] queue) {
		this.fixedQueue = queue;
		fixedQueleIndex = 0;
	}

	/**
	 * Draws from ballweight, which is separate from the weights createBall uses.
	 */
	public int randomBallClass() {
		int index = KUtils.getRandomByWeight(ballweight);
		return ballClass[index];
	}

	private int[] ballFinalWeight = new int[] { 20, 20, 20, 20, 20, 20 };
	private int[] ballContinues = new int[] { 1, 2, 3, 4, 5 };

	/**
	 * Example: a new pick with continueNumMax 3 sets continueNum to 1. The next two calls repeat
	 * that class (continueNum 2, then 3). The fourth call picks a class other than the previous
	 * one and draws a new run length of 1 to 5 from ballContinues.
	 */
	public int createBall() {
		if (fixedQueue != null && fixedQueleIndex < fixedQueue.length) {
			int bclass = fixedQueue[fixedQueleIndex++];
			if (fixedQueleIndex == fixedQueue.length) {
				setFixQueue(null);
			}
			return bclass;
		} else {
			int ballclass;
			if (preContinueBallClass != -1 && continueNum < continueNumMax) {
				// 重复上一个球
				ballclass = preContinueBallClass;
				continueNum++;
			} else {
				ballclass = KUtils.getRandomByWeight(ballFinalWeight) + 1;
				while (ballclass == preContinueBallClass) {
					ballclass = KUtils.getRandomByWeight(ballFinalWeight) + 1;
				}
				continueNumMax = KUtils.getRandomByWeight(ballContinues) + 1;
				continueNum = 1;
			}
			preContinueBallClass = ballclass;
			return preContinueBallClass;
		}
	}

	public int[] getBallFinalWeight() {
		return ballFinalWeight;
	}

	public void setBallFinalWeight(int[] ballFinalWeight) {
		this.ballFinalWeight = ballFinalWeight;
	}

	public int[] getBallContinues() {
		return ballContinues;
	}

	public void setBallContinues(int[] ballContinues) {
		this.ballContinues = ballContinues;
	}

	int preContinueBallClass = -1;
	int continueNum = 0;
	int continueNumMax = 0;
}
