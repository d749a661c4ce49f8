// Stand-in for ksoap2-android, written for this project: replaces
// org.ksoap2.serialization.SoapSerializationEnvelope (writes a SoapObject request body and
// reads the response body into SoapObject / SoapPrimitive trees).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Text an empty element reads as, as in ksoap2. */
	private static final String EMPTY_TYPE = "anyType";

	/** True: request properties are in the method's namespace (what .NET services expect). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The content of the *Response element: its only child (a SoapObject, or a SoapPrimitive
	 * for a text element), a Vector of the children when there are several, null when empty.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject response = (SoapObject) bodyIn;
		int count = response.getPropertyCount();
		if (count == 0) {
			return null;
		}
		if (count == 1) {
			return response.getProperty(0);
		}
		Vector<Object> values = new Vector<Object>();
		for (int i = 0; i < count; i++) {
			values.add(response.getProperty(i));
		}
		return values;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(writer);
			return;
		}
		SoapObject request = (SoapObject) bodyOut;
		if (dotNet) {
			writer.setPrefix("", request.getNamespace());
		} else {
			writer.setPrefix("n0", request.getNamespace());
		}
		writer.startTag(request.getNamespace(), request.getName());
		writeProperties(writer, request, dotNet ? request.getNamespace() : "");
		writer.endTag(request.getNamespace(), request.getName());
	}

	private void writeProperties(XmlSerializer writer, SoapObject object, String childNamespace)
			throws IOException {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			writer.startTag(childNamespace, name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value, childNamespace);
			} else {
				writer.text(value.toString());
			}
			writer.endTag(childNamespace, name);
		}
	}

	/**
	 * Reads one element: child elements make a SoapObject (children in order, names may
	 * repeat), text makes a SoapPrimitive, and an empty element reads as "anyType{}" (an empty
	 * SoapObject, so it can also be used as an empty list).
	 */
	@Override
	protected Object readBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, readBodyElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		if (object != null) {
			return object;
		}
		if (text.length() == 0) {
			return new SoapObject(namespace, EMPTY_TYPE);
		}
		return new SoapPrimitive(namespace, name, text.toString());
	}
}
