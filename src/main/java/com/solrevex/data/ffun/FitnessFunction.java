package com.solrevex.data.ffun;

import com.solrevex.data.cluster.TagClusterSet;

import java.io.Serializable;

/**
 * This class is the basis for functions rating {@link TagClusterSet}s.
 * 
 * Those {@link FitnessFunction}s can be used to retrieve a double value representing the quality of the resulting
 * {@link TagClusterSet}.
 */
public abstract class FitnessFunction implements Serializable {

	private static final long serialVersionUID = 1618304166221775158L;

	/**
	 * Stays null until setReference is called. Completeness and Similarity read it in compute.
	 */
	private TagClusterSet reference;

	/**
	 * The classes of all Fitness Functions currently implemented.
	 */
	public static final Class<?>[] CLASSES = new Class[] { ChildCount.Max.class, ChildCount.Mean.class,
			ChildCount.Median.class, ChildCount.Variance.class, ClusterCount.class, ClusterDepth.Average.class,
			ClusterDepth.Max.class, ClusterDepth.Min.class, ClusterDepth.Mean.class, ClusterDepth.Median.class,
			ClusterDepth.Variance.class, ClusterDepth.Skewness.class, ClusterDepth.Kurtosis.class,
			Completeness.class, LeafRatio.class, Similarity.class, SimpleCoverage.class, SimpleOverlap.class,
			Treeness.class, Uniformity.class, WeightedCoverage.class, WeightedOverlap.class };

	/**
	 * Computes the quality of a {@link TagClusterSet}.
	 * 
	 * @param clustering
	 *            the {@link TagClusterSet} to compute the quality of
	 * @return a double value of the quality
	 */
	public abstract double compute(TagClusterSet clustering);

	/**
	 * Setter used by subclasses if they require a reference {@link TagClusterSet} to compare the other clusterings to.
	 * 
	 * @param reference
	 *            the reference {@link TagClusterSet}
	 */
	public void setReference(TagClusterSet reference) {
		this.reference = reference;
	}

	/**
	 * Getter used by subclasses if they require a reference {@link TagClusterSet} to compare the other clusterings to.
	 * 
	 * @return reference {@link TagClusterSet}
	 */
	protected TagClusterSet getReference() {
		return this.reference;
	}

	/**
	 * Gets the Name of the {@link FitnessFunction}.
	 * 
	 * @return
	 * 			The name of the function.
	 */
	public abstract String getName();

	/**
	 * The toString method should return the real name of the function completely.
	 */
	@Override
	public String toString() {
		// Because this calls getName, a subclass whose getName calls toString must also override
		// toString, as ClusterDepth does.
		return this.getName();
	}

}
