package com.solrevex.data.ffun;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.traversal.LevelByLevelTraversal;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Abstract class for sets of certain ClusterSet-FitnessFunctions. In this case all functions derived from basic
 * ClusterDepth are computing a fitness value taken from the depth of the cluster in the given input clusterset.  
 */
public abstract class ClusterDepth extends FitnessFunction {

	/**
	 * Generates an {@link DoubleArrayList} containing only numbers, which are levels of all leaf clusters of the cluster set. 
	 * 
	 * @param clusterSet
	 * 			The clusterset for which the levels of leaves shall be saved.
	 * @return
	 * 			An {@link DoubleArrayList} of the leaf levels, sorted ascending.
	 */
	protected DoubleArrayList getData(TagClusterSet clusterSet) {
		DoubleArrayList result = new DoubleArrayList();
		Iterable<Collection<TagCluster>> traversing = new LevelByLevelTraversal(clusterSet);
		// The level index is incremented after each level, so the root level counts as depth 0.
		double current = 0.0;
		for (Collection<TagCluster> level : traversing) {
			for (TagCluster cluster : level) {
				// The deepest level has no children at all, so the result is never empty. A leaf
				// reachable at two depths adds both. Example: root -> A and root -> B -> A with A
				// a leaf gives [1, 2].
				if (clusterSet.getChildren(cluster).isEmpty())
					result.add(current);
			}
			current++;
		}
		// Descriptive.median expects sorted data.
		result.sort();
		return result;
	}

	/**
	 * Gets a set of cluster which are meant to be leafs.
	 * 
	 * @param clusterSet
	 * 			The {@link TagClusterSet} which contains the leafs.
	 * @return
	 * 			The leafs.
	 */
	protected Collection<TagCluster> getClusterLeafs(TagClusterSet clusterSet) {
		// This is a list, so a leaf that appears in several levels is added once per level.
		Collection<TagCluster> leafs = new ArrayList<TagCluster>();
		Iterable<Collection<TagCluster>> traversing = new LevelByLevelTraversal(clusterSet);
		for (Collection<TagCluster> level : traversing) {
			for (TagCluster cluster : level) {
				if (clusterSet.getChildren(cluster).isEmpty())
					leafs.add(cluster);
			}
		}
		return leafs;
	}

	public static class Average extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			Collection<TagCluster> leafs = getClusterLeafs(clusterSet);
			int depths = 0;
			for (TagCluster leaf : leafs) {
				// Uses each leaf's own getDepth() rather than the traversal level that getData
				// records.
				depths += leaf.getDepth();
			}
			// The deepest level always consists of leaves, so the divisor is at least 1.
			return ((double) depths) / leafs.size();
		}

		@Override
		public String toString() {
			return super.toString() + "(avg)";
		}

	}

	public static class Mean extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			return Descriptive.mean(getData(clusterSet));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(mean)";
		}

	}

	public static class Max extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			return Descriptive.max(getData(clusterSet));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(max)";
		}

	}

	public static class Median extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			return Descriptive.median(getData(clusterSet));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(median)";
		}

	}

	public static class Min extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			return Descriptive.min(getData(clusterSet));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(min)";
		}
	}

	public static class Variance extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			DoubleArrayList data = getData(clusterSet);
			return Descriptive.variance(data.size(), Descriptive.sum(data), Descriptive.sumOfSquares(data));
		}

		@Override
		public String toString() {
			return super.toString() + "(variance)";
		}

	}

	public static class Skewness extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			DoubleArrayList data = getData(clusterSet);
			double variance = Descriptive.variance(data.size(), Descriptive.sum(data),
					Descriptive.sumOfSquares(data));
			// The standard deviation is the square root of the population variance. If all leaves
			// share one depth, the variance is 0 and the result is NaN.
			return Descriptive.skew(data, Descriptive.mean(data), Descriptive.standardDeviation(variance));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(skewness)";
		}

	}

	public static class Kurtosis extends ClusterDepth {

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.FitnessFunction#compute(com.solrevex.data.cluster.TagClusterSet)
		 */
		@Override
		public double compute(TagClusterSet clusterSet) {
			DoubleArrayList data = getData(clusterSet);
			double variance = Descriptive.variance(data.size(), Descriptive.sum(data),
					Descriptive.sumOfSquares(data));
			// Colt returns the excess kurtosis, that is the fourth moment over sd^4 minus 3. It is
			// NaN when all leaves share one depth.
			return Descriptive.kurtosis(data, Descriptive.mean(data), Descriptive.standardDeviation(variance));
		}

		/* (non-Javadoc)
		 * @see com.solrevex.data.ffun.ClusterDepth#toString()
		 */
		@Override
		public String toString() {
			return super.toString() + "(kurtosis)";
		}

	}

	/* (non-Javadoc)
	 * @see com.solrevex.data.ffun.FitnessFunction#getName()
	 */
	@Override
	public String getName() {
		// This must stay paired with the toString override below. FitnessFunction.toString calls
		// getName, so removing the override would make the two methods call each other without
		// end.
		return toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ClusterDepth";
	}

}
