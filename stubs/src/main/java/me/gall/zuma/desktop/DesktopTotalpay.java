/*
 * Outcomes reach the listener through Gdx.app.postRunnable when an app exists, else before pay
 * returns.
 */
package me.gall.zuma.desktop;

import com.badlogic.gdx.Gdx;

import me.gall.gdx.charge.ChargeListener;
import me.gall.gdx.charge.Totalpay;

/**
 * Stand-in billing provider for the desktop start: there is no payment service here, so every
 * payment is reported to its listener as failed (unpaid). Only a test's own call of
 * {@link #succeedNextPaymentForTest()} makes the next payment report success.
 */
public class DesktopTotalpay extends Totalpay {
	private boolean succeedNext;

	public void succeedNextPaymentForTest() {
		succeedNext = true;
	}

	@Override
	public void init() {
	}

	@Override
	public void pay(String plat, int amount, String title, String description, ChargeListener chargeListener) {
		final boolean paid = succeedNext;
		succeedNext = false;
		Runnable report = () -> {
			if (paid)
				chargeListener.onComplete();
			else
				chargeListener.onFail();
		};
		if (Gdx.app != null)
			Gdx.app.postRunnable(report);
		else
			report.run();
	}

	@Override
	public void dispose() {
	}
}
