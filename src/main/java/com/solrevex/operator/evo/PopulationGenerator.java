package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import com.solrevex.operator.evo.nsga2.Nsga2Operator;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Creates size random individuals, each length bits long.
 */
public class PopulationGenerator {

	private final Random random;
	private final double initProb;
	private final int length;
	private final int size;

	/**
	 * @param initProb
	 *            Probability that a bit of a created individual is set.
	 */
	public PopulationGenerator(Random random, double initProb, int length, int size) {
		this.random = random;
		this.length = length;
		this.initProb = initProb;
		this.size = size;
	}

	public PopulationGenerator(Nsga2Operator.Nsga2Builder builder) {
		this(builder.random, builder.initProb, builder.individualLength,builder.populationSize);
	}

	public List<BitVector> createIndividuals() {
		List<BitVector> vecs = new LinkedList<BitVector>();
		for (int i = 0; i < size; i++) {
			vecs.add(createIndividual());
		}
		return vecs;
	}

	private BitVector createIndividual() {
		BitVector vec = new BitVector(length);
		for (int i = 0; i < length; i++) {
			// With initProb 0.7 about 70% of the bits are set. With 1 every bit is set, and with 0
			// none is.
			if (random.nextDouble() < initProb)
				vec.set(i);
		}
		return vec;
	}

}
