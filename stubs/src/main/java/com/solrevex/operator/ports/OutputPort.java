package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;

/** Stand-in for the host workbench: an output port that holds what its operator delivered. */
public class OutputPort {

	private IOObject data;

	public void deliver(IOObject data) {
		this.data = data;
	}

	public IOObject getDataOrNull() {
		return data;
	}
}
