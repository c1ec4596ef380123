/*
 * Callback handed the current population and its generation number.
 */
package com.solrevex.operator.evo;

import cern.colt.bitvector.BitVector;

import java.util.List;

public interface EvolutionListener {
	
	public void receive(List<BitVector> population, final int generation);

}
