package com.solrevex.parameter;

/** Stand-in for the host workbench: a real parameter; the range is not checked. */
public class ParameterTypeDouble extends ParameterType {

	private final double defaultValue;

	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}
}
