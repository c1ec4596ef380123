/*
 * Makes the clusters disjoint: each document is kept only in the cluster that scores it highest
 * and is removed from every other cluster it appears in. The first pass scores every document of
 * every cluster, visited in level order, and records the best cluster for each document. The
 * second pass groups documents by that winning cluster. The third pass trims each cluster's
 * documents to the ones it won.
 */
package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.traversal.LevelOrderTraversal;
import com.solrevex.data.resource.Document;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.tools.container.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterDisjoint extends Operator{
	  private static final String PK_MIN_CLUSTER_SUP = "min_cluster_support";
	  private InputPort cluster = getInputPorts().createPort("clusterSet");
	  private OutputPort disjointCluster = getOutputPorts().createPort("disjoint_cluster");
	 
	  
	  public ClusterDisjoint(OperatorDescription description) {
		    super(description);
	  }

	  public void doWork() throws OperatorException {
		  double minClusterSupp = getParameterAsDouble(PK_MIN_CLUSTER_SUP);
		  TagClusterSetBase clusterSet = cluster.getData();
		  
		  Map<Document, Pair<TagCluster, Double>> scoreMap = new HashMap<Document, Pair<TagCluster,Double>>();
		  
		  for (TagCluster cluster : new LevelOrderTraversal(clusterSet)) {
			  for (Document document : cluster.getDocuments()) {
					// A new Score is built for each document, scoring against the frequent items
					// of the cluster's own documents at the configured minimum support.
					Score score = new Score(cluster,minClusterSupp);
					double scoreVal = score.compute(document);
					// A higher score replaces the stored cluster, e.g. a document scored 0.6 in A
					// and 0.8 in B ends up only in B. On an equal score the cluster with more
					// items in its frequent item set wins; if those counts also match, the cluster
					// seen first in level order keeps the document.
					if (!scoreMap.containsKey(document)) {
						scoreMap.put(document, new Pair<TagCluster, Double>(cluster, scoreVal));
					} else {
						double oldVal = scoreMap.get(document).getSecond();
						if (scoreVal > oldVal) {
							scoreMap.put(document, new Pair<TagCluster, Double>(cluster, scoreVal));
						}
						if (scoreVal == oldVal) {
							TagCluster oldCluster = scoreMap.get(document).getFirst();
							// TODO: equal scores: depth in tree?
							if (cluster.getFrequentItemSet().getNumberOfItems() > oldCluster.getFrequentItemSet().getNumberOfItems()) {
								scoreMap.put(document, new Pair<TagCluster, Double>(cluster, scoreVal));
							}
						}
					}
			  }
		  }
		  
		  Map<TagCluster, Set<Document>> clusterMap = new HashMap<TagCluster, Set<Document>>();
		  for (Document document : scoreMap.keySet()) {
			  TagCluster cluster = scoreMap.get(document).getFirst();
			  if (!clusterMap.containsKey(cluster)) {
				  clusterMap.put(cluster, new HashSet<Document>());
			  }
			  clusterMap.get(cluster).add(document);
		  }
		  // retainAll trims each cluster's own document set in place, and a cluster that won no
		  // document is cleared entirely.
		  for (TagCluster cluster : new LevelOrderTraversal(clusterSet)) {
			  if (!clusterMap.containsKey(cluster)) {
				  cluster.getDocuments().clear();
				  continue;
			  }
			  Set<Document> documents = cluster.getDocuments();
			  documents.retainAll(clusterMap.get(cluster));
		  }
		  disjointCluster.deliver(clusterSet);
	  }
	  
	  @Override
	  public List<ParameterType> getParameterTypes() {
		 List<ParameterType> result = super.getParameterTypes();
		 result.add(new ParameterTypeDouble(PK_MIN_CLUSTER_SUP,
				 "Determines when a item is cluster frequent ",0, 1, 0.25));
		 return result;
	  }
}
