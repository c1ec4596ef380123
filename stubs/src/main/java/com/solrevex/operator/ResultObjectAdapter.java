package com.solrevex.operator;

/** Stand-in for the host workbench: base of result objects, named after their class. */
public abstract class ResultObjectAdapter implements ResultObject {

	private static final long serialVersionUID = 1L;

	/** The class name split into words, e.g. "Tag Cluster Set Base". */
	@Override
	public String getName() {
		return getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1 $2");
	}
}
