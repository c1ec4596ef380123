package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.UserError;

/** Stand-in for the host workbench: an input port that receives one object. */
public class InputPort {

	private final Operator operator;

	private final String name;

	private IOObject data;

	public InputPort(Operator operator, String name) {
		this.operator = operator;
		this.name = name;
	}

	public void receive(IOObject data) {
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	public <T extends IOObject> T getData() throws UserError {
		if (data == null)
			throw new UserError(operator, "No data was delivered at input port '" + name + "'");
		return (T) data;
	}

	@SuppressWarnings("unchecked")
	public <T extends IOObject> T getDataOrNull() {
		return (T) data;
	}
}
