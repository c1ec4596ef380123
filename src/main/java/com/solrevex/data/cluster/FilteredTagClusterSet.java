package com.solrevex.data.cluster;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;
import com.solrevex.operator.ResultObjectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Filters the items of the parent cluster set via a bitmask or via a bit vector. A bit value of
 * zero encodes deleting and one retaining of a node.
 * 
 */
public class FilteredTagClusterSet extends ResultObjectAdapter implements TagClusterSet {

	private static final long serialVersionUID = 1326885118429865153L;

	/**
	 * Parent set; every query not answered by the mask is passed to it unfiltered.
	 */
	private final TagClusterSet clusterSet;

	private final TagClusterIndexation indexation;

	/**
	 * Position i holds the flag for the cluster that the indexation numbers i. The length is fixed
	 * at indexation.size(), so the first traversal cluster, numbered -1, has no slot.
	 */
	private final boolean[] bitMask;

	/**
	 * Number of true entries in the mask. Every constructor path sets it through resetBitMask or
	 * setBitMask.
	 */
	private int size = -1;

	/**
	 * Builds a bitMask with all bits set, which retains every cluster of the given
	 * {@link TagClusterSet}.
	 * 
	 * @param clusterSet
	 * @param indexation
	 */
	public FilteredTagClusterSet(TagClusterSet clusterSet,
			TagClusterIndexation indexation) {
		this.clusterSet = clusterSet;
		this.indexation = indexation;
		this.bitMask = new boolean[indexation.size()];
		resetBitMask();
	}

	/**
	 * Builds the tag cluster set and prefilles the bit mask with the given bitMask.
	 * 
	 * @param clusterSet
	 * @param indexation
	 * @param bitmask
	 */
	public FilteredTagClusterSet(TagClusterSet clusterSet,
			TagClusterIndexation indexation, boolean[] bitmask) {
		// The delegated constructor first sets every bit; setBitMask then overwrites all of them
		// and recounts size.
		this(clusterSet, indexation);
		setBitMask(bitmask);
	}

	/**
	 * Pre filles the bit mask with the given bit vector.
	 * 
	 * @param clusterSet
	 * @param indexation
	 * @param bitmask
	 */
	public FilteredTagClusterSet(TagClusterSet clusterSet,
			TagClusterIndexation indexation, BitVector bitmask) {
		this(clusterSet, indexation);
		setBitMask(bitmask);
	}

	@Override
	public Collection<TagCluster> getChildren(TagCluster parent) {
		Collection<TagCluster> original = clusterSet.getChildren(parent);
		// An empty child list is returned as a read-only view of the parent's collection, without
		// copying it.
		if (original.isEmpty())
			return Collections.unmodifiableCollection(original);

		Collection<TagCluster> result = new ArrayList<TagCluster>();
		for (TagCluster cluster : original) {
			// Throws if the indexation does not know the child. A child numbered -1 would fall
			// outside the mask.
			int index = indexation.getIndex(cluster);
			if (this.bitMask[index])
				result.add(cluster);
		}
		return Collections.unmodifiableCollection(result);
	}

	@Override
	public TagCluster getEmptyCluster() {
		// The root comes from the parent set and is never filtered.
		return clusterSet.getEmptyCluster();
	}

	public void setBitMask(boolean[] bitMask) {
		if (bitMask == null)
			throw new NullPointerException("Bit mask can not be null");
		if (bitMask.length != this.bitMask.length)
			throw new IllegalArgumentException("Bit mask length not compatible");
		// The values are copied into the internal mask, so later changes to the caller's array
		// have no effect. Example: the mask {true, false, true} gives size 2.
		this.size = 0;
		for (int i = 0; i < bitMask.length; i++) {
			boolean val = bitMask[i];
			this.bitMask[i] = val;
			if (val)
				size++;
		}
	}

	public void setBitMask(BitVector bitVector) {
		if (bitVector == null)
			throw new NullPointerException("Bit vector can not be null");
		if (bitVector.size() != bitMask.length)
			throw new IllegalArgumentException("Bit vector length not compatible");
		this.size = 0;
		for (int i = 0; i < bitMask.length; i++) {
			boolean val = bitVector.getQuick(i);
			this.bitMask[i] = val;
			if (val)
				size++;
		}
	}

	/**
	 * Sets bit at given position.
	 * 
	 * @param index
	 * @param value
	 */
	public void setBit(int index, boolean value) {
		// Size changes only when the bit flips, so setting the same value twice leaves the count
		// unchanged.
		boolean old = this.bitMask[index];
		this.bitMask[index] = value;
		if (!old && value)
			size++;
		else if (old && !value)
			size--;
	}

	public void resetBitMask() {
		// set all bits to "not deleted" (1)
		for (int i = 0; i < bitMask.length; i++) {
			bitMask[i] = true;
		}
		size = bitMask.length;
	}

	@Override
	public int getClusterCount() {
		if (size == -1) {
			this.size = 0;
			for (boolean present : this.bitMask) {
				if (present)
					size++;
			}
		}
		return size;
	}

	@Override
	public int getDocumentCount() {
		// Document count, documents and assignments all come from the unfiltered parent, not just
		// from the retained clusters.
		return clusterSet.getDocumentCount();
	}

	@Override
	public String toString() {
		return "TagClusterSet(#cluster=" + getClusterCount() + ")";
	}

	@Override
	public int getTotalAssignments(Resource resource) {
		return clusterSet.getTotalAssignments(resource);
	}

	@Override
	public Collection<Document> getDocuments() {
		return clusterSet.getDocuments();
	}
}
