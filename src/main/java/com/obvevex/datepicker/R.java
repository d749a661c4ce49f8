package com.obvevex.datepicker;

public final class R {

	public static final class attr {
		public static final int calendarViewStyle = 0x7f010000;
		public static final int datePickerStyle = 0x7f010001;
		public static final int numberPickerDownButtonStyle = 0x7f010005;
		public static final int numberPickerInputTextStyle = 0x7f010006;
		public static final int numberPickerStyle = 0x7f010007;
		public static final int numberPickerUpButtonStyle = 0x7f010008;
		public static final int flingable = 0x7f01004c;
		public static final int selectionDivider = 0x7f01004d;
		public static final int selectionDividerHeight = 0x7f01004e;
		public static final int solidColor = 0x7f01004b;
	}

	public static final class integer {
		public static final int np_config_longAnimTime = 0x7f0a0002;
	}

	public static final class style {
		public static final int Theme_Dialog_Alert = 0x7f0b00d2;
		
		public static final int SampleTheme = 0x7f0b0093;
		public static final int SampleTheme_Light = 0x7f0b0096;

		public static final int Widget = 0x7f0b00d8;
		public static final int Widget_CalendarView = 0x7f0b010c;
		public static final int Widget_DatePicker = 0x7f0b010d;
		public static final int Widget_Holo_CalendarView = 0x7f0b010e;
		public static final int Widget_Holo_DatePicker = 0x7f0b010f;
		public static final int Widget_Holo_Light_CalendarView = 0x7f0b0110;
		public static final int Widget_Holo_Light_DatePicker = 0x7f0b0111;		
		public static final int SampleTheme_Black_NoTitleBar = 0x7f0b0094;
		public static final int SampleTheme_Black_NoTitleBar_Fullscreen = 0x7f0b0095;
		public static final int TextAppearance_Holo_CalendarViewWeekDayView = 0x7f0b00c1;
		public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 0x7f0b00c2;
		public static final int TextAppearance_Small_CalendarViewWeekDayView = 0x7f0b00c3;
	    public static final int NPSampleTheme = 0x7f0b0083;
	    public static final int NPSampleTheme_Light = 0x7f0b0084;
	    public static final int NPWidget = 0x7f0b0085;
	    public static final int NPWidget_EditText = 0x7f0b0086;
	    public static final int NPWidget_Holo_EditText = 0x7f0b0087;
	    public static final int NPWidget_Holo_EditText_NumberPickerInputText = 0x7f0b0088;
	    public static final int NPWidget_Holo_ImageButton = 0x7f0b0089;
	    public static final int NPWidget_Holo_ImageButton_NumberPickerDownButton = 0x7f0b008a;
	    public static final int NPWidget_Holo_ImageButton_NumberPickerUpButton = 0x7f0b008b;
	    public static final int NPWidget_Holo_Light_EditText_NumberPickerInputText = 0x7f0b008c;
	    public static final int NPWidget_Holo_Light_ImageButton_NumberPickerDownButton = 0x7f0b008d;
	    public static final int NPWidget_Holo_Light_ImageButton_NumberPickerUpButton = 0x7f0b008e;
	    public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0b008f;
	    public static final int NPWidget_Holo_NumberPicker = 0x7f0b0090;
	    public static final int NPWidget_ImageButton = 0x7f0b0091;
	    public static final int NPWidget_NumberPicker = 0x7f0b0092;

		
	}

	public static final class id {
		public static final int calendar_view = 0x7f0d037f;
		public static final int datePicker = 0x7f0d0379;
		public static final int day = 0x7f0d037d;
		public static final int day_names = 0x7f0d0217;
		public static final int infotext1 = 0x7f0d0378;
		public static final int infotext2 = 0x7f0d037a;
		public static final int month = 0x7f0d037c;
		public static final int month_name = 0x7f0d0216;
		public static final int pickers = 0x7f0d037b;
		public static final int year = 0x7f0d037e;
		public static final int ll_datePicker_root = 0x7f0d0377;
		public static final int np_decrement = 0x7f0d0704;
		public static final int np_increment = 0x7f0d0702;
		public static final int np_numberpicker_input = 0x7f0d0703;

	}

	public static final class string { 
		public static final int date_picker_dialog_title = 0x7f06030e;
		public static final int date_picker_decrement_day_button = 0x7f06030b;
		public static final int date_picker_decrement_month_button = 0x7f06030c;
		public static final int date_picker_decrement_year_button = 0x7f06030d;
		public static final int date_picker_increment_day_button = 0x7f06030f;
		public static final int date_picker_increment_month_button = 0x7f060310;
		public static final int date_picker_increment_year_button = 0x7f060311;
		public static final int date_time_set = 0x7f060312;
		public static final int cancel = 0x7f060306;
		public static final int np_number_picker_decrement_button = 0x7f06031e;
		public static final int np_number_picker_increment_button = 0x7f06031f;
	    public static final int np_number_picker_increment_scroll_action = 0x7f060320;
	    public static final int np_number_picker_increment_scroll_mode= 0x7f060321;

	}

	public static final class drawable {
		public static final int day_picker_week_view_dayline_holo = 0x7f020096;
		public static final int np_numberpicker_down_btn_holo_dark = 0x7f0200f7 ;
		public static final int np_numberpicker_down_btn_holo_light = 0x7f0200f8;
		public static final int np_numberpicker_down_disabled_focused_holo_dark = 0x7f0200f9;
		public static final int np_numberpicker_down_disabled_focused_holo_light = 0x7f0200fa;
		public static final int np_numberpicker_down_disabled_holo_dark = 0x7f0200fb;
		public static final int np_numberpicker_down_disabled_holo_light= 0x7f0200fc;
		public static final int np_numberpicker_down_focused_holo_dark = 0x7f0200fd;
		public static final int np_numberpicker_down_focused_holo_light= 0x7f0200fe;
		public static final int np_numberpicker_down_longpressed_holo_dark = 0x7f0200ff;
		public static final int np_numberpicker_down_longpressed_holo_light= 0x7f020100;
		public static final int np_numberpicker_down_normal_holo_dark = 0x7f020101;
		public static final int np_numberpicker_down_normal_holo_light = 0x7f020102;
		public static final int np_numberpicker_down_pressed_holo_dark = 0x7f020103;
		public static final int np_numberpicker_down_pressed_holo_light= 0x7f020104;
		public static final int np_numberpicker_selection_divider = 0x7f020105;
		public static final int np_numberpicker_up_btn_holo_dark = 0x7f020106;
		public static final int np_numberpicker_up_btn_holo_light = 0x7f020107;
		public static final int np_numberpicker_up_disabled_focused_holo_dark= 0x7f020108;
		public static final int np_numberpicker_up_disabled_focused_holo_light= 0x7f020109;
		public static final int np_numberpicker_up_disabled_holo_dark= 0x7f02010a;
		public static final int np_numberpicker_up_disabled_holo_light = 0x7f02010b;
		public static final int np_numberpicker_up_focused_holo_dark = 0x7f02010c;
		public static final int np_numberpicker_up_focused_holo_light = 0x7f02010d;
		public static final int np_numberpicker_up_longpressed_holo_dark= 0x7f02010e;
		public static final int np_numberpicker_up_longpressed_holo_light = 0x7f02010f;
		public static final int np_numberpicker_up_normal_holo_dark = 0x7f020110;
		public static final int np_numberpicker_up_normal_holo_light = 0x7f020111;
		public static final int np_numberpicker_up_pressed_holo_dark = 0x7f020112;
		public static final int np_numberpicker_up_pressed_holo_light = 0x7f020113;
	}

	public static final class layout {
		public static final int activity_samples = 0x7f030017;
		public static final int calendar_view = 0x7f03002a;
		public static final int date_picker_dialog = 0x7f030046;
		public static final int date_picker_holo = 0x7f030047;
		public static final int month_year_date_picker_dialog = 0x7f030078;
		public static final int month_year_date_picker_holo = 0x7f030079;
		public static final int number_picker = 0x7f03007a;
	}

	public static final class styleable {
		public static final int[] CalendarView = {
			0x0101033d, 0x0101033e, 0x0101033f, 0x01010340, 0x01010341, 0x01010342,
			0x01010343, 0x01010344, 0x01010345, 0x01010346, 0x01010347, 0x01010348,
			0x01010349
		};
		/**
		  <p>Attributes that can be used with a CalendarView.
		  These  correspond to the global attribute
		  resource symbols you can use in a theme.
		  @attr name android:firstDayOfWeek
		  @attr name android:showWeekNumber
		  @attr name android:minDate
		  @attr name android:maxDate
		  @attr name android:shownWeekCount
		  @attr name android:selectedWeekBackgroundColor
		  @attr name android:focusedMonthDateColor
		  @attr name android:unfocusedMonthDateColor
		  @attr name android:weekNumberColor
		  @attr name android:weekSeparatorLineColor
		  @attr name android:selectedDateVerticalBar
		  @attr name android:weekDayTextAppearance
		  @attr name android:dateTextAppearance
		 */
		public static final int CalendarView_android_dateTextAppearance = 12;
		public static final int CalendarView_android_firstDayOfWeek = 0;
		public static final int CalendarView_android_focusedMonthDateColor = 6;
		public static final int CalendarView_android_maxDate = 3;
		public static final int CalendarView_android_minDate = 2;
		public static final int CalendarView_android_selectedDateVerticalBar = 10;
		public static final int CalendarView_android_selectedWeekBackgroundColor = 5;
		public static final int CalendarView_android_showWeekNumber = 1;
		public static final int CalendarView_android_shownWeekCount = 4;
		public static final int CalendarView_android_unfocusedMonthDateColor = 7;
		public static final int CalendarView_android_weekDayTextAppearance = 11;
		public static final int CalendarView_android_weekNumberColor = 8;
		public static final int CalendarView_android_weekSeparatorLineColor = 9;

		public static final int[] DatePicker = {
			0x010100f2, 0x0101017c, 0x0101017d, 0x0101033f, 0x01010340, 0x0101034b,
			0x0101034c
		};
		/**
		  <p>Attributes that can be used with a DatePicker.
		  These  correspond to the global attribute
		  resource symbols you can use in a theme.
		  @attr name android:calendarViewShown
		  @attr name android:spinnersShown
		  @attr name android:startYear
		  @attr name android:endYear
		  @attr name android:minDate
		  @attr name android:maxDate
		  @attr name android:layout
		 */
		public static final int DatePicker_android_calendarViewShown = 6;
		public static final int DatePicker_android_endYear = 2;
		public static final int DatePicker_android_layout = 0;
		public static final int DatePicker_android_maxDate = 4;
		public static final int DatePicker_android_minDate = 3;
		public static final int DatePicker_android_spinnersShown = 5;
		public static final int DatePicker_android_startYear = 1;
		
		public static final int[] NumberPicker = {
			0x010100c4, 0x010100e0, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x7f01004b, 
			0x7f01004c, 0x7f01004d, 0x7f01004e
			};
			public static final int NumberPicker_android_fadingEdgeLength = 1;
			public static final int NumberPicker_android_maxHeight = 3;
			public static final int NumberPicker_android_maxWidth = 2;
			public static final int NumberPicker_android_minHeight = 5;
			public static final int NumberPicker_android_minWidth = 4;
			public static final int NumberPicker_android_orientation = 0;
			public static final int NumberPicker_flingable = 7;
			public static final int NumberPicker_selectionDivider = 8;
			public static final int NumberPicker_selectionDividerHeight = 9;
			public static final int NumberPicker_solidColor = 6;
			public static final int[] TextAppearanceCompatStyleable = new int[] { 0x1010095 };
		    public static final int TextAppearanceCompatStyleable_android_textSize = 0;

		
		
	}
}
