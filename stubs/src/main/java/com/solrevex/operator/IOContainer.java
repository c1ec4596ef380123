package com.solrevex.operator;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the host workbench: the results of a process run, handed to renderers. */
public class IOContainer {

	private final List<IOObject> objects;

	public IOContainer(IOObject... objects) {
		this.objects = Arrays.asList(objects);
	}

	public List<IOObject> getObjects() {
		return objects;
	}
}
