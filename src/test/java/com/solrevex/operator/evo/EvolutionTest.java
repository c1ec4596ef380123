/*
 * Checks the evolutionary pieces: initial populations follow their bit probability, a negative
 * mutation probability flips about one bit per individual, and NSGA-II runs with the same seed on
 * the same data give the same front.
 */
package com.solrevex.operator.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cern.colt.bitvector.BitVector;

import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChainTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class EvolutionTest {

	@Test
	public void populationGeneratorSetsBitsWithTheInitializationProbability() {
		// Probability 1.0 must set all 20 bits of each created individual, and probability 0.0
		// none.
		for (BitVector individual : new PopulationGenerator(new Random(1), 1.0, 20, 4).createIndividuals())
			assertEquals(20, individual.cardinality());
		for (BitVector individual : new PopulationGenerator(new Random(1), 0.0, 20, 4).createIndividuals())
			assertEquals(0, individual.cardinality());
	}

	@Test
	public void aNegativeMutationProbabilityFlipsAboutOneBitPerIndividual() {
		// Collections.nCopies gives 1000 references to one shared all-zero 50-bit vector.
		List<BitVector> individuals = new ArrayList<BitVector>(Collections.nCopies(1000, new BitVector(50)));
		int flipped = 0;
		for (BitVector mutant : new MutationOperator(new Random(1), -1).apply(individuals))
			flipped += mutant.cardinality();
		// About one flip for each of the 1000 individuals, accepted within 900 to 1100.
		assertTrue(String.valueOf(flipped), flipped > 900 && flipped < 1100);
	}

	@Test
	public void nsga2RunsWithTheSameSeedGiveTheSameFront() throws Exception {
		// Eight bookmarks over five tags; support 0.25 needs 2 of the 8 rows.
		String bookmarks = "tr:Resource,a,b,c,d,e\nr1,1,1,0,0,1\nr2,1,1,1,0,0\nr3,1,0,1,1,0\nr4,0,1,1,0,1\n"
				+ "r5,1,1,1,1,0\nr6,0,0,1,1,1\nr7,1,0,0,1,1\nr8,0,1,0,1,1\n";
		List<List<BitVector>> fronts = new ArrayList<List<BitVector>>();
		for (int run = 0; run < 2; run++) {
			// The lattice is rebuilt on each pass, so the two runs share only their inputs and
			// settings.
			List<IOObject> lattice = OperatorChainTest.run("cluster_creator", OperatorChainTest.bookmarks(bookmarks, 0.25));
			fronts.add(((ParetoFront) OperatorChainTest.run("nsga2", lattice, "random_seed=3",
					"population_size=16", "second_fitness_function=com.solrevex.data.ffun.Completeness").get(0))
					.getBitVectors());
		}
		// The fronts must hold equal bit vectors in the same order.
		assertEquals(fronts.get(0), fronts.get(1));
	}
}
