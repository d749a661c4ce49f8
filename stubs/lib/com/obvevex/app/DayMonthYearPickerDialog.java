// Stand-in for the outside date-picker library's com.obvevex.app.DayMonthYearPickerDialog; written from the app's calls.
package com.obvevex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.widget.DatePicker;

import java.util.Calendar;

/**
 * Day, month and year picker dialog. The two info texts are shown above and below the picker
 * (hidden when empty). The positive button reports the chosen date; the negative one only closes.
 */
public class DayMonthYearPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	public interface OnDateSetListener {
		/** monthOfYear is 0-based. */
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	private final OnDateSetListener callBack;
	private final DatePicker datePicker;

	/** minDate and maxDate may be null for no limit. */
	public DayMonthYearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, Calendar minDate, Calendar maxDate, String title, String infoText1, String infoText2,
			String negativeText, String positiveText) {
		super(context);
		this.callBack = callBack;

		datePicker = new DatePicker(context);
		if (minDate != null) {
			datePicker.setMinDate(minDate.getTimeInMillis());
		}
		if (maxDate != null) {
			datePicker.setMaxDate(maxDate.getTimeInMillis());
		}
		datePicker.updateDate(year, monthOfYear, dayOfMonth);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(infoText(context, infoText1));
		root.addView(datePicker);
		root.addView(infoText(context, infoText2));

		setTitle(title);
		setView(root);
		setButton(BUTTON_POSITIVE, positiveText, this);
		setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
	}

	static TextView infoText(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(16, 8, 16, 8);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return view;
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		datePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			datePicker.clearFocus();
			callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, datePicker.getYear());
		state.putInt(MONTH, datePicker.getMonth());
		state.putInt(DAY, datePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		datePicker.updateDate(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH),
				savedInstanceState.getInt(DAY));
	}
}
