/*
 * Layout and view IDs a CorePicker subclass fills in; animation -1 selects the default.
 */
package com.normelia.customcomponents;

public class CorePickerConfiguration {

	public int layoutResourceID;
	public int cancelViewID;
	public int confirmViewID;
	public int[] headerViewID;

	public int customAnimStyleId = -1;
}
