// Stand-in for the outside date-picker library's com.obvevex.app.MonthYearPickerDialog; written from the app's calls.
package com.obvevex.app;

import android.content.Context;

import com.obvevex.widget.DatePicker;

import java.util.Calendar;

/**
 * Month and year picker dialog: DayMonthYearPickerDialog with the day wheel hidden. The day
 * passed in is kept (clamped to the month and to min/max) and reported back. Unlike
 * DayMonthYearPickerDialog, the positive button label comes before the negative one.
 */
public class MonthYearPickerDialog extends DayMonthYearPickerDialog {

	public interface OnDateSetListener {
		/** monthOfYear is 0-based. */
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	/** minDate and maxDate may be null for no limit. */
	public MonthYearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, Calendar minDate, Calendar maxDate, String title, String infoText1, String infoText2,
			String positiveText, String negativeText) {
		super(context, callBack == null ? null : callBack::onDateSet, year, monthOfYear, dayOfMonth, minDate, maxDate,
				title, infoText1, infoText2, negativeText, positiveText);
		getDatePicker().setDayVisible(false);
	}
}
