/*
 * Groups the clusters reachable from the empty cluster of a cluster set into levels and hands them
 * out one collection per level, level 0 first. Each call to iterator() computes all levels
 * eagerly, so an iterator that already exists does not see later changes to the set.
 */
package com.solrevex.data.cluster.traversal;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LevelByLevelTraversal implements Iterable<Collection<TagCluster>>{

	private final TagClusterSet clusterSet;
	
	public LevelByLevelTraversal(TagClusterSet clusterSet) {
		this.clusterSet = clusterSet;
	}
	
	@Override
	public Iterator<Collection<TagCluster>> iterator() {
		int maxLevel = 0;
		final Map<Integer, Collection<TagCluster>> levels = new HashMap<Integer, Collection<TagCluster>>();
		{
			Set<TagCluster> currentLevel = new HashSet<TagCluster>();
			currentLevel.add(clusterSet.getEmptyCluster());
			while (!currentLevel.isEmpty()) {
				// Level keys run from 0 without gaps, so hasNext can stop at the first missing
				// key. A cluster reached by paths of different lengths lands in each matching
				// level.
				levels.put(maxLevel++, currentLevel);
				Set<TagCluster> nextLevel = new HashSet<TagCluster>();
				for (TagCluster cluster: currentLevel) {
					nextLevel.addAll(clusterSet.getChildren(cluster));					
				}
				currentLevel = nextLevel;
			}
		}
		
		return new Iterator<Collection<TagCluster>>() {
			int current = 0;

			@Override
			public boolean hasNext() {
				return levels.containsKey(current);
			}

			@Override
			public Collection<TagCluster> next() {
				return levels.get(current++);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException("Only iteration allowed");
			}
		};
	}
	
}
