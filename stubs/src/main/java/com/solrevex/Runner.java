package com.solrevex;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.processeditor.results.ResultDisplayTools;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ResultObject;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.learner.associations.BooleanAttributeItem;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.PluginRegistry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host workbench: does the host's part for the plug-in. It loads the plug-in's
 * operators from its registry, reads a CSV of bookmarks and mines its frequent item sets, runs the
 * operators in order (outputs handed by position to the next operator's inputs) and prints or shows
 * the last operator's outputs.
 * 
 * Usage: [--gui] [DATA.csv [min_support=F] [max_size=N]] OPERATOR [key=value ...] [OPERATOR ...]
 */
public class Runner {

	public static void main(String[] args) throws Exception {
		List<String> arguments = new ArrayList<String>(Arrays.asList(args));
		boolean gui = !arguments.isEmpty() && arguments.get(0).equals("--gui");
		if (gui)
			arguments.remove(0);
		if (arguments.isEmpty()) {
			System.err.println("Usage: [--gui] [DATA.csv [min_support=F] [max_size=N]] OPERATOR [key=value ...] ...");
			System.exit(2);
		}
		PluginInitTacl.initPlugin();
		PluginInitTacl.initPluginManager();
		if (gui) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new MainFrame().setVisible(true);
				}
			});
			PluginInitTacl.initGui(MainFrame.getMainFrame());
		}
		PluginInitTacl.initFinalChecks();
		final List<IOObject> results;
		try {
			results = run(arguments);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		if (gui) {
			show(results);
		} else {
			for (IOObject result : results)
				System.out.println(result);
		}
	}

	/** Runs the process the arguments describe and returns the last operator's outputs. */
	public static List<IOObject> run(List<String> args) throws Exception {
		List<IOObject> data = new ArrayList<IOObject>();
		int i = 0;
		if (args.get(0).endsWith(".csv")) {
			double minSupport = 0.2;
			int maxSize = Integer.MAX_VALUE;
			for (i = 1; i < args.size() && args.get(i).contains("="); i++) {
				String[] option = args.get(i).split("=", 2);
				if (option[0].equals("min_support"))
					minSupport = Double.parseDouble(option[1]);
				else if (option[0].equals("max_size"))
					maxSize = Integer.parseInt(option[1]);
				else
					throw new IllegalArgumentException("Unknown data option " + option[0]);
			}
			ExampleSet exampleSet = readCsv(new BufferedReader(new FileReader(args.get(0))));
			data.add(exampleSet);
			data.add(mine(exampleSet, minSupport, maxSize));
		}
		List<Operator> operators = new ArrayList<Operator>();
		for (; i < args.size(); i++) {
			String[] parameter = args.get(i).split("=", 2);
			if (parameter.length == 2 && !operators.isEmpty())
				operators.get(operators.size() - 1).setParameter(parameter[0], parameter[1]);
			else
				operators.add(createOperator(args.get(i)));
		}
		for (Operator operator : operators)
			data = run(operator, data);
		return data;
	}

	/** Creates the operator that the plug-in's registry names by this key. */
	public static Operator createOperator(String key) throws ReflectiveOperationException {
		String className = PluginRegistry.get(PluginRegistry.OPERATORS).getProperty(key);
		if (className == null)
			throw new IllegalArgumentException("The plug-in offers no operator '" + key + "'");
		return new OperatorDescription(key, Class.forName(className).asSubclass(Operator.class)).createOperator();
	}

	/** Hands the inputs to the operator's input ports by position, runs it and returns its outputs. */
	public static List<IOObject> run(Operator operator, List<IOObject> inputs) throws OperatorException {
		List<InputPort> ports = operator.getInputPorts().getAllPorts();
		for (int i = 0; i < ports.size() && i < inputs.size(); i++)
			ports.get(i).receive(inputs.get(i));
		try {
			operator.doWork();
		} catch (Exception e) {
			throw new OperatorException("Error in operator " + operator.getName() + ": " + e.getMessage(), e);
		}
		List<IOObject> outputs = new ArrayList<IOObject>();
		for (OutputPort port : operator.getOutputPorts().getAllPorts())
			outputs.add(port.getDataOrNull());
		return outputs;
	}

	/**
	 * Reads bookmarks: a header "tr:Resource,TAG,..." and one row per resource with how often it
	 * carries each tag. tr:Resource becomes a nominal id attribute, the tags regular real ones.
	 */
	public static ExampleSet readCsv(BufferedReader reader) throws IOException {
		try {
			String[] header = reader.readLine().split(",");
			List<Attribute> attributes = new ArrayList<Attribute>();
			for (int i = 0; i < header.length; i++)
				attributes.add(AttributeFactory.createAttribute(header[i].trim(), i == 0 ? Ontology.NOMINAL : Ontology.REAL));
			MemoryExampleTable table = new MemoryExampleTable(attributes);
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().isEmpty())
					continue;
				String[] cells = line.split(",");
				double[] values = new double[header.length];
				values[0] = attributes.get(0).getMapping().mapString(cells[0].trim());
				for (int i = 1; i < header.length; i++)
					values[i] = i < cells.length && !cells[i].trim().isEmpty() ? Double.parseDouble(cells[i].trim()) : 0;
				table.addDataRow(new DoubleArrayDataRow(values));
			}
			ExampleSet exampleSet = table.createExampleSet();
			exampleSet.getAttributes().setSpecialAttribute(attributes.get(0), "id");
			return exampleSet;
		} finally {
			reader.close();
		}
	}

	/**
	 * Mines the frequent item sets level by level: items are the tags a row carries (value above 0),
	 * a set is frequent when at least minSupport of the rows carry all its tags, and sets hold at
	 * most maxSize items.
	 */
	public static FrequentItemSets mine(ExampleSet exampleSet, double minSupport, int maxSize) {
		List<Attribute> tags = new ArrayList<Attribute>();
		for (Attribute tag : exampleSet.getAttributes())
			tags.add(tag);
		List<boolean[]> rows = new ArrayList<boolean[]>();
		for (Example example : exampleSet) {
			boolean[] row = new boolean[tags.size()];
			for (int t = 0; t < row.length; t++)
				row[t] = example.getNumericalValue(tags.get(t)) > 0;
			rows.add(row);
		}
		FrequentItemSets result = new FrequentItemSets(rows.size());
		BooleanAttributeItem[] items = new BooleanAttributeItem[tags.size()];
		List<int[]> level = new ArrayList<int[]>();
		for (int t = 0; t < tags.size(); t++) {
			items[t] = new BooleanAttributeItem(tags.get(t));
			for (boolean[] row : rows) {
				if (row[t])
					items[t].increaseFrequency();
			}
			level.add(new int[] { t });
		}
		for (int size = 1; size <= maxSize && !level.isEmpty(); size++) {
			List<int[]> next = new ArrayList<int[]>();
			for (int[] candidate : level) {
				int frequency = count(rows, candidate);
				if (frequency < minSupport * rows.size())
					continue;
				FrequentItemSet set = new FrequentItemSet();
				for (int t : candidate)
					set.addItem(items[t], frequency);
				result.addFrequentSet(set);
				for (int t = candidate[candidate.length - 1] + 1; t < tags.size(); t++) {
					int[] larger = Arrays.copyOf(candidate, candidate.length + 1);
					larger[candidate.length] = t;
					next.add(larger);
				}
			}
			level = next;
		}
		return result;
	}

	private static int count(List<boolean[]> rows, int[] tags) {
		int count = 0;
		for (boolean[] row : rows) {
			boolean all = true;
			for (int t : tags)
				all &= row[t];
			if (all)
				count++;
		}
		return count;
	}

	private static void show(List<IOObject> results) throws Exception {
		final IOContainer container = new IOContainer(results.toArray(new IOObject[results.size()]));
		for (final IOObject result : results) {
			if (result == null)
				continue;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					String name = result instanceof ResultObject ? ((ResultObject) result).getName()
							: result.getClass().getSimpleName();
					MainFrame.getMainFrame().addResult(name,
							ResultDisplayTools.createVisualizationComponent(result, container, name));
				}
			});
		}
	}
}
