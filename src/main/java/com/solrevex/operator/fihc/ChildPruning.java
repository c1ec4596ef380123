/*
 * Walks the cluster hierarchy bottom-up and folds into each parent every child whose
 * inter-similarity with it exceeds Similarity.INTER_SIMILARITY_TRESHOLD, then delivers the changed
 * set. A merged child's documents join the parent, its own children are attached to the parent,
 * and the child is removed from the set.
 */
package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.traversal.BottomUpTraversal;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeDouble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChildPruning extends Operator {
	 private static final String PK_MIN_CLUSTER_SUP = "min_cluster_support";
	  private InputPort inPort = getInputPorts().createPort("cluster");
	  private OutputPort outPort = getOutputPorts().createPort("cluster");
	 
	  public ChildPruning(OperatorDescription description) {
	    super(description);
	  }

	  public void doWork() throws OperatorException {
		TagClusterSetBase clusterSet = inPort.getData();
		Similarity sim = new Similarity(getParameterAsDouble(PK_MIN_CLUSTER_SUP));
		
		// The walk stops at the set's empty cluster, so that cluster and any the traversal would
		// yield after it are left untouched.
		for (TagCluster cluster : new BottomUpTraversal(clusterSet)) {
			if (cluster.equals(clusterSet.getEmptyCluster())) {
				break;
			}
			if (clusterSet.getChildren(cluster).isEmpty()) {
				continue;
			}
			// Iterates over a copy because removeChild and addChildren change the parent's child
			// collection inside this loop.
			for (TagCluster child : new ArrayList<TagCluster>(clusterSet.getChildren(cluster))) {
				double simValue = sim.computeInterSimilarity(cluster,child);
				if (simValue > Similarity.INTER_SIMILARITY_TRESHOLD) {
					// Grandchildren are attached to the parent before the child is removed, so
					// they keep a place in the hierarchy.
					if (!clusterSet.getChildren(child).isEmpty()) {
						Collection<TagCluster> grandChildren = clusterSet.getChildren(child);
						clusterSet.addChildren(cluster, grandChildren);
					}
					
					cluster.addAll(child.getDocuments());
					clusterSet.removeChild(cluster,child);			
					clusterSet.remove(child);
				}
			}
			checkForStop();
		}	
		outPort.deliver(clusterSet);
		
	  }
	  
	  @Override
	  public List<ParameterType> getParameterTypes() {
		 List<ParameterType> result = super.getParameterTypes();
		 result.add(new ParameterTypeDouble(PK_MIN_CLUSTER_SUP,
				 "Determines when a item is cluster frequent ",0, 1, 0.25));
		 return result;
	  }
	
}
