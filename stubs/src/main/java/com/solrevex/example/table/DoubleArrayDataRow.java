package com.solrevex.example.table;

import com.solrevex.example.Attribute;

/** Stand-in for the host workbench: a row held in a double array. */
public class DoubleArrayDataRow extends DataRow {

	private static final long serialVersionUID = 1L;

	private final double[] data;

	public DoubleArrayDataRow(double[] data) {
		this.data = data;
	}

	@Override
	public double get(Attribute attribute) {
		return data[attribute.getTableIndex()];
	}

	@Override
	public void set(Attribute attribute, double value) {
		data[attribute.getTableIndex()] = value;
	}
}
