/*
 * Tutorial phase bound to a fixed queue number; when it ends it records that number plus one (for
 * example, 4 becomes 5) as the player's current phase.
 */
package me.gall.zuma.tutorial.phases;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.tutorial.Phase;

/**
 * 队列新手引导阶段
 *
 */
public class QueuePhase extends Phase
{
    private final int queue;

    public QueuePhase(int q)
    {
        this.queue = q;
    }

    public int getQueue()
    {
        return queue;
    }

    @Override
    protected void onEnd()
    {
        CoverScreen.player.getTutorialCompleteness().setCurPhase(getQueue() + 1);
    }
}
