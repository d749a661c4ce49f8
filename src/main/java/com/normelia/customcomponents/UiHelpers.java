package com.normelia.customcomponents;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Static view helpers. They touch views, so they are meant to be called on the UI thread.
 */
public class UiHelpers {
    /**
     * Last blocking click time per view id, created on first use. Views sharing an id share one
     * entry.
     */
    private static SparseArray<Long> lastClickTimes = null;

	/**
	 * 500 ms window. A null view is never blocked.
	 */
	public static boolean multiClickPreventShort(View v){
        if(v == null)
        {
            return false;
        }
        return multiClickPrevent(v.getId(), 500);
    }

	public static boolean multiClickPrevent(View v){
        if(v == null)
        {
            return false;
        }
        return multiClickPrevent(v.getId(), 1000);
    }

    /**
     * Returns true if the given id was clicked less than minTime milliseconds ago
     */
    public static boolean multiClickPrevent(Integer id, int minTime){
        boolean result = false;
        if(lastClickTimes == null)
        {
            lastClickTimes = new SparseArray<Long>();
        }

        // Stored times come from currentTimeMillis and are never negative, so -1 means the id has
        // no entry.
        if(lastClickTimes.get(id, (long)-1) >= 0)
        {
            long lastClickTime = lastClickTimes.get(id);

            // Within the window the stored time is kept, so repeated clicks are measured from the
            // first recorded click, not the latest one.
            if(System.currentTimeMillis() - lastClickTime < minTime)
            {
                result = true;
            }
            else
            {
                // Once the window has passed, the entry is dropped and this click is allowed but
                // not recorded, so the following click starts a new window.
                lastClickTimes.remove(id);
            }
        }
        else
        {
            lastClickTimes.put(id, System.currentTimeMillis());
        }

        return result;
    }
    /**
     * Saves background on press and restores background and padding on release or cancel
     */
	public static void onClickHighlighter(View component)
    {
        onClickHighlighter(component, true);
    }

    public static void onClickHighlighter(View component, final boolean highlightWithThemeColor)
    {
        component.setOnTouchListener(new View.OnTouchListener()
        {
            int savedLeftPadding;
            int savedRightPadding;
            int savedTopPadding;
            int savedBottomPadding;
            Drawable savedBackground;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    savedLeftPadding = component.getPaddingLeft();
                    savedRightPadding = component.getPaddingRight();
                    savedTopPadding = component.getPaddingTop();
                    savedBottomPadding = component.getPaddingBottom();
                    savedBackground = component.getBackground();
                    component.setPadding(savedLeftPadding, savedTopPadding, savedRightPadding, savedBottomPadding);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    savedLeftPadding = component.getPaddingLeft();
                    savedRightPadding = component.getPaddingRight();
                    savedTopPadding = component.getPaddingTop();
                    savedBottomPadding = component.getPaddingBottom();
                    // setBackground exists from API 16; setBackgroundDrawable is used before that.
                    if(Build.VERSION.SDK_INT >= 16)
                    {
                        component.setBackground(savedBackground);
                    }
                    else
                    {
                        component.setBackgroundDrawable(savedBackground);
                    }
                    // Padding is re-read before the background is restored and reapplied after it,
                    // since setting a background can replace the padding with the drawable's own.
                    component.setPadding(savedLeftPadding, savedTopPadding, savedRightPadding, savedBottomPadding);
                }
                // Returning false leaves the event to the view's own click and press handling.
                return false;
            }
        });
    }

	/**
	 * Returns underline spanned special formatted text instead of using nomal string
	 */
	public static SpannableString getUnderLinedString(String stringToBeUnderLined) {
		SpannableString underlinedString = new SpannableString(stringToBeUnderLined);
		underlinedString.setSpan(new UnderlineSpan(), 0, underlinedString.length(), 51);
		return underlinedString;
	}
	/**
	 * Returns strike-through special formatted text instead of using normal text
	 */
	public static SpannableString getStrikeText(String stringToBeStrike) {
		SpannableString strikeString = new SpannableString(stringToBeStrike);
		strikeString.setSpan(new StrikethroughSpan(), 0, strikeString.length(), 51);
		return strikeString;
	}
	/**
	 * Sets view height with aspect ratio of 1:1
	 */
	public static void matchViewHeightAndWidth(final View view, final boolean invisibleUntilReady)
	{
		matchViewHeightAndWidth(view, true, 1.0f, invisibleUntilReady, null);
	}

	public static void matchViewHeightAndWidth(final View view, final boolean matchToWidth, final float ratio, final boolean invisibleUntilReady)
	{
		matchViewHeightAndWidth(view, matchToWidth, ratio, invisibleUntilReady, null);
	}

	/**
	 * Controls view if it's height or width got same value already, if present skips, else optionally sets view visibility to invisible until job done
	 * @param view View that to be change it's aspect ratio
	 * @param matchToWidth if set to true, height is set from width, otherwise width is set from height
	 * @param ratio ratio to be used in calculation
	 * @param invisibleUntilReady Sets view visibility to invisible, until all calculations and job is done
	 * @param runnable run after the view size is updated, may be null
	 */
	public static void matchViewHeightAndWidth(final View view, final boolean matchToWidth, final float ratio, final boolean invisibleUntilReady, final Runnable runnable)
	{
		final int value_to_match = (int) (view.getHeight() * ratio);
		final int value_to_control = (int) (view.getWidth() * ratio);
		// Skips when the size already matches, e.g. width 200 and ratio 0.5 with height 100. The
		// height > 0 check keeps an unmeasured view from counting as matched. On this path
		// visibility is untouched and runnable is not run.
		if(view.getHeight() > 0 && matchToWidth && view.getHeight() == value_to_control) return;
		if(view.getWidth() > 0 && !matchToWidth && view.getWidth() == value_to_match) return;
		if(invisibleUntilReady)
		{
			view.setVisibility(View.INVISIBLE);
		}
		ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListenerSelfReference = this;
			@Override
			public void onGlobalLayout() {
				// removeOnGlobalLayoutListener exists from API 16; older versions only have the
				// older name.
				if(Build.VERSION.SDK_INT >= 16)
				{
					// Removed first so the callback runs once per call, even though the size
					// change causes further layout passes.
					view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListenerSelfReference);
				}
				else
				{
					view.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListenerSelfReference);
				}

				if(matchToWidth)
				{
					// Only the layout params field is written, so the new size takes effect when
					// the view is next laid out.
					view.getLayoutParams().height = (int) (view.getWidth() * ratio);
				}
				else
				{
					view.getLayoutParams().width = (int) (view.getHeight() * ratio);
				}

				view.post(new Runnable() {
					@Override
					public void run() {
						// The view always ends visible, even when invisibleUntilReady was false.
						view.setVisibility(View.VISIBLE);

						if(runnable != null)
						{
							runnable.run();
						}
					}
				});
			}

		};
		view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * Sets tint color for textview's drawable's
	 * @param color Color that to be set
	 * @param textview View that to set color on
	 */
	public static void setColorFilterForTextView(final int color, final TextView textview)
	{
		// Indices 0 to 3 are the left, top, right and bottom drawables. mutate() keeps the tint
		// off other drawables sharing the same resource state. SRC_IN keeps each drawable's shape
		// and replaces its colour.
		if(textview.getCompoundDrawables()[0] != null)
		{
            textview.getCompoundDrawables()[0].mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

		if(textview.getCompoundDrawables()[1] != null)
		{
            textview.getCompoundDrawables()[1].mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

		if(textview.getCompoundDrawables()[2] != null)
		{
            textview.getCompoundDrawables()[2].mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

		if(textview.getCompoundDrawables()[3] != null)
		{
            textview.getCompoundDrawables()[3].mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
	}
    /**
     * Sets tint color for imageview's drawable
     * @param color Color that to be set
     * @param rootView Root parent view that child existing in
     * @param itemID View that to set color on
     */
    public static void setColorFilterForImageViewID(final int color, final View rootView, final int itemID)
    {
        // itemID must name an ImageView under rootView that has a drawable, otherwise this throws.
        ImageView itemView = rootView.findViewById(itemID);
        itemView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
    /**
     * Sets tint color for imageview's drawable
     * @param color Color that to be set
     * @param imgView View that to set color on
     */
    public static void setColorFilterForDrawable(final int color, final ImageView imgView)
    {
        imgView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
    /**
     * Sets color filter for given drawable, creates new color filter on drawable's copy instead of calling it's base
     * @param color color value to be used in filter
     * @param drawable drawable to be used
     */
    public static void setColorFilterForDrawable(final int color, final Drawable drawable)
    {
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
    /**
     * Sets color filter directly to drawable
     * @param color color value to be used in filter
     * @param drawable drawable to be used
     */
    public static void setColorFilterForDrawableWithoutMutate(final int color, final Drawable drawable)
    {
        // Without mutate(), the filter may also show on other drawables loaded from the same
        // resource.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }


	public static void addHeaderView(Context context, ListView Listview){

		// Adds an empty zero-height header only if the list has none, so repeated calls add at
		// most one.
		if(Listview.getHeaderViewsCount() == 0) {
			View headerView = new View(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
			headerView.setLayoutParams(params);

			Listview.addHeaderView(headerView);
		}
	}
    public static void addFooterView(Context context, ListView Listview){
        // Same as addHeaderView, for footers.
        if(Listview.getFooterViewsCount() == 0) {
            View headerView = new View(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
            headerView.setLayoutParams(params);

            Listview.addFooterView(headerView);
        }
    }
	/**
	 * Adds a text formatter using the given editText's hint as format
	 */
	public static void addTextFormatterByHint(EditText editText)
	{
		if(editText != null && editText.getHint() != null)
		{
			addTextFormatterByHint(editText, editText.getHint().toString());
		}
	}

	/**
	 * Inserts the format's separator characters into the text while it changes
	 * @param editText EditText that will be formatted
	 * @param formatText Format that will be compared while text changed on given editText
	 */
	public static void addTextFormatterByHint(final EditText editText, final String formatText)
	{
		// Null fields and empty formats are ignored, leaving the field's filters untouched.
		if(editText == null || TextUtils.isEmpty(formatText))
		{
			return;
		}
		final String formatSource = formatText;
		// Replaces every existing input filter on the field with one length filter, so the text
		// can never exceed the format. "__/__" allows 5 characters, separators included.
		setTextAreaMaxLength(editText, formatSource.length());

		editText.addTextChangedListener(new TextWatcher()
		{
			private int selectionStart = 0;
			private String prevText = "";
			private String newText = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				selectionStart = editText.getSelectionStart();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				newText = s.toString();
				int modificationLength = 0;

				for(int x = 0; x < editText.length() + modificationLength; x++)
				{
					if (x >= newText.length())
					{
						continue;
					}
					if (x >= formatSource.length())
					{
						continue;
					}

					if(newText.charAt(x) != formatSource.charAt(x))
					{
						if(Character.isLetterOrDigit(formatSource.charAt(x)))
						{
							if(formatSource.charAt(x) == '_' && !Character.isLetterOrDigit(newText.charAt(x)))
							{
								if(newText.length() == 1)
								{
									newText = "";
								}
								else if(x == 0)
								{
									newText = newText.substring(x + 1, newText.length());
								}
								else if(x == newText.length() - 1)
								{
									newText = newText.substring(0, newText.length() - 1);
								}
								else
								{
									newText = newText.substring(0, x) + newText.substring(x + 1, newText.length());
								}
								modificationLength--;
								x = 0;
							}
						}
						else if(formatSource.charAt(x) != '_')
						{
							// A mismatch at a separator position inserts the format's character
							// and rescans from the start. With format "__/__", typing "123"
							// becomes "12/3". Positions holding '_' accept any character.
							newText = newText.substring(0, x) + formatSource.charAt(x) + newText.substring(x, newText.length());
							modificationLength++;
							x = 0;
						}
					}
				}
				// The listener is detached while the text is replaced, otherwise setText would
				// re-enter afterTextChanged. The cursor is always moved to the end, even after an
				// edit in the middle.
				editText.removeTextChangedListener(this);
				editText.setText(newText);
				editText.setSelection(editText.length());
				editText.addTextChangedListener(this);
				prevText = newText;
			}
		});
	}

	private static void setTextAreaMaxLength(final TextView editText, final int maxLength) {
		InputFilter[] editFilters = {new InputFilter.LengthFilter(maxLength)};
		editText.setFilters(editFilters);
	}

	/**
	 * Notifies given runnable while given view's layout is ready
	 * @param view to be used
	 * @param runnable runnable to be notified by given view
	 */
	public static void notifyWhenLayoutIsReady(final View view, final Runnable runnable)
	{
		if(view == null || runnable == null)
		{
			return;
		}

		// One-shot: the listener removes itself on the first global layout of the view's tree,
		// then runs the runnable. Null arguments are ignored silently.
		ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListenerSelfReference = this;
			@Override
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT >= 16)
				{
					view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListenerSelfReference);
				}
				else
				{
					view.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListenerSelfReference);
				}

				runnable.run();
			}
		};
		view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * Once layout is ready, places each middle view right of the widest left view
	 * and each right view right of its middle view.
	 * The views are expected to have RelativeLayout parameters.
	 */
	public static void alignElementsByTextLength(final View[] leftTextViews, final View[] midSeparators, final View[] rightTextViews)
	{
		if(leftTextViews == null || leftTextViews.length < 1 || midSeparators == null || midSeparators.length < 1 || rightTextViews == null || rightTextViews.length < 1)
		{
			return;
		}

		// Waits on the last left view's tree, so all views are expected to be in the same layout.
		notifyWhenLayoutIsReady(leftTextViews[leftTextViews.length - 1], new Runnable()
		{
			@Override
			public void run()
			{
				// Any exception, such as an index past the end of an array or params that are not
				// RelativeLayout ones, is swallowed and stops the remaining updates, leaving
				// earlier views already changed.
				try
				{
					int theLongestTextIndex = 0;
					int theLongestTextWidth = 0;
					// The strict > keeps the first of equally wide views. If all widths are 0,
					// index 0 is used.
					for(int x = 0; x < leftTextViews.length; x++)
					{
						if(leftTextViews[x].getWidth() > theLongestTextWidth)
						{
							theLongestTextIndex = x;
							theLongestTextWidth = leftTextViews[x].getWidth();
						}
					}

					for(int x = 0; x < midSeparators.length; x++)
					{
						RelativeLayout.LayoutParams separatorLayoutParams = (RelativeLayout.LayoutParams) midSeparators[x].getLayoutParams();
						separatorLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftTextViews[theLongestTextIndex].getId());
						midSeparators[x].requestLayout();
					}

					for(int x = 0; x < rightTextViews.length; x++)
					{
						RelativeLayout.LayoutParams describesTextContainerLayoutParams = (RelativeLayout.LayoutParams) rightTextViews[x].getLayoutParams();
						// Each right view pairs with the separator at the same index, so
						// midSeparators must be at least as long as rightTextViews.
						describesTextContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, midSeparators[x].getId());
						rightTextViews[x].requestLayout();
					}
				}
				catch(Exception ignored)
				{

				}
			}
		});
	}

	/**
	 * Once layout is ready, sets every left view's width to the widest left view's width
	 * and requests layout for the matching middle and right views.
	 */
	public static void alignElementsByTextLengthInDifferentGroups(final View[] leftTextViews, final View[] midSeparators, final View[] rightTextViews)
	{
        if(leftTextViews == null || leftTextViews.length < 1 || midSeparators == null || midSeparators.length < 1 || rightTextViews == null || rightTextViews.length < 1)
        {
            return;
        }

        notifyWhenLayoutIsReady(leftTextViews[leftTextViews.length - 1], new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    int theLongestTextWidth = 0;
                    for (View leftTextView : leftTextViews)
                    {
                        if (leftTextView.getWidth() > theLongestTextWidth)
                        {
                            theLongestTextWidth = leftTextView.getWidth();
                        }
                    }

                    // midSeparators and rightTextViews need at least as many entries as
                    // leftTextViews. Any failure is swallowed and stops the remaining updates.
                    for (int x = 0; x < leftTextViews.length; x++) {
                        leftTextViews[x].getLayoutParams().width = theLongestTextWidth;

                        midSeparators[x].requestLayout();

                        rightTextViews[x].requestLayout();
                    }
                }
                catch(Exception ignored)
                {

                }
            }
        });
	}
}
