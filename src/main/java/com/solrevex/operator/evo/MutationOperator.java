/*
 * Returns a mutated copy of each input vector, flipping every bit independently with the
 * configured probability and leaving the inputs unchanged.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MutationOperator {

	private final double pMutate;
	private final Random random;

	public MutationOperator(Random random, double pMutate) {
		this.random = random;
		this.pMutate = pMutate;
	}

	public List<BitVector> apply(List<BitVector> individuals) {
		List<BitVector> newIndividuals = new LinkedList<BitVector>();
		for (BitVector vec : individuals) {
			BitVector newVec = createMutant(vec);
			newIndividuals.add(newVec);
		}
		return newIndividuals;
	}

	private BitVector createMutant(BitVector original) {
		BitVector mutated = original.copy();
		// A negative probability means one over the length, for example 0.02 for 50 bits, so about
		// one bit flips per vector.
		double prob = pMutate < 0 ? (1.0/mutated.size()) : pMutate;
		for (int i = 0; i < mutated.size(); i++) {
			if (random.nextDouble() < prob)
				mutated.put(i, !mutated.get(i));
		}
		return mutated;
	}
}
