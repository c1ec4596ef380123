package com.solrevex.data.cluster;

import com.solrevex.data.cluster.traversal.LevelOrderTraversal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Assigns an index to every cluster of a cluster set in level order.
 * 
 */
public class TagClusterIndexation implements Serializable {

	private static final long serialVersionUID = -3471360758810172811L;

	private final Map<TagCluster, Integer> indexation;

	private final int size;

	public TagClusterIndexation(final TagClusterSet clusterSet) {
		// the first cluster of the traversal gets index -1 and is not counted in size
		int counter = -1;
		this.indexation = new HashMap<TagCluster, Integer>();
		for (final TagCluster cluster : new LevelOrderTraversal(clusterSet)) {
			this.indexation.put(cluster, counter++);
		}
		this.size = counter;
	}

	/**
	 * Returns index of the given cluster.
	 * 
	 * @param cluster
	 * @return
	 */
	public int getIndex(TagCluster cluster) {
		// Unboxing throws a NullPointerException for a cluster that was not visited by the
		// traversal.
		return indexation.get(cluster);
	}

	/**
	 * The number of clusters contained, not counting the first cluster of the traversal.
	 * 
	 * @return
	 */
	public int size() {
		return size;
	}
}
