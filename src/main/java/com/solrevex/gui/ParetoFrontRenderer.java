/*
 * Shows a ParetoFront as a clickable two-dimensional scatter plot and opens a detail tab for each
 * cluster set the user picks. getVisualizationComponent builds a ParetoFrontViewer, whose
 * construct first creates the tab cache and then calls makeParetoPanel to build the tabbed pane
 * holding the chart. ParetoDataset feeds the chart by running the front's fitness computation on
 * each bit vector. A click on a point calls onSelect with the cluster set at the same index, which
 * builds that set's tab once, caches it and selects it.
 */
package com.solrevex.gui;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.gui.processeditor.results.ResultDisplayTools;
import com.solrevex.gui.renderer.AbstractRenderer;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.ResultObject;
import com.solrevex.report.Reportable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * Renderer for the ParetoFront of a genetic algorithm
 * 
 * 
 */
public class ParetoFrontRenderer extends AbstractRenderer {

	/**
	 * This class shows a dataset with 2 dimension
	 * 
	 * 
	 */
	public class ParetoDataset extends AbstractXYDataset {

		private static final long serialVersionUID = 6272805324396452753L;

		/**
		 * The list order fixes the point order, so item index i in the chart is population element
		 * i.
		 */
		private final List<BitVector> population;

		private final FitnessFunctionComputation computation;

		public ParetoDataset(List<BitVector> population, FitnessFunctionComputation computation) {
			this.population = population;
			this.computation = computation;
		}

		public int getSeriesCount() {
			return 1;
		}

		public Comparable<?> getSeriesKey(int index) {
			return "fitness";
		}

		public int getItemCount(int series) {
			return population.size();
		}

		public Number getX(int series, int index) {
			// Every call recomputes the full fitness vector for the member, so X and Y each cost
			// one compute; X is element 0 and Y is element 1.
			return computation.compute(population.get(index)).get(0);
		}

		public Number getY(int series, int index) {
			return computation.compute(population.get(index)).get(1);
		}

		public String getXName() {
			return computation.getFunctionName(0);
		}

		public String getYName() {
			return computation.getFunctionName(1);
		}

	}

	/**
	 * This class creates the ParetoFrontViewer
	 * 
	 * 
	 */
	public class ParetoFrontViewer extends JPanel {

		private static final long serialVersionUID = -322963469866592863L;

		private Map<TagClusterSet, Component> clusterComponents;

		private JTabbedPane tabbedPanel;

		private JComponent makeParetoPanel(final ParetoFront paretoFront, final IOContainer container) {
			ParetoDataset ds = new ParetoDataset(paretoFront.getBitVectors(), paretoFront.getComputation());
			// With HORIZONTAL orientation JFreeChart draws the domain axis (function 0) vertically
			// and the range axis (function 1) horizontally; the flags turn off the legend and URLs
			// and keep tooltips.
			JFreeChart paretoChart = ChartFactory.createScatterPlot(null, ds.getXName(), ds.getYName(), ds,
					PlotOrientation.HORIZONTAL, false, true, false);
			DefaultXYItemRenderer itemRenderer = new DefaultXYItemRenderer();
			// DefaultXYItemRenderer joins points with lines by default; hiding them for the only
			// series leaves separate points.
			itemRenderer.setSeriesLinesVisible(0, false);
			XYPlot plot = paretoChart.getXYPlot();
			plot.setRenderer(itemRenderer);
			// Locking the crosshairs on data makes a click snap them to the nearest plotted point
			// instead of the raw mouse position.
			plot.setDomainCrosshairLockedOnData(true);
			plot.setDomainCrosshairVisible(true);
			plot.setRangeCrosshairLockedOnData(true);
			plot.setRangeCrosshairVisible(true);
			ChartPanel paretoPlot = new ChartPanel(paretoChart);
			paretoPlot.addChartMouseListener(new ChartMouseListener() {
				public void chartMouseMoved(ChartMouseEvent event) {
					// Nothing to do here
				}

				public void chartMouseClicked(ChartMouseEvent event) {
					Object entity = event.getEntity();
					if (entity instanceof XYItemEntity) {
						XYItemEntity ie = (XYItemEntity) entity;
						int itemIndex = ie.getItem();
						// The clicked item index is used directly on getClusterSets, so that list
						// must follow the same order as getBitVectors or the wrong cluster set
						// opens.
						onSelect(paretoFront.getClusterSets().get(itemIndex), paretoFront.getComputation(), container);
					}
				}

			});
			JLabel manual = new JLabel("Every point represents one cluster. Click on a point to open the cluster view.");
			manual.setHorizontalAlignment(SwingConstants.CENTER);
			manual.setBorder(new EmptyBorder(5, 5, 5, 5));

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(manual, BorderLayout.NORTH);
			panel.add(paretoPlot, BorderLayout.CENTER);

			// onSelect adds tabs to this field, so it must not run before this method has assigned
			// it.
			tabbedPanel = new JTabbedPane();
			tabbedPanel.addTab("Paretofront", panel);

			return tabbedPanel;
		}

		public void onSelect(TagClusterSet clusterSet, FitnessFunctionComputation computation, IOContainer container) {
			// The cache is keyed by TagClusterSet equality, so clicking the same point again only
			// reselects the existing tab.
			if (!clusterComponents.containsKey(clusterSet)) {
				// We have to create the tab, since the user has opened it the
				// first time
				IOObject currentObject = clusterSet;
				// The tab content is titled with the ResultObject name when there is one,
				// otherwise with the class name.
				JPanel current = ResultDisplayTools.createVisualizationComponent(currentObject, container,
						currentObject instanceof ResultObject ? ((ResultObject) currentObject).getName() : currentObject
								.getClass().getName());
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(current, BorderLayout.CENTER);

				StringBuilder builder = new StringBuilder();
				builder.append("TagClusterSet with " + clusterSet.getClusterCount() + " cluster for functions: ");
				// Each function adds "name=value, " and the last two characters are cut below;
				// with dimension 2 the label ends "f0=0.5, f1=2.0". With dimension 0 the cut
				// removes the header's ": " instead.
				for (int i = 0; i < computation.getDimension(); i++) {

					builder.append(computation.getFunctionName(i));
					builder.append('=');
					builder.append(computation.compute(clusterSet, i));
					builder.append(", ");
				}
				JLabel label = new JLabel(builder.substring(0, builder.length() - 2));
				label.setHorizontalAlignment(SwingConstants.CENTER);
				label.setBorder(new EmptyBorder(5, 0, 5, 0));
				panel.add(label, BorderLayout.NORTH);

				tabbedPanel.addTab(clusterSet.toString(), panel);
				clusterComponents.put(clusterSet, panel);
			}
			tabbedPanel.setSelectedComponent(clusterComponents.get(clusterSet));
		}

		public ParetoFrontViewer(ParetoFront paretoFront, IOContainer container) {
			construct(paretoFront, container);
		}

		private void construct(ParetoFront paretoFront, IOContainer container) {
			// The map is created before makeParetoPanel so that onSelect, reached from chart
			// clicks, always finds it.
			clusterComponents = new HashMap<TagClusterSet, Component>();

			setLayout(new BorderLayout());
			JComponent westPanel = makeParetoPanel(paretoFront, container);
			add(westPanel, BorderLayout.CENTER);
		}
	}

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
		return "Pareto Front Renderer";
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getVisualizationComponent(Object renderable, IOContainer ioContainer) {
		// A null renderable also fails this check and gets the label.
		if (!(renderable instanceof ParetoFront)) {
			return new JLabel("IOObject must be from type ParetoFront");
		}

		ParetoFront paretoFront = (ParetoFront) renderable;
		return new ParetoFrontViewer(paretoFront, ioContainer);
	}
}
