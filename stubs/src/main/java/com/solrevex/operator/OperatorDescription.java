package com.solrevex.operator;

/** Stand-in for the host workbench: an operator's key and class from the plug-in's registry. */
public class OperatorDescription {

	private final String key;

	private final Class<? extends Operator> operatorClass;

	public OperatorDescription(String key, Class<? extends Operator> operatorClass) {
		this.key = key;
		this.operatorClass = operatorClass;
	}

	public String getKey() {
		return key;
	}

	public Operator createOperator() throws ReflectiveOperationException {
		return operatorClass.getConstructor(OperatorDescription.class).newInstance(this);
	}
}
