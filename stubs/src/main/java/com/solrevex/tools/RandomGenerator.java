package com.solrevex.tools;

import java.util.Random;

/** Stand-in for the host workbench: a seeded random generator and the process-wide one. */
public class RandomGenerator extends Random {

	private static final long serialVersionUID = 1L;

	private static final RandomGenerator GLOBAL = new RandomGenerator(System.nanoTime());

	public RandomGenerator(long seed) {
		super(seed);
	}

	public static RandomGenerator getGlobalRandomGenerator() {
		return GLOBAL;
	}
}
