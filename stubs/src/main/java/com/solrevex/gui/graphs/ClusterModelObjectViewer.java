package com.solrevex.gui.graphs;

/** Stand-in for the host workbench: the object viewer of cluster models. */
public class ClusterModelObjectViewer implements GraphObjectViewer {
}
