/*
 * Shows Android dialogs and toasts on behalf of libgdx game code. Each public method posts its UI
 * work to a Handler, and each button or cancel callback is re-posted to the game thread with
 * app.postRunnable before listener code runs. Line and area text input share one builder,
 * getInput, and differ only in single-line versus eight-line editing.
 */
package me.gall.zuma.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;

import me.gall.gdx.text.InputUtils;
import me.gall.gdx.text.TextFilter;

public class AInputUtils implements InputUtils {
	private AndroidApplication app;

	public AInputUtils(AndroidApplication app) {
		this.app = app;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so an
	 * instance must be created on a thread with a looper, such as the activity's UI thread, where
	 * dialogs may be shown.
	 */
	private Handler handler = new Handler();

	@Override
	public void showMessageDislog(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(app);
				TextView text = new TextView(app);
				text.setText(message);
				alert.setView(text);
				// Button labels come from the system's own OK and Cancel strings, so they follow
				// the device language.
				alert.setPositiveButton(Resources.getSystem().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								app.postRunnable(new Runnable() {
									@Override
									public void run() {
									}
								});
							}
						});
				alert.show();
			}
		});
	}

	@Override
	public void showConfirmDialog(final String message, final InputUtils.ConfirmDialogListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(app);
				TextView text = new TextView(app);
				text.setText(message);
				alert.setView(text);
				alert.setPositiveButton(Resources.getSystem().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The answer reaches the listener on the game thread, true for OK
								// and false for Cancel; closing with the back key calls neither,
								// since no cancel listener is set here.
								app.postRunnable(new Runnable() {
									@Override
									public void run() {
										listener.onConfirm(true);
									}
								});
							}
						});
				alert.setNegativeButton(Resources.getSystem().getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								app.postRunnable(new Runnable() {
									@Override
									public void run() {
										listener.onConfirm(false);
									}
								});
							}
						});
				alert.show();
			}
		});
	}

	private void getInput(final boolean multiLine, final Input.TextInputListener listener, final TextFilter filter, final String text, final int max) {
		handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(app);
				final EditText input = new EditText(app);
				input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				if (multiLine) {
					input.setLines(8);
				} else {
					input.setSingleLine();
				}
				InputFilter inputFilter = null;
				if (filter != null) {
					// The TextFilter sees only the characters being inserted, and whatever it
					// returns is inserted in their place.
					inputFilter = new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							return filter.filter(source.subSequence(start, end));
						}
					};
				}
				InputFilter lengthFilter = null;
				if (max > 0) {
					lengthFilter = new InputFilter.LengthFilter(max);
				}
				// The custom filter runs before the length limit, so the limit counts filtered
				// text. A max of 0 or less means no limit, and with neither filter the EditText
				// keeps its default filters; max 10 with a filter gives both, in that order.
				InputFilter[] filters = null;
				if (inputFilter != null && lengthFilter != null)
					filters = new InputFilter[] { inputFilter, lengthFilter };
				else if (inputFilter != null)
					filters = new InputFilter[] { inputFilter };
				else if (lengthFilter != null)
					filters = new InputFilter[] { lengthFilter };
				if (filters != null)
					input.setFilters(filters);
				input.setText(text);
				// text must not be null, because its length places the caret after the prefilled
				// text.
				input.setSelection(text.length());
				alert.setView(input);
				alert.setPositiveButton(Resources.getSystem().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						app.postRunnable(new Runnable() {
							public void run() {
								listener.input(input.getText().toString());
							}
						});
					}
				});
				alert.setNegativeButton(Resources.getSystem().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						app.postRunnable(new Runnable() {
							public void run() {
								listener.canceled();
							}
						});
					}
				});
				// The back key or an outside touch also reports canceled, so closing the dialog
				// without OK ends in canceled too.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(final DialogInterface dialog) {
						app.postRunnable(new Runnable() {
							public void run() {
								listener.canceled();
							}
						});
					}
				});
				Dialog dialog = alert.show();
				// These flags keep the soft keyboard open as soon as the dialog appears and pan
				// the window so the field stays visible.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
	}

	@Override
	public void getLineInput(Input.TextInputListener listener, TextFilter filter, String text, int max) {
		this.getInput(false, listener, filter, text, max);
	}

	@Override
	public void getAreaInput(Input.TextInputListener listener, TextFilter filter, String text, int max) {
		this.getInput(true, listener, filter, text, max);
	}

	@Override
	public void showToast(final String text) {
		// Posted through the handler because a Toast must be created on a thread with a looper.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
			}

		});

	}
}
