/*
 * Runs a multi-objective evolution over bit vectors and returns the final parent population. Each
 * generation merges parents and children, ranks the merged set into fronts and assigns crowding
 * distances. It then keeps the best populationSize vectors by rank and distance, and breeds the
 * next children from them through tournament selection, crossover and mutation. The builder
 * supplies the sizes, probabilities, shared Random, fitness computation and an optional executor,
 * and registered listeners see each new parent population.
 */
package com.solrevex.operator.evo.nsga2;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.ffun.FitnessFunctionComputation;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.evo.CrossoverOperator;
import com.solrevex.operator.evo.CrowdingDistance;
import com.solrevex.operator.evo.EvolutionListener;
import com.solrevex.operator.evo.MutationOperator;
import com.solrevex.operator.evo.PopulationGenerator;
import com.solrevex.operator.evo.Ranking;
import com.solrevex.operator.evo.SelectionOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class Nsga2 {
	
	private final Nsga2Operator.Nsga2Builder builder;
	private final MutationOperator mutation;
	private final CrossoverOperator crossover;
	private final Operator operator;
	private final Collection<EvolutionListener> listeners;
	
	public Nsga2(Operator operator, Nsga2Operator.Nsga2Builder builder) {
		this.operator = operator;
		this.builder = builder;
		this.mutation =  new MutationOperator(builder.random, builder.mutantProb);
		this.crossover = new CrossoverOperator(builder.random, builder.crossoverProb);
		this.listeners = new ArrayList<EvolutionListener>();
	}
	
	/**
	 * A stop request from checkForStop ends the run with its exception; any other failure is
	 * passed on as an OperatorException.
	 */
	public List<BitVector> compute() throws OperatorException {
		try {
			PopulationGenerator generator = new PopulationGenerator(builder);
			List<BitVector> parentPopulation = generator.createIndividuals();
			notifyListeners(parentPopulation, 1);
			
			FitnessFunctionComputation computation = builder.computation;
			ExecutorService executor = builder.executor;
			boolean useThreads = (executor != null); 
			// The first children are bred from ranks and distances computed on the initial
			// population alone.
			List<BitVector> childPopulation = makeChildPopulation(computation, parentPopulation);
			
			// Generation 1 is the initial population, so with numberOfGenerations of 1 or less the
			// loop never runs and that population is returned.
			for (int t = 2; t <= builder.numberOfGenerations; t++) {
				
				computation.clearCache();

				/* create the union of parent and child populations */
				List<BitVector> mergedPopulation = concatenate(parentPopulation, childPopulation);
				
				/* Precompute fitness values in multiple threads */
				if (useThreads) {
					// Without an executor, fitness values are computed on demand during ranking.
					computation.preComputeInParallel(mergedPopulation, executor);
				}
				
				/* ranking the result */
				Map<BitVector, Integer> rankMap = Ranking.calculate(
						computation, mergedPopulation);
				
				Map<BitVector, Double> distanceMap = CrowdingDistance
						.calculate(mergedPopulation, rankMap, computation);
				
				/* Select the best <populationSize> individuals */
				parentPopulation.clear();
				// The merged list is a separate copy, so clearing the parents above loses nothing.
				// Whole fronts are added until at least populationSize vectors are held, which the
				// merged set of twice that many allows.
				for (List<BitVector> rank : Ranking.iterateByRank(mergedPopulation, rankMap)) {
					parentPopulation.addAll(rank);
					if (parentPopulation.size() >= builder.populationSize) {
						break;
					}
				}
				CrowdingDistance.Comperator comperator = new CrowdingDistance.Comperator(rankMap,distanceMap);
				// Reversing the comparator puts lower ranks first and, within a rank, larger
				// distances first, so truncation drops the most crowded vectors of the last front
				// added.
				Collections.sort(parentPopulation, Collections.reverseOrder(comperator));
				parentPopulation = new ArrayList<BitVector>(parentPopulation.subList(0, builder.populationSize));
				notifyListeners(parentPopulation, t);
				
				childPopulation = makeChildPop(computation, parentPopulation, rankMap, distanceMap);
				
				// The stop check runs only after a full generation, so a stop takes effect once
				// the next children are bred.
				operator.checkForStop();			
			}
			return parentPopulation;
		} catch (OperatorException e) {
			throw e;
		} catch (Exception e) {
			throw new OperatorException("The evolution failed: " + e, e);
		}
	}
	
	private List<BitVector> makeChildPopulation(FitnessFunctionComputation computation, List<BitVector> population) {
		Map<BitVector, Integer> rankMap = Ranking.calculate(computation, population);	
		Map<BitVector, Double> distanceMap = CrowdingDistance.calculate(population, rankMap, computation);
		return makeChildPop(computation, population, rankMap, distanceMap);
	}

	private List<BitVector> makeChildPop(FitnessFunctionComputation computation,
			List<BitVector> population, Map<BitVector, Integer> rankMap,
			Map<BitVector, Double> distanceMap) {
		CrowdingDistance.Comperator comp = new CrowdingDistance.Comperator(rankMap,distanceMap);
		
		SelectionOperator selection = new SelectionOperator(builder.random,builder.bestProb, comp);

		// Each selection halves the population and crossover keeps its size, so two rounds yield
		// populationSize children. Selection and crossover both need even inputs, so
		// populationSize must be a multiple of four, or an IllegalArgumentException is raised and
		// wrapped.
		return mutation.apply(concatenate(crossover.apply(selection.apply(population)),crossover.apply(selection.apply(population))));
	}

	private List<BitVector> concatenate(List<BitVector> first,
			List<BitVector> second) {
		List<BitVector> result = new ArrayList<BitVector>(first);
		result.addAll(second);
		return result;
	}
	
	private void notifyListeners(List<BitVector> generation, int gen) {
		for (EvolutionListener listener : listeners) {
			listener.receive(generation, gen);
		}
	}
	
	public void addEvolutionListener (EvolutionListener listener) {
		listeners.add(listener);
	}
	
	public void removeEvolutionListener (EvolutionListener listener) {
		listeners.remove(listener);
	}

}
