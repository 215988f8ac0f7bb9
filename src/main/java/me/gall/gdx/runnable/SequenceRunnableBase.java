/*
 * Adapts a plain Runnable into a sequence step. Running the step marks it started, and it stays
 * unfinished until some caller invokes setFinish(true).
 */
package me.gall.gdx.runnable;

public class SequenceRunnableBase implements SequenceRunnable {
    private boolean isFinish;
    private boolean isStart;

    private Runnable runnable;

    public SequenceRunnableBase() {
    }

    public SequenceRunnableBase(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The started flag is set before the wrapped runnable runs, so a sequencer will not start
        // this step again on later polls.
        this.isStart = true;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public boolean isFinish() {
        return this.isFinish;
    }

    @Override
    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public boolean isStart() {
        return this.isStart;
    }

    @Override
    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

}
