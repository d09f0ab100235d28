/*
 * Shows a modal dialog with a custom-styled title, a message that can hold tappable links and a
 * single accept button, then reports the button press to a registered listener. onCreateDialog
 * builds the dialog, onStart restyles its views once they exist and hides the system bars, and
 * onClick forwards a positive press to the listener given through setListener.
 */
package com.jalnoza.tictactoe2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcceptPopup extends DialogFragment implements DialogInterface.OnClickListener {
    public static String keyAccept = "accept_terms_of_use_and_pivacy_policy_of_jalnoza";
    /**
     * Stays null until setListener is called; a press with no listener set only closes the dialog.
     */
    private IAcceptPopupListener listener;

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A TextView is used as the title instead of the default one so its padding, centering,
        // color and size can be chosen; setTextSize here is in sp and setPadding in pixels.
        TextView customTitle = new TextView(getActivity());
        customTitle.setText(R.string.title);

        customTitle.setPadding(15, 15, 15, 15);
        customTitle.setGravity(Gravity.CENTER);
        customTitle.setTextColor(0xFF33B5E5);
        customTitle.setTextSize(25);

        // Passing this as the positive-button listener routes the press to onClick below.
        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setCustomTitle(customTitle)
                .setMessage(R.string.content)
                .setPositiveButton(R.string.accept, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onPositiveClick();
            }
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its message and button views can only be looked up
        // after this call; before it the lookups would find nothing.
        super.onStart();
        TextView tvMessage = getDialog().findViewById(android.R.id.message);
        if (tvMessage != null) {
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(30, 30, 30, 30);
        }
        Button btn = getDialog().findViewById(android.R.id.button1);
        if (btn != null) {
            btn.setTextSize(20);
            btn.setTextColor(0xFFFFFFFF);
            btn.setBackgroundColor(0xFF33B5E5);
        }

        // The dialog window has its own decor view, so the immersive flags are applied to it
        // directly; IMMERSIVE_STICKY only exists from this API level on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { // api 19
            View decorView = getDialog().getWindow().getDecorView();
            if (decorView != null)
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
