/*
 * Runs binary tournaments over a shuffled copy of the population and returns one vector per pair.
 * The result is therefore half the input's size and holds the input's own vector objects rather
 * than copies.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SelectionOperator {
	
	private final Random random;
	private final double pBest;
	private final Comparator<BitVector> comparator;

	public SelectionOperator(Random random, double pBest, Comparator<BitVector> comparator) {
		this.random = random;
		this.pBest = pBest;
		this.comparator = comparator;
	}
	
	public List<BitVector> apply(List<BitVector> vectors) {
		if (vectors.size()%2 != 0) throw new IllegalArgumentException("population size must be an even number.");
		List<BitVector> selectionPool = new ArrayList<BitVector>(vectors);
		Collections.shuffle(selectionPool, random);

		List<BitVector> selectedVectors = new LinkedList<BitVector>();
		for (int i = 0; i < selectionPool.size(); i+=2) {
			BitVector v1 = selectionPool.get(i);
			BitVector v2 = selectionPool.get(i+1);
			selectedVectors.add(select(v1,v2));
		}
	
		return selectedVectors;
	}

	private BitVector select(BitVector v1, BitVector v2) {
		int result = comparator.compare(v1, v2);
		// A positive comparator result marks v1 as better, and a tie also goes to v1.
		BitVector winner = (result >= 0) ? v1 : v2;
		BitVector loser = (result < 0) ? v1 : v2;
		
		// The better vector wins with probability pBest: a value of 1 always picks it, and 0.5
		// makes each tournament a coin toss.
		if (random.nextDouble() <= pBest) {
			return winner;
		} else {
			return loser;
		}
	}

}
