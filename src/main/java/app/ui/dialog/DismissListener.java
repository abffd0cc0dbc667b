/*
 * Supplies one shared dialog click handler that dismisses the clicked dialog for any button; the
 * private constructor prevents further instances.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
	public static final DismissListener DISMISS_LISTENER = new DismissListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private DismissListener() {
	}
}
