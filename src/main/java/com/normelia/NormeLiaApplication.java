/*
 * Stores a static reference to the Application in onCreate and initialises TraceHelper and
 * GALogger once per process, before any activity is created.
 */
package com.normelia;

import android.app.Application;

import com.normelia.analitik.GALogger;
import com.peldalix.trace.TraceHelper;

public class NormeLiaApplication extends Application {

	private static NormeLiaApplication instance;
 
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TraceHelper.init(getApplicationContext(), false);
		//Analitik
		GALogger.init(this);
			
	}
	
	//get the application singleton
	public static Application getInstance(){
		return instance;
	}
	
	 
	
	
}
