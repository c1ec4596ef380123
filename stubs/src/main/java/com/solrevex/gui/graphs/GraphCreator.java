package com.solrevex.gui.graphs;

import edu.uci.ics.jung.graph.Graph;

/** Stand-in for the host workbench: builds a graph and names its parts for the GraphViewer. */
public interface GraphCreator<V, E> {

	Graph<V, E> createGraph();

	String getVertexName(V id);

	String getVertexToolTip(V id);

	String getEdgeName(E id);

	/** 1 draws straight edges, anything else curved ones. */
	int getEdgeShape();

	Object getObject(V id);

	GraphObjectViewer getObjectViewer();
}
