/*
 * Runs queued steps one at a time in the order they were posted. update() is meant to be polled:
 * it starts the current step once and walks past every finished step, while setFinish lets outside
 * code complete the current step.
 */
package me.gall.gdx.runnable;

import com.badlogic.gdx.utils.Array;

public class SequenceRunnables {

    private Array<SequenceRunnable> runnables = new Array<SequenceRunnable>();

    private int index = 0;

    public void postRunnable(SequenceRunnable runnable) {
        runnables.add(runnable);
    }

    public void update() {
        if (runnables == null || runnables.size <= 0) {
            return;
        }

        int len = runnables.size;
        if (index < 0 || index >= len) {
            return;
        }

        // A started but unfinished step blocks the queue on every later update.
        if (!runnables.get(index).isStart()) {
            runnables.get(index).run();
        }

        // The next step is started in the same update, and the loop continues while steps finish
        // immediately.
        while (runnables.get(index).isFinish()) {
            index++;
            // After the last step finishes, the list is cleared and index returns to 0, so
            // isRunning reports false until a new step is posted.
            if (index >= runnables.size) {
                index = 0;
                runnables.clear();
                break;
            }
            runnables.get(index).run();
        }
    }

    public void setFinish(boolean isFinish) {
        if (runnables == null || runnables.size <= 0) {
            return;
        }
        int len = runnables.size;
        if (index < 0 || index >= len) {
            return;
        } else {
            runnables.get(index).setFinish(isFinish);
        }
    }

    public boolean isRunning() {
        if (runnables != null && index >= 0 && index < runnables.size) {
            return true;
        } else {
            return false;
        }
    }
}
