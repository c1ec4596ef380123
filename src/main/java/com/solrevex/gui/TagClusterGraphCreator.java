package com.solrevex.gui;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.gui.graphs.ClusterModelObjectViewer;
import com.solrevex.gui.graphs.GraphCreatorAdaptor;
import com.solrevex.gui.graphs.GraphObjectViewer;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections15.Factory;

/**
 * Creates a graph view from a clusterModel.
 */
public class TagClusterGraphCreator extends GraphCreatorAdaptor {

	/**
	 * Each call yields a new id such as "E0", "E1" and so on. The multigraph needs a distinct edge
	 * object for every edge, and the counter keeps running across calls to createGraph.
	 */
	private Factory<String> edgeFactory = new Factory<String>() {

		int i = 0;

		public String create() {
			return "E" + i++;
		}
	};

	private TagClusterSet clusterModel;

	private Map<String, TagCluster> vertexMap = new HashMap<String, TagCluster>();

	private ClusterModelObjectViewer objectViewer;

	/**
	 * The cluster set may be null, which yields an empty graph
	 */
	public TagClusterGraphCreator(TagClusterSet clusterSet) {
		super();
		this.clusterModel = clusterSet;
	}

	/**
	 * Creates the complete graph
	 */
	public Graph<String, String> createGraph() {
		Graph<String, String> graph = new SparseMultigraph<String, String>();
		// Both a null set and a set without an empty cluster give an empty graph.
		if (clusterModel != null && clusterModel.getEmptyCluster() != null) {
			// Get the root node (emptysetcluster)
			TagCluster root = clusterModel.getEmptyCluster();

			// Add the root node to the graph
			String rootName = root.toString();
			graph.addVertex(rootName);
			// Vertices are keyed by toString, so two clusters with the same string become one
			// vertex.
			vertexMap.put(rootName, root);

			// Get all child nodes and let them add themself
			for (TagCluster subNode : clusterModel.getChildren(root))
				createGraph(graph, rootName, subNode);
		}

		return graph;
	}

	/**
	 * Adds the child and its descendants to the passed graph
	 */
	private void createGraph(Graph<String, String> graph, String parentName, TagCluster child) {
		String childName = child.toString();

		// If the node was already added to the graph only connect it
		if (vertexMap.containsKey(childName)) {
			graph.addEdge(edgeFactory.create(), parentName, childName);
			return;
		}

		// Add the node to the graph
		vertexMap.put(childName, child);
		// Adding the edge also adds the child vertex to the graph when it is missing.
		graph.addEdge(edgeFactory.create(), parentName, childName);

		// Get all child nodes and let them add themself
		for (TagCluster subNode : clusterModel.getChildren(child))
			createGraph(graph, childName, subNode);
	}

	/**
	 * Edges have no name.
	 */
	public String getEdgeName(String id) {
		// We do not show the edge name
		return null;
	}

	public int getEdgeShape() {
		return 1;
	}

	public String getVertexName(String id) {
		TagCluster node = vertexMap.get(id);
		// Unknown ids get an empty name instead of null.
		String name = "";
		if (node != null)
			name = node.toString();
		return name;
	}

	@Override
	public String getVertexToolTip(String id) {
		TagCluster node = vertexMap.get(id);
		String tip = "";
		if (node != null)
			tip = "<html><b>Id:</b>&nbsp;" + node.toString();
		return tip;
	}

	public Object getObject(String id) {
		return vertexMap.get(id);
	}

	/**
	 * @return The ObjectViewer for the cluster view
	 */
	public GraphObjectViewer getObjectViewer() {
		return objectViewer;
	}
}
