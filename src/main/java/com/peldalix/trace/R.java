package com.peldalix.trace;

public final class R {
	public static final class attr {
		public static int circleCrop = 2130771970;
		public static int imageAspectRatioAdjust = 2130771968;
		public static int imageAspectRatio = 2130771969;
		public static int cameraBearing = 2130771972;
		public static int cameraTargetLat = 2130771973;
		public static int cameraTargetLng = 2130771974;
		public static int cameraTilt = 2130771975;
		public static int cameraZoom = 2130771976;
		public static int liteMode = 2130771977;
		public static int mapType = 2130771971;
		public static int uiCompass = 2130771978;
		public static int uiMapToolbar = 2130771986;
		public static int uiRotateGestures = 2130771979;
		public static int uiScrollGestures = 2130771980;
		public static int uiTiltGestures = 2130771981;
		public static int uiZoomControls = 2130771982;
		public static int uiZoomGestures = 2130771983;
		public static int useViewLifecycle = 2130771984;
		public static int zOrderOnTop = 2130771985;
	}
	public static final class color {
		public static int common_action_bar_splitter = 2130968576;
		public static int common_signin_btn_dark_text_default = 2130968577;
		public static int common_signin_btn_dark_text_disabled = 2130968578;
		public static int common_signin_btn_dark_text_focused = 2130968579;
		public static int common_signin_btn_dark_text_pressed = 2130968580;
		public static int common_signin_btn_default_background = 2130968581;
		public static int common_signin_btn_light_text_default = 2130968582;
		public static int common_signin_btn_light_text_disabled = 2130968583;
		public static int common_signin_btn_light_text_focused = 2130968584;
		public static int common_signin_btn_light_text_pressed = 2130968585;
		public static int common_signin_btn_text_dark = 2130968586;
		public static int common_signin_btn_text_light = 2130968587;
	}
	public static final class drawable {
		public static int common_full_open_on_phone = 2130837504;
		public static int common_ic_googleplayservices = 2130837505;
		public static int common_signin_btn_icon_dark = 2130837506;
		public static int common_signin_btn_icon_disabled_dark = 2130837507;
		public static int common_signin_btn_icon_disabled_focus_dark = 2130837508;
		public static int common_signin_btn_icon_disabled_focus_light = 2130837509;
		public static int common_signin_btn_icon_disabled_light = 2130837510;
		public static int common_signin_btn_icon_focus_dark = 2130837511;
		public static int common_signin_btn_icon_focus_light = 2130837512;
		public static int common_signin_btn_icon_light = 2130837513;
		public static int common_signin_btn_icon_normal_dark = 2130837514;
		public static int common_signin_btn_icon_normal_light = 2130837515;
		public static int common_signin_btn_icon_pressed_dark = 2130837516;
		public static int common_signin_btn_icon_pressed_light = 2130837517;
		public static int common_signin_btn_text_dark = 2130837518;
		public static int common_signin_btn_text_disabled_dark = 2130837519;
		public static int common_signin_btn_text_disabled_focus_dark = 2130837520;
		public static int common_signin_btn_text_disabled_focus_light = 2130837521;
		public static int common_signin_btn_text_disabled_light = 2130837522;
		public static int common_signin_btn_text_focus_dark = 2130837523;
		public static int common_signin_btn_text_focus_light = 2130837524;
		public static int common_signin_btn_text_light = 2130837525;
		public static int common_signin_btn_text_normal_dark = 2130837526;
		public static int common_signin_btn_text_normal_light = 2130837527;
		public static int common_signin_btn_text_pressed_dark = 2130837528;
		public static int common_signin_btn_text_pressed_light = 2130837529;
		public static int ic_launcher = 2130837530;
		public static int ic_plusone_medium_off_client = 2130837531;
		public static int ic_plusone_small_off_client = 2130837532;
		public static int ic_plusone_standard_off_client = 2130837533;
		public static int ic_plusone_tall_off_client = 2130837534;
		public static int powered_by_google_dark = 2130837535;
		public static int powered_by_google_light = 2130837536;
	}
	public static final class id {
		public static int adjust_height = 2131099648;
		public static int adjust_width = 2131099649;
		public static int none = 2131099650;
		public static int hybrid = 2131099651;
		public static int normal = 2131099652;
		public static int satellite = 2131099653;
		public static int terrain = 2131099654;
	}
	public static final class integer {
		public static int google_play_services_version = 2131034112;
	}
	public static final class string {
		public static int common_android_wear_notification_needs_update_text = 2130903040;
		public static int common_android_wear_update_text = 2130903041;
		public static int common_android_wear_update_title = 2130903042;
		public static int common_google_play_services_api_unavailable_text = 2130903043;
		public static int common_google_play_services_enable_button = 2130903044;
		public static int common_google_play_services_enable_text = 2130903045;
		public static int common_google_play_services_enable_title = 2130903046;
		public static int common_google_play_services_error_notification_requested_by_msg = 2130903047;
		public static int common_google_play_services_install_button = 2130903048;
		public static int common_google_play_services_install_text_phone = 2130903049;
		public static int common_google_play_services_install_text_tablet = 2130903050;
		public static int common_google_play_services_install_title = 2130903051;
		public static int common_google_play_services_invalid_account_text = 2130903052;
		public static int common_google_play_services_invalid_account_title = 2130903053;
		public static int common_google_play_services_needs_enabling_title = 2130903054;
		public static int common_google_play_services_network_error_text = 2130903055;
		public static int common_google_play_services_network_error_title = 2130903056;
		public static int common_google_play_services_notification_needs_update_title = 2130903057;
		public static int common_google_play_services_notification_ticker = 2130903058;
		public static int common_google_play_services_sign_in_failed_text = 2130903059;
		public static int common_google_play_services_sign_in_failed_title = 2130903060;
		public static int common_google_play_services_unknown_issue = 2130903061;
		public static int common_google_play_services_unsupported_text = 2130903062;
		public static int common_google_play_services_unsupported_title = 2130903063;
		public static int common_google_play_services_update_button = 2130903064;
		public static int common_google_play_services_update_text = 2130903065;
		public static int common_google_play_services_update_title = 2130903066;
		public static int common_google_play_services_updating_text = 2130903067;
		public static int common_google_play_services_updating_title = 2130903068;
		public static int common_open_on_phone = 2130903069;
		public static int common_signin_button_text = 2130903070;
		public static int common_signin_button_text_long = 2130903071;
		public static int auth_google_play_services_client_facebook_display_name = 2130903073;
		public static int auth_google_play_services_client_google_display_name = 2130903074;
		public static int app_name = 2130903072;
	}
	public static final class styleable {
		public static int LoadingImageView_circleCrop = 2;
		/** Attributes that can be used with a LoadingImageView.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #LoadingImageView_circleCrop com.peldalix.trace:circleCrop}</code></td><td></td></tr>
	           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.peldalix.trace:imageAspectRatio}</code></td><td></td></tr>
	           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.peldalix.trace:imageAspectRatioAdjust}</code></td><td></td></tr>
	           </table>
	           @see #LoadingImageView_circleCrop
	           @see #LoadingImageView_imageAspectRatio
	           @see #LoadingImageView_imageAspectRatioAdjust
	        */
		public static final int[] LoadingImageView = {
			2130771968, 2130771969, 2130771970
		};
		public static int LoadingImageView_imageAspectRatio = 1;
		public static int LoadingImageView_imageAspectRatioAdjust = 0;
		/** Attributes that can be used with a MapAttrs.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #MapAttrs_cameraBearing com.peldalix.trace:cameraBearing}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.peldalix.trace:cameraTargetLat}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.peldalix.trace:cameraTargetLng}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraTilt com.peldalix.trace:cameraTilt}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_cameraZoom com.peldalix.trace:cameraZoom}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_liteMode com.peldalix.trace:liteMode}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_mapType com.peldalix.trace:mapType}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiCompass com.peldalix.trace:uiCompass}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiMapToolbar com.peldalix.trace:uiMapToolbar}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.peldalix.trace:uiRotateGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.peldalix.trace:uiScrollGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.peldalix.trace:uiTiltGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiZoomControls com.peldalix.trace:uiZoomControls}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.peldalix.trace:uiZoomGestures}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.peldalix.trace:useViewLifecycle}</code></td><td></td></tr>
	           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.peldalix.trace:zOrderOnTop}</code></td><td></td></tr>
	           </table>
	           @see #MapAttrs_cameraBearing
	           @see #MapAttrs_cameraTargetLat
	           @see #MapAttrs_cameraTargetLng
	           @see #MapAttrs_cameraTilt
	           @see #MapAttrs_cameraZoom
	           @see #MapAttrs_liteMode
	           @see #MapAttrs_mapType
	           @see #MapAttrs_uiCompass
	           @see #MapAttrs_uiMapToolbar
	           @see #MapAttrs_uiRotateGestures
	           @see #MapAttrs_uiScrollGestures
	           @see #MapAttrs_uiTiltGestures
	           @see #MapAttrs_uiZoomControls
	           @see #MapAttrs_uiZoomGestures
	           @see #MapAttrs_useViewLifecycle
	           @see #MapAttrs_zOrderOnTop
	        */
		public static final int[] MapAttrs = {
			2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
			2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
			2130771986
		};
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#cameraBearing}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:cameraBearing
		*/
		public static int MapAttrs_cameraBearing = 1;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#cameraTargetLat}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:cameraTargetLat
		*/
		public static int MapAttrs_cameraTargetLat = 2;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#cameraTargetLng}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:cameraTargetLng
		*/
		public static int MapAttrs_cameraTargetLng = 3;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#cameraTilt}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:cameraTilt
		*/
		public static int MapAttrs_cameraTilt = 4;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#cameraZoom}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:cameraZoom
		*/
		public static int MapAttrs_cameraZoom = 5;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#liteMode}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:liteMode
		*/
		public static int MapAttrs_liteMode = 6;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#mapType}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:mapType
		*/
		public static int MapAttrs_mapType = 0;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiCompass}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiCompass
		*/
		public static int MapAttrs_uiCompass = 7;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiMapToolbar}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiMapToolbar
		*/
		public static int MapAttrs_uiMapToolbar = 15;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiRotateGestures}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiRotateGestures
		*/
		public static int MapAttrs_uiRotateGestures = 8;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiScrollGestures}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiScrollGestures
		*/
		public static int MapAttrs_uiScrollGestures = 9;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiTiltGestures}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiTiltGestures
		*/
		public static int MapAttrs_uiTiltGestures = 10;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiZoomControls}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiZoomControls
		*/
		public static int MapAttrs_uiZoomControls = 11;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#uiZoomGestures}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:uiZoomGestures
		*/
		public static int MapAttrs_uiZoomGestures = 12;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#useViewLifecycle}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:useViewLifecycle
		*/
		public static int MapAttrs_useViewLifecycle = 13;
		/**
		  <p>This symbol is the offset where the {@link com.peldalix.trace.R.attr#zOrderOnTop}
		  attribute's value can be found in the
		  {@link #MapAttrs} array.

		  @attr name com.peldalix.trace:zOrderOnTop
		*/
		public static int MapAttrs_zOrderOnTop = 14;
	}
}
