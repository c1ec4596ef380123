/*
 * Gathers the root (empty) cluster and the parent-to-child edges that the TagClusterSetBase
 * constructor reads straight from the protected fields. That constructor throws if emptyCluster is
 * null, builds its back relations once from this map and then keeps the map itself. Edges added
 * here after construction therefore show up in getChildren but not in getParents.
 */
package com.solrevex.data.cluster;

import com.solrevex.data.resource.Document;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * In this builder you can set the emptyCluster and add relations between clusters. Immediately, a
 * complete {@link TagClusterSetBase} can be constructed!
 * 
 */
public class TagClusterSetDataBuilder {

	private Collection<Document> documents;

	protected TagCluster emptyCluster;

	protected Map<TagCluster, Set<TagCluster>> relations = new HashMap<TagCluster, Set<TagCluster>>();

	public TagClusterSetDataBuilder setEmptyCluster(TagCluster emptyCluster) {
		this.emptyCluster = emptyCluster;
		return this;
	}

	public TagClusterSetDataBuilder addRelation(TagCluster from, TagCluster to) {
		if (from == null || to == null)
			throw new NullPointerException(
					"Tag cluster can not be null when you add them as relation to the cluster set");
		if (!relations.containsKey(from))
			relations.put(from, new HashSet<TagCluster>());
		// Targets live in a HashSet, so adding the same edge twice keeps one copy; TagCluster
		// equality compares only the frequent item sets.
		relations.get(from).add(to);
		return this;
	}

	public void setDocuments(Collection<Document> documents) {
		this.documents = documents;
	}

	public Collection<Document> getDocuments() {
		return documents;
	}

}
