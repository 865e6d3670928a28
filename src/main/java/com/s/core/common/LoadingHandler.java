/*
 * Shows an indeterminate progress dialog that the user cannot cancel, and hides it on request.
 */
package com.s.core.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 
 * 模态加载框
 *
 */
@SuppressWarnings("deprecation")
public final class LoadingHandler {

	private final Context context;
	private ProgressDialog dialog;

	public LoadingHandler(Context context) {
		this.context = context;
	}

	public void show(String message) {
		dialog = ProgressDialog.show(context, null, message, true, false);
	}

	public void dismiss() {
		// Calling dismiss before show, or a second time, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
