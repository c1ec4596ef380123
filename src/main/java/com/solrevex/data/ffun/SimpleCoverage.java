package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link SimpleCoverage} is the ratio of the distinct resources on the first level of a {@link TagClusterSet} to all
 * distinct resources of that set.
 */
public class SimpleCoverage extends FitnessFunction {

	@Override
	public double compute(TagClusterSet clustering) {
		// Both counts are doubles, so the division is not truncated. Example: 4 of 6 distinct
		// resources on level one gives about 0.667. With no documents the result is 0/0, which is
		// NaN.
		return calculateForLevelOneResources(clustering) / calculateForAllResources(clustering);
	}

	/**
	 * @param clustering
	 *            from {@link #compute(TagClusterSet)}
	 * @return the number of Resources present on the first level of the tag cluster set
	 */
	protected double calculateForLevelOneResources(TagClusterSet clustering) {
		Set<Resource> resources = new HashSet<Resource>();
		// Only the direct children of the empty cluster count. Several documents of the same
		// resource are counted once.
		for (TagCluster cluster : clustering.getChildren(clustering.getEmptyCluster()))
			for (Document document : cluster.getDocuments())
				resources.add(document.getResource());

		return resources.size();
	}

	/**
	 * @param clustering
	 *            from {@link #compute(TagClusterSet)}
	 * @return the number of all distinct resources in the given {@link TagClusterSet}
	 */
	protected double calculateForAllResources(TagClusterSet clustering) {
		Set<Resource> resources = new HashSet<Resource>();
		for (Document document : clustering.getDocuments())
			resources.add(document.getResource());

		return resources.size();
	}

	@Override
	public String getName() {
		return "Cover";
	}

}
