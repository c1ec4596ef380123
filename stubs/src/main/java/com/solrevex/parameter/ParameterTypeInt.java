package com.solrevex.parameter;

/** Stand-in for the host workbench: an integer parameter; the range is not checked. */
public class ParameterTypeInt extends ParameterType {

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description, defaultValue);
	}
}
