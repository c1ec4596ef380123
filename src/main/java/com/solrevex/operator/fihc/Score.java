package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Documents;
import com.solrevex.operator.learner.associations.Item;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Document score against one cluster: cluster-frequent items weighted by cluster support, minus
 * the remaining items weighted by global support.
 */
public class Score  {
	private final ClusterFrequency frequency;
	
	public Score(TagCluster cluster, double minClusterSupport, boolean withDescendants) {
		this.frequency = new ClusterFrequency(cluster);
		// Frequencies are computed once here, so compute can be called for many documents without
		// recounting.
		frequency.compute(minClusterSupport, withDescendants);
	}
	
	/**
	 * Initializes the computation of the score value of an cluster for a
	 * document. Only the documents belonging directly to the cluster will be
	 * considered for the computation of the frequent itemsets
	 * 
	 * @param cluster
	 * @param minClusterSupport
	 */
	public Score(TagCluster cluster, double minClusterSupport) {
		this(cluster, minClusterSupport, false);
	}

	/**
	 * Returns the score value of the document and this CTC
	 * 
	 * @param document
	 * @return
	 */
	public double compute(Document document) {
		Collection<String> notClusterFreq = document.getItems();
		Collection<String> clusterFreq = getClusterFrequentItems(notClusterFreq);
		// From here notClusterFreq holds only items that are not cluster frequent.
		notClusterFreq.removeAll(clusterFreq);

		double clusterFreqSum = getClusterFreqSum(document, clusterFreq);
		double notClusterFreqSum = getNotClusterFreqSum(document, notClusterFreq);
		// E.g. a tag with value 2 and cluster support 0.5, plus another with value 1 and global
		// support 0.3, give 1.0 - 0.3 = 0.7.
		return clusterFreqSum - notClusterFreqSum;
	}
	
	/**
	 * Returns the score value of the conceptual document of the cluster this
	 * consists of given tags with value 1
	 * 
	 * @param cluster
	 * @return
	 */
	public double compute(TagCluster cluster) {
		Document conceptual = Documents.createConceptualDocument(cluster);
		return compute(conceptual);
	}


	private double getClusterFreqSum(Document document, Collection<String> clusterFreq) {
		double result = 0;
		for (String item : clusterFreq) {
			double n = document.get(item);
			double clusterSup = frequency.getClusterSupport(item);
			result += n * clusterSup;
		}
		return result;
	}
	
	
	private double getNotClusterFreqSum(Document document, Collection<String> notClusterFreq) {
		double result = 0;
		for (String item : notClusterFreq) {
			double n = document.get(item);
			double clusterSup = frequency.getGlobalSupport(item);
			result += n * clusterSup;
		}
		return result;
	}
	
	/**
	 * Keeps the tags, in input order, whose name equals the string form of a cluster-frequent
	 * item.
	 */
	private Collection<String> getClusterFrequentItems(Collection<String> tags) {
		Collection<String> result = new ArrayList<String>();
		Collection<Item> clusterFrequentItems = frequency.getClusterFrequent().getItems();
		for (String tag : tags) {
			for (Item item : clusterFrequentItems) {
				if (tag.equals(item.toString())) {
					result.add(tag);
				}
			}
		}
		return result;
	}
}
