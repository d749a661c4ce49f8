/*
 * Builds an AlertDialog from the FMDialog stored in the fragment arguments, with up to two
 * buttons. A button's Action code decides the click: -2 opens its first request data entry as a
 * URI, -1 and -3 report to TraceDialogResult with the static push data, and any other code is
 * queued to the server as a request with that method ID. Trace sets the push data through
 * setPushData, and onDismiss clears it.
 */
package com.peldalix.trace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.obvevex.framework.network.model.FMDialog;
import com.obvevex.framework.network.model.FMDialogButton;
import com.obvevex.framework.network.model.base.TRequest;
import com.obvevex.framework.tools.L;
import com.peldalix.trace.model.PushData;

public final class TraceDialogFragment extends DialogFragment {
	public static final String FM_DIALOG_KEY = "fm_dialog";
	public static final String TAG = "simple_dialog";
	
	/**
	 * Static, so it is shared by all instances and can be set by Trace before any dialog exists.
	 */
	private static PushData mPushData = null; 
	
	/**
	 * Records the button last pressed; a click on either button replaces it.
	 */
	private FMDialogButton fmDialogButton = null;
	
	public static void setPushData(PushData pushData) {
		mPushData = pushData;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set by ResponseHandler.CreateDialog under this key.
		final FMDialog fmDialogMessage = (FMDialog) getArguments().getSerializable(FM_DIALOG_KEY);
		final FragmentActivity mActivity = TraceHelper.getInstance().getActiveActivityDelayedIfNull();
		final DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					fmDialogButton = fmDialogMessage.Button2;
					break;
				case DialogInterface.BUTTON_POSITIVE:
					fmDialogButton = fmDialogMessage.Button1;
					break;
				}
				
				if (fmDialogButton != null) {
					// -2 opens a URI, -1 and -3 call back into the app, and any other value is a
					// server method ID.
					switch (fmDialogButton.Action) {
					case -2:
						// Opens the first request data entry as a URI
						Intent i = new Intent(Intent.ACTION_VIEW);
				        i.setData(Uri.parse((String) fmDialogButton.ActionRequestData.get(0)));
				        mActivity.startActivity(i);
				        break;
					case -3:
					case -1:
						TraceDialogResult dialogResult = TraceHelper.getInstance().getTraceDialogResult();
						if (dialogResult == null) {
							L.e("t-race dialog result is null. Set t-race result to set buttonClick events.");
						} else {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								dialogResult.onTraceDialogPositiveButtonClicked(mPushData);
							} else if (which == DialogInterface.BUTTON_NEGATIVE){
								dialogResult.onTraceDialogNegativeButtonClicked(mPushData);
							}
						}
						
						break;
					default:
						// The action value becomes the request method ID with the current session
						// and the button's data; for example, Action 3 sends an ADD_TAG request.
						TraceNetworkHelper.getInstance().addToMainQueue(
								new TRequest(fmDialogButton.Action, RequestGenerator.sessionId, fmDialogButton.ActionRequestData));
						break;
					}
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(fmDialogMessage.Message).setCancelable(fmDialogMessage.Cancelable);
		// The title is set only when it is non-empty, and each button only when present, so a
		// dialog without buttons can be closed only if it is cancelable.
		if (fmDialogMessage.Title != null && !fmDialogMessage.Title.equals(""))
			builder.setTitle(fmDialogMessage.Title);

		if (fmDialogMessage.Button1 != null)
			builder.setPositiveButton(fmDialogMessage.Button1.Text, buttonClickListener);
		if (fmDialogMessage.Button2 != null)
			builder.setNegativeButton(fmDialogMessage.Button2.Text, buttonClickListener);

		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cleared after dismissal so a later dialog never reports this push. Kept while the
		// activity is recreated for a configuration change, since the dialog is shown again.
		if (getActivity() == null || !getActivity().isChangingConfigurations())
			mPushData = null;
	}
}
