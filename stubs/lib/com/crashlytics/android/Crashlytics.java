// Stand-in for the Crashlytics crash reporting kit: a kit object that Fabric.with records; nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
