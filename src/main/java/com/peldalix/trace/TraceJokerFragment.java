package com.peldalix.trace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvevex.framework.network.model.FMDialogButton;
import com.obvevex.framework.network.model.FMJocker;
import com.obvevex.framework.network.model.base.TRequest;
import com.obvevex.framework.tools.L;
import com.peldalix.trace.model.PushData;

import java.io.InputStream;

/**
 * Shows a server "joker": its HTML (or URL) in a WebView inside a padded frame, a close image in
 * the top corner, and, when the joker has a Button, the app's trace button (TraceHelper's inflated
 * layout) under the content. The button's Action works as in TraceDialogFragment: -2 opens
 * ActionRequestData[0], -1 and -3 go to the TraceDialogResult positive and negative callbacks, any
 * other value is sent as a request MethodID.
 */
public final class TraceJokerFragment extends DialogFragment {
	public static final String FM_JOKER_KEY = "fm_joker";
	public static final String TAG = "jocker_dialog";

	/** Shared by every joker, like TraceDialogFragment's; cleared on dismiss. */
	private static PushData mPushData = null;

	public TraceJokerFragment() {
	}

	public static void setPushData(PushData pushData) {
		mPushData = pushData;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FMJocker joker = (FMJocker) getArguments().getSerializable(FM_JOKER_KEY);
		final Context context = getActivity();
		float density = TraceHelper.getInstance().getMetrics().density;
		if (density <= 0) {
			density = 1;
		}
		int jokerPadding = (int) (TraceConstants.Application.JOKER_PADDING * density);
		int closePadding = (int) (TraceConstants.Application.CLOSE_BUTTON_PADDING * density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(jokerPadding, jokerPadding, jokerPadding, jokerPadding);

		WebView webView = new WebView(context);
		if (joker.Html != null && !joker.Html.equals("")) {
			webView.loadDataWithBaseURL(null, joker.Html, "text/html", "UTF-8", null);
		} else if (joker.Url != null && !joker.Url.equals("")) {
			webView.loadUrl(joker.Url);
		}
		content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		Button traceButton = TraceHelper.getInstance().getTraceDialogButton();
		if (joker.Button != null && traceButton != null) {
			// The button is inflated once per activity, so take it out of an earlier joker first.
			if (traceButton.getParent() instanceof ViewGroup) {
				((ViewGroup) traceButton.getParent()).removeView(traceButton);
			}
			traceButton.setText(joker.Button.Text);
			traceButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onAction(joker.Button);
					dismissAllowingStateLoss();
				}
			});
			content.addView(traceButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		ImageView close = new ImageView(context);
		close.setImageDrawable(closeDrawable(context));
		close.setPadding(closePadding, closePadding, closePadding, closePadding);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});

		FrameLayout root = new FrameLayout(context);
		root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 90% of the screen width and 80% of its height.
		DisplayMetrics metrics = TraceHelper.getInstance().getMetrics();
		Window window = getDialog() == null ? null : getDialog().getWindow();
		if (window != null && metrics.widthPixels > 0 && metrics.heightPixels > 0) {
			window.setLayout(metrics.widthPixels * 9 / 10, metrics.heightPixels * 8 / 10);
		}
	}

	private void onAction(FMDialogButton button) {
		switch (button.Action) {
		case -2:
			if (button.ActionRequestData != null && !button.ActionRequestData.isEmpty()) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(button.ActionRequestData.get(0))));
				getActivity().startActivity(i);
			}
			break;
		case -1:
		case -3:
			TraceDialogResult dialogResult = TraceHelper.getInstance().getTraceDialogResult();
			if (dialogResult == null) {
				L.e("t-race dialog result is null. Set t-race result to set buttonClick events.");
			} else if (button.Action == -1) {
				dialogResult.onTraceDialogPositiveButtonClicked(mPushData);
			} else {
				dialogResult.onTraceDialogNegativeButtonClicked(mPushData);
			}
			break;
		default:
			TraceNetworkHelper.getInstance().addToMainQueue(
					new TRequest(button.Action, RequestGenerator.sessionId, button.ActionRequestData));
			break;
		}
	}

	/** The app's asset CLOSE_BUTTON_FILE, else the platform's close icon. */
	private static Drawable closeDrawable(Context context) {
		try {
			InputStream in = context.getAssets().open(TraceConstants.Application.CLOSE_BUTTON_FILE);
			try {
				Drawable d = Drawable.createFromStream(in, TraceConstants.Application.CLOSE_BUTTON_FILE);
				if (d != null) {
					return d;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			L.d("[TRACE] - no " + TraceConstants.Application.CLOSE_BUTTON_FILE + " asset, using the default close icon");
		}
		return context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, context.getTheme());
	}

	@Override
	public void onDismiss(android.content.DialogInterface dialog) {
		super.onDismiss(dialog);
		// Kept while the activity is recreated for a configuration change, since the joker is
		// shown again.
		if (getActivity() == null || !getActivity().isChangingConfigurations())
			mPushData = null;
	}
}
