/*
 * Checks a countdown from 3725 seconds (1 h 2 min 5 s, so 01:02:05) whose text moves only on whole
 * seconds and whose task runs once.
 */
package me.gall.gdx.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FormatTimerTest {

	@Test
	public void countsDownInWholeSecondsAndRunsItsTaskOnce() {
		AtomicInteger runs = new AtomicInteger();
		FormatTimer timer = new FormatTimer(3725, runs::incrementAndGet);
		assertEquals("01:02:05", timer.toString());

		timer.update(0.5f);
		assertEquals("the text waits for a whole second", "01:02:05", timer.toString());
		timer.update(0.6f);
		assertEquals("01:02:03", timer.toString());

		timer.update(3723.9f);
		assertTrue(timer.isEnd());
		// A further second past the end must not run the task again, so the count stays at 1.
		timer.update(1f);
		assertEquals(1, runs.get());
		assertFalse(new FormatTimer(1).isEnd());
	}
}
