/*
 * Stepper row for one passenger type. Minus and plus images change a count, shown in a text view
 * and bounded from 0 to 7, and each accepted step is reported to an OnCountChangedListener. Every
 * constructor ends in init, which inflates the layout, reads the starting count and type label
 * from PassengerDateData, and binds one shared click listener to both images.
 */
package com.normelia.customcomponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelia.WSDLClasses.Classes;
import com.obvevex.normelia.R;

import java.util.Locale;

public class PassengerPickerRow extends RelativeLayout {

	private Classes.PassengerDateData mPassengerData;

    private ImageView mMinusImg;
    private ImageView mPlusImg;

    private TextView mCountTv;
    private TextView mTextTv;

    private int mPassengersCount = 0;

    private OnCountChangedListener listener;

    public interface OnCountChangedListener {

        /**
         * change is -1 or +1 for a single step; row is the PassengerPickerRow itself, so one
         * listener can tell several rows apart.
         */
        void onCountChanged(View row, int change);

    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {

        this.listener = listener;

    }

    public PassengerPickerRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassengerPickerRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) 
    public PassengerPickerRow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }
    
    public PassengerPickerRow(Context context, Classes.PassengerDateData passengerdate) {
        super(context);

        // Must be set before init, because setViews reads the count and labels from it.
        mPassengerData = passengerdate;
        
        init(context);
        
    }

    /**
     * As a field initializer, this runs right after super and before the constructor body, so it
     * already exists when init binds it.
     */
    private final CustomOnClickListener mOnClickListener = new CustomOnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == mMinusImg) {

				// Out-of-range taps do nothing: at count 0 a minus tap fails 0 - 1 >= 0, and at 7
				// a plus tap fails 8 <= 7, so no callback fires.
				if ((mPassengersCount - 1) >= 0) {

					mPassengersCount--;
					mCountTv.setText("" + mPassengersCount);
					// The listener is called without a null check, so one must be registered
					// before the user can tap.
					listener.onCountChanged(PassengerPickerRow.this, -1);

				}

			} else if (v == mPlusImg) {

				if ((mPassengersCount + 1) <= 7) {

					mPassengersCount++;
					mCountTv.setText("" + mPassengersCount);
					listener.onCountChanged(PassengerPickerRow.this, 1);

				}

			}

		}
        
    };

    private void init(Context context) {

        View root = LayoutInflater.from(context).inflate(R.layout.passengers_picker_row, this);

        mMinusImg = (ImageView) root.findViewById(R.id.picker_passengers_minus);

        mPlusImg = (ImageView) root.findViewById(R.id.picker_passengers_plus);

        mCountTv = (TextView) root.findViewById(R.id.picker_passengers_count);

        mTextTv = (TextView) root.findViewById(R.id.picker_passengers_text);

        setViews();
        
        UiHelpers.onClickHighlighter(mMinusImg);
        
        UiHelpers.onClickHighlighter(mPlusImg);

        mOnClickListener.bindViews(mMinusImg, mPlusImg);

    }

    private void setViews() {
        // After this the count lives only in mPassengersCount; taps don't write it back to
        // mPassengerData, so callers track totals through the listener.
        mPassengersCount = mPassengerData.passengerCount;
        mCountTv.setText("" + mPassengersCount);
        
        // index 1 holds the English passenger type text, index 0 the default one
        if ("en".equals(Locale.getDefault().getLanguage())
				|| Locale.getDefault().equals(new Locale("en_us"))
				|| Locale.getDefault().equals(new Locale("english"))
				|| Locale.getDefault().equals(new Locale("en__POSIX"))
				|| Locale.getDefault().equals(new Locale("_US"))
				|| Locale.getDefault().equals(new Locale("en_US_POSIX"))) {
			
        	mTextTv.setText(" " + mPassengerData.passengerType[1]);
        } else {
        	mTextTv.setText(" " + mPassengerData.passengerType[0]);
        }
        
    }
	
}
