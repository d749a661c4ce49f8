/*
 * Lets the user pick five passenger counts, each from 0 to 7, on scrolling ListViews and returns
 * them to the calling activity. onCreate reads the isMS and isDomestic flags and a five-string
 * combinedCount array from the intent extras. It builds a padded list of values for each ListView,
 * scrolls each list to its current count and shows five, three or two of the lists depending on
 * the flags. Both the click handlers and the snap logic in setScrollBehavior write the chosen
 * value into the matching count field. The continue button copies the five fields back into
 * combinedCount, sets it as the RESULT_OK data and finishes.
 */
package com.normelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.customcomponents.CustomAdapterYolcuListesi;
import com.obvevex.normelia.R;

import java.util.ArrayList;

public class YolcuListesi extends BaseActivity
{
	private LinearLayout listelerLinearLayout;
	private LinearLayout bebekLinearLayout;
	private LinearLayout ogrenciLinearLayout;
	private LinearLayout yasliLinearLayout;
	private ListView yetiskinListView;
	private ListView cocukListView;
	private ListView bebekListView;
	private ListView yasliListView;
	private ListView ogrenciListView;
	private Button continueButton;
	private FrameLayout yetiskinArrow;
	private FrameLayout cocukArrow;
	private FrameLayout bebekArrow;
	private FrameLayout ogrenciArrow;
	private FrameLayout yasliArrow;
	/**
	 * Current value of each list, kept in step by clicks and scroll snapping. These defaults match
	 * combinedCount and remain whenever the extras can't be parsed.
	 */
	private int yetiskinCount = 1;
	private int cocukCount = 0;
	private int bebekCount = 0;
	private int ogrenciCount = 0;
	private int yasliCount = 0;
	/**
	 * Both flags come from the extras; isMS is tested first, so it takes precedence when both are
	 * true.
	 */
	private Boolean isMS;
	private Boolean isDomestic;
	/**
	 * Counts as decimal strings in the order yetiskin, cocuk, bebek, ogrenci, yasli; the same
	 * order is used when reading the extras and when building the result.
	 */
	private String[] combinedCount = new String[] { "1", "0", "0", "0", "0" };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yolculistesi_layout);

		Bundle result = getIntent().getExtras();
		// Parsing stops at the first exception, so counts parsed before the failure keep their new
		// values and the later ones keep their field defaults.
		try
		{
			isMS = result.getBoolean("isMS");
			isDomestic = result.getBoolean("isDomestic");
			combinedCount = result.getStringArray("combinedCount");
			yetiskinCount = Integer.parseInt(combinedCount[0]);
			cocukCount = Integer.parseInt(combinedCount[1]);
			bebekCount = Integer.parseInt(combinedCount[2]);
			ogrenciCount = Integer.parseInt(combinedCount[3]);
			yasliCount = Integer.parseInt(combinedCount[4]);
		}
		catch (Exception e)
		{
			Commons.infoLog("Exception", "e");
		}

		listelerLinearLayout = (LinearLayout) findViewById(R.id.yolculistesi_listeler_LinearLayout);
		bebekLinearLayout = (LinearLayout) findViewById(R.id.yolculistesi_bebek_LinearLayout);
		ogrenciLinearLayout = (LinearLayout) findViewById(R.id.yolculistesi_ogrenci_LinearLayout);
		yasliLinearLayout = (LinearLayout) findViewById(R.id.yolculistesi_yasli_LinearLayout);
		yetiskinListView = (ListView) findViewById(R.id.yolculistesi_Yetiskin_ListView);
		cocukListView = (ListView) findViewById(R.id.yolculistesi_Cocuk_ListView);
		bebekListView = (ListView) findViewById(R.id.yolculistesi_Bebek_ListView);
		yasliListView = (ListView) findViewById(R.id.yolculistesi_Yasli_ListView);
		ogrenciListView = (ListView) findViewById(R.id.yolculistesi_Ogrenci_ListView);
		yetiskinArrow = (FrameLayout) findViewById(R.id.yolculistesi_Yetiskin_Arrow);
		cocukArrow = (FrameLayout) findViewById(R.id.yolculistesi_Cocuk_Arrow);
		bebekArrow = (FrameLayout) findViewById(R.id.yolculistesi_Bebek_Arrow);
		ogrenciArrow = (FrameLayout) findViewById(R.id.yolculistesi_Ogrenci_Arrow);
		yasliArrow = (FrameLayout) findViewById(R.id.yolculistesi_Yasli_Arrow);

		// Gives every list the same snap-to-row scroll listener; each listener finds its own list
		// by identity in setPassangerCount.
		setScrollBehavior(bebekListView);
		setScrollBehavior(cocukListView);
		setScrollBehavior(ogrenciListView);
		setScrollBehavior(yetiskinListView);
		setScrollBehavior(yasliListView);

		continueButton = (Button) findViewById(R.id.yolculistesi_continue_Button);

		// Each list's data is one blank row, the values 0 to 7, then another blank row: ten rows
		// in all, so value v sits at adapter position v + 1. The blank rows let value 0 appear
		// below a top row and give value 7 a row beneath it. A count outside 0 to 7 flags no row.
		ArrayList<Classes.SimpleData> adapterYetiskin = new ArrayList<Classes.SimpleData>();
		adapterYetiskin.add(new Classes.SimpleData("", false));

		for (int i = 0; i < 8; i++)
		{
			if (yetiskinCount == i)
			{
				adapterYetiskin.add(new Classes.SimpleData(Integer.toString(i), true));
			}
			else
			{
				adapterYetiskin.add(new Classes.SimpleData(Integer.toString(i), false));
			}
		}
		adapterYetiskin.add(new Classes.SimpleData("", false));

		// Same padded 0 to 7 layout as the yetiskin list, flagged with cocukCount.
		ArrayList<Classes.SimpleData> adapterCocuk = new ArrayList<Classes.SimpleData>();
		adapterCocuk.add(new Classes.SimpleData("", false));

		for (int i = 0; i < 8; i++)
		{
			if (cocukCount == i)
			{
				adapterCocuk.add(new Classes.SimpleData(Integer.toString(i), true));
			}
			else
			{
				adapterCocuk.add(new Classes.SimpleData(Integer.toString(i), false));
			}
		}
		adapterCocuk.add(new Classes.SimpleData("", false));

		ArrayList<Classes.SimpleData> adapterBebek = new ArrayList<Classes.SimpleData>();
		adapterBebek.add(new Classes.SimpleData("", false));

		for (int i = 0; i < 8; i++)
		{
			if (bebekCount == i)
			{
				adapterBebek.add(new Classes.SimpleData(Integer.toString(i), true));
			}
			else
			{
				adapterBebek.add(new Classes.SimpleData(Integer.toString(i), false));
			}
		}
		adapterBebek.add(new Classes.SimpleData("", false));

		ArrayList<Classes.SimpleData> adapterOgrenci = new ArrayList<Classes.SimpleData>();
		adapterOgrenci.add(new Classes.SimpleData("", false));

		for (int i = 0; i < 8; i++)
		{
			if (ogrenciCount == i)
			{
				adapterOgrenci.add(new Classes.SimpleData(Integer.toString(i), true));
			}
			else
			{
				adapterOgrenci.add(new Classes.SimpleData(Integer.toString(i), false));
			}
		}
		adapterOgrenci.add(new Classes.SimpleData("", false));

		ArrayList<Classes.SimpleData> adapterYasli = new ArrayList<Classes.SimpleData>();
		adapterYasli.add(new Classes.SimpleData("", false));

		for (int i = 0; i < 8; i++)
		{
			if (yasliCount == i)
			{
				adapterYasli.add(new Classes.SimpleData(Integer.toString(i), true));
			}
			else
			{
				adapterYasli.add(new Classes.SimpleData(Integer.toString(i), false));
			}
		}
		adapterYasli.add(new Classes.SimpleData("", false));

		CustomAdapterYolcuListesi yetiskinAdapter = new CustomAdapterYolcuListesi(this, adapterYetiskin);
		CustomAdapterYolcuListesi cocukAdapter = new CustomAdapterYolcuListesi(this, adapterCocuk);
		CustomAdapterYolcuListesi bebekAdapter = new CustomAdapterYolcuListesi(this, adapterBebek);
		CustomAdapterYolcuListesi ogrenciAdapter = new CustomAdapterYolcuListesi(this, adapterOgrenci);
		CustomAdapterYolcuListesi yasliAdapter = new CustomAdapterYolcuListesi(this, adapterYasli);

		yetiskinListView.setAdapter(yetiskinAdapter);
		cocukListView.setAdapter(cocukAdapter);
		bebekListView.setAdapter(bebekAdapter);
		ogrenciListView.setAdapter(ogrenciAdapter);
		yasliListView.setAdapter(yasliAdapter);

		// Set default colors, backgrounds and disable top overlay
		yetiskinListView.setBackgroundResource(0);
		yetiskinListView.setDrawSelectorOnTop(false);
		// Only the yetiskin list turns the scrolling cache on; the other four turn it off.
		yetiskinListView.setScrollingCacheEnabled(true);
		yetiskinListView.setVerticalScrollBarEnabled(false);
		// A cache color hint of 0 is transparent, so the layout behind the list stays visible
		// while it scrolls.
		yetiskinListView.setCacheColorHint(0);
		yetiskinListView.setDivider(null);

		cocukListView.setBackgroundResource(0);
		cocukListView.setDrawSelectorOnTop(false);
		cocukListView.setScrollingCacheEnabled(false);
		cocukListView.setVerticalScrollBarEnabled(false);
		cocukListView.setCacheColorHint(0);
		cocukListView.setDivider(null);

		bebekListView.setBackgroundResource(0);
		bebekListView.setDrawSelectorOnTop(false);
		bebekListView.setScrollingCacheEnabled(false);
		bebekListView.setVerticalScrollBarEnabled(false);
		bebekListView.setCacheColorHint(0);
		bebekListView.setDivider(null);

		ogrenciListView.setBackgroundResource(0);
		ogrenciListView.setDrawSelectorOnTop(false);
		ogrenciListView.setScrollingCacheEnabled(false);
		ogrenciListView.setVerticalScrollBarEnabled(false);
		ogrenciListView.setCacheColorHint(0);
		ogrenciListView.setDivider(null);

		yasliListView.setBackgroundResource(0);
		yasliListView.setDrawSelectorOnTop(false);
		yasliListView.setScrollingCacheEnabled(false);
		yasliListView.setVerticalScrollBarEnabled(false);
		yasliListView.setCacheColorHint(0);
		yasliListView.setDivider(null);
		// End set default colors, backgrounds and disable top overlay

		// Set passenger counts as selections
		yetiskinListView.setSelection(yetiskinCount);
		// setSelection(n) puts adapter position n at the top, so the row for value n at position n
		// + 1 appears just below it. For a count of 2, the top row shows 1 and the row below it
		// shows 2.
		cocukListView.setSelection(cocukCount);
		bebekListView.setSelection(bebekCount);
		ogrenciListView.setSelection(ogrenciCount);
		yasliListView.setSelection(yasliCount);

		// Hide or show conditional listviews and labels
		if (isMS)
		{
			// Hides the bebek, ogrenci and yasli lists along with their labels and arrows. Those
			// counts are zeroed, so the result returns 0 for them whatever values came in.
			listelerLinearLayout.setBackgroundResource(R.drawable.yolculistesi_bg_ikili);
			bebekListView.setVisibility(View.GONE);
			ogrenciListView.setVisibility(View.GONE);
			yasliListView.setVisibility(View.GONE);
			bebekLinearLayout.setVisibility(View.GONE);
			ogrenciLinearLayout.setVisibility(View.GONE);
			yasliLinearLayout.setVisibility(View.GONE);
			bebekArrow.setVisibility(View.GONE);
			ogrenciArrow.setVisibility(View.GONE);
			yasliArrow.setVisibility(View.GONE);
			bebekCount = 0;
			ogrenciCount = 0;
			yasliCount = 0;
		}
		else if (isDomestic)
		{
			// Reached only when isMS is false and isDomestic is true; all five lists, labels and
			// arrows are shown on the five-list background.
			listelerLinearLayout.setBackgroundResource(R.drawable.yolculistesi_bg);
			bebekListView.setVisibility(View.VISIBLE);
			ogrenciListView.setVisibility(View.VISIBLE);
			yasliListView.setVisibility(View.VISIBLE);
			bebekLinearLayout.setVisibility(View.VISIBLE);
			ogrenciLinearLayout.setVisibility(View.VISIBLE);
			yasliLinearLayout.setVisibility(View.VISIBLE);
			bebekArrow.setVisibility(View.VISIBLE);
			ogrenciArrow.setVisibility(View.VISIBLE);
			yasliArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			// With neither flag set, the yetiskin, cocuk and bebek lists remain. Ogrenci and yasli
			// are hidden and their counts zeroed.
			listelerLinearLayout.setBackgroundResource(R.drawable.yolculistesi_bg_uclu);
			bebekListView.setVisibility(View.VISIBLE);
			ogrenciListView.setVisibility(View.GONE);
			yasliListView.setVisibility(View.GONE);
			bebekLinearLayout.setVisibility(View.VISIBLE);
			ogrenciLinearLayout.setVisibility(View.GONE);
			yasliLinearLayout.setVisibility(View.GONE);
			bebekArrow.setVisibility(View.VISIBLE);
			ogrenciArrow.setVisibility(View.GONE);
			yasliArrow.setVisibility(View.GONE);
			ogrenciCount = 0;
			yasliCount = 0;
		}
		// End hide or show conditional listviews and labels

		// Handle clicks passanger List Views
		yetiskinListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// Positions 1 to 8 hold values 0 to 7; taps on the blank padding rows at 0 and 9
				// are ignored. Tapping position 3 sets the count to 2 and scrolls so that row sits
				// second from the top.
				if ((position > 0) && (position < 9))
				{
					yetiskinCount = position - 1;
					yetiskinListView.setSelection(position - 1);
				}
			}
		});

		// Same position-to-value mapping as the yetiskin handler.
		cocukListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				if ((position > 0) && (position < 9))
				{
					cocukCount = position - 1;
					cocukListView.setSelection(position - 1);
				}
			}
		});

		bebekListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				if ((position > 0) && (position < 9))
				{
					bebekCount = position - 1;
					bebekListView.setSelection(position - 1);
				}
			}
		});

		ogrenciListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				if ((position > 0) && (position < 9))
				{
					ogrenciCount = position - 1;
					ogrenciListView.setSelection(position - 1);
				}
			}
		});

		yasliListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				if ((position > 0) && (position < 9))
				{
					yasliCount = position - 1;
					yasliListView.setSelection(position - 1);
				}
			}
		});
		// End handle clicks passanger List Views

		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Writes into the array received from the extras, or into the default array, in
				// the same order in which it was read.
				combinedCount[0] = Integer.toString(yetiskinCount);
				combinedCount[1] = Integer.toString(cocukCount);
				combinedCount[2] = Integer.toString(bebekCount);
				combinedCount[3] = Integer.toString(ogrenciCount);
				combinedCount[4] = Integer.toString(yasliCount);

				Intent resultIntent = new Intent();
				resultIntent.putExtra("combinedCount", combinedCount);

				// The result reaches the activity that started this one for a result, under the
				// combinedCount key.
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	/**
	 * Makes a list snap to whole rows once a scroll stops and records the value shown below the
	 * top row as that list's count.
	 */
	public void setScrollBehavior(ListView lstView)
	{
		lstView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// Refreshed by every onScroll call. While it is 0 no rows are laid out, and
			// isScrollCompleted blocks snapping.
			int currentVisibleCount = 0;
			int currentScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				currentScrollState = scrollState;
				// Snapping runs only once the list is idle and has at least one visible row, not
				// during fling or touch scrolling.
				if (isScrollCompleted())
				{
					int firstVisiblePosition = view.getFirstVisiblePosition();
					// With first visible position f, the row just below the top holds value f,
					// because value v sits at position v + 1. Any f of 7 or more is clamped to 7,
					// the largest value.
					if ((firstVisiblePosition + 1) < 8)
					{
						// For f of at least 1, the partly hidden top row decides the snap. If less
						// of it has scrolled off above than remains visible, the list returns to
						// f; otherwise it advances to f + 1. A top of -10 with a bottom of 40
						// snaps to f, while a top of -30 with a bottom of 20 snaps to f + 1.
						if ((firstVisiblePosition - 1) >= 0)
						{
							// The adapter's row views must be LinearLayouts, or this cast throws
							// ClassCastException.
							if (Math.abs(((LinearLayout) view.getChildAt(0)).getTop()) < Math.abs(((LinearLayout) view.getChildAt(0)).getBottom()))
							{
								view.setSelection(firstVisiblePosition);
								setPassangerCount(view, firstVisiblePosition);
							}
							else
							{
								view.setSelection(firstVisiblePosition + 1);
								setPassangerCount(view, firstVisiblePosition + 1);
							}
						}
						else
						{
							// At f = 0 the list always snaps to 0, no matter how much of the top
							// row is hidden.
							view.setSelection(firstVisiblePosition);
							setPassangerCount(view, firstVisiblePosition);
						}
					}
					else
					{
						view.setSelection(7);
						setPassangerCount(view, 7);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				currentVisibleCount = visibleItemCount;
			}

			private void setPassangerCount(AbsListView view, int currentCount)
			{
				// Compares by reference against the five list fields, so a list that isn't one of
				// them changes no count.
				if (view == yetiskinListView)
				{
					yetiskinCount = currentCount;
				}
				else if (view == cocukListView)
				{
					cocukCount = currentCount;
				}
				else if (view == bebekListView)
				{
					bebekCount = currentCount;
				}
				else if (view == ogrenciListView)
				{
					ogrenciCount = currentCount;
				}
				else if (view == yasliListView)
				{
					yasliCount = currentCount;
				}
			}

			private boolean isScrollCompleted()
			{
				return ((currentVisibleCount > 0) && (currentScrollState == SCROLL_STATE_IDLE));
			}
		});
	}

	@Override
	protected void onResume()
	{
		// Reports a screen view through GALogger on every resume, before the superclass's onResume
		// runs.
		GALogger.sendView(this, getString(R.string.GA_YolcuListesiEkrani));
		super.onResume();
	}
}
