// Stand-in for ksoap2-android, written for this project: replaces
// org.ksoap2.serialization.SoapPrimitive (a text-only element of a response).
package org.ksoap2.serialization;

public class SoapPrimitive {

	protected String namespace;
	protected String name;
	protected String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public String toString() {
		return value;
	}
}
