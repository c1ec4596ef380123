package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the host workbench: an operator's input or output ports, in creation order. */
public abstract class Ports<P> {

	private final List<P> ports = new ArrayList<P>();

	protected abstract P newPort(String name);

	public P createPort(String name) {
		P port = newPort(name);
		ports.add(port);
		return port;
	}

	/** The expected type is design-time metadata; the stand-in does not check it. */
	public P createPort(String name, Class<? extends IOObject> type) {
		return createPort(name);
	}

	public List<P> getAllPorts() {
		return Collections.unmodifiableList(ports);
	}
}
