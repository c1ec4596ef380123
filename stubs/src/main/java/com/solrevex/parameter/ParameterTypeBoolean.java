package com.solrevex.parameter;

/** Stand-in for the host workbench: a boolean parameter. */
public class ParameterTypeBoolean extends ParameterType {

	private final boolean defaultValue;

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}
}
