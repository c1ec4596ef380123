/*
 * Runs a two-objective evolutionary search over bit masks of an input tag cluster set and delivers
 * the resulting front. doWork reads the parameters into an Nsga2Builder and wires two fitness
 * functions into a FitnessFunctionComputation. It then registers progress listeners and an
 * optional live plotter, runs Nsga2, and turns each final bit vector into a filtered view of the
 * input clusters. The operator also listens to the evolution itself and reports progress against
 * the generation count that doWork stores, so receive relies on doWork having run first. The input
 * cluster set also goes out unchanged on a second port.
 */
package com.solrevex.operator.evo.nsga2;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.cluster.FilteredTagClusterSet;
import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.data.cluster.TagClusterIndexation;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.ffun.FitnessFunction;
import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.ParetoPlotter;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.evo.EvolutionListener;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.conditions.BooleanParameterCondition;
import com.solrevex.tools.LogService;
import com.solrevex.tools.RandomGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

public class Nsga2Operator extends Operator implements EvolutionListener {
	
	
	public static final String PK_UNIFORM_MUTATION_PROBABILITY = "uniform_mutation_probability";
	public static final String PK_INITIALIZATION_PROBABILITY = "initialization_probability";
	public static final String PK_MUTATION_PROBABILITY = "mutation_probability";
	public static final String PK_CROSSOVER_PROBABILITY = "crossover_probability";
	public static final String PK_NUMBER_OF_GENERATIONS = "number_of_generations";
	public static final String PK_POPULATION_SIZE = "population_size";

	public static final String PK_FIRST_FUNCTION = "first_fitness_function";
	public static final String PK_SECOND_FUNCTION = "second_fitness_function";
	public static final String PK_MIN_FIRST_FUNCTION = "minimize_first_fitness_function";
	public static final String PK_MIN_SECOND_FUNCTION = "minimize_second_fitness_function";
	
	public static final String PK_RANDOM_SEED = "random_seed";
	public static final String PK_SHOW_PLOTTER = "show_plotter";
	public static final String PK_NUMBER_OF_THREADS = "number_of_threads";
	
	private InputPort inCluster = getInputPorts().createPort("cluster", TagClusterSet.class);

	private OutputPort outParetoFront = getOutputPorts().createPort("pareto-front");
	private OutputPort outOriginalCluster = getOutputPorts().createPort("original-cluster");

	/**
	 * Copied from the builder in doWork so receive can report progress against the total; it is
	 * zero until doWork runs.
	 */
	private int numberOfGenerations;

	/**
	 * The transformer rules declare what each output yields: original-cluster passes the input
	 * through, and pareto-front produces a ParetoFront.
	 */
	public Nsga2Operator(OperatorDescription description) {
		super(description);
		getTransformer().addPassThroughRule(inCluster, outOriginalCluster);
		getTransformer().addGenerationRule(outParetoFront, ParetoFront.class);
	}
	
	@Override
	public void doWork() throws OperatorException {
		final TagClusterSet clusterSet = inCluster.getData();
		TagClusterIndexation indexation = new TagClusterIndexation(clusterSet);
		
		Nsga2Builder builder = new Nsga2Builder();
		// A seed of -1, which is the parameter default, uses the shared global generator; any
		// other value gives a fresh generator seeded with that value.
		builder.random = (getParameterAsInt(PK_RANDOM_SEED) == -1) ? RandomGenerator.getGlobalRandomGenerator() : new RandomGenerator(getParameterAsInt(PK_RANDOM_SEED));
		// Individuals have one bit fewer than there are clusters, e.g. 10 clusters give 9-bit
		// vectors.
		builder.individualLength = clusterSet.getClusterCount() -1;
		builder.populationSize = getParameterAsInt(PK_POPULATION_SIZE);
		// Sizes not divisible by four are rejected here, before any fitness function or thread
		// pool is created.
		if (builder.populationSize % 4 != 0) {
			throw new IllegalArgumentException("Population size must be a power of 4.");
		}
		builder.initProb = getParameterAsDouble(PK_INITIALIZATION_PROBABILITY);
		builder.crossoverProb = getParameterAsDouble(PK_CROSSOVER_PROBABILITY);
		builder.numberOfGenerations = getParameterAsInt(PK_NUMBER_OF_GENERATIONS);
		this.numberOfGenerations = builder.numberOfGenerations;
		// A negative probability makes the mutation flip one bit per individual on average.
		builder.mutantProb = getParameterAsBoolean(PK_UNIFORM_MUTATION_PROBABILITY) ? -1 : getParameterAsDouble(PK_MUTATION_PROBABILITY);
		builder.bestProb = 1;
		// Each category parameter holds an index into FitnessFunction.CLASSES, and both functions
		// are bound to the input cluster set before the computation is built.
		FitnessFunction f1 = instantiateFunction(PK_FIRST_FUNCTION);
		FitnessFunction f2 = instantiateFunction(PK_SECOND_FUNCTION);
		
		f1.setReference(clusterSet);
		f2.setReference(clusterSet);
		
		// With one thread, the default, no executor is created and builder.executor stays null.
		int numberOfThreads = getParameterAsInt(PK_NUMBER_OF_THREADS);
		if (numberOfThreads > 1) {
			builder.executor = Executors.newFixedThreadPool(numberOfThreads);
		}
		
		// The try begins after the pool exists, so the finally shuts it down even when building
		// the computation or running the evolution throws.
		try {
			builder.computation = new FitnessFunctionComputation(clusterSet, indexation, f1, f2);
			// The minimize flags invert an objective by its index, 0 for the first function and 1
			// for the second, because the parameter descriptions treat maximizing as the default.
			if (getParameterAsBoolean(PK_MIN_FIRST_FUNCTION)) {
				builder.computation.invertFunction(0);
			}
			if (getParameterAsBoolean(PK_MIN_SECOND_FUNCTION)) {
				builder.computation.invertFunction(1);
			}
			// All listeners are added before compute so each generation reaches them: this
			// operator notes every tenth generation and GenerationLogger logs every one.
			Nsga2 nsga2 = new Nsga2(this, builder);
			nsga2.addEvolutionListener(this);
			nsga2.addEvolutionListener(new GenerationLogger(builder.numberOfGenerations));
			// The live plot needs the host's main frame; on the command line nothing is shown.
			final MainFrame mainFrame = MainFrame.getMainFrame();
			if (getParameterAsBoolean(PK_SHOW_PLOTTER) && mainFrame != null) {
				final ParetoPlotter plotter = new ParetoPlotter();
				plotter.setFitnessFunctionComputation(builder.computation);
				nsga2.addEvolutionListener(plotter);
				// Docking the plotter changes Swing components, so it is queued on the event
				// dispatch thread while the evolution runs on this one.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						mainFrame.addDockable(plotter);
					}
				});
			}
			// Each bit vector of the final population is paired, in the same order, with a
			// FilteredTagClusterSet masked by that vector, and both lists go into the ParetoFront
			// along with the computation.
			List<BitVector> finalPopulation = nsga2.compute();
			List<TagClusterSet> result = new ArrayList<TagClusterSet>();
			for (BitVector individual : finalPopulation) {
				final FilteredTagClusterSet filteredclusterSet = new FilteredTagClusterSet(clusterSet, indexation);
				filteredclusterSet.setBitMask(individual);
				result.add(filteredclusterSet);
			}
			builder.computation.clearCache();
			outParetoFront.deliver(new ParetoFront(finalPopulation, result, builder.computation));
		} finally {
			// the executor only exists when more than one thread was requested
			if (builder.executor != null) {
				builder.executor.shutdown();
			}
		}
		
		// Reached only when the try block completes; if the evolution throws, neither output is
		// delivered.
		outOriginalCluster.deliver(clusterSet);
	}
	
	@Override
	public List<ParameterType> getParameterTypes() {
		// The order of the add calls below sets the order of the parameters in the returned list.
		List<ParameterType> params = super.getParameterTypes();
		
		ParameterTypeDouble pInit = new ParameterTypeDouble(PK_INITIALIZATION_PROBABILITY, 
				"Probability for a bit in a generated solution to be set.", 0, 1, .5);
		ParameterTypeBoolean uniformPMutation = new ParameterTypeBoolean(PK_UNIFORM_MUTATION_PROBABILITY,
				"If true the probability for flipping a bit in the solution during the mutation step is uniform in the number of bits", 
				true);

		
		// doWork reads this value only when the uniform-mutation flag is false, and the registered
		// condition ties the parameter to that flag.
		ParameterTypeDouble pMutation = new ParameterTypeDouble(PK_MUTATION_PROBABILITY,
				"Probability for flipping a bit in the solution during the mutation step", 
				0, 1, .01);
		pMutation.registerDependencyCondition(new BooleanParameterCondition(
				this, PK_UNIFORM_MUTATION_PROBABILITY, true, false));

		ParameterTypeDouble pCrossover = new ParameterTypeDouble(PK_CROSSOVER_PROBABILITY,
				"crossover probability", 0, 1, .5);	
		ParameterTypeInt numberOfGenerations = new ParameterTypeInt(PK_NUMBER_OF_GENERATIONS, "the number of generations", 1, Integer.MAX_VALUE, 10);
		// Only a lower bound of 1 is enforced here; divisibility by four is checked in doWork.
		ParameterTypeInt populationSize = new ParameterTypeInt(PK_POPULATION_SIZE, "the number of individuals in the population - must be a power of 4", 1, Integer.MAX_VALUE, 8);
		
		// -1 is both the minimum and the default, and doWork treats it as the choice of the global
		// generator.
		ParameterTypeInt randomSeed = new ParameterTypeInt(PK_RANDOM_SEED, "the local random seed.", -1, Integer.MAX_VALUE, -1);
		ParameterTypeBoolean showPlotter = new ParameterTypeBoolean(PK_SHOW_PLOTTER, "show plot of the pareto front during the evolution process", true);
		
		// Canonical class names serve as the category labels, and the chosen label's index is what
		// instantiateFunction uses to pick from the same array, so both must keep using
		// FitnessFunction.CLASSES.
		String[] functionClassNames = getClassNames(FitnessFunction.CLASSES);
		// Both categories default to index 0, so unless one is changed both objectives use the
		// same function class.
		ParameterTypeCategory firstFunction = new ParameterTypeCategory(PK_FIRST_FUNCTION, "The first fitness function for optimizing", functionClassNames, 0);
		ParameterTypeBoolean minimizeFirstFunction = new ParameterTypeBoolean(PK_MIN_FIRST_FUNCTION, "Minimize the first function instead of maximizing?", false);
		ParameterTypeCategory secondFunction = new ParameterTypeCategory(PK_SECOND_FUNCTION, "The second fitness function for optimizing", functionClassNames, 0);
		ParameterTypeBoolean minimizeSecondFunction = new ParameterTypeBoolean(PK_MIN_SECOND_FUNCTION, "Minimize the second function instead of maximizing?", false);
		
		ParameterTypeInt threadNumber = new ParameterTypeInt(PK_NUMBER_OF_THREADS, "Number of threads which will be used", 1, Integer.MAX_VALUE, 1);
		
		
		
		
		params.add(pInit);
		params.add(uniformPMutation);
		params.add(pMutation);
		params.add(pCrossover);
		params.add(numberOfGenerations);
		params.add(populationSize);	
		
		params.add(firstFunction);
		params.add(minimizeFirstFunction);
		params.add(secondFunction);
		params.add(minimizeSecondFunction);
		
		params.add(randomSeed);
		params.add(showPlotter);
		
		params.add(threadNumber);
		
		
		
		return params;
	}

	/**
	 * Returns the canonical name of each class in array order, one entry per class; an empty array
	 * gives an empty result.
	 */
	private String[] getClassNames(Class<?>[] classes) {
		String[] result = new String[classes.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = classes[i].getCanonicalName();
		}
		return result;
	}

	/**
	 * Looks up the class by the integer index stored for the parameter and creates it with its
	 * no-argument constructor. Any failure, including an index outside CLASSES or a failed
	 * instantiation, becomes UserError 904 carrying the exception message.
	 */
	private FitnessFunction instantiateFunction(String parameterKey) throws UserError {
		try {
			int key = getParameterAsInt(parameterKey);
			Class<?> clazz = FitnessFunction.CLASSES[key];
			return (FitnessFunction) clazz.newInstance();
		} catch (Exception e) {
			throw new UserError(this, 904, new Object[] { e.getMessage() });
		}
	}
	
	/**
	 * Plain mutable holder that doWork fills field by field and then hands to the Nsga2
	 * constructor. executor is null unless more than one thread was requested, and mutantProb is
	 * -1 when uniform mutation is chosen.
	 */
	public class Nsga2Builder {
		public Random random;
		public double initProb, mutantProb, crossoverProb, bestProb;
		public int numberOfGenerations, populationSize, individualLength;
		public FitnessFunctionComputation computation;
		public ExecutorService executor;
	}

	/**
	 * Logs only on generation numbers divisible by ten. The percentage is computed in double and
	 * then truncated, e.g. generation 20 of 50 gives 40 and generation 15 of 40 gives 37.
	 */
	@Override
	public void receive(List<BitVector> newGeneration, int generationNumber) {
		if (generationNumber%10==0) {
			int percent = (int) ((double) generationNumber / this.numberOfGenerations * 100);
			logNote("Computed " + generationNumber + " of " + this.numberOfGenerations + " generations (" + percent+"%) with currently " + newGeneration.size() +" individuals");
		}
	}
	
	/**
	 * Static listener that writes a line to the root logger for every generation it receives,
	 * separate from the operator's own note on every tenth generation.
	 */
	public static class GenerationLogger implements EvolutionListener {
		private final int totalGenerations;
		
		public GenerationLogger(int totalGenerations) {
			this.totalGenerations = totalGenerations;
		}
		
		@Override
		public void receive(List<BitVector> newGeneration, int generationNumber) {
			LogService.getRoot().info("Generation " + generationNumber + " of " + totalGenerations + " computed.");
		}
	}
}
