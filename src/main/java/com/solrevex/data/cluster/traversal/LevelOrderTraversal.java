package com.solrevex.data.cluster.traversal;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * This implementation of {@link Iterable} defines a breadth-first (level order) traversal of the clusters
 * in a cluster set. Every cluster is returned at most once, so the iterator is robust against cycles in the
 * cluster-set.
 * 
 * The root of the search is defined by {@link TagClusterSet#getEmptyCluster()}
 */
public class LevelOrderTraversal implements Iterable<TagCluster> {

	final private TagClusterSet clusterSet;

	/**
	 * Construct a new level order traversal.
	 * 
	 * @param clusterSet
	 *            the cluster set to traverse
	 */
	public LevelOrderTraversal(TagClusterSet clusterSet) {
		if (clusterSet == null) {
			throw new NullPointerException("Can not traverse no cluster set");
		}
		this.clusterSet = clusterSet;
	}

	@Override
	public Iterator<TagCluster> iterator() {
		return new Iterator<TagCluster>() {
			// Holds every cluster that was enqueued or returned, so each child is enqueued at most
			// once even if several parents share it.
			final Set<TagCluster> seen = new HashSet<TagCluster>();

			final Queue<TagCluster> queue = new LinkedList<TagCluster>(
					Arrays.asList(clusterSet.getEmptyCluster()));

			@Override
			public boolean hasNext() {
				return !queue.isEmpty();
			}

			@Override
			public TagCluster next() {
				TagCluster next = queue.poll();
				// Children are enqueued only when their parent is returned, which keeps the
				// breadth-first order.
				for (TagCluster child : clusterSet.getChildren(next)) {
					if (!seen.contains(child)) {
						queue.add(child);
						seen.add(child);
					}
				}
				// The root is the only cluster that was not marked when it was enqueued, so it is
				// marked here.
				seen.add(next);
				return next;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException("Only iterations allowed");
			}
		};
	}

}
