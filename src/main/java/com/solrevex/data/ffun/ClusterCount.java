package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagClusterSet;

/**
 * {@link ClusterCount} is a {@link FitnessFunction}, rating the number of clusters of a {@link TagClusterSet}.
 */
public class ClusterCount extends FitnessFunction {

	@Override
	public String getName() {
		return "ClusterCount";
	}

	@Override
	public double compute(TagClusterSet clusterSet) {
		// Only the size is rated; no reference is needed.
		return clusterSet.getClusterCount();
	}

}
