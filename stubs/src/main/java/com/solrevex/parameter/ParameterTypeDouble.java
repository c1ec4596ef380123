package com.solrevex.parameter;

/** Stand-in for the host workbench: a real parameter; the range is not checked. */
public class ParameterTypeDouble extends ParameterType {

	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description, defaultValue);
	}
}
