/*
 * Wraps a MemoryExampleTable and copies its attribute list into Attributes once, so each iteration
 * builds new Example wrappers over the table's current rows.
 */
package com.solrevex.example;

import com.solrevex.example.table.DataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the host workbench: a view of an example table with attribute roles. */
public class ExampleSet implements IOObject, Iterable<Example> {

	private static final long serialVersionUID = 1L;

	private final MemoryExampleTable table;

	private final Attributes attributes;

	public ExampleSet(MemoryExampleTable table) {
		this.table = table;
		this.attributes = new Attributes(table.getAttributes());
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public int size() {
		return table.getRows().size();
	}

	@Override
	public Iterator<Example> iterator() {
		List<Example> examples = new ArrayList<Example>();
		for (DataRow row : table.getRows())
			examples.add(new Example(row, attributes));
		return examples.iterator();
	}

	/** The example set as tab-separated text, special attributes first, nominal values as text. */
	@Override
	public String toString() {
		List<Attribute> all = attributes.all();
		StringBuilder table = new StringBuilder();
		for (Attribute attribute : all)
			table.append(attribute.getName()).append('\t');
		for (Example example : this) {
			table.append('\n');
			for (Attribute attribute : all)
				table.append(example.get(attribute.getName())).append('\t');
		}
		return table.toString();
	}
}
