package com.normelia;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A time picker whose minutes step by half an hour (00 or 30), matching the half-hour rounding of
 * the flight search screen's time. It uses the Holo spinner picker and narrows its minute wheel to
 * the two values; if no minute wheel is found (clock mode), a picked minute is rounded down to the
 * half hour instead. OnTimeSetListener gets the real minute (0 or 30).
 */
public class CustomTimePickerDialog extends TimePickerDialog {
	private static final int TIME_PICKER_INTERVAL = 30;

	private final OnTimeSetListener mCallback;
	private NumberPicker mMinutePicker;
	private final TimePicker mTimePicker;

	public CustomTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, hourOfDay,
				minute / TIME_PICKER_INTERVAL * TIME_PICKER_INTERVAL, is24HourView);
		mCallback = callBack;
		create();
		mTimePicker = (TimePicker) findViewById(
				Resources.getSystem().getIdentifier("timePicker", "id", "android"));

		View minuteView = mTimePicker.findViewById(
				Resources.getSystem().getIdentifier("minute", "id", "android"));
		if (minuteView instanceof NumberPicker) {
			mMinutePicker = (NumberPicker) minuteView;
			int steps = 60 / TIME_PICKER_INTERVAL;
			String[] values = new String[steps];
			for (int i = 0; i < steps; i++) {
				values[i] = String.format(Locale.US, "%02d", i * TIME_PICKER_INTERVAL);
			}
			mMinutePicker.setMinValue(0);
			mMinutePicker.setMaxValue(steps - 1);
			mMinutePicker.setDisplayedValues(values);
			mMinutePicker.setValue((minute % 60) / TIME_PICKER_INTERVAL);
			mMinutePicker.setOnValueChangedListener(null);
		}
	}

	/** The picked minute: the wheel's index times the interval, or the snapped clock minute. */
	private int getMinute() {
		if (mMinutePicker != null) {
			return mMinutePicker.getValue() * TIME_PICKER_INTERVAL;
		}
		return mTimePicker.getMinute() / TIME_PICKER_INTERVAL * TIME_PICKER_INTERVAL;
	}

	@Override
	public void updateTime(int hourOfDay, int minuteOfHour) {
		if (mMinutePicker != null) {
			mTimePicker.setHour(hourOfDay);
			mMinutePicker.setValue((minuteOfHour % 60) / TIME_PICKER_INTERVAL);
		} else {
			super.updateTime(hourOfDay, minuteOfHour / TIME_PICKER_INTERVAL * TIME_PICKER_INTERVAL);
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (mMinutePicker == null && minute % TIME_PICKER_INTERVAL != 0) {
			view.setMinute(minute / TIME_PICKER_INTERVAL * TIME_PICKER_INTERVAL);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mCallback != null) {
			TimePicker picker = mTimePicker;
			picker.clearFocus();
			mCallback.onTimeSet(picker, picker.getHour(), getMinute());
		}
		super.onClick(dialog, which);
	}
}
