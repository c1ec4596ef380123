package com.solrevex.parameter;

/** Stand-in for the host workbench: a boolean parameter. */
public class ParameterTypeBoolean extends ParameterType {

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description, defaultValue);
	}
}
