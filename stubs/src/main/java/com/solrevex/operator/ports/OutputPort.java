package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;

/** Stand-in for the host workbench: an output port that holds what its operator delivered. */
public class OutputPort {

	private final String name;

	private IOObject data;

	public OutputPort(String name) {
		this.name = name;
	}

	public void deliver(IOObject data) {
		this.data = data;
	}

	public IOObject getDataOrNull() {
		return data;
	}

	public String getName() {
		return name;
	}
}
