/*
 * Divides the number of clusters reached by the level traversal by the total number of their
 * children, and returns 0 when no cluster has a child.
 */
package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;

import java.util.Collection;

public class Treeness extends FitnessFunction{

	@Override
	public double compute(TagClusterSet clusterSet) {
		int nodecount = 0;
		int edgecount = 0;
		for(Collection<TagCluster> level : new LevelByLevelTraversal(clusterSet)) {
			for(TagCluster cluster : level) {
				nodecount++;
				edgecount += clusterSet.getChildren(cluster).size();
			}
		}
		
		// A root with three leaf children gives 4 nodes / 3 edges ≈ 1.33.
		return edgecount > 0 ? nodecount / (double)edgecount: 0;
	}

	@Override
	public String getName() {
		return "Treeness";
	}

}
