// Stand-in for the outside date-picker library's com.obvevex.widget.DatePicker; written from the app's calls.
package com.obvevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Day, month and year wheels side by side (in that order). The date is always kept inside the
 * min/max range (1900-01-01 to 2100-12-31 unless set). Month is 0-based, as in Calendar.
 */
public class DatePicker extends LinearLayout {

	private final NumberPicker dayPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker yearPicker;
	private final String[] monthNames;

	// All three hold midnight of their day.
	private final Calendar current = Calendar.getInstance();
	private final Calendar minDate = Calendar.getInstance();
	private final Calendar maxDate = Calendar.getInstance();

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		monthNames = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
		dayPicker = addPicker(context);
		monthPicker = addPicker(context);
		yearPicker = addPicker(context);

		minDate.clear();
		minDate.set(1900, Calendar.JANUARY, 1);
		maxDate.clear();
		maxDate.set(2100, Calendar.DECEMBER, 31);

		Calendar today = Calendar.getInstance();
		updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		// Keeps the soft keyboard away; values are chosen by scrolling or tapping only.
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onPickerChanged();
			}
		});
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(8, 0, 8, 0);
		addView(picker, params);
		return picker;
	}

	/**
	 * Out-of-range parts roll over as in a lenient Calendar (day 0 is the last day of the previous
	 * month), then the date is clamped to the min/max range.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		current.clear();
		current.set(year, monthOfYear, dayOfMonth);
		refresh();
	}

	public int getYear() {
		return current.get(Calendar.YEAR);
	}

	public int getMonth() {
		return current.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return current.get(Calendar.DAY_OF_MONTH);
	}

	/** Only the calendar day of minDate counts; its time of day is ignored. */
	public void setMinDate(long minDate) {
		setDay(this.minDate, minDate);
		refresh();
	}

	/** Only the calendar day of maxDate counts; its time of day is ignored. */
	public void setMaxDate(long maxDate) {
		setDay(this.maxDate, maxDate);
		refresh();
	}

	/** Month-and-year mode hides the day wheel; the day is still kept and reported. */
	public void setDayVisible(boolean visible) {
		dayPicker.setVisibility(visible ? VISIBLE : GONE);
	}

	private static void setDay(Calendar target, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		target.clear();
		target.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	// A wheel moved: a day past the end of the new month becomes its last day.
	private void onPickerChanged() {
		int day = dayPicker.getValue();
		current.clear();
		current.set(yearPicker.getValue(), monthPicker.getValue(), 1);
		current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
		refresh();
	}

	// Clamps the date to the range, then limits each wheel to the values reachable from it.
	private void refresh() {
		if (current.before(minDate)) {
			current.setTimeInMillis(minDate.getTimeInMillis());
		} else if (current.after(maxDate)) {
			current.setTimeInMillis(maxDate.getTimeInMillis());
		}
		int year = getYear();
		int month = getMonth();
		boolean minYear = year == minDate.get(Calendar.YEAR);
		boolean maxYear = year == maxDate.get(Calendar.YEAR);
		boolean minMonth = minYear && month == minDate.get(Calendar.MONTH);
		boolean maxMonth = maxYear && month == maxDate.get(Calendar.MONTH);

		setRange(yearPicker, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR), null, year);
		setRange(monthPicker, minYear ? minDate.get(Calendar.MONTH) : 0,
				maxYear ? maxDate.get(Calendar.MONTH) : 11, monthNames, month);
		setRange(dayPicker, minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1,
				maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH),
				null, getDayOfMonth());
	}

	private static void setRange(NumberPicker picker, int min, int max, String[] names, int value) {
		// Displayed values must be cleared first, or a new range longer than them throws.
		picker.setDisplayedValues(null);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		if (names != null) {
			picker.setDisplayedValues(Arrays.copyOfRange(names, min, max + 1));
		}
		picker.setValue(value);
		picker.setWrapSelectorWheel(false);
	}
}
