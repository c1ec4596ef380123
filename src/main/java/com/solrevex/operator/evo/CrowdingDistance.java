/*
 * Gives every vector a crowding distance, computed separately within its rank, that measures how
 * far apart its neighbours in that rank lie in objective space. It also supplies an ordering that
 * puts lower ranks first and breaks ties by the larger distance. The rank map from Ranking must
 * hold every vector, and the distance map built here is paired with that rank map in Comperator.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.ffun.FitnessFunctionComputation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdingDistance {

	public static Map<BitVector,Double> calculate(List<BitVector> vectors, Map<BitVector,Integer> rankMap, FitnessFunctionComputation ffun) {
		Map<BitVector,Double> crowdingDistances = new HashMap<BitVector,Double>();
		for (List<BitVector> rank : Ranking.iterateByRank(vectors, rankMap)) {
			Map<BitVector, Double> rankDistances = calculate(rank, ffun);
			crowdingDistances.putAll(rankDistances);
		}
		return crowdingDistances;
	}
	
	private static Map<BitVector,Double> calculate(List<BitVector> vectors, FitnessFunctionComputation ffun) {
		List<BitVector> sorted = new ArrayList<BitVector>(vectors);
		Map<BitVector,Double> distances = new HashMap<BitVector,Double>();
		
		for (BitVector vector : vectors) {
			distances.put(vector, 0d);
		}
		
		// For each objective the rank is sorted by that value. The first and last vectors get
		// infinity, which no later sum can lower, and each interior vector adds the unscaled gap
		// between its two neighbours. For sorted values 1, 4 and 6, the middle vector gains 6 - 1
		// = 5. A rank of one or two vectors ends up entirely infinite.
		for (int m = 0; m < ffun.getDimension(); m++) {
			
			Collections.sort(sorted, new FitnessComparator(m, ffun));
			
			distances.put(sorted.get(0),Double.POSITIVE_INFINITY);
			distances.put(sorted.get(sorted.size()-1),Double.POSITIVE_INFINITY);
			
			for (int i = 1; i < sorted.size()-1; i++) {
				double fitPrevious = ffun.compute(sorted.get(i-1)).get(m);
				double fitNext = ffun.compute(sorted.get(i+1)).get(m);
				
				distances.put(sorted.get(i), distances.get(sorted.get(i))+(fitNext-fitPrevious));
			}	
		}
		return distances;
	}
	
	public static class Comperator implements Comparator<BitVector> {

		private Map<BitVector, Integer> rankMap;
		private Map<BitVector, Double> distanceMap;

		public Comperator(Map<BitVector, Integer> rankMap,
				Map<BitVector, Double> distanceMap) {
			this.rankMap = rankMap;
			this.distanceMap = distanceMap;
		}

		/**
		 * A positive result means v1 is better: it has a lower rank, or the same rank and a larger
		 * distance. Nsga2 reverses this comparator for sorting so the best vectors come first.
		 */
		public int compare(BitVector v1, BitVector v2) {
			int r1 = getRank(v1);
			int r2 = getRank(v2);
			double d1 = getDistance(v1);
			double d2 = getDistance(v2);
			/* v1 is better than v2 (result 1), if:
			 * a) rank(1) < rank(2)
			 * b) rank(1) == rank(2) and the crowding distance of v1 is greater
			 */
			if (r1 < r2 || (r1 == r2 && d1 > d2)) {
				return 1;
			}
			if (r1 == r2 && d1 == d2) {
				return 0;
			}
			return -1;
		}

		private int getRank(BitVector v) {
			return rankMap.get(v);
		}

		private double getDistance(BitVector v) {
			return distanceMap.get(v);
		}

	}

	private static class FitnessComparator implements Comparator<BitVector> {

		private final int dim;
		private final FitnessFunctionComputation ffun;

		public FitnessComparator(int dim, FitnessFunctionComputation ffun) {
			this.dim = dim;
			this.ffun = ffun;
		}

		public int compare(BitVector v1, BitVector v2) {
			return Double.compare(ffun.compute(v1).get(dim), ffun.compute(v2).get(dim));
		}
	}

}
