/*
 * Computes an overlap score for a cluster hierarchy. compute walks the levels from
 * LevelByLevelTraversal and skips the first level it yields. It asks calculateOverlapForOneLevel
 * for a ratio on each remaining level and returns the mean of those ratios. Subclasses change the
 * score by overriding only the per-level calculation.
 */
package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SimpleOverlap extends FitnessFunction 
{	
	@Override
	public double compute(TagClusterSet clusterSet) 
	{
		double overlap = 0;
		int numberOfLevels = 0;
		// The traversal's first level is treated as the root and left out of the average.
		boolean first = true;
		
		/*
		 * Iterate over all levels in the tree. Skip the root.
		 */
		for(Collection<TagCluster> level : new LevelByLevelTraversal(clusterSet))
		{
			if (first)
			{
				first = false;
				continue;
			}
			
			overlap += calculateOverlapForOneLevel(clusterSet, level);
			numberOfLevels++;
		}
		
		// A hierarchy whose traversal yields at most one level scores 1.
		if (numberOfLevels == 0)
			return 1;
		else
			return overlap / numberOfLevels;
	}

	protected double calculateOverlapForOneLevel(TagClusterSet clusterSet,
			Collection<TagCluster> level) 
	{
		int resourcesAssignedToCluster = 0;
		Set<Resource> allResourcesOnLevel = new HashSet<Resource>();				
		for(TagCluster cluster : level)
		{
			for (Document document : cluster.getDocuments())
			{
				allResourcesOnLevel.add(document.getResource());
				resourcesAssignedToCluster++;
			}
		}
		
		int allResourcesOnOneLevel = allResourcesOnLevel.size();
			
		if (resourcesAssignedToCluster == 0)
			return 1;
		
		// Distinct resources divided by assignments: two clusters each holding documents for
		// resources A and B give 2 / 4 = 0.5, while disjoint clusters give 1.
		return allResourcesOnOneLevel / (double) resourcesAssignedToCluster;
	}

	@Override
	public String getName() {
		return "Overlap";
	}
}
