package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SiblingMerging extends Operator {

	
	private static final String PK_MIN_CLUSTER_SUP = "min_cluster_support";
	private static final String PK_NUMBER_OF_CLUSTERS = "nr_of_clusters_on_lvl_1";
	
	
	private InputPort inPort = getInputPorts().createPort("cluster");
	private OutputPort outPort = getOutputPorts().createPort("cluster");
	
	public SiblingMerging(OperatorDescription description) {
		super(description);
	}
	
	@Override
	public void doWork() throws OperatorException {
		int nrOfClusters = getParameterAsInt(PK_NUMBER_OF_CLUSTERS);
		Similarity sim = new Similarity(getParameterAsDouble(PK_MIN_CLUSTER_SUP));
		// -1 is both the default and the lower bound of the parameter, so any other value selects
		// the count-driven merger.
		boolean userSpecifiedClusterCount = nrOfClusters != -1;
		
		TagClusterSetBase clusterSet = inPort.getData();
		// Only the direct children of the empty cluster are treated as siblings; deeper levels are
		// not merged here.
		Collection<TagCluster> levelOne = clusterSet.getChildren(clusterSet.getEmptyCluster());
		
		SiblingTraversal pairTrav = new SiblingTraversal(levelOne);
		if(userSpecifiedClusterCount) {
			pairTrav.traverse(new UserSpecifiedClusterCountMerger(clusterSet, sim, nrOfClusters));
		}
		else {
			pairTrav.traverse(new InterSimClusterMerger(clusterSet, sim));
		}
		
		outPort.deliver(clusterSet);
	}
	
	/*
	 *	Creates a merged node from both clusters, moves their children under it
	 *	and makes it a child of the empty cluster.
	 */
	private TagCluster merge(TagCluster cluster1, TagCluster cluster2, TagClusterSetBase clusterSet){
		TagCluster newCluster =new  TagCluster();
		newCluster.setClusterSet(clusterSet);
		// The merged cluster takes the item set of the cluster with more documents; on a tie the
		// item set of cluster2 is used.
		if (cluster1.getDocuments().size()>cluster2.getDocuments().size()){
			newCluster.setFrequentItemSet(cluster1.getFrequentItemSet());
		} else {
			newCluster.setFrequentItemSet(cluster2.getFrequentItemSet());
		}
		
		//set all documents
		newCluster.addAll(cluster1.getDocuments());
		newCluster.addAll(cluster2.getDocuments());
		
		// The children of both are collected while both clusters are still in the set. Both are
		// removed before the children are set in the new cluster, because it shares the item set,
		// and so the key, of one of them.
		Collection<TagCluster> children = new ArrayList<TagCluster>(clusterSet.getChildren(cluster1));
		children.addAll(clusterSet.getChildren(cluster2));
		
		//cleanup
		clusterSet.remove(cluster1);
		clusterSet.remove(cluster2);
		
		//set both children in new cluster
		clusterSet.addChildren(newCluster, children);
		
		//add it to base cluster
		clusterSet.addChild(clusterSet.getEmptyCluster(), newCluster);	
		
		return newCluster;
	}
	
	// adds the parameters of this class to the parameter types
	@Override
	public List<ParameterType> getParameterTypes() {		
		List<ParameterType> result = super.getParameterTypes();
		
		// Support is a fraction between 0 and 1, default 0.25.
		result.add(new ParameterTypeDouble(PK_MIN_CLUSTER_SUP, "Determines when a item is cluster frequent ", 0, 1, 0.25d));
		
		// Accepts -1 up to Integer.MAX_VALUE; the default -1 selects similarity-only merging in
		// doWork.
		result.add(new ParameterTypeInt(PK_NUMBER_OF_CLUSTERS, "The number of clusters which determine when the merging is done " +
				"- if set to -1 then merging only happens, when the clusters are similar enough",  
				-1, Integer.MAX_VALUE, -1));
		
		return result;
	}
	
	public class UserSpecifiedClusterCountMerger implements SiblingTraversal.Merger {

		private final TagClusterSetBase clusterSet;
		private final int nrOfClusters;

		public UserSpecifiedClusterCountMerger(TagClusterSetBase clusterSet, Similarity similarity, int nrOfClusters) {
			this.clusterSet = clusterSet;
			this.nrOfClusters = nrOfClusters;
		}
		
		@Override
		public boolean canStop() {
			// Done once level one holds no more clusters than asked for.
			return clusterSet.getChildren(clusterSet.getEmptyCluster()).size() <= nrOfClusters;
		}

		@Override
		public TagCluster merge(TagCluster cluster1, TagCluster cluster2) {
			// Every pair offered is merged, whatever its similarity, until the count is reached.
			return canStop() ? null : SiblingMerging.this.merge(cluster1, cluster2, clusterSet);
		}

		@Override
		public void roundCompleted() {}
		
	}
	
	public class InterSimClusterMerger implements SiblingTraversal.Merger {
		
		private final TagClusterSetBase clusterSet;
		private final Similarity similarity;
		
		public InterSimClusterMerger(TagClusterSetBase clusterSet, Similarity similarity) {
			this.clusterSet = clusterSet;
			this.similarity = similarity;
		}
		
		@Override
		public boolean canStop() {
			// This merger never ends a round early, so the traversal stops only after a round with
			// no merge.
			return false;
		}

		@Override
		public TagCluster merge(TagCluster cluster1, TagCluster cluster2) {
			TagCluster result = null;
			
			double simVal = similarity.computeInterSimilarity(cluster1, cluster2);
			
			// The comparison is strict: an inter similarity of exactly 1 keeps both clusters.
			// Returning null tells the traversal not to merge the pair.
			if (simVal > Similarity.INTER_SIMILARITY_TRESHOLD) {
				// The qualified call is needed because this class's own two-argument merge hides
				// the outer three-argument merge.
				result = SiblingMerging.this.merge(cluster1, cluster2, clusterSet);
			}
			
			return result;
		}

		@Override
		public void roundCompleted() {}		
	}
}
