/*
 * Counts item occurrences over a cluster's documents and derives three things from them: per-item
 * cluster support, the items frequent within the cluster, and global support from the cluster
 * set's global frequent item sets. compute must run before getClusterSupport or getClusterFrequent
 * give results. Each call to compute replaces both the counts and the frequent set.
 */
package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Documents;
import com.solrevex.example.table.AbstractAttribute;
import com.solrevex.example.table.NominalMapping;
import com.solrevex.operator.learner.associations.BooleanAttributeItem;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ClusterFrequency {
	private final TagCluster cluster;
	private FrequentItemSet clusterFrequent;
	// stores per item its number of occurrences in the considered documents
	private Map<String,Integer> frequencies;
	// nr of considered documents
	private int nrOfDocuments;

	public ClusterFrequency(TagCluster cluster) {
		this.cluster = cluster;
	}
	
	public FrequentItemSet getClusterFrequent() {
		return clusterFrequent;
	}
	
	/**
	 * The threshold is minClusterSupport times the document count, and an item qualifies when its
	 * count reaches it. For example, support 0.25 over 8 documents gives 2, so an item counted
	 * twice is kept with frequency 2. With withDescendants set, the documents come from
	 * Documents.collectDocuments for this cluster instead of the cluster alone.
	 */
	public void compute(double minClusterSupport, boolean withDescendants) {
		clusterFrequent = new FrequentItemSet();

		Collection<Document> documents = withDescendants ? getWithDescendantDocuments() : cluster.getDocuments();
		frequencies = count(documents);
		this.nrOfDocuments = documents.size();
		double minFrequency = minClusterSupport * nrOfDocuments;
		
		for (String item : frequencies.keySet()) {
			int frequency = frequencies.get(item);
			if (frequency >= minFrequency) {
				clusterFrequent.addItem(new BooleanAttributeItem(new AttrHack(item)), frequency);
			}
		}
	}
	
	/**
	 * Support is the item's count divided by the number of counted documents, e.g. 3 of 12 gives
	 * 0.25. After computing over no documents every item is absent and yields 0.
	 */
	public double getClusterSupport(String item) {
		if (frequencies == null) {
			throw new NullPointerException("Frequencies weren't computed yet");
		}
		
		if (frequencies.containsKey(item)) {
			return (double)frequencies.get(item) / nrOfDocuments;
		} else {
			// the cluster doesn't contain the item - support is therefore zero
			return 0;
		}
	}
	
	/**
	 * Adds one for each item a document reports, so an item reported once by each of 5 documents
	 * ends with a count of 5.
	 */
	private Map<String, Integer> count(Collection<Document> documents) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		for (Document document : documents) {
			Collection<String> items = document.getItems();
			for (String item : items) {
				if (!result.containsKey(item)) {
					result.put(item, 0);
				} 
				result.put(item, result.get(item) + 1);
			}
		}
		return result;
	}
	
	private Collection<Document> getWithDescendantDocuments() {
		Collection<Document> documents = new ArrayList<Document>();
		Documents.collectDocuments(cluster.getClusterSet(), cluster, documents);
		return documents;
	}
	
	public FrequentItemSets getGlobalFrequentItemSets() {
		return cluster.getClusterSet().getGlobalFrequentItemSets();
	}
	
	/**
	 * Only single-item sets are considered, and support is that set's frequency divided by the
	 * number of transactions. An item with no single-item set gets 0.
	 */
	public double getGlobalSupport(String item) {
		for (FrequentItemSet freqItemSet : getGlobalFrequentItemSets()) {
			if (freqItemSet.getNumberOfItems() > 1) {
				continue;
			}
			if (freqItemSet.getItem(0).toString().equals(item)) {
				return (double) freqItemSet.getFrequency() /  getGlobalFrequentItemSets().getNumberOfTransactions();
			}
		}
		return 0;
	}

	/**
	 * Minimal attribute whose only meaningful state is the item string returned by getName;
	 * compute wraps each cluster-frequent item in it so the item can be stored as a
	 * BooleanAttributeItem.
	 */
	public class AttrHack extends AbstractAttribute {
		private static final long serialVersionUID = 1L;
		private final String item;

		protected AttrHack(String item) {
			super("", 0);
			this.item = item;
		}

		@Override
		public String getName() {
			return item;
		}
		
		@Override
		public Object clone() {
			return null;
		}

		public String getAsString(double value, int digits, boolean quoteNominal) {
			return null;
		}

		@Override
		public NominalMapping getMapping() {
			return null;
		}

		public boolean isDateTime() {
			return false;
		}

		public boolean isNominal() {
			return false;
		}

		public boolean isNumerical() {
			return false;
		}

		public void setMapping(NominalMapping nominalMapping) {
			
		}
		
	}
}
