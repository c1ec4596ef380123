/*
 * Turns a selection of clusters, given as a boolean array or a bit vector, into a
 * FilteredTagClusterSet over the stored cluster set and indexation. It then rates that set with
 * the wrapped fitness function. Both selection-based compute methods go through
 * compute(TagClusterSet), which hands the set straight to the wrapped function; the name and the
 * string both come from it.
 */
package com.solrevex.data.ffun;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.cluster.FilteredTagClusterSet;
import com.solrevex.data.cluster.TagClusterIndexation;
import com.solrevex.data.cluster.TagClusterSet;

/**
 * This class adapts any {@link FitnessFunction} to a {@link BitFitnessFunction}
 */
public class FitnessFunctionBitAdapter extends FitnessFunction implements BitFitnessFunction {

	private final FitnessFunction fitnessFunction;
	private final TagClusterSet clusterSet;
	private final TagClusterIndexation indexation;

	public FitnessFunctionBitAdapter(TagClusterSet clusterSet,
			FitnessFunction fitnessFunction, TagClusterIndexation indexation) {
		this.clusterSet = clusterSet;
		this.fitnessFunction = fitnessFunction;
		this.indexation = indexation;
	}

	@Override
	public double compute(boolean[] individual) {
		return compute(new FilteredTagClusterSet(clusterSet, indexation, individual));
	}
	
	@Override
	public double compute(BitVector individual) {
		return compute(new FilteredTagClusterSet(clusterSet, indexation, individual));
	}

	@Override
	public double compute(TagClusterSet individual) {
		// A reference set on this adapter is not passed on, so the wrapped function uses its own
		// reference.
		return fitnessFunction.compute(individual);
	}

	@Override
	public String getName() {
		return fitnessFunction.getName();
	}
	
	@Override
	public String toString() {
		return fitnessFunction.getName();
	}

}
