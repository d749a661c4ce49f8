/*
 * Base for the app's activities that ties each one to the TraceHelper singleton's lifecycle.
 * onCreate registers the activity with a TraceDialogResult callback and the trace_button layout,
 * and onResume and onPause forward those events. Subclasses get this only by calling the matching
 * super methods.
 */
package com.normelia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvevex.normelia.R;
import com.peldalix.trace.TraceDialogResult;
import com.peldalix.trace.TraceHelper;
import com.peldalix.trace.model.PushData;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Always set a reference to the PushIdentifier inside the Activity onCreate event, in case one is received
     */
    private String mNotificationId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceHelper.getInstance().onCreate(this, new TraceDialogResult(){

            @Override
            public void onTraceReceived(PushData pushData) {
                // Keeps the identifier of the most recent trace received while this activity
                // exists; each new one overwrites it.
                mNotificationId = pushData.PushIdentifier;
            }

            @Override
            public void onTraceDialogPositiveButtonClicked(PushData pushData) {

            }

            @Override
            public void onTraceDialogNegativeButtonClicked(PushData pushData) {

            }
        }, R.layout.trace_button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceHelper.getInstance().onPause(this);
    }
}
