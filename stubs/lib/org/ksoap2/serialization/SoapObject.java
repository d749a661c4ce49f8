// Stand-in for ksoap2-android, written for this project: replaces
// org.ksoap2.serialization.SoapObject (an element with named child properties, kept in order).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	protected String namespace;
	protected String name;

	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	/** Adds a property after the existing ones; repeated names are allowed. */
	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	/** The first property with this name; throws RuntimeException when there is none. */
	public Object getProperty(String name) {
		int index = indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	/** The name of the property at this index (used when writing the request). */
	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public String getPropertyAsString(String name) {
		return asString(getProperty(name));
	}

	public Object getPropertySafely(String name, Object defaultValue) {
		int index = indexOf(name);
		return index < 0 ? defaultValue : propertyValues.get(index);
	}

	public String getPropertySafelyAsString(String name) {
		return getPropertySafelyAsString(name, "");
	}

	public String getPropertySafelyAsString(String name, String defaultValue) {
		int index = indexOf(name);
		if (index < 0) {
			return defaultValue;
		}
		Object value = propertyValues.get(index);
		return value == null ? "" : value.toString();
	}

	private int indexOf(String name) {
		return propertyNames.indexOf(name);
	}

	private static String asString(Object value) {
		return value == null ? null : value.toString();
	}

	/** For example "xResult{code=0; empty=anyType{}; }"; an empty element reads "anyType{}". */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
