// Stand-in for ksoap2-android, written for this project: replaces org.ksoap2.SoapEnvelope
// (the SOAP 1.1 Envelope/Header/Body frame, header elements and Fault detection).
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;
	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("soap", ENV);
		writer.setPrefix("xsi", XSI);
		writer.setPrefix("xsd", XSD);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null && headerOut.length > 0) {
			writer.startTag(ENV, "Header");
			for (Element element : headerOut) {
				if (element != null) {
					element.write(writer);
				}
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	protected void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof Element) {
			((Element) bodyOut).write(writer);
		}
	}

	/** Reads a whole envelope; the first Body child goes to bodyIn (a SoapFault for a Fault). */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Body".equals(parser.getName())) {
				parseBody(parser);
			} else {
				skip(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "Envelope");
	}

	private void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (bodyIn != null) {
				skip(parser);
			} else if ("Fault".equals(parser.getName())) {
				SoapFault fault = new SoapFault();
				fault.parse(parser);
				bodyIn = fault;
			} else {
				bodyIn = readBodyElement(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "Body");
	}

	/** Called on the START_TAG of the body element; must leave the parser on its END_TAG. */
	protected Object readBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		Element element = new Element();
		element.parse(parser);
		return element;
	}

	/** Skips the element whose START_TAG the parser is on, leaving it on the matching END_TAG. */
	static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		readText(parser);
	}

	/** Text of the current element and its descendants, leaving the parser on its END_TAG. */
	static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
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
}
