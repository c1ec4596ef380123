/*
 * Overrides SimpleCoverage's two resource hooks so they return weights instead of counts. Each
 * hook gathers a set of distinct resources, either from the whole set or from level one.
 * getAssignments then sums clusterSet.getTotalAssignments over that set.
 */
package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class WeightedCoverage extends SimpleCoverage{

	@Override
	protected double calculateForAllResources(TagClusterSet clusterSet) 
	{
		// Weighted coverage
		Set<Resource> resources = new HashSet<Resource>();
		for (Document document : clusterSet.getDocuments())
		{
			resources.add(document.getResource());
		}				
		return getAssignments(resources, clusterSet);
	}
	
	/**
	 * Calculate for the weights of the assigned resources on level one the sum of assigned tags
	 */
	@Override
	protected double calculateForLevelOneResources(TagClusterSet clusterSet) 
	{
		Set<Resource> resources = new HashSet<Resource>();
		// The children of the empty cluster are taken as level one.
		for (TagCluster cluster : clusterSet.getChildren(clusterSet.getEmptyCluster()))
		{
			for (Document document : cluster.getDocuments())
			{
				resources.add(document.getResource());
			}
		}
		
		return getAssignments(resources, clusterSet);
	}

	private int getAssignments(Collection<Resource> resources, TagClusterSet clusterSet) 
	{
		int assignments = 0;
		for (Resource resource : resources)
		{
			// Each distinct resource adds its total assignment count once, and the sum is kept in
			// an int.
			assignments += clusterSet.getTotalAssignments(resource);
		}
		return assignments;
	}

	@Override
	public String getName() {
		return "W-Cover";
	}

}
