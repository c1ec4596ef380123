package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Documents;
import com.solrevex.tools.container.Pair;

public class Similarity {

	/**
	 * When inter similarity is larger than 1 clusters are merged
	 */
	public static final double INTER_SIMILARITY_TRESHOLD = 1;
	
	
	private final double minClusterSupport;
	
	
  /**
   *
   * @param minClusterSupport Determines when an item is cluster frequent
   */
  public Similarity(double minClusterSupport) {
    this.minClusterSupport = minClusterSupport;
  }
  
  /**
   * computes the similarity of cluster with respect to to
   * 
   * @param cluster the cluster for which the similarity should be computed
   * @param to		 the cluster with respect to which the similarity should be computed
   * @return the similarity between cluster and to
   */
  public double computeSimilarity(TagCluster cluster, TagCluster to) {
  	Score score = new Score(cluster, minClusterSupport, true);
  	
  	Document conceptual = Documents.createConceptualDocument(to);

  	double scoreVal = score.compute(conceptual);
  	
  	double sum = 0;
  	
  	for (Pair<String, Double> pair : conceptual) {
  		sum += pair.getSecond();
  	}
  	
  	// With a score of 2 and weights summing to 4, the result is 2/4 + 1 = 1.5. If the weights sum
  	// to 0, the division yields infinity or NaN.
  	return scoreVal/sum + 1;
  }
  
  /**
   * computes the inter similarity between cluster1 and cluster2
   * 
   * @param cluster1 the first cluster
   * @param cluster2 the second cluster
   * @return the inter similarity
   */
  public double computeInterSimilarity(TagCluster cluster1, TagCluster cluster2) {
  	double sim1 = computeSimilarity(cluster1, cluster2);
  	double sim2 = computeSimilarity(cluster2, cluster1);
  	
  	// Geometric mean of both directions: 1.5 and 0.96 give sqrt(1.44) = 1.2, which is above the
  	// merge threshold of 1.
  	return Math.sqrt(sim1*sim2);
  }
  
  
  
}
