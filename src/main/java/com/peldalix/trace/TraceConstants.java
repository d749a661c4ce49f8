/*
 * Request method IDs, used by ResponseHandler for dispatch and by TraceDialogFragment as server
 * method numbers, together with joker layout padding, the close-button image name and fixed device
 * descriptors.
 */
package com.peldalix.trace;

final public class TraceConstants {
	/**
	 * Compile-time constants, so they can serve as switch case labels in ResponseHandler.
	 */
	public final class Requests {
		public static final int INIT = 				0x00;
		public static final int CLOSE_SESSION = 	0x01;
		public static final int INSERT_PUSH_NOTIFICATION_TOKEN = 0x02;
		public static final int ADD_TAG = 			0x03;
		public static final int INSERT_LOCATIONS = 	0x04;
		public static final int NOTIFICATION = 		0x05;
		public static final int TRIGGER = 			0x06;
		public static final int ADD_SEGMENTATION = 	0x07;
		
		public static final int GET_BEACON_MESSAGES_AND_UUIDS = 	0x08;
		public static final int BEACON_REGION = 	0x09;
		
		public static final int REGISTER_USER = 	0x0A;
		public static final int SEND_BEACON_PUSH = 	0x0B;
		public static final int NOTIFICATION_SUCCESS = 	0x0C;
	}
	
	public final static class Application {
		public final static int JOKER_PADDING = 10;
		public final static int CLOSE_BUTTON_PADDING = 5;
		public final static String CLOSE_BUTTON_FILE = "trace_dialog_close.png";
		
		/* GENERAL */
		protected final static String APPLICATION_VERSION = "1.4";
		protected final static String DEVICE_OS_TYPE = "android";
		protected final static String DEVICE_CODE = "android-phone";
	}
}
