/*
 * Merges sibling clusters in rounds of pairwise checks, with a Merger deciding for each pair
 * whether to merge and when to stop. The public traverse works on a copy of the given clusters and
 * returns that copy with merged pairs replaced by their results. Each round tries pairs in array
 * order and lets each cluster take part in at most one merge, then recurses while merges happen
 * and the merger has not asked to stop. From the second round on, only pairs that include a
 * cluster made in an earlier round are offered.
 */
package com.solrevex.operator.fihc;

import com.solrevex.data.cluster.TagCluster;

import java.util.ArrayList;
import java.util.Collection;

public class SiblingTraversal {
	private final Collection<TagCluster> clusters;
	/**
	 * Clusters produced by merges in earlier rounds; null until the first round that merges
	 * anything, and its content is kept across calls on the same instance.
	 */
	private Collection<TagCluster> globalMerged;
	
	public SiblingTraversal(Collection<TagCluster> clusters){
		this.clusters = clusters;
	}
	
	public interface Merger{
		TagCluster merge(TagCluster cluster1, TagCluster cluster2);
		boolean canStop();
		void roundCompleted();
	}
	
	// merger provides the stopping condition
	// as well as the hook for merging the siblings
    public Collection<TagCluster> traverse(Merger merger){
    	Collection<TagCluster> clusters = new ArrayList<TagCluster>(this.clusters);
    	traverse(merger, clusters);
    	return clusters;
    }

    private void traverse(Merger merger, Collection<TagCluster> clusters){
    	boolean stop = false;
    	TagCluster[] clusterArray = clusters.toArray(new TagCluster[clusters.size()]);
    	
    	Collection<TagCluster> removed = new ArrayList<TagCluster>();
    	Collection<TagCluster> merged = new ArrayList<TagCluster>();
    	System.out.println("Pairchecking: " + clusterArray.length);
    	// Once a pair merges, the inner loop ends, so cluster1 joins at most one merge per round;
    	// e.g. with A, B, C, D where A and B merge, B is then skipped as cluster1 and C is offered
    	// D.
    	for(int i=0; i < clusterArray.length; i++){
    		System.out.print('.');
    		TagCluster cluster1 = clusterArray[i];
    		
    		if (removed.contains(cluster1)){
    			continue;
    		}
    		
    		for(int j=i + 1; j < clusterArray.length; j++){
    			TagCluster cluster2 = clusterArray[j];
    			
    			if (removed.contains(cluster2)){
    				continue;
    			}else if (globalMerged != null && ! globalMerged.contains(cluster1) && !globalMerged.contains(cluster2)){
    				// after the first round only pairs involving a merged cluster are checked
    				System.out.println('s');
    				continue;
    			}
    			TagCluster newCluster = merger.merge(cluster1, cluster2);
    			
    			//If the merger indicates that they should be merged,
    			// add them to the merge state
    			if (newCluster!=null){
    				merged.add(newCluster);
    				removed.add(cluster1);
    				removed.add(cluster2);
    			}
    			stop = merger.canStop();
    			if (stop || newCluster != null) {
    				break;
    			} 
    		}
    		if (stop) {
    			break;
    		} 
    	}
    	System.out.println("\nRemoved: " + removed.size());
    	System.out.println("\nMerged: " + merged.size());
    	
    	if (removed.isEmpty()){
    		return;
    	}
    	clusters.removeAll(removed);
    	clusters.addAll(merged);
    	
    	
    	
    	if (globalMerged==null) globalMerged=new ArrayList<TagCluster>();
    	globalMerged.addAll(merged);
    	
    	if(! stop)
    	{
    		traverse(merger, clusters);
    	}
    }
	
	
	
}
