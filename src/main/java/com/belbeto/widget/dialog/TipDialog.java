/*
 * Builds a two-button message dialog. The builder's setters store texts and listeners and return
 * the builder, so calls can be chained before create. create inflates a layout, fills in the title
 * and message, binds each button to its listener with the matching DialogInterface button
 * constant, and wraps the view in a plain ChooseDialog. Settings changed after create do not reach
 * a dialog already built.
 */
package com.belbeto.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnorix.market.R;

/**
 * A title, a message and two buttons in the app's own dialog.
 */
public class TipDialog {

	public static class AlertDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		public AlertDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public AlertDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public ChooseDialog create() {
			// The one-argument constructor sets no layout and no item clicks, so the view inflated
			// below becomes the dialog's whole content.
			final ChooseDialog dialog = new ChooseDialog(context);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_button, null);
			((TextView) view.findViewById(R.id.title)).setText(title);
			((TextView) view.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) view.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) view.findViewById(R.id.negativeButton), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		private void bind(final ChooseDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			// A click does not dismiss the dialog by itself. The listener receives the dialog and
			// the button constant, and it decides whether to close it.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
