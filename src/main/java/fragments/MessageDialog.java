package fragments;

import app.settings.DialogButton;

import dialogs.DialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Shows a DialogMessage until one of its buttons is pressed; once progress is set, a progress bar too. */
public class MessageDialog extends DialogFragment {
    private DialogMessage message;
    private ProgressBar progressBar;

    public static MessageDialog newInstance(DialogMessage message) {
        MessageDialog dialog = new MessageDialog();
        dialog.message = message;
        // only a button closes it, so a message that must be answered cannot be passed by Back
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (message == null) {
            // recreated by the system without its message: nothing to show
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message.getText());
        if (message.hasTitle()) {
            builder.setTitle(message.getTitle());
        }
        // The bar is in the layout from the start but stays hidden until setProgress, so a message
        // without progress looks plain.
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(android.R.id.progress);
        progressBar.setVisibility(View.GONE);
        builder.setView(progressBar);
        int slot = 0;
        // EnumSet iterates in enum declaration order: the first button is positive, the second
        // negative, and the third and any later ones go to the neutral slot.
        for (final DialogButton button : message.getButtons()) {
            // AlertDialog closes itself after a button's listener has run.
            DialogInterface.OnClickListener click = (d, which) -> {
                if (message.getListener() != null) {
                    message.getListener().onButtonClicked(this, button);
                }
            };
            String label = DialogBuilder.label(button);
            switch (slot++) {
                case 0: builder.setPositiveButton(label, click); break;
                case 1: builder.setNegativeButton(label, click); break;
                default: builder.setNeutralButton(label, click); break;
            }
        }
        return builder.create();
    }

    public void setProgress(int value) {
        // Before the dialog is created there is no bar, and the value is dropped.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(value);
        }
    }
}
