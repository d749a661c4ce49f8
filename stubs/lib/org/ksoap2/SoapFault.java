// Stand-in for ksoap2-android, written for this project: replaces org.ksoap2.SoapFault
// (a SOAP 1.1 Fault read from the response body, thrown by getResponse()).
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;
	public String detail;

	public SoapFault() {
		super();
	}

	/** Called on the START_TAG of Fault; leaves the parser on its END_TAG. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				faultcode = readText(parser);
			} else if ("faultstring".equals(name)) {
				faultstring = readText(parser);
			} else if ("faultactor".equals(name)) {
				faultactor = readText(parser);
			} else if ("detail".equals(name)) {
				detail = readText(parser);
			} else {
				SoapEnvelope.skip(parser);
			}
		}
	}

	/** Text of the current element and its descendants, leaving the parser on its END_TAG. */
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		StringBuilder text = new StringBuilder();
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		return text.toString().trim();
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
				+ "' faultactor: '" + faultactor + "' detail: " + detail;
	}
}
