package com.solrevex.example.table;

import com.solrevex.example.Attribute;

/** Stand-in for the host workbench: creates attributes of a value type. */
public class AttributeFactory {

	public static Attribute createAttribute(String name, int valueType) {
		return new AbstractAttribute(name, valueType) {
			private static final long serialVersionUID = 1L;
		};
	}
}
