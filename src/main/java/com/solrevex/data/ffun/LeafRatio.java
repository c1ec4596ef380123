/*
 * Rates a cluster set by the share of leaf clusters, those without children, among all clusters
 * visited level by level from the empty cluster.
 */
package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;

import java.util.Collection;

public class LeafRatio extends FitnessFunction {

	@Override
	public double compute(TagClusterSet clustering) {
		int leafcount = 0;
		int total = 0;
		Iterable<Collection<TagCluster>> traversing = new LevelByLevelTraversal(clustering);
		for (Collection<TagCluster> level : traversing) {
			for (TagCluster cluster : level) {

				if (clustering.getChildren(cluster).isEmpty()) {
					leafcount++;
				}
				// A cluster appearing in several levels is counted once per level, in both counts.
				total++;
			}
		}
		return ((double) leafcount) / total;
	}

	@Override
	public String getName() {
		return "LeafRatio";
	}

}
