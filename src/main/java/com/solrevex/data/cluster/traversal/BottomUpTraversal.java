package com.solrevex.data.cluster.traversal;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * This class traverses the given FCA taxonomy level bottom up from leaf level up to
 * level 0, where the empty cluster is the only cluster.
 */
public class BottomUpTraversal implements Iterable<TagCluster> {

	final private TagClusterSet clusterSet;
	
	public BottomUpTraversal(TagClusterSet clusterSet) {
		this.clusterSet = clusterSet;
	}
	
	@Override
	public Iterator<TagCluster> iterator() {
		// Level n holds the clusters reached from the empty cluster by n child steps. A cluster
		// reachable by paths of different length sits in several levels and is returned once for
		// each. The loop ends only when a level has no children, so the children relation must not
		// contain cycles.
		int maxLevel = 0;
		final Map<Integer, Collection<TagCluster>> levels = new HashMap<Integer, Collection<TagCluster>>();
		{
			Set<TagCluster> currentLevel = new HashSet<TagCluster>();
			currentLevel.add(clusterSet.getEmptyCluster());
			while (!currentLevel.isEmpty()) {
				levels.put(maxLevel++, currentLevel);
				Set<TagCluster> nextLevel = new HashSet<TagCluster>();
				for (TagCluster cluster: currentLevel) {
					nextLevel.addAll(clusterSet.getChildren(cluster));					
				}
				currentLevel = nextLevel;
			}
		}
		// maxLevel is one past the deepest filled level, so lastLevel is the index of the deepest
		// level.
		final int lastLevel = maxLevel - 1;
		return new Iterator<TagCluster>() {
			private Queue<TagCluster> currentLevel = new LinkedList<TagCluster>( levels.get(lastLevel));
			// Points at the next level to load after the current queue drains, moving towards the
			// root.
			private int currentIndex = lastLevel - 1;

			@Override
			public boolean hasNext() {
				// Iteration stops once the queue is empty and every level down to 0 has been
				// loaded, so the empty cluster comes last.
				if (currentLevel.isEmpty() && currentIndex < 0) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public TagCluster next() {
				if (currentLevel.isEmpty()) {
					currentLevel = new LinkedList<TagCluster>( levels.get(currentIndex--));					
				}
				return currentLevel.remove();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException("Only traversal is allowed");
			}
		};
	}

}
