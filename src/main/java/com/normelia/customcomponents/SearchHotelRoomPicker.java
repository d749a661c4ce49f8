/*
 * Shows a passenger-count picker inside the CorePicker frame and edits a caller-supplied list of
 * PassengerDateData in place. onCreate builds one PassengerPickerRow for each entry it shows and
 * tags the row with the entry's type. The shared listener uses that tag to find the entry and add
 * each reported count to it. Cancel and confirm both hand back that same list, so either one
 * returns whatever the rows have changed.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

import java.util.ArrayList;

public class SearchHotelRoomPicker extends CorePicker
{


	public static final String TAG = SearchHotelRoomPicker.class.getName();

	private ArrayList<Classes.PassengerDateData> mPickerPassengersValues;

	private LinearLayout ll_passengersArea;
	private boolean isDomestic;


	/**
	 * Adds count to the first entry whose type equals the row's tag, so a negative count lowers
	 * it; with duplicate types only the first is changed, and a tag that matches no entry changes
	 * nothing.
	 */
	private PassengerPickerRow.OnCountChangedListener mOnCountChangedListener = new PassengerPickerRow.OnCountChangedListener()
	{
		@Override
		public void onCountChanged(View v, int count)
		{
			// The row's tag holds the passenger type it belongs to
			for (int i = 0; i < mPickerPassengersValues.size(); ++i)
			{
				if (v.getTag().equals(mPickerPassengersValues.get(i).type))
				{
					mPickerPassengersValues.get(i).passengerCount += count;
					break;
				}
			}
		}
	};

	@Override protected void getPickerConfiguration(CorePickerConfiguration pickerConfiguration)
	{
		pickerConfiguration.layoutResourceID = R.layout.picker_passenger;
		pickerConfiguration.confirmViewID = R.id.picker_passengers_confirm;
	}

	public SearchHotelRoomPicker(Context context, String[] headerText, CorePickerListener corePickerListener, ArrayList<Classes.PassengerDateData> passengerDateDatas, boolean isDomestic)
	{
		super(context, headerText, corePickerListener);
		mPickerPassengersValues = passengerDateDatas;
		this.isDomestic = isDomestic;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ll_passengersArea = (LinearLayout) findViewById(R.id.picker_passengers_area);
		// Clears earlier rows so that a repeated onCreate does not add a second set.
		ll_passengersArea.removeAllViews();
		ArrayList<PassengerPickerRow> myPassengerPicker = new ArrayList<PassengerPickerRow>();
		PassengerPickerRow ppr;
		for (int i = 0; i < mPickerPassengersValues.size(); ++i)
		{
			// Entries of type "ye" are reset to a count of 1 on every onCreate, before any row is
			// built from them.
			if (mPickerPassengersValues.get(i).type.equals("ye"))
			{
				mPickerPassengersValues.get(i).passengerCount = (1);
			}
			// Domestic searches list every type; otherwise only types allowed abroad
			if(isDomestic){
				ppr = new PassengerPickerRow(getContext(), mPickerPassengersValues.get(i));
				ppr.setOnCountChangedListener(mOnCountChangedListener);
				ppr.setTag(mPickerPassengersValues.get(i).type);
				ll_passengersArea.addView(ppr);
			}else{
				// When the search is not domestic, entries whose isForeign is anything but "1" get
				// no row, yet they stay in the returned list with their current counts.
				if(mPickerPassengersValues.get(i).isForeign.equals("1")){
					ppr = new PassengerPickerRow(getContext(), mPickerPassengersValues.get(i));
					ppr.setOnCountChangedListener(mOnCountChangedListener);
					ppr.setTag(mPickerPassengersValues.get(i).type);
					ll_passengersArea.addView(ppr);
				}

			}

		}


	}



	@Override protected Object getCancelData()
	{
		return mPickerPassengersValues;
	}



	@Override protected Object getConfirmData()
	{
		return mPickerPassengersValues;
	}
}
