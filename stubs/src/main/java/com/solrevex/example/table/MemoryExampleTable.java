/*
 * Attributes get consecutive table indices in the order they are added, and DoubleArrayDataRow
 * reads those indices as array positions.
 */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the host workbench: an example table held in memory. */
public class MemoryExampleTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	private final List<DataRow> rows = new ArrayList<DataRow>();

	public MemoryExampleTable(Attribute[] attributes) {
		this(Arrays.asList(attributes));
	}

	public MemoryExampleTable(List<Attribute> attributes) {
		for (Attribute attribute : attributes)
			addAttribute(attribute);
	}

	public void addAttribute(Attribute attribute) {
		attribute.setTableIndex(attributes.size());
		attributes.add(attribute);
	}

	public int getAttributeCount() {
		return attributes.size();
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	/** The attribute of that name, or null. */
	public Attribute findAttribute(String name) {
		for (Attribute attribute : attributes) {
			if (attribute.getName().equals(name))
				return attribute;
		}
		return null;
	}

	public void addDataRow(DataRow row) {
		rows.add(row);
	}

	public List<DataRow> getRows() {
		return rows;
	}

	public ExampleSet createExampleSet() {
		return new ExampleSet(this);
	}
}
