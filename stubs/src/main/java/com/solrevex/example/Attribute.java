package com.solrevex.example;

import com.solrevex.example.table.NominalMapping;

import java.io.Serializable;

/** Stand-in for the host workbench: a column of an example table. */
public interface Attribute extends Serializable {

	String getName();

	/** Nominal values are stored as the index of their string in this mapping. */
	NominalMapping getMapping();

	boolean isNominal();

	/** The column of this attribute in its table. */
	int getTableIndex();

	void setTableIndex(int index);
}
