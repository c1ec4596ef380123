package com.solrevex.data.ffun;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;

import java.util.Collection;

/**
 * Abstract class for sets of certain ClusterSet-FitnessFunctions. In this case all functions derived from basic
 * ChildCount are computing a fitness value given the childcount of the nodes in the given input clusterset.  
 */
public abstract class ChildCount extends FitnessFunction {

	/**
	 * Gets the number of children of the first to the last level and saving them into an {@link DoubleArrayList}. The result
	 * will contain all nodes which have children and therefore its value will never contain a zero!
	 * 
	 * @param clusterSet
	 * 			The clusterset that contains the nodes form which the numbers of children shall be taken.
	 * @return
	 * 			An {@link DoubleArrayList} which contains all numbers of children sorted ascending.
	 */
	protected DoubleArrayList getData(TagClusterSet clusterSet) {
		DoubleArrayList result = new DoubleArrayList();
		Iterable<Collection<TagCluster>> traversing = new LevelByLevelTraversal(clusterSet);
		for (Collection<TagCluster> level : traversing) {
			for (TagCluster cluster : level) {
				// A cluster found in several levels is counted once per level. Leaves are skipped
				// below, so every entry is at least 1. Example: a root with 3 children, one of
				// which has 2 children, gives [2, 3].
				int children = clusterSet.getChildren(cluster).size();
				// filter out leafs
				if (children != 0)
					result.add(children);
			}
		}
		// Descriptive.median expects sorted data.
		result.sort();
		return result;
	}

	/* (non-Javadoc)
	 * @see com.solrevex.data.ffun.FitnessFunction#getName()
	 */
	@Override
	public String getName() {
		// The trailing space separates the suffixes added by the subclasses, e.g. "ChildCount
		// (mean)".
		return "ChildCount ";
	}

	public static class Mean extends ChildCount {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			// If the root has no children the data is empty, and the mean is 0/0, which is NaN.
			return Descriptive.mean(getData(clusterSet));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ChildCount#getName()
		 */
		@Override
		public String getName() {
			return super.getName() + "(mean)";
		}

	}

	public static class Median extends ChildCount {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ChildCount#getName()
		 */
		@Override
		public String getName() {
			return super.getName() + "(median)";
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			return Descriptive.median(getData(clusterSet));
		}

	}

	public static class Max extends ChildCount {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ChildCount#getName()
		 */
		@Override
		public String getName() {
			return super.getName() + "(max)";
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			DoubleArrayList data = getData(clusterSet);
			// An empty list has no maximum, so 0 is reported instead.
			if (data.isEmpty())
				return 0;
			return Descriptive.max(data);
		}

	}

	public static class Variance extends ChildCount {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ChildCount#getName()
		 */
		@Override
		public String getName() {
			return super.getName() + "(variance)";
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			DoubleArrayList numberOfChildren = getData(clusterSet);
			// Population variance: with data [2, 3] the sum is 5 and the sum of squares is 13,
			// giving (13 - 2.5 * 5) / 2 = 0.25.
			return Descriptive.variance(numberOfChildren.size(),
					Descriptive.sum(numberOfChildren), Descriptive.sumOfSquares(numberOfChildren));
		}

	}

}
