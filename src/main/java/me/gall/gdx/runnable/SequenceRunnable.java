/*
 * A step contract exposing started and finished flags that a sequencer reads and sets.
 */
package me.gall.gdx.runnable;

/**
 * @description:动作接口
 */
public interface SequenceRunnable {

    public void run();

    public boolean isFinish();

    public void setFinish(boolean isFinish);

    public boolean isStart();

    public void setStart(boolean isStart);

}
