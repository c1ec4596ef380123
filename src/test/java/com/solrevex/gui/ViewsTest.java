/*
 * Builds the cluster graph, the Pareto front viewer, the Pareto plotter and the example-set view
 * on results from OperatorChainTest, then inspects the Swing components they return. Each view is
 * created through its renderer or ResultDisplayTools and probed through component accessors and
 * casts, so the tests rely on which child sits at which index.
 */
package com.solrevex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.gui.graphs.GraphViewer;
import com.solrevex.gui.processeditor.results.ResultDisplayTools;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChainTest;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

/** The plug-in's views, built headless. */
public class ViewsTest {

	@Test
	public void clusterRendererDrawsAVertexPerClusterAndAnEdgePerLink() throws Exception {
		TagClusterSet set = (TagClusterSet) OperatorChainTest.lattice().get(0);
		@SuppressWarnings("unchecked")
		GraphViewer<String, String> viewer = (GraphViewer<String, String>) new ClusterRenderer().getVisualizationComponent(set, new IOContainer());
		// One vertex per cluster of the 0.4 lattice: the root, three single tags, three pairs and
		// [a, b, c].
		assertEquals(8, viewer.getGraph().getVertexCount());
		// Root to each of the 3 tags, 2 parents for each of the 3 pairs, and the 3 pairs over [a,
		// b, c]: 12 edges in all.
		assertEquals(3 + 3 * 2 + 3, viewer.getGraph().getEdgeCount());
		// Vertices are keyed by the cluster's string form.
		assertTrue(viewer.getGraph().containsVertex("[a, b]"));
	}

	@Test
	public void paretoFrontViewerOpensOneTabPerChosenSet() throws Exception {
		List<IOObject> nsga2 = OperatorChainTest.run("nsga2", OperatorChainTest.lattice(), "number_of_generations=2",
				"random_seed=1", "population_size=4");
		ParetoFront front = (ParetoFront) nsga2.get(0);
		ParetoFrontRenderer.ParetoFrontViewer viewer = (ParetoFrontRenderer.ParetoFrontViewer) new ParetoFrontRenderer()
				.getVisualizationComponent(front, new IOContainer(nsga2.get(0)));
		// The tab pane is the viewer's first child and already holds one tab before any selection.
		JTabbedPane tabs = (JTabbedPane) viewer.getComponent(0);
		viewer.onSelect(front.getClusterSets().get(0), front.getComputation(), null);
		viewer.onSelect(front.getClusterSets().get(1), front.getComputation(), null);
		// Two distinct sets opened two new tabs, and the newest, at index 2, is selected.
		assertEquals(3, tabs.getTabCount());
		assertEquals(2, tabs.getSelectedIndex());
		// Choosing the first set again reuses its tab at index 1 instead of adding a fourth.
		viewer.onSelect(front.getClusterSets().get(0), front.getComputation(), null);
		assertEquals(3, tabs.getTabCount());
		assertEquals(1, tabs.getSelectedIndex());
	}

	@Test
	public void paretoPlotterPlotsTheLastGeneration() throws Exception {
		ParetoFront front = (ParetoFront) OperatorChainTest.run("nsga2", OperatorChainTest.lattice(),
				"number_of_generations=1", "random_seed=1", "population_size=4").get(0);
		ParetoPlotter plotter = new ParetoPlotter();
		plotter.setFitnessFunctionComputation(front.getComputation());
		List<BitVector> population = front.getBitVectors();
		// The second call, tagged 2, sends only two individuals; the plot must show this later
		// generation, not the first.
		plotter.receive(population, 1);
		plotter.receive(Arrays.asList(population.get(0), population.get(1)), 2);
		// Waiting on an empty task queued on the event thread makes sure any update the plotter
		// posted there has run before the dataset is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		XYDataset plotted = ((ChartPanel) plotter.getComponent(0)).getChart().getXYPlot().getDataset();
		assertEquals(2, plotted.getItemCount(0));
		// Point 1 of series 0 is the second individual: x is its first fitness value and y its
		// second.
		assertEquals(front.getComputation().compute(population.get(1)).get(0), plotted.getXValue(0, 1), 0);
		assertEquals(front.getComputation().compute(population.get(1)).get(1), plotted.getYValue(0, 1), 0);
	}

	@Test
	public void exampleSetViewShowsItsTable() throws Exception {
		IOObject table = OperatorChainTest.run("random_clustering_evaluation", OperatorChainTest.lattice(),
				"number_of_clusterings=2").get(0);
		JPanel view = ResultDisplayTools.createVisualizationComponent(table, new IOContainer(table), "ExampleSet");
		String text = ((JTextArea) ((JScrollPane) view.getComponent(0)).getViewport().getView()).getText();
		assertTrue(text.startsWith("ChildCount (max)\t"));
		// A header line plus one line per clustering gives 1 + 2 = 3; split drops trailing empty
		// strings, so a final newline adds no line.
		assertEquals(3, text.split("\n").length);
	}
}
