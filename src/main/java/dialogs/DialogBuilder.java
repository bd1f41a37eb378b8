/*
 * Collects a dialog's title, message, progress mode, buttons and listener, then show() builds an
 * AlertDialog from them and wraps it with its bar in a Dialog. By default there is no progress bar
 * and one OK button. show() reads the buttons and the progress mode when it runs, but each click
 * reads the listener field at that moment, so setting the listener later still has an effect.
 */
package dialogs;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.settings.DialogButton;
import app.settings.ProgressState;

import java.util.EnumSet;

import util.ResourceStrings;

/**
 * Describes a message dialog (title, message, an optional progress bar and its buttons) and shows
 * it; each button reports to the listener.
 */
public class DialogBuilder {
	private final String title;
	private final String message;
	private ProgressState progressMode = ProgressState.NONE;
	private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
	private DialogListener listener;

	public DialogBuilder(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public void setProgressMode(ProgressState mode) {
		progressMode = mode;
	}

	public void setButtons(EnumSet<DialogButton> buttons) {
		this.buttons = buttons;
	}

	public void setYesNoButtons() {
		setButtons(EnumSet.of(DialogButton.YES, DialogButton.NO));
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	/** The button's text in the interface language: the translation "Button_Ok", "Button_No_Thanks" ... */
	public static String label(DialogButton button) {
		// Worked example: NO_THANKS splits into NO and THANKS, giving the key Button_No_Thanks; OK
		// gives Button_Ok.
		StringBuilder id = new StringBuilder("Button");
		for (String word : button.name().split("_")) {
			id.append('_').append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return ResourceStrings.INSTANCE.getString(id.toString());
	}

	public Dialog show(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
		ProgressBar bar = null;
		// The bar is horizontal with a range of 0 to 100, so setProgress takes a percent;
		// INDETERMINATE makes it animate with no value.
		if (progressMode != ProgressState.NONE) {
			bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			bar.setIndeterminate(progressMode == ProgressState.INDETERMINATE);
			bar.setMax(100);
			builder.setView(bar);
		}
		// The click handlers need the Dialog, which exists only after builder.show(). A lambda can
		// capture only effectively final locals, so a one-element array lets the handlers read the
		// Dialog once it is filled in.
		final Dialog[] shown = new Dialog[1];
		int slot = 0;
		// EnumSet iterates in the enum's declaration order. The first button becomes positive, the
		// second negative and any further ones neutral.
		for (final DialogButton button : buttons) {
			String label = label(button);
			android.content.DialogInterface.OnClickListener click = (d, which) -> {
				if (listener != null)
					listener.onButtonClick(shown[0], button);
			};
			if (slot == 0)
				builder.setPositiveButton(label, click);
			else if (slot == 1)
				builder.setNegativeButton(label, click);
			else
				builder.setNeutralButton(label, click);
			slot++;
		}
		shown[0] = new Dialog(builder.show(), bar);
		return shown[0];
	}
}
