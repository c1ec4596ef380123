package com.solrevex.example.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host workbench: maps nominal values to indices and back. */
public class NominalMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> values = new ArrayList<String>();

	/** The index of the value, added to the mapping when it is new. */
	public int mapString(String value) {
		int index = values.indexOf(value);
		if (index >= 0)
			return index;
		values.add(value);
		return values.size() - 1;
	}

	public String mapIndex(int index) {
		return values.get(index);
	}
}
