package com.solrevex.parameter;

import com.solrevex.parameter.conditions.ParameterCondition;

/** Stand-in for the host workbench: an operator parameter with its key and default. */
public abstract class ParameterType {

	private final String key;

	private final Object defaultValue;

	protected ParameterType(String key, String description, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/** Design-time metadata; the stand-in accepts it. */
	public void registerDependencyCondition(ParameterCondition condition) {
	}
}
