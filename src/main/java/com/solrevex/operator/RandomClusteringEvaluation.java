/*
 * Samples random sub-clusterings of one cluster set and scores each sample with every fitness
 * function. Each sample is a bit vector over the set's cluster indexation with a random number of
 * bits set. A thread pool runs one task per sample through a single shared
 * FitnessFunctionComputation, and all tasks share one random generator. All tasks are submitted
 * first, and the results are then read in completion order rather than submission order. Each
 * result becomes one table row with one REAL column per function.
 */
package com.solrevex.operator;

import cern.colt.bitvector.BitVector;
import cern.colt.list.DoubleArrayList;

import com.solrevex.data.cluster.TagClusterIndexation;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.ffun.FitnessFunction;
import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DataRow;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.RandomGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** This operator generates random clusterings of initial cluster set and evaluates those clusterings.
 */
public class RandomClusteringEvaluation extends Operator {

  public static final String PK_RANDOM_SEED = "local_random_seed";
  public static final String PK_NUMBER_OF_THREADS = "number_of_threads";
  public static final String PK_NUM_CLUSTERINGS = "number_of_clusterings";
  
  private InputPort inCluster = getInputPorts().createPort("initial cluster", TagClusterSet.class);  
  private OutputPort outExampleSet = getOutputPorts().createPort("evaluation");

  public RandomClusteringEvaluation(OperatorDescription description) {
      super(description);
      getTransformer().addGenerationRule(outExampleSet, ExampleSet.class);
  }

  @Override
  public void doWork() throws OperatorException {
      ExecutorService executor = null;
      try {
          final TagClusterSet clusterSet = inCluster.getData();
          
          final int numberOfClusterings = getParameterAsInt(PK_NUM_CLUSTERINGS);
          int seed = getParameterAsInt(PK_RANDOM_SEED);
          // A seed of -1, the default, uses the global generator; any other value gives a new
          // generator seeded with that value.
          final RandomGenerator random = seed == -1 ? RandomGenerator.getGlobalRandomGenerator() : new RandomGenerator(seed);
          int numberOfThreads = getParameterAsInt(PK_NUMBER_OF_THREADS);
          executor = Executors.newFixedThreadPool(numberOfThreads);
          ExecutorCompletionService<DoubleArrayList> ecs = new ExecutorCompletionService<DoubleArrayList>(executor);
          final FitnessFunction[] functions = instantiateFFuns();
          for (FitnessFunction function : functions) {
              // Every function scores samples against the full input cluster set.
              function.setReference(clusterSet);
          }
          final TagClusterIndexation indexation = new TagClusterIndexation(clusterSet);
          final FitnessFunctionComputation computation = new FitnessFunctionComputation(clusterSet, indexation, functions);
          // Caching is turned off; each task hands the computation a vector drawn just for it.
          computation.setCacheOn(false);
          final int length = indexation.size();
          int submitted = 0;
          // All tasks are queued before any result is read; the number_of_threads workers drain
          // the queue while the loop below waits.
          while (submitted < numberOfClusterings) {
              ecs.submit(new Callable<DoubleArrayList>() {

                @Override
                public DoubleArrayList call() throws Exception {
                    return computation.compute(generateRandomBitvector(length, random));
                }
              });
              submitted++;
          }
          MemoryExampleTable table = createExampleTableFromFunctions(functions);
          while(submitted > 0) {
              checkForStop();
              // Logs at each multiple of 100 still outstanding, for example 1000, 900 and so on
              // down to 100 with the default count.
              if (submitted % 100 == 0 ) {
                  LogService.getRoot().info(submitted + " clusterings left");
              }
              // take blocks until any task finishes; get rethrows a task's failure wrapped in an
              // ExecutionException, and the catch below turns it into a user error.
              DoubleArrayList values = ecs.take().get();
              DataRow row = new DoubleArrayDataRow(new double[computation.getDimension()]);
              table.addDataRow(row);
              for(int i = 0; i < values.size(); i++) {
                  // Columns are found by computation.getFunctionName(i), so those names must equal
                  // the getName values used when the table was built.
                  row.set(table.findAttribute(computation.getFunctionName(i)), values.get(i));
              }
              submitted--;
          }
          outExampleSet.deliver(table.createExampleSet());
      } catch (Exception e) {
          throw new UserError(this, e, "eval_cluster_error");
      } finally {
          if (executor != null) {
              // shutdown accepts no new tasks but does not interrupt tasks that are still running.
              executor.shutdown();
          }
      }
  }


  private BitVector generateRandomBitvector(int length, RandomGenerator random) {
    BitVector vec = new BitVector(length);
    // With nextInt(n) drawing from 0 to n-1, the count lies between 1 and length-1, so a sample
    // never selects no cluster or every cluster.
    int clusterCount = random.nextInt(length-1)+1;
    int[] indices = new int[length];
    for(int i = 0; i < length; i++) {
        indices[i]= i;
    }
    // draw distinct indices by swapping each picked one out of the remaining range
    while (clusterCount-- > 0) {
        // For example, with length 5, picking i=2 sets bit 2 and moves indices[4] into slot 2. The
        // next draw then comes from 0 to 3, so 2 cannot come up again, and exactly clusterCount
        // distinct bits end up set.
        int i = random.nextInt(length);
        int index = indices[i];
        // Shrinking the local length does not resize the vector, which was created at full size.
        indices[i] = indices[--length];
        vec.set(index); 
    }
    return vec;
}

    /**
     * Creates one instance per class in FitnessFunction.CLASSES, in that order, through the
     * no-argument constructor. The array keeps this order when it is handed to the computation.
     */
    private FitnessFunction[] instantiateFFuns() throws InstantiationException, IllegalAccessException {
        Class<?>[] classes = FitnessFunction.CLASSES;
        FitnessFunction[] instances = new FitnessFunction[classes.length];
        int i= 0;
        for(Class<?> clazz : classes) {
            FitnessFunction ffun = (FitnessFunction) clazz.newInstance();
            instances[i++] = ffun;
        }
        return instances;
    }

    /**
     * Builds one REAL column per function, named by getName, in the order of the functions array.
     */
    private MemoryExampleTable createExampleTableFromFunctions(FitnessFunction[] functions) {
        List<Attribute> atts = new ArrayList<Attribute>();
        for(FitnessFunction function : functions) {
            atts.add(AttributeFactory.createAttribute(function.getName(),Ontology.REAL));
        }
        return new MemoryExampleTable(atts);
    }

    @Override
  public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        // number_of_clusterings accepts 1 and up with a default of 1000; local_random_seed accepts
        // -1 and up with a default of -1; number_of_threads accepts 1 and up with a default of 1.
        types.add(new ParameterTypeInt(PK_NUM_CLUSTERINGS, "The number of subclusterings that should be generated for the given clustering", 1, Integer.MAX_VALUE, 1000));
        ParameterTypeInt randomSeed =
            new ParameterTypeInt(PK_RANDOM_SEED, "the local random seed.", -1, Integer.MAX_VALUE, -1);
        types.add(randomSeed);
        ParameterTypeInt threadNumber = new ParameterTypeInt(PK_NUMBER_OF_THREADS,
                "Number of threads which will be used", 1, Integer.MAX_VALUE, 1);
        types.add(threadNumber);
        return types;
    }

}
