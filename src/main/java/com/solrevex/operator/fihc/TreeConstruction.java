/*
 * Turns the cluster graph into a tree by visiting clusters bottom up. Clusters with neither
 * documents nor children are dropped, and every cluster with several parents is cut loose from all
 * but the parent whose Score rates it highest. The traversal, the removals and the link cuts all
 * act on the same cluster set, which is then delivered on the output port.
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

/**
 * 1 For each TC given in tree of clusters -> TC
 * 		1.1 find parent C with highest cluster score for TC
 * 		1.2 keep TC only under C in FTree
 * 
 *	Empty clusters without children are removed.
 */
public class TreeConstruction extends Operator {

	private static final String PK_MIN_CLUSTER_SUP = "min_cluster_support";

	private InputPort clusterSet = getInputPorts().createPort("clusterSet");
	private OutputPort treeCluster = getOutputPorts().createPort("treeCluster");

	public TreeConstruction(OperatorDescription description) {
		super(description);		
	}

	@Override
	public void doWork() throws OperatorException {

		TagClusterSetBase clusterSet = this.clusterSet.getData();
		double minClusterSupport = getParameterAsDouble(PK_MIN_CLUSTER_SUP);

		System.out.println(clusterSet.getClusterCount());
		for (TagCluster cluster: new BottomUpTraversal(clusterSet)){		
			
			if (cluster.getDocuments().isEmpty() && clusterSet.getChildren(cluster).isEmpty()) {
				clusterSet.remove(cluster);
				continue;
			}
			
			// The copy is iterated twice and stays fixed while links are removed below.
			Collection<TagCluster> parents = new ArrayList<TagCluster>(clusterSet.getParents(cluster));
			
			if (parents.size() <= 1) {
				continue;
			}

			// Starting at negative infinity lets any real score win; with the strict comparison a
			// tie keeps the first parent reached, and only scores that never exceed it, such as
			// NaN, leave the result null.
			double topScoreVal = Double.NEGATIVE_INFINITY;
			TagCluster topScoreCluster = null;

			for (TagCluster parent : parents) {
				Score score = new Score(parent, minClusterSupport);
				double scoreVal = score.compute(cluster);

				if (scoreVal > topScoreVal) {
					topScoreVal = scoreVal;
					topScoreCluster = parent;
				}
			}

			if (topScoreCluster == null) {
				throw new NullPointerException("Anyhow we didn't find a best parent");
			}


			

			for (TagCluster parent : parents) {
				if (parent == topScoreCluster){
					continue;
				}	
				clusterSet.removeLink(parent, cluster);
			}
			
			// Reached only for visited clusters that had several parents.
			checkForStop();
		}

		treeCluster.deliver(clusterSet);

	}


	// adds the parameters of this class to the parameter types
	@Override
	public List<ParameterType> getParameterTypes() {		
		List<ParameterType> result = super.getParameterTypes();

		result.add(new ParameterTypeDouble(PK_MIN_CLUSTER_SUP, "Determines when a item is cluster frequent ", 0, 1, 0.25d));

		return result;
	}

}
