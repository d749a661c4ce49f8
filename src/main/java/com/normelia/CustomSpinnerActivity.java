/*
 * Picker screen fed a Bundle with a "cityNames" array and, optionally, a "portNames" array whose
 * entries line up by index. It lists the entries through CustomAdapterForAirport and rebuilds a
 * filtered adapter on every text change, using case-insensitive prefix matching. A tap returns the
 * chosen item as "result" and its city as "cityNames" with RESULT_OK. If no extras arrive,
 * finish() is called.
 */
package com.normelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.customcomponents.CustomAdapterForAirport;
import com.obvevex.normelia.R;

import java.util.ArrayList;

/**
 * Filterable airport/city picker that returns the selected entry to the caller
 */
public class CustomSpinnerActivity extends BaseActivity {
	
	/** ListView of the activity */
	private ListView myList;
	
	/** EditText in the activity */
	private EditText myText;
	
	/** The adapter for the custom spinner */
	private CustomAdapterForAirport myAdapterCustomAdapterForAirport;
	
	/** PortNames of the custom spinner adapter */
	private String[] portNames;
	
	/**
	 * Parallel to portNames: the filter uses the same index i in both arrays, so entry i of each
	 * must describe the same place.
	 */
	private String[] cityNames;
	
	/**
	 * When true, only cities are listed and filtered. It is set when the caller passes isOnlyCity
	 * or when no port array arrives.
	 */
	private Boolean isOnlyCity=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_layout);
		Bundle datalarim = getIntent().getExtras();
		if(datalarim == null){
			finish();
		}else{
		cityNames = datalarim.getStringArray("cityNames");
		try {
			portNames=  datalarim.getStringArray("portNames");
			// If "portNames" is absent, portNames is null and .length throws, which sends control
			// to the catch that switches to city-only mode.
			Commons.infoLog("Custom Spinner gelen port sayisi :", ""+portNames.length);
			
			isOnlyCity = false;
			
			// Read after the port check, so the caller can force city-only mode even when ports
			// were passed; a missing key gives false.
			isOnlyCity = datalarim.getBoolean("isOnlyCity");
			if(isOnlyCity){
				
			}
			int i = 0;
			i++;
		} catch (Exception e) {
			// no port names were passed, list cities only
			Commons.infoLog("Port gelmedi", "onlyCity");
			isOnlyCity=true;
		}
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.popupwindow_main_LinearLayout);
		
		myText = (EditText) findViewById(R.id.popupwindow_main_editText);
		myList = (ListView) findViewById(R.id.popupwindow_main_listView);
		
		myList.setBackgroundResource(0);
		
		Commons.infoLog("Custom Spinner","2222");

		
	    myList.setDrawSelectorOnTop(false);

	    
	    Commons.infoLog("Custom Spinner","3333");
	    
	    myList.setScrollingCacheEnabled(false);


		Commons.infoLog("Custom Spinner", "1");
		if(isOnlyCity){
			myAdapterCustomAdapterForAirport = new CustomAdapterForAirport(this, null, cityNames);
		}else{
			myAdapterCustomAdapterForAirport = new CustomAdapterForAirport(this, portNames, cityNames);
		}
		
		Commons.infoLog("Custom Spinner", "2");
		myList.setAdapter(myAdapterCustomAdapterForAirport);
		Commons.infoLog("Custom Spinner", "3");
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent resultIntent = new Intent();
				Bundle d = new Bundle();
				// Both lookups use the tapped position in the current adapter, which after typing
				// is the filtered one, so they refer to the same filtered entry.
				d.putString("result", myAdapterCustomAdapterForAirport.getItem(arg2));
				d.putString("cityNames", myAdapterCustomAdapterForAirport.cityNames.get(arg2));
				resultIntent.putExtras(d);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
		
		myText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {
				// The pattern is upper-cased but compared with equalsIgnoreCase, so for example
				// "ank" matches "Ankara" and "ANKARA" alike.
				String pattern = myText.getText().toString();
				pattern = pattern.toUpperCase();
				String item2;
				ArrayList<String> temp;
				ArrayList<String> temp1;
				temp= new ArrayList<String>();
				
				temp1= new ArrayList<String>();

				if(isOnlyCity){
					for (int i = 0; i < cityNames.length; i++) {
						item2 = cityNames[i];
						
						// Entries shorter than the pattern are skipped before substring so it
						// cannot go out of range; an empty pattern matches every entry.
						if (item2.length() >= pattern.length()) {
							if(item2.substring(0, pattern.length()).equalsIgnoreCase(pattern)){
								temp1.add(cityNames[i]);
							}
						}
					}
					String[] tempArrayCity = temp1.toArray(new String[temp1.size()]);
					myAdapterCustomAdapterForAirport = new CustomAdapterForAirport(CustomSpinnerActivity.this, null, tempArrayCity);
				}else{
					// First pass collects ports whose own name starts with the pattern; temp
					// blocks adding the same port name twice.
					for (int i = 0; i < portNames.length; i++) {
						item2 = portNames[i];
						
						if (item2.length() >= pattern.length()) {
							if(item2.substring(0, pattern.length()).equalsIgnoreCase(pattern)){
					   	 		if(!temp.contains(portNames[i])){
									temp.add(portNames[i]);
									temp1.add(cityNames[i]);
					   	 		}
							}
						}
					}
					// Second pass appends ports whose city starts with the pattern, after the
					// direct matches. A port matched by both name and city appears once. The loop
					// indexes portNames with the city index, so both arrays need the same length.
					for (int i = 0; i < cityNames.length; i++) {
						item2 = cityNames[i];
						
						if (item2.length() >= pattern.length()) {
							if(item2.substring(0, pattern.length()).equalsIgnoreCase(pattern)){
					   	 		if(!temp.contains(portNames[i])){
									temp.add(portNames[i]);
									temp1.add(cityNames[i]);
					   	 		}
							}
						}
					}
					String[] tempArray = temp.toArray(new String[temp.size()]);
					String[] tempArrayCity = temp1.toArray(new String[temp1.size()]);
					
					
					// Each keystroke replaces the adapter with a new one built from the filtered
					// arrays, rather than filtering in place.
					myAdapterCustomAdapterForAirport = new CustomAdapterForAirport(CustomSpinnerActivity.this, tempArray, tempArrayCity);
				}
				myList.setAdapter(myAdapterCustomAdapterForAirport);
				myList.invalidate(); 
			}
		});
		Commons.infoLog("Custom Spinner", "4");
	}
	
	
	@Override
	protected void onResume() {
		GALogger.sendView(this,getString(R.string.GA_CustomSpinnerActivity));
		super.onResume();
	}
}
