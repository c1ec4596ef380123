package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelOrderTraversal;

import java.util.HashSet;
import java.util.Set;

/**
 * This class measures how far a clustering departs from the reference clustering. Every cluster of the reference
 * that is missing in the clustering counts one plus the number of its transitive successors in the reference.
 */
public class Similarity extends FitnessFunction {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double compute(TagClusterSet clustering) {
		Set<TagCluster> deletedClusters = new HashSet<TagCluster>();
		deletedClusters.addAll(collectClusters(getReference()));
		// Whether a cluster counts as deleted depends on TagCluster equality between the two sets.
		deletedClusters.removeAll(collectClusters(clustering));

		double fitness = 0;
		for (TagCluster c : deletedClusters) {
			// Example: deleting a cluster with two children, one of which has a child of its own,
			// adds 1 + 3 = 4. Deleted descendants add their own cost as well.
			fitness += 1 + transitiveSuccessors(getReference(), c).size();
		}
		return fitness;
	}

	/**
	 * @param clusterSet
	 *            the cluster set to collect the clusters from
	 * @return A {@link Set} of {@link TagCluster} which contains the clusters of the set
	 */
	private Set<TagCluster> collectClusters(TagClusterSet clusterSet) {
		Set<TagCluster> clusters = new HashSet<TagCluster>();
		for (TagCluster cluster : new LevelOrderTraversal(clusterSet)) {
			clusters.add(cluster);
		}
		return clusters;
	}

	public Set<TagCluster> transitiveSuccessors(TagClusterSet clusterSet, TagCluster cluster) {
		// There is no visited set, so shared descendants are walked once per path. The result
		// still holds each of them once.
		Set<TagCluster> successors = new HashSet<TagCluster>();
		successors.addAll(clusterSet.getChildren(cluster));
		Set<TagCluster> result = new HashSet<TagCluster>();
		result.addAll(successors);
		for (TagCluster successor : successors) {
			result.addAll(transitiveSuccessors(clusterSet, successor));
		}
		return result;
	}

	@Override
	public String getName() {
		return "Similarity";
	}

}
