package com.solrevex.tools.container;

import java.io.Serializable;

/** Stand-in for the host workbench: two values kept together. */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;

	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
