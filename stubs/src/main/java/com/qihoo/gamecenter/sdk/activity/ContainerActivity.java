/*
 * Stand-in for the Qihoo 360 game SDK's screen activity (a vendor SDK that cannot be had here).
 * The game only names it as the target of its request intents; the stand-in Matrix never starts it.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
