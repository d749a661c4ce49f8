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
				faultcode = SoapEnvelope.readText(parser);
			} else if ("faultstring".equals(name)) {
				faultstring = SoapEnvelope.readText(parser);
			} else if ("faultactor".equals(name)) {
				faultactor = SoapEnvelope.readText(parser);
			} else if ("detail".equals(name)) {
				detail = SoapEnvelope.readText(parser);
			} else {
				SoapEnvelope.skip(parser);
			}
		}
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
