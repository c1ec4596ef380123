/*
 * Splits vectors into successive non-dominated fronts, numbered from 1, where a higher fitness is
 * better in every objective. It also lets callers walk the vectors front by front in rank order.
 * Fitness values come from the given computation, which each dominance test queries for both
 * vectors.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;
import cern.colt.list.DoubleArrayList;

import com.solrevex.data.ffun.FitnessFunctionComputation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Ranking {
	
    public static Map<BitVector, Integer> calculate(final FitnessFunctionComputation computation,
			List<BitVector> vectors) {
    	
    	Map<BitVector, Integer> rankMap = new HashMap<BitVector, Integer>();
		List<BitVector> unranked = new LinkedList<BitVector>(vectors);
		int currentRank = 1;
		
		// Each pass builds a candidate list from the remaining vectors. A new vector evicts the
		// candidates it dominates and is dropped itself if any candidate dominates it. The
		// survivors get the current rank and leave the pool, until every vector has a rank.
		while (!unranked.isEmpty()) {
			
			List<BitVector> rank = new LinkedList<BitVector>();
			for (int i = 0; i < unranked.size(); i++) {
				BitVector current = unranked.get(i);
				rank.add(current);
				boolean delete = false;
				// Scanning from the end means removing a candidate leaves the lower, still
				// unvisited indices in place.
				for (int j = rank.size() - 2; j >= 0; j--) {
					BitVector ranked = rank.get(j);
					if (dominates(computation, current, ranked)) {
						rank.remove(ranked);
					}
					if (dominates(computation, ranked, current)) {
						delete = true;
					}
				}
				if (delete) {
					rank.remove(current);
				}
			}
			unranked.removeAll(rank);
			for (BitVector vector : rank) {
				rankMap.put(vector, currentRank);
			}
			currentRank++;
		}
		return rankMap;
	 }
	
	public static Iterable<List<BitVector>> iterateByRank(
			final List<BitVector> population,
			final Map<BitVector, Integer> rankMap) {
		final List<BitVector> sorted = new ArrayList<BitVector>(population);
		Collections.sort(sorted, new Comparator<BitVector>() {
			public int compare(BitVector o1, BitVector o2) {
				return rankMap.get(o1).compareTo(rankMap.get(o2));
			}
		});

		return new Iterable<List<BitVector>>() {

			public Iterator<List<BitVector>> iterator() {
				return new Iterator<List<BitVector>>() {

					int pos = 0;

					public boolean hasNext() {
						return pos < sorted.size();
					}

					// Returns the run of equal ranks starting at pos as a view of the sorted copy.
					// For ranks 1, 1 and 2, the calls yield two vectors and then one. Calling it
					// with nothing left fails, so check hasNext first.
					public List<BitVector> next() {
						int startPos = pos;
						int value = getRankAt(startPos);
						while (pos < sorted.size() && getRankAt(pos) == value) {
							pos++;
						}
						return sorted.subList(startPos, pos);
					}

					private int getRankAt(int index) {
						return rankMap.get(sorted.get(index));
					}

					public void remove() {
					}
				};
			}
		};
	}

	/**
	 * Returns {@code true} if each fitness value of the first vector is at
	 * least as large as the corresponding value of the second vector and at
	 * least one of them is strictly larger (pareto dominance).
	 */
	public static boolean dominates(FitnessFunctionComputation computation, BitVector vec1,
			BitVector vec2) {
		DoubleArrayList performance1 = computation.compute(vec1);
		DoubleArrayList performance2 = computation.compute(vec2);
		int n = computation.getDimension();
		boolean atLeastEqual = true;
		for (int i = 0; i < n; i++) {
			// For example, fitness (3, 5) dominates (3, 4), but two vectors with equal values
			// never dominate each other.
			atLeastEqual &= (performance1.get(i) >= performance2.get(i));
		}
		boolean oneActuallyBetter = false;
		for (int i = 0; i < n; i++) {
			oneActuallyBetter |= (performance1.get(i) > performance2.get(i));
		}
		return atLeastEqual && oneActuallyBetter;
	}
}
