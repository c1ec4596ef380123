package com.solrevex.gui.graphs;

/** Stand-in for the host workbench: a side view of the object behind a graph vertex. */
public interface GraphObjectViewer {
}
