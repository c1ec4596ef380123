/*
 * Bundles a list of bit vectors, a list of tag cluster sets and a fitness function computation
 * into one operator result, and hands back through the getters the same references given to the
 * constructor, with no copying.
 */
package com.solrevex.data.cluster;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.operator.ResultObjectAdapter;

import java.util.List;

public class ParetoFront extends ResultObjectAdapter {

	private static final long serialVersionUID = 519790533232177415L;

	private final List<TagClusterSet> clusterSets;

	private final FitnessFunctionComputation computation;

	/**
	 * Any vector passed on to FilteredTagClusterSet.setBitMask must have exactly the indexation
	 * size, or that call throws IllegalArgumentException.
	 */
	private final List<BitVector> bitVectors;

	public ParetoFront(List<BitVector> bitVectors, List<TagClusterSet> clusterSets,
			FitnessFunctionComputation computation) {
		this.bitVectors = bitVectors;
		this.clusterSets = clusterSets;
		this.computation = computation;
	}

	public List<TagClusterSet> getClusterSets() {
		return clusterSets;
	}

	public FitnessFunctionComputation getComputation() {
		return computation;
	}

	public List<BitVector> getBitVectors() {
		return bitVectors;
	}
}
