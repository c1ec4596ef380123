package com.solrevex.example.table;

import com.solrevex.example.Attribute;

import java.io.Serializable;

/** Stand-in for the host workbench: one row of an example table, indexed by attribute column. */
public abstract class DataRow implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract double get(Attribute attribute);

	public abstract void set(Attribute attribute, double value);
}
