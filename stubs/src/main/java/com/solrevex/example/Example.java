package com.solrevex.example;

import com.solrevex.example.table.DataRow;

/** Stand-in for the host workbench: one row of an example set. */
public class Example {

	private final DataRow row;

	private final Attributes attributes;

	public Example(DataRow row, Attributes attributes) {
		this.row = row;
		this.attributes = attributes;
	}

	/** A String for a nominal value, a Double for a numeric one, null when there is no such attribute. */
	public Object get(String name) {
		Attribute attribute = attributes.get(name);
		if (attribute == null)
			return null;
		double value = row.get(attribute);
		return attribute.isNominal() ? attribute.getMapping().mapIndex((int) value) : (Object) value;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public double getNumericalValue(Attribute attribute) {
		return row.get(attribute);
	}
}
