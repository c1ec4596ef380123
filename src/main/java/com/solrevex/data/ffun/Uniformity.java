/*
 * Measures how evenly documents are spread. For each level from the traversal it takes the
 * variance of the clusters' document counts, then returns the mean over all levels. It returns 0
 * when the traversal yields no level.
 */
package com.solrevex.data.ffun;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;

import java.util.Collection;

public class Uniformity extends FitnessFunction{

	@Override
	public double compute(TagClusterSet clusterSet) {
		// Compute variance for each level
		DoubleArrayList levelVals = new DoubleArrayList();
		for(Collection<TagCluster> level : new LevelByLevelTraversal(clusterSet)) {
			levelVals.add(varianceForNodes(level));
		}
		
		return levelVals.size() > 0 ? Descriptive.mean(levelVals) : 0d;
	}
	
	private double varianceForNodes(Collection<TagCluster> clusters) {
		DoubleArrayList documentCounts = new DoubleArrayList();
		for(TagCluster cluster : clusters) {
			documentCounts.add(cluster.getNumberOfDocuments());
		}
		// Colt computes the population variance from size, sum and sum of squares: counts 2 and 4
		// give sum 6 and squares 20, so (20 − 3·6) / 2 = 1.
		return Descriptive.variance(documentCounts.size(), Descriptive.sum(documentCounts), Descriptive.sumOfSquares(documentCounts));
	}

	@Override
	public String getName() {
		return "Uniformity";
	}
}
