/*
 * Parameters are stored as raw strings and parsed on each read, and an unset key falls back to its
 * type's default; setParameter rejects keys missing from getParameterTypes, which is empty here,
 * so subclasses must override it.
 */
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.Ports;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.tools.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host workbench: the base of every operator, with its ports (in creation order)
 * and its parameters (the value set, else the type's default).
 */
public abstract class Operator {

	/** Design-time metadata of the ports; the stand-in accepts the rules and does nothing more. */
	public static class Transformer {

		public void addGenerationRule(OutputPort port, Class<?> type) {
		}

		public void addPassThroughRule(InputPort in, OutputPort out) {
		}
	}

	private final Ports<InputPort> inputPorts = new Ports<InputPort>() {
		@Override
		protected InputPort newPort(String name) {
			return new InputPort(Operator.this, name);
		}
	};

	private final Ports<OutputPort> outputPorts = new Ports<OutputPort>() {
		@Override
		protected OutputPort newPort(String name) {
			return new OutputPort();
		}
	};

	private final Transformer transformer = new Transformer();

	private final OperatorDescription description;

	private final Map<String, String> parameters = new HashMap<String, String>();

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	public abstract void doWork() throws OperatorException;

	public String getName() {
		return description.getKey();
	}

	public Ports<InputPort> getInputPorts() {
		return inputPorts;
	}

	public Ports<OutputPort> getOutputPorts() {
		return outputPorts;
	}

	public Transformer getTransformer() {
		return transformer;
	}

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}

	public void setParameter(String key, String value) throws UserError {
		getParameterType(key);
		parameters.put(key, value);
	}

	public int getParameterAsInt(String key) throws UserError {
		ParameterType type = getParameterType(key);
		String value = parameters.get(key);
		// A category value is looked up by its name through getIndex instead of being parsed as a
		// number.
		if (type instanceof ParameterTypeCategory && value != null)
			return ((ParameterTypeCategory) type).getIndex(value);
		return value == null ? ((Number) type.getDefaultValue()).intValue() : Integer.parseInt(value.trim());
	}

	public double getParameterAsDouble(String key) throws UserError {
		String value = parameters.get(key);
		return value == null ? ((Number) getParameterType(key).getDefaultValue()).doubleValue() : Double.parseDouble(value.trim());
	}

	public boolean getParameterAsBoolean(String key) throws UserError {
		String value = parameters.get(key);
		return value == null ? (Boolean) getParameterType(key).getDefaultValue() : Boolean.parseBoolean(value.trim());
	}

	private ParameterType getParameterType(String key) throws UserError {
		for (ParameterType type : getParameterTypes()) {
			if (type.getKey().equals(key))
				return type;
		}
		throw new UserError(this, "Operator " + getName() + " has no parameter '" + key + "'");
	}

	/** Nothing stops a stand-in run. */
	public void checkForStop() throws OperatorException {
	}

	public void logNote(String message) {
		LogService.getRoot().info(getName() + ": " + message);
	}
}
