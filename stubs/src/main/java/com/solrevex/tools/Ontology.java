package com.solrevex.tools;

/** Stand-in for the host workbench: the value types of attributes. */
public class Ontology {

	public static final int NOMINAL = 1;

	public static final int REAL = 4;
}
