package com.solrevex.data.ffun;

import cern.colt.bitvector.BitVector;
import cern.colt.list.DoubleArrayList;

import com.solrevex.data.cluster.TagClusterIndexation;
import com.solrevex.data.cluster.TagClusterSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This class makes the handling of several {@link FitnessFunction} as a multi objective problem easier.
 * 
 * TODO: Consider making this class a {@link com.solrevex.data.ffun.BitFitnessFunction} with <code>getDimension()</code> =
 * functions.size() and <code>compute()</code> as an iteration over all fitness functions.
 */
public class FitnessFunctionComputation implements Serializable {

	private static final long serialVersionUID = -5297231398164991758L;
	private final FitnessFunctionBitAdapter[] functions;
	private final Set<Integer> indexToInvert;
	/**
	 * Keys are the callers' own BitVector objects, not copies. A vector changed after compute no
	 * longer matches its entry.
	 */
	private ConcurrentHashMap<BitVector, DoubleArrayList> cache = new ConcurrentHashMap<BitVector, DoubleArrayList>();
	private boolean cacheOn = true;

	public FitnessFunctionComputation(TagClusterSet initialClusterSet,
			TagClusterIndexation indexation, FitnessFunction... functions) {
		this.functions = new FitnessFunctionBitAdapter[functions.length];
		indexToInvert = new HashSet<Integer>();
		int i = 0;
		for (FitnessFunction function : functions) {
			this.functions[i++] = new FitnessFunctionBitAdapter(initialClusterSet, function, indexation);
		}
	}

	/**
	 * Defines, that the function with the given index is minimized during optimization process.
	 * 
	 * @param functionIndex
	 *            The index of the function to be minimized.
	 */
	public void invertFunction(int functionIndex) {
		// The index is not checked. An index outside 0..getDimension()-1 never matches and has no
		// effect.
		this.indexToInvert.add(functionIndex);
	}

	/**
	 * Returns fitness values of the individual.
	 * 
	 * @param individual
	 *            The selection of clusters. If <code>individual(clusterId) == true</code> then the corresponding cluster
	 *            will be included in the clustering.
	 * @return The quality value of the clustering for each criterion.
	 */
	public DoubleArrayList compute(BitVector individual) {
		if (isCacheOn() && cache.containsKey(individual))
			return cache.get(individual);

		DoubleArrayList results = new DoubleArrayList(functions.length);
		for (int i = 0; i < functions.length; i++) {
			double result = functions[i].compute(individual);
			if (indexToInvert.contains(i)) {
				// Negating lets an optimiser that maximises every dimension minimise this one,
				// e.g. 0.4 becomes -0.4. Cached values are stored already negated.
				result = -1 * result;
			}

			results.add(result);
		}
		if (isCacheOn()) {
			// The same list object is returned to later callers, so changing it changes the cached
			// value.
			cache.put(individual, results);
		}
		return results;
	}

	public double compute(TagClusterSet clusterSet, int function) {
		// Bypasses both the cache and the inversion.
		return functions[function].compute(clusterSet);
	}

	public void clearCache() {
		cache.clear();
	}

	public int getDimension() {
		return functions.length;
	}

	public String getFunctionName(int dimension) {
		return functions[dimension].toString();
	}

	/**
	 * Calculates the fitness for all given vectors in parallel and stores them in the fitness cache
	 * 
	 * @param vectors
	 *            the selection vectors for clusters
	 * @param executor
	 *            the executor running the computations
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public void preComputeInParallel(List<BitVector> vectors,
			ExecutorService executor) throws InterruptedException, ExecutionException {
		// With no executor nothing is computed and no exception is raised.
		if (executor == null) {
			System.err.println("Can not pre-compute fitness for vectors because the executor is null"
							+ "-- returning");
			return;
		}

		Collection<Future<Void>> futures = new ArrayList<Future<Void>>();
		for (final BitVector vector : vectors) {
			futures.add(executor.submit(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// The result is kept only through the cache. With the cache off, this call
					// leaves nothing behind.
					compute(vector);
					return null;
				}
			}));
		}

		for (Future<Void> future : futures) {
			// Rethrows the first failure as an ExecutionException, and the remaining futures are
			// not awaited.
			future.get();
		}

	}

	public void setCacheOn(boolean cacheOn) {
		this.cacheOn = cacheOn;
	}

	public boolean isCacheOn() {
		return cacheOn;
	}
}
