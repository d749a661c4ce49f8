package com.obvevex.widget;

public final class R {
	public static final class attr {
		public static final int numberPickerDownButtonStyle = 2130771973;
		public static final int numberPickerInputTextStyle = 2130771974;
		public static final int numberPickerStyle = 2130771975;
		public static final int numberPickerUpButtonStyle = 2130771976;
		public static final int solidColor = 2130772043;
		public static final int flingable = 2130772044;
		public static final int selectionDivider = 2130772045;
		public static final int selectionDividerHeight = 2130772046;
	}
	public static final class drawable {
		public static final int np_numberpicker_down_btn_holo_dark = 2130837751;
		public static final int np_numberpicker_down_btn_holo_light = 2130837752;
		public static final int np_numberpicker_down_disabled_focused_holo_dark = 2130837753;
		public static final int np_numberpicker_down_disabled_focused_holo_light = 2130837754;
		public static final int np_numberpicker_down_disabled_holo_dark = 2130837755;
		public static final int np_numberpicker_down_disabled_holo_light = 2130837756;
		public static final int np_numberpicker_down_focused_holo_dark = 2130837757;
		public static final int np_numberpicker_down_focused_holo_light = 2130837758;
		public static final int np_numberpicker_down_longpressed_holo_dark = 2130837759;
		public static final int np_numberpicker_down_longpressed_holo_light = 2130837760;
		public static final int np_numberpicker_down_normal_holo_dark = 2130837761;
		public static final int np_numberpicker_down_normal_holo_light = 2130837762;
		public static final int np_numberpicker_down_pressed_holo_dark = 2130837763;
		public static final int np_numberpicker_down_pressed_holo_light = 2130837764;
		public static final int np_numberpicker_selection_divider = 2130837765;
		public static final int np_numberpicker_up_btn_holo_dark = 2130837766;
		public static final int np_numberpicker_up_btn_holo_light = 2130837767;
		public static final int np_numberpicker_up_disabled_focused_holo_dark = 2130837768;
		public static final int np_numberpicker_up_disabled_focused_holo_light = 2130837769;
		public static final int np_numberpicker_up_disabled_holo_dark = 2130837770;
		public static final int np_numberpicker_up_disabled_holo_light = 2130837771;
		public static final int np_numberpicker_up_focused_holo_dark = 2130837772;
		public static final int np_numberpicker_up_focused_holo_light = 2130837773;
		public static final int np_numberpicker_up_longpressed_holo_dark = 2130837774;
		public static final int np_numberpicker_up_longpressed_holo_light = 2130837775;
		public static final int np_numberpicker_up_normal_holo_dark = 2130837776;
		public static final int np_numberpicker_up_normal_holo_light = 2130837777;
		public static final int np_numberpicker_up_pressed_holo_dark = 2130837778;
		public static final int np_numberpicker_up_pressed_holo_light = 2130837779;
	}
	public static final class id {
		public static final int np_numberpicker_input = 2131560195;
		public static final int np_increment = 2131560194;
		public static final int np_decrement = 2131560196;
	}
	public static final class integer {
		public static final int np_config_longAnimTime = 2131361794;
	}
	public static final class layout {
		public static final int number_picker = 2130903162;
	}
	public static final class string {
		public static final int np_number_picker_increment_scroll_action = 2131100448;
		public static final int np_number_picker_increment_scroll_mode = 2131100449;
		public static final int np_number_picker_decrement_button = 2131100446;
		public static final int np_number_picker_increment_button = 2131100447;
	}
	public static final class style {
		public static final int NPWidget_Holo_NumberPicker = 2131427472;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131427471;
		public static final int NPWidget_Holo_ImageButton_NumberPickerDownButton = 2131427466;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerDownButton = 2131427469;
		public static final int NPWidget_ImageButton = 2131427473;
		public static final int NPWidget_Holo_EditText = 2131427463;
		public static final int NPWidget_Holo_Light_EditText_NumberPickerInputText = 2131427468;
		public static final int NPSampleTheme = 2131427459;
		public static final int NPSampleTheme_Light = 2131427460;
		public static final int NPWidget = 2131427461;
		public static final int NPWidget_EditText = 2131427462;
		public static final int NPWidget_Holo_ImageButton = 2131427465;
		public static final int NPWidget_Holo_ImageButton_NumberPickerUpButton = 2131427467;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerUpButton = 2131427470;
		public static final int NPWidget_Holo_EditText_NumberPickerInputText = 2131427464;
		public static final int NPWidget_NumberPicker = 2131427474;
	}
	public static final class styleable {
		/** Attributes that can be used with a NumberPicker.
	           <p>
	           Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #NumberPicker_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_android_maxHeight android:maxHeight}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_android_maxWidth android:maxWidth}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_android_minHeight android:minHeight}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_android_minWidth android:minWidth}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_android_orientation android:orientation}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_flingable com.obvevex.widget:flingable}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_selectionDivider com.obvevex.widget:selectionDivider}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_selectionDividerHeight com.obvevex.widget:selectionDividerHeight}</code></td><td></td></tr>
	           <tr><td><code>{@link #NumberPicker_solidColor com.obvevex.widget:solidColor}</code></td><td></td></tr>
	           </table>
	           @see #NumberPicker_android_fadingEdgeLength
	           @see #NumberPicker_android_maxHeight
	           @see #NumberPicker_android_maxWidth
	           @see #NumberPicker_android_minHeight
	           @see #NumberPicker_android_minWidth
	           @see #NumberPicker_android_orientation
	           @see #NumberPicker_flingable
	           @see #NumberPicker_selectionDivider
	           @see #NumberPicker_selectionDividerHeight
	           @see #NumberPicker_solidColor
	        */
		public static final int[] NumberPicker = {
			16842948, 16842976, 16843039, 16843040, 16843071,
			16843072, 2130772043, 2130772044, 2130772045, 2130772046
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:fadingEdgeLength
		*/
		public static final int NumberPicker_android_fadingEdgeLength = 1;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxHeight}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:maxHeight
		*/
		public static final int NumberPicker_android_maxHeight = 3;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxWidth}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:maxWidth
		*/
		public static final int NumberPicker_android_maxWidth = 2;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minHeight}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:minHeight
		*/
		public static final int NumberPicker_android_minHeight = 5;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minWidth}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:minWidth
		*/
		public static final int NumberPicker_android_minWidth = 4;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#orientation}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name android:orientation
		*/
		public static final int NumberPicker_android_orientation = 0;
		/**
		  <p>This symbol is the offset where the {@link com.obvevex.widget.R.attr#flingable}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name com.obvevex.widget:flingable
		*/
		public static final int NumberPicker_flingable = 7;
		/**
		  <p>This symbol is the offset where the {@link com.obvevex.widget.R.attr#selectionDivider}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name com.obvevex.widget:selectionDivider
		*/
		public static final int NumberPicker_selectionDivider = 8;
		/**
		  <p>This symbol is the offset where the {@link com.obvevex.widget.R.attr#selectionDividerHeight}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name com.obvevex.widget:selectionDividerHeight
		*/
		public static final int NumberPicker_selectionDividerHeight = 9;
		/**
		  <p>This symbol is the offset where the {@link com.obvevex.widget.R.attr#solidColor}
		  attribute's value can be found in the
		  {@link #NumberPicker} array.

		  @attr name com.obvevex.widget:solidColor
		*/
		public static final int NumberPicker_solidColor = 6;
	}
}
