/*
 * Renders a TagClusterSet as a graph: getVisualizationComponent hands the set to a
 * TagClusterGraphCreator inside a GraphViewer, answers any other non-null object with a text
 * label, and createReportable offers no report.
 */
package com.solrevex.gui;

import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.gui.graphs.GraphViewer;
import com.solrevex.gui.renderer.AbstractRenderer;
import com.solrevex.operator.IOContainer;
import com.solrevex.report.Reportable;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * This class is a renderer that creates the visualization for the TagClusterSet.
 */
public class ClusterRenderer extends AbstractRenderer {

	/**
	 * {@inheritDoc}
	 */
	public Reportable createReportable(Object renderable, IOContainer ioContainer, int desiredWidth, int desiredHeight) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "TaCl renderer";
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getVisualizationComponent(Object renderable, IOContainer ioContainer) {
		// A null renderable still gets a viewer, because TagClusterGraphCreator builds an empty
		// graph when its cluster set is null.
		if (renderable == null) {
			return new GraphViewer<String, String>(new TagClusterGraphCreator(null));
		}
		if (renderable instanceof TagClusterSet) {
			TagClusterSet clusterSet = (TagClusterSet) renderable;

			return new GraphViewer<String, String>(new TagClusterGraphCreator(clusterSet));
		} else {
			return new JLabel("IOObject must be a TagClusterSet");
		}
	}
}
