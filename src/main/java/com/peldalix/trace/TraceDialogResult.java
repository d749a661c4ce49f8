/*
 * Callbacks for received push data and the dialog's positive and negative buttons.
 */
package com.peldalix.trace;

import com.peldalix.trace.model.PushData;

public interface TraceDialogResult {
	void onTraceReceived(final PushData pushData);
	void onTraceDialogPositiveButtonClicked(final PushData pushData);
	void onTraceDialogNegativeButtonClicked(final PushData pushData);
}
