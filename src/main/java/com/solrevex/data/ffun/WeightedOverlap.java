/*
 * Keeps SimpleOverlap's skipping of the first level and its averaging over levels. It replaces
 * only the per-level ratio, counting each resource at most once per cluster.
 */
package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class WeightedOverlap extends SimpleOverlap 
{
	@Override
	protected double calculateOverlapForOneLevel(TagClusterSet clusterSet,
			Collection<TagCluster> level) 
	{
		Set<Resource> resourcesInLevel = new HashSet<Resource>();					
		int inClusterSum = 0;
		for(TagCluster cluster : level)
		{
			// A fresh set per cluster drops repeated resources within one cluster. A cluster with
			// two documents of A plus another with one document of A gives 1 / 2 = 0.5, where
			// SimpleOverlap gives 1 / 3.
			Set<Resource> resourcesInCluster = new HashSet<Resource>();
			for (Document document : cluster.getDocuments())
			{
				resourcesInCluster.add(document.getResource());
				resourcesInLevel.add(document.getResource());
			}
			
			inClusterSum += resourcesInCluster.size();
		}
		
		int inLevelSum = resourcesInLevel.size();
			
		if (inClusterSum == 0)
			return 1;
		
		return inLevelSum / (double) inClusterSum;
	}

	@Override
	public String getName() {
		return "W-Overlap";
	}


}
