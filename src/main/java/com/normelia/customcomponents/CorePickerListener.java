/*
 * Callbacks from CorePicker for confirmed passenger data and for each dismissal.
 */
package com.normelia.customcomponents;

public interface CorePickerListener {
	public void onCorePickerCanceled(Object data);
	public void onCorePickerConfirmed(Object data);
}
