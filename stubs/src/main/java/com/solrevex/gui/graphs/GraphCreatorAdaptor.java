package com.solrevex.gui.graphs;

/** Stand-in for the host workbench: the base of graph creators with string vertices and edges. */
public abstract class GraphCreatorAdaptor implements GraphCreator<String, String> {
}
