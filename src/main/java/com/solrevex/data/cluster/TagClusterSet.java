package com.solrevex.data.cluster;

import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.Resource;
import com.solrevex.operator.ResultObject;

import java.util.Collection;

/**
 * A set of tag clusters connected by parent-child relations.
 * 
 */
public interface TagClusterSet extends ResultObject {

	/**
	 * Returns the empty cluster. Can also be seen as root.
	 * 
	 * @return
	 */
	public TagCluster getEmptyCluster();

	/**
	 * Returns children of a cluster, on level below given cluster
	 * 
	 * @return children of the given cluster
	 */
	public Collection<TagCluster> getChildren(TagCluster parent);

	/**
	 * Number of cluster in this set.
	 * 
	 * @return
	 */
	public int getClusterCount();

	/**
	 * Number of documents eventually associated with this tag cluster set.
	 * 
	 * @return
	 */
	public int getDocumentCount();

	/**
	 * Returns a collection of all documents.
	 * 
	 * @return
	 */
	public Collection<Document> getDocuments();

	/**
	 * The number of total assignments within this tag cluster set. This depends on the resource,
	 * the more occurrences the more assignments of this resource do exist.
	 * 
	 * @param resource
	 * @return
	 */
	public int getTotalAssignments(Resource resource);
}
