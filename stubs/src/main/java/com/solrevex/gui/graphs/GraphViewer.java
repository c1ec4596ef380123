/*
 * Builds the creator's graph once, lays it out with JUNG's FRLayout and asks the creator for
 * vertex labels, edge labels and vertex tooltips.
 */
package com.solrevex.gui.graphs;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.commons.collections15.Transformer;

/** Stand-in for the host workbench: draws a creator's graph with JUNG, labelled by the creator. */
public class GraphViewer<V, E> extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Graph<V, E> graph;

	public GraphViewer(final GraphCreator<V, E> creator) {
		super(new BorderLayout());
		this.graph = creator.createGraph();
		VisualizationViewer<V, E> viewer = new VisualizationViewer<V, E>(new FRLayout<V, E>(graph));
		viewer.getRenderContext().setVertexLabelTransformer(new Transformer<V, String>() {
			public String transform(V vertex) {
				return creator.getVertexName(vertex);
			}
		});
		viewer.getRenderContext().setEdgeLabelTransformer(new Transformer<E, String>() {
			public String transform(E edge) {
				return creator.getEdgeName(edge);
			}
		});
		viewer.setVertexToolTipTransformer(new Transformer<V, String>() {
			public String transform(V vertex) {
				return creator.getVertexToolTip(vertex);
			}
		});
		if (creator.getEdgeShape() == 1)
			viewer.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line<V, E>());
		add(new GraphZoomScrollPane(viewer), BorderLayout.CENTER);
	}

	public Graph<V, E> getGraph() {
		return graph;
	}
}
