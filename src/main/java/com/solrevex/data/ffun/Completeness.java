package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelOrderTraversal;
import com.solrevex.data.resource.Document;

/**
 * {@link Completeness} calculates the proportion of (resource,tag) pairs (or “bindings”) that are kept in a cluster structure
 * compared to a reference cluster set. A pair of (resource,tag) is preserved if the resulting cluster set would have a node
 * containing both the resource and the tag.
 */
public class Completeness extends FitnessFunction {

	/**
	 * The sum of all bindings of the {@link Resource}-{@link Tag} pair known only in the reference clustring.
	 */
	private double refDenominator = -1;

	/**
	 * Calculates the denominator of the {@link Completeness} calculation for the fitness function 
	 * for a {@link TagClusterSet}.
	 * 
	 * @param clustering
	 * 			the {@link TagClusterSet} for which the denominator of the completeness calculation is calculated.
	 * @return
	 * 			the denominator of the completeness calculation.
	 */
	private double calc(TagClusterSet clustering) {
		double denominator = 0.0;
		Iterable<TagCluster> traversing = new LevelOrderTraversal(clustering);

		for (TagCluster cluster : traversing) {
			for (Document resource : cluster.getDocuments()) {
				// Each cluster is returned once by the level-order traversal. Its bindings are
				// summed over all its documents.
				denominator += cluster.getNumberOfTaggings(resource);
			}
		}
		return denominator;
	}

	@Override
	public double compute(TagClusterSet clustering) {
		// -1 marks the value as not yet computed. The reference sum is computed on the first call
		// after each setReference.
		if (this.refDenominator == -1) {
			this.refDenominator = calc(this.getReference());
		}
		// Example: 30 bindings kept against 40 in the reference gives 0.75.
		return calc(clustering) / this.refDenominator;
	}

	@Override
	public void setReference(TagClusterSet reference) {
		super.setReference(reference);
		this.refDenominator = -1;
	}

	@Override
	public String getName() {
		return "Completeness";
	}

}
