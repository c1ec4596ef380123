package com.solrevex.gui;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.gui.tools.ResourceDockKey;
import com.solrevex.operator.evo.EvolutionListener;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * This class is a very simple ParetoFront plotter as known from Genetic
 * Algorithms. However, this class is only able to handle 2 dimensions. A
 * FitnessFunctionComputation object has to compute the two dimensions for
 * each member of the population.
 * 
 * 
 */
public class ParetoPlotter extends JPanel implements EvolutionListener, Dockable {

	/**
	 * This dataset reads the enclosing plotter's population and computation. computation stays
	 * null until setFitnessFunctionComputation is called, so it must be set before any values are
	 * requested.
	 */
	private class ParetoDataset extends AbstractXYDataset {

		private static final long serialVersionUID = 6272805324396452753L;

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
			return computation.compute(population.get(index)).get(0);
		}

		public Number getY(int series, int index) {
			return computation.compute(population.get(index)).get(1);
		}

	}

	private static final long serialVersionUID = 9004840299377855665L;

	private final DockKey DOCK_KEY = new ResourceDockKey("tacl.pareto");

	private final List<BitVector> population = new ArrayList<BitVector>();

	private final ParetoDataset dataset = new ParetoDataset();

	private FitnessFunctionComputation computation;

	// Drawn as in ParetoFrontRenderer: function 0 on the vertical axis, points only.
	private final JFreeChart chart = ChartFactory.createScatterPlot(null, null, null, dataset,
			PlotOrientation.HORIZONTAL, false, true, false);

	public ParetoPlotter() {
		super(new BorderLayout());
		add(new ChartPanel(chart), BorderLayout.CENTER);
	}

	/**
	 * Each call replaces the whole population with the new generation; generationNumber is not
	 * used.
	 */
	public void receive(List<BitVector> newGeneration, int generationNumber) {
		// The generation is copied now, since the caller clears its list, and shown on the Swing
		// thread, which is the one that paints the chart from this population.
		final List<BitVector> generation = new ArrayList<BitVector>(newGeneration);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The list is refilled in place because the dataset keeps reading this same final
				// list.
				population.clear();
				population.addAll(generation);
				dataset.seriesChanged(new SeriesChangeEvent(ParetoPlotter.this));
			}
		});
	}

	public void setFitnessFunctionComputation(FitnessFunctionComputation computation) {
		this.computation = computation;
		chart.getXYPlot().getDomainAxis().setLabel(computation.getFunctionName(0));
		chart.getXYPlot().getRangeAxis().setLabel(computation.getFunctionName(1));
	}

	public Component getComponent() {
		return this;
	}

	public DockKey getDockKey() {
		return DOCK_KEY;
	}

}
