package com.solrevex.parameter;

import com.solrevex.parameter.conditions.ParameterCondition;

/** Stand-in for the host workbench: an operator parameter with its key and default. */
public abstract class ParameterType {

	private final String key;

	public ParameterType(String key, String description) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public abstract Object getDefaultValue();

	/** Design-time metadata; the stand-in accepts it. */
	public void registerDependencyCondition(ParameterCondition condition) {
	}
}
