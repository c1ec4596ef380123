/*
 * Gathers the documents of a cluster and of all its descendants, depth first, into a
 * caller-supplied collection. It can also merge those documents into one SimpleDocument whose item
 * values are the sums across them.
 */
package com.solrevex.data.resource;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;

import java.util.ArrayList;
import java.util.Collection;

public class Documents 
{
	/**
	 * Collects all documents recursively down the hierarchy.
	 */
	public static void collectDocuments(TagClusterSet clusterSet, 
			               TagCluster cluster, 
			               Collection<Document> documents)
	{
		documents.addAll(cluster.getDocuments());

		// A null clusterSet keeps this cluster's own documents but skips all descendants.
		if (clusterSet == null)
		{
			System.out.println("WARNING: clusterSet is null - skipping");
			return;
		}
		
		for (TagCluster child : clusterSet.getChildren(cluster))
		{
			collectDocuments(clusterSet, child, documents);
		}

	}
	
	public static Document createConceptualDocument(TagCluster cluster)
	{
		// The merged document's resource is named "doc(" plus the cluster's toString plus ")".
		Document result = new SimpleDocument("doc(" + cluster.toString() + ")");
		
		Collection<Document> documents = new ArrayList<Document>();
		collectDocuments(cluster.getClusterSet(), cluster, documents);			
		
		for (Document document : documents)
		{
			for (String item : document.getItems())
			{
				double value = document.get(item);
				// add sums values per item, so two descendants with x = 2 and x = 3 give x = 5. A
				// document collected twice is counted twice.
				result.add(item, value);
			}
		}
		return result;
	}
}
