/*
 * Pairs up a shuffled copy of the population and, for each pair, either swaps a random subset of
 * bit positions between copies of the two parents or copies both unchanged. The result has the
 * input's size and shares no vector objects with it. One Random drives the shuffle, the per-pair
 * choice and each per-bit swap.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import com.solrevex.tools.container.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CrossoverOperator {
	
	private final Random random;
	private final double probability;

	public CrossoverOperator(Random random, double probability) {
		this.random = random;
		this.probability = probability;
	}
	
	public List<BitVector> apply (List<BitVector> population) {
		// Vectors are consumed two at a time, so an odd count would leave one without a partner.
		if (population.size()%2 != 0) throw new IllegalArgumentException("population size must be even, but is: " + population.size());
		List<BitVector> matingPool = new ArrayList<BitVector>(population);
		Collections.shuffle(matingPool,random);
		// now randomly select children for crossover and perform crossing
		List<BitVector> result = new ArrayList<BitVector>();
		for (int i = 0; i < matingPool.size(); i = i+2) {
			BitVector individual1 = matingPool.get(i);
			BitVector individual2 = matingPool.get(i+1);

			// A probability of 0 crosses no pair, and a probability of 1 crosses every pair.
			if (random.nextDouble() < probability) {
		
				Pair<BitVector,BitVector> newIndividuals = crossover(individual1, individual2);
				
				result.add(newIndividuals.getFirst());
				result.add(newIndividuals.getSecond());
				
			} else {
				// Make a copy here so that no two parts of the population
				// refer to the same solution, which would make mutation
				// affect both of them
				result.add(individual1.copy());
				result.add(individual2.copy());
			}
		}
		return result;
	}

	private Pair<BitVector, BitVector> crossover(BitVector parent1, BitVector parent2) {
		BitVector v1 = parent1.copy();
		BitVector v2 = parent2.copy();
		// Each position is swapped with a chance of one half. Both parents must have the first
		// one's length, since the second is read at the same indices.
		for (int i = 0; i < v1.size(); i++) {
			boolean swap = random.nextBoolean();
			if (swap) {
				boolean temp = v1.get(i);
				v1.put(i, v2.get(i));
				v2.put(i,temp);
			}
		}
		
		return new Pair<BitVector, BitVector>(v1,v2);
	}

}
