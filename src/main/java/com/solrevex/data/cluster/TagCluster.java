package com.solrevex.data.cluster;

import com.solrevex.data.resource.Document;
import com.solrevex.operator.generator.SimpleFrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.Item;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cluster made of words (frequent item sets) and transactions (documents). Words are not
 * handled here, instead we expect a frequent item set. Documents are stored together with the
 * number of times they were added.
 * 
 */
public class TagCluster implements Serializable {

	/** Java's serial version uid. */
	private static final long serialVersionUID = -8766176275906956943L;

	/**
	 * Maps each document to the number of times it was added. It stays null until the first add.
	 */
	private Map<Document, Integer> documents;

	private TagClusterSetBase clusterSet;

	private FrequentItemSet frequentItemSet;

	public TagCluster() {
	}

	/**
	 * Builds an empty cluster with the given frequent item set.
	 * 
	 * @param freqItemSet
	 */
	public TagCluster(FrequentItemSet freqItemSet) {
		setFrequentItemSet(freqItemSet);
	}

	/**
	 * Builds an empty cluster with the given tags.
	 * 
	 * @param tags
	 */
	public TagCluster(String... tags) {
		this(new SimpleFrequentItemSet(tags));
	}

	/**
	 * Returns the documents associated with this cluster.
	 * 
	 * @return
	 */
	public Set<Document> getDocuments() {
		// With no documents, a new empty set is returned, so adding to it does not change the
		// cluster. Otherwise the result is a live view of the map's keys.
		if (this.documents == null)
			return new HashSet<Document>();
		return documents.keySet();
	}

	/**
	 * Returns the word set without any duplicates.
	 * 
	 * @return
	 */
	public Set<String> getTags() {
		Set<String> tags = new HashSet<String>();
		// Throws when no frequent item set is present, as after the no-argument constructor. Items
		// with equal strings collapse into one tag.
		for (Item item : frequentItemSet.getItems()) {
			tags.add(item.toString());
		}
		return tags;
	}

	/**
	 * Adds a document to this cluster.
	 * 
	 * @param document
	 */
	public void add(Document document) {
		if (this.documents == null)
			this.documents = new HashMap<Document, Integer>();

		// Adding the same document twice stores the count 2, but it still counts as one in
		// getDocuments.
		int count = this.documents.containsKey(document) ? this.documents.get(document) : 0;
		this.documents.put(document, count + 1);
	}

	/**
	 * Add all documents to this cluster.
	 * 
	 * @param documents
	 */
	public void addAll(Collection<Document> documents) {
		for (Document document : documents) {
			add(document);
		}
	}

	/**
	 * Returns how often a document has been assigned in this cluster.
	 * 
	 * @param doc
	 * @return
	 */
	public int getNumberOfTaggings(Document doc) {
		if (this.documents == null || !this.documents.containsKey(doc))
			return 0;
		return this.documents.get(doc);
	}

	/**
	 * Returns the number of tags in the frequent item set.
	 * 
	 * @return
	 */
	public int getNumberOfTags() {
		// Requires a frequent item set. Both getDepth and isEmpty rely on this count.
		return getFrequentItemSet().getNumberOfItems();
	}

	/**
	 * Returns the depth for this cluster.
	 * 
	 * @return
	 */
	public int getDepth() {
		return getNumberOfTags();
	}

	/**
	 * Returns the number of documents associated with this cluster.
	 * 
	 * @return
	 */
	public int getNumberOfDocuments() {
		// Counts distinct documents, not the total number of adds.
		return getDocuments().size();
	}

	/**
	 * Returns the number of items in the frequent item set.
	 * 
	 * @return
	 */
	public int getNumberOfItems() {
		return getFrequentItemSet().getNumberOfItems();
	}

	/**
	 * Returns true iff the frequent item set has a size of zero.
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// Emptiness refers to the tags only; a cluster with no tags may still hold documents.
		return getNumberOfItems() == 0;
	}

	public void setFrequentItemSet(FrequentItemSet frequentItemSet) {
		// Equality and hash code depend only on this set. Replacing it while the cluster is a key
		// in a map, such as relations or an indexation, breaks lookups of that cluster.
		this.frequentItemSet = frequentItemSet;
	}

	/**
	 * Returns the item set containing the tags of this cluster.
	 * 
	 * @return
	 */
	public FrequentItemSet getFrequentItemSet() {
		return this.frequentItemSet;
	}

	/**
	 * Sets the tag cluster set this cluster is contained in.
	 */
	public void setClusterSet(TagClusterSetBase clusterSet) {
		this.clusterSet = clusterSet;
	}

	/**
	 * Returns the tag cluster set this cluster is contained in.
	 */
	public TagClusterSetBase getClusterSet() {
		return this.clusterSet;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof TagCluster))
			return false;
		TagCluster that = (TagCluster) obj;

		// if both are identical or BOTH ARE NULL
		if (that.frequentItemSet == this.frequentItemSet)
			return true;
		// at this point they cannot be identical
		if (this.frequentItemSet == null)
			return false;

		return this.frequentItemSet.equals(that.frequentItemSet);
	}

	@Override
	public int hashCode() {
		if (this.frequentItemSet == null)
			return 0;
		return this.frequentItemSet.hashCode();
	}

	@Override
	public String toString() {
		if (frequentItemSet == null || isEmpty())
			return "[]";
		return "[" + frequentItemSet.getItemsAsString() + "]";
	}
}
