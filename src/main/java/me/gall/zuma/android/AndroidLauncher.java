/*
 * Android entry activity for the game. onCreate fills the GGdx service globals before the game
 * object is built and initialized, and sets up an 8-bit RGB and stencil surface with the wake lock
 * on and motion sensors off. It then binds and starts a background service and runs the platform
 * SDK init with login. onDestroy shows the SDK exit screen, stops the service, destroys the SDK
 * after the activity teardown and ends the process with System.exit.
 */
package me.gall.zuma.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import me.gall.gdxx.GGdx;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;

public class AndroidLauncher extends AndroidApplication {

	private TPBasic tpBasic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tpBasic = new TPSupport360();

		GGdx.inputUtils = new AInputUtils(this);
		GGdx.appUtils = new AAppUtils(this);
		GGdx.logger = new AStatLogger(this);
		
		GGdx.mmPurchase = new APurchase(this);
		GGdx.mmPurchase.init();

		SGPManager.setAndroidContext(this);
		OurGame ourgame = new OurGame();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.b = 8;
		config.g = 8;
		config.r = 8;
		config.stencil = 8;
		config.useWakelock = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(ourgame, config);

		serviceIntent = new Intent(this, BackService.class);
		bindService(serviceIntent, new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName n) {
				Gdx.app.log("service", "onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName n, IBinder b) {
				Gdx.app.log("service", "onServiceConnected");
			}
		}, Context.BIND_AUTO_CREATE);
		startService(serviceIntent);
		// A null callback is passed, so login results are not reported back to the launcher.
		tpBasic.TPInit(this, null);

	}

	private Intent serviceIntent;

	@Override
	protected void onDestroy() {
		tpBasic.TPQuit(this, null);
		this.stopService(serviceIntent);
		super.onDestroy();
		tpBasic.TPDestroy(this, null);
		System.exit(0);
	}

	/**
	 * The service only logs binds, and because onBind returns null, binders receive no interface.
	 */
	public static class BackService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			Gdx.app.log("service", "onBind");
			return null;
		}
	}
}
