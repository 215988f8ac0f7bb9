/*
 * Each input call hops to the Swing thread, shows a blocking dialog there, filters and caps the
 * typed text, and posts the answer back to the game thread with postRunnable. Toasts, messages and
 * confirms use the same hop. Only confirms report back.
 */
package me.gall.zuma.desktop;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import me.gall.gdx.text.InputUtils;
import me.gall.gdx.text.TextFilter;

/**
 * Desktop dialogs and toasts for the game, as Swing dialogs beside the game window (lwjgl3's own
 * text input shows nothing). Results go back to the game thread through postRunnable.
 */
public class DesktopInputUtils implements InputUtils {

	/** The filter first, then the length cap (a max of zero or less means no limit), as on Android. */
	static String apply(TextFilter filter, String text, int max) {
		// Example: max 5 with "abcdefg" gives "abcde". With no filter the text is only capped.
		CharSequence chars = filter == null ? text : filter.filter(text);
		String result = chars.toString();
		return max > 0 && result.length() > max ? result.substring(0, max) : result;
	}

	private void getInput(final boolean multiLine, final Input.TextInputListener listener, final TextFilter filter, final String text, final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTextComponent input = multiLine ? new JTextArea(apply(filter, text, max), 8, 30) : new JTextField(apply(filter, text, max), 30);
				// Blocks the Swing thread until the dialog closes; the null parent centres the
				// dialog on the screen.
				int answer = JOptionPane.showConfirmDialog(null, multiLine ? new JScrollPane(input) : input, "", JOptionPane.OK_CANCEL_OPTION);
				// The typed text is filtered and capped again, because the text field does not
				// apply the filter while typing.
				final String value = apply(filter, input.getText(), max);
				// The listener runs on the game thread, where scene and GL calls belong.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// Closing the window gives neither OK nor cancel, so it is reported as
						// canceled.
						if (answer == JOptionPane.OK_OPTION)
							listener.input(value);
						else
							listener.canceled();
					}
				});
			}
		});
	}

	@Override
	public void getLineInput(Input.TextInputListener listener, TextFilter filter, String text, int max) {
		getInput(false, listener, filter, text, max);
	}

	@Override
	public void getAreaInput(Input.TextInputListener listener, TextFilter filter, String text, int max) {
		getInput(true, listener, filter, text, max);
	}

	@Override
	public void showToast(final String message) {
		SwingUtilities.invokeLater(() -> {
			JWindow toast = new JWindow();
			toast.add(new JLabel(" " + message + " "));
			toast.pack();
			toast.setLocationRelativeTo(null);
			toast.setVisible(true);
			// The window closes itself after 2000 milliseconds.
			new Timer(2000, e -> toast.dispose()).start();
		});
	}

	@Override
	public void showMessageDislog(final String message) {
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message));
	}

	@Override
	public void showConfirmDialog(final String message, final ConfirmDialogListener listener) {
		SwingUtilities.invokeLater(() -> {
			final boolean yes = JOptionPane.showConfirmDialog(null, message, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
			// The answer is read on the Swing thread, and only the boolean is passed to the game
			// thread.
			Gdx.app.postRunnable(() -> listener.onConfirm(yes));
		});
	}
}
