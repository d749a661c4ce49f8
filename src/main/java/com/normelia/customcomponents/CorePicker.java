/*
 * Base class for bottom-anchored picker dialogs: a subclass supplies its layout, view IDs and the
 * data to report, and this class wires up the cancel, confirm and header views. The constructor
 * configures the window and posts showCustomDialog to the current thread's handler, so the dialog
 * shows itself once that thread's message loop runs, with no show call from outside. Confirming
 * reports the passenger entries with a positive count through onCorePickerConfirmed; every
 * dismissal, including the one after a confirm, then reports getCancelData through
 * onCorePickerCanceled.
 */
package com.normelia.customcomponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.normelia.commons.Commons;
import com.obvevex.normelia.R;
import com.obvevex.framework.tools.L;

import java.util.ArrayList;

public abstract class CorePicker extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private CorePickerConfiguration pickerConfiguration = new CorePickerConfiguration();

    private View mCancelTv;
    private View mConfirmTv;

    private String[] mHeaderText;
    private CorePickerListener mCorePickerListener;
    private ArrayList<Classes.PassengerDateData> nPickerPassengersValues;

    public CorePicker(Context context, String[] sHeaderText, CorePickerListener imd) {
        this(context, sHeaderText, imd, 0.4f);
    }

    public CorePicker(Context context, String[] sHeaderText, final CorePickerListener corePickerListener, final float dimAmount) {
        super(context, R.style.style_dialog_fullscreen);

        // Hides the soft keyboard using the focused view of the hosting activity; a non-activity
        // context or no focused view throws, and that is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            //sessiz...
        }


        // headerViewID is sized to the header text count before the subclass fills it in.
        if (pickerConfiguration != null)
            pickerConfiguration.headerViewID = new int[sHeaderText.length];

        // Runs from this constructor, before the subclass's own field initializers, so the
        // override can't depend on subclass fields.
        getPickerConfiguration(pickerConfiguration);

        // Invalid configuration is only logged; construction carries on.
        if (pickerConfiguration == null)
            L.e("Picker configurations cannot be empty");
        if (pickerConfiguration.layoutResourceID < 1)
            L.e("Picker configurations. InvalidLayoutID");
        if (pickerConfiguration.cancelViewID < 1)
            L.e("Picker configurations. InvalidCancelID");
        if (pickerConfiguration.headerViewID == null || pickerConfiguration.headerViewID.length < 1)
            L.e("Picker configurations. InvalidHeaderID");
        if (pickerConfiguration.confirmViewID < 1)
            L.e("Picker configurations. InvalidConfirmID");

        mHeaderText = sHeaderText;
        mCorePickerListener = corePickerListener;

        try {

            if (pickerConfiguration.customAnimStyleId != -1) {
                this.getWindow().setWindowAnimations(pickerConfiguration.customAnimStyleId);
            } else {
                this.getWindow().setWindowAnimations(R.style.customSpinnerDialogAnimation);
            }

            // Layout work is posted rather than done here, so the window is sized and shown after
            // construction returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Window window = getWindow();

                    Display display = window.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int mHeight = size.y;

                    int margin = (int) (mHeight * 0.4f);
                    // Full width (-1, match parent) and wrap-content height (-2), pinned to the
                    // bottom and dimmed behind by dimAmount.
                    window.setLayout(-1, -2);
                    window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
                    WindowManager.LayoutParams wlmp = window.getAttributes();
                    wlmp.dimAmount = dimAmount;
                    window.setAttributes(wlmp);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    showCustomDialog();
                }
            });


        } catch (IllegalStateException e) {
        }


        this.setOnDismissListener(this);
    }


    protected abstract void getPickerConfiguration(CorePickerConfiguration configuration);

    protected abstract Object getCancelData();

    protected abstract Object getConfirmData();

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal, so a confirm is always followed by a cancel callback.
        mCorePickerListener.onCorePickerCanceled(getCancelData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setCancelable(true);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(pickerConfiguration.layoutResourceID);

        this.mCancelTv = this.findViewById(pickerConfiguration.cancelViewID);

        if (mCancelTv != null) {
            mCancelTv.setOnClickListener(this);
            UiHelpers.onClickHighlighter(mCancelTv);
        }

        refreshHeader(mHeaderText);

        this.mConfirmTv = this.findViewById(pickerConfiguration.confirmViewID);

        if (mConfirmTv != null) {
            mConfirmTv.setOnClickListener(this);
            UiHelpers.onClickHighlighter(mConfirmTv);
        }
    }

    @Override
    public void onClick(View v) {

        if (mCorePickerListener != null) {
            if (v != mCancelTv &&
                    v == mConfirmTv) {
                // getConfirmData must return an ArrayList of PassengerDateData and is called again
                // on each access, so it should return the same list each time; counts [2, 0, 1]
                // yield two entries.
                nPickerPassengersValues = new ArrayList<>();

                // keep only the entries that have at least one passenger
                for (int i = 0; i < ((ArrayList) getConfirmData()).size(); i++) {
                    if (((Classes.PassengerDateData) ((ArrayList) getConfirmData()).get(i)).passengerCount > 0)
                        nPickerPassengersValues.add((Classes.PassengerDateData) ((ArrayList) getConfirmData()).get(i));
                }

                mCorePickerListener.onCorePickerConfirmed(nPickerPassengersValues);
            }
        }

        // Any click on a registered view dismisses, which in turn fires onDismiss.
        dismissCustomDialog();
    }

    public void showCustomDialog() {
        try {
            this.show();
        } catch (WindowManager.BadTokenException bte) {
            Commons.errorLog("BadToken", "CorePicker can not work with applicationContext, try using directly an activity as context");
        }
    }

    public void dismissCustomDialog() {
        this.dismiss();
    }

    protected void refreshHeader(String[] customHeaderText) {
        // Sets header views up to the shorter of the ID and text arrays; IDs without a matching
        // view or text are left as they are.
        for (int i = 0; i < pickerConfiguration.headerViewID.length; i++) {
            TextView textView = (TextView) this.findViewById(pickerConfiguration.headerViewID[i]);
            if (textView != null && customHeaderText.length > i) {
                textView.setText(customHeaderText[i]);
            }
        }
    }
}
