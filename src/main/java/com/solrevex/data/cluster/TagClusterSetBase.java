package com.solrevex.data.cluster;

import com.solrevex.data.cluster.traversal.LevelOrderTraversal;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;
import com.solrevex.operator.ResultObjectAdapter;
import com.solrevex.operator.learner.associations.FrequentItemSets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation for a cluster set.
 * 
 */
public class TagClusterSetBase extends ResultObjectAdapter implements TagClusterSet {

	private static final long serialVersionUID = -2988807034509280117L;

	/**
	 * A shared instance with no relations and no documents; its getEmptyCluster returns null.
	 */
	public static final TagClusterSet EMPTY = new TagClusterSetBase();

	private final TagCluster emptyCluster;

	private final Map<TagCluster, Set<TagCluster>> relations;

	private final Map<TagCluster, Set<TagCluster>> backRelations;

	private final Map<Resource, Integer> resourceAssignmentCache = Collections
			.synchronizedMap(new HashMap<Resource, Integer>());

	private final FrequentItemSets globalFreqItemSets;

	private final Set<Document> documents;

	/**
	 * Builds the base tag cluster set with the given frequent item sets and the cluster relations.
	 * Insert the relations with a single empty cluster. This needs to be the root.
	 * 
	 * @param globalFreqItemSets
	 *            all frequent item sets
	 */
	public TagClusterSetBase(FrequentItemSets globalFreqItemSets, TagClusterSetDataBuilder builder) {
		if (builder.emptyCluster == null)
			throw new NullPointerException("Empty cluster is null");
		this.globalFreqItemSets = globalFreqItemSets;
		this.emptyCluster = builder.emptyCluster;
		// The builder's map is used directly, not copied. Later addRelation calls on the builder
		// therefore change this set's children, but not backRelations.
		this.relations = builder.relations;
		this.backRelations = getBackRelations(this.relations);

		this.documents = new HashSet<Document>();
		// Only clusters reachable from the root get their owner set and contribute documents. The
		// document set is fixed at this point.
		for (TagCluster cluster : new LevelOrderTraversal(this)) {
			cluster.setClusterSet(this);
			this.documents.addAll(cluster.getDocuments());
		}
	}

	private TagClusterSetBase() {
		this.emptyCluster = null;
		this.relations = Collections.emptyMap();
		this.backRelations = Collections.emptyMap();
		// Construction order matters: the traversal runs while the object is still being built, so
		// relations must already be assigned.
		this.globalFreqItemSets = new FrequentItemSets(0);
		this.documents = Collections.emptySet();
	}

	@Override
	public int getTotalAssignments(Resource resource) {
		if (resource == null)
			return 0;
		// Each resource is counted once and then served from the cache. This holds because the
		// document set does not change after construction.
		if (resourceAssignmentCache.containsKey(resource))
			return resourceAssignmentCache.get(resource);
		int result = 0;
		for (Document document : this.documents) {
			// Every document must have a non-null resource, since equals is called on it.
			if (document.getResource().equals(resource))
				result++;
		}
		resourceAssignmentCache.put(resource, result);
		return result;
	}

	@Override
	public Collection<TagCluster> getChildren(TagCluster parent) {
		// Unknown parents get an immutable empty list rather than null.
		if (!this.relations.containsKey(parent))
			return Collections.emptyList();
		return Collections.unmodifiableCollection(this.relations.get(parent));
	}

	/**
	 * Adds a relation from the parent to the child.
	 * 
	 * @param parent
	 * @param child
	 */
	public void addChild(TagCluster parent, TagCluster child) {
		if (!this.relations.containsKey(parent))
			this.relations.put(parent, new HashSet<TagCluster>());
		this.relations.get(parent).add(child);
		if (!this.backRelations.containsKey(child))
			this.backRelations.put(child, new HashSet<TagCluster>());
		this.backRelations.get(child).add(parent);
	}

	/**
	 * Creates child edges for all children.
	 * 
	 * @param parent
	 * @param children
	 */
	public void addChildren(TagCluster parent, Collection<TagCluster> children) {
		for (TagCluster child : children) {
			addChild(parent, child);
		}
	}

	/**
	 * Removes a relation of the given parent and its child.
	 * 
	 * @param parent
	 * @param child
	 */
	public void removeChild(TagCluster parent, TagCluster child) {
		if (this.relations.containsKey(parent))
			this.relations.get(parent).remove(child);
		if (this.backRelations.containsKey(child))
			this.backRelations.get(child).remove(parent);
	}

	/**
	 * Removes child relations from parent to children.
	 * 
	 * @param parent
	 * @param children
	 */
	public void removeChildren(TagCluster parent, Collection<TagCluster> children) {
		for (TagCluster child : children) {
			removeChild(parent, child);
		}
	}

	/**
	 * Returns collection of parents of a node.
	 * 
	 * @param child
	 * @return
	 */
	public Collection<TagCluster> getParents(TagCluster child) {
		if (!this.backRelations.containsKey(child))
			return Collections.emptyList();
		return Collections.unmodifiableCollection(this.backRelations.get(child));
	}

	/**
	 * Removes a link from from to to.
	 * 
	 * @param from
	 * @param to
	 */
	public void removeLink(TagCluster from, TagCluster to) {
		// Unlike removeChild, both entries must already exist. A missing parent or child entry
		// throws a NullPointerException.
		this.relations.get(from).remove(to);
		this.backRelations.get(to).remove(from);
	}

	@Override
	public TagCluster getEmptyCluster() {
		return emptyCluster;
	}

	public FrequentItemSets getGlobalFrequentItemSets() {
		return getGlobalFreqItemSets();
	}

	/**
	 * Removes the cluster and all relations to and from it.
	 */
	public void remove(TagCluster cluster) {
		// This removes the cluster as a child everywhere and as a parent everywhere, then drops
		// its own entries in both maps.
		for (Collection<TagCluster> from : this.relations.values()) {
			from.remove(cluster);
		}
		for (Collection<TagCluster> from : this.backRelations.values()) {
			from.remove(cluster);
		}
		this.relations.remove(cluster);
		this.backRelations.remove(cluster);
	}

	@Override
	public String toString() {
		return "TagClusterSet(size=" + this.relations.size() + ")";
	}

	/**
	 * Counted by traversal on every call, so it follows relations added or removed since.
	 */
	@Override
	public int getClusterCount() {
		int size = 0;
		Iterator<TagCluster> iter = new LevelOrderTraversal(this).iterator();
		while (iter.hasNext()) {
			iter.next();
			size++;
		}
		return size;
	}

	private Map<TagCluster, Set<TagCluster>> getBackRelations(Map<TagCluster, Set<TagCluster>> relations) {
		Map<TagCluster, Set<TagCluster>> result = new HashMap<TagCluster, Set<TagCluster>>();
		for (TagCluster from : relations.keySet()) {
			Set<TagCluster> toSet = relations.get(from);
			for (TagCluster to : toSet) {
				if (!result.containsKey(to))
					result.put(to, new HashSet<TagCluster>());
				result.get(to).add(from);
			}
		}
		return result;
	}

	public FrequentItemSets getGlobalFreqItemSets() {
		return globalFreqItemSets;
	}

	@Override
	public int getDocumentCount() {
		if (this.documents == null)
			return 0;
		return this.documents.size();
	}

	@Override
	public Collection<Document> getDocuments() {
		return Collections.unmodifiableCollection(this.documents);
	}

	public Object readResolve() {
		System.out.println("CACHE:" + resourceAssignmentCache);
		return this;
	}
}
