package com.solrevex.data.ffun;

import cern.colt.bitvector.BitVector;

/**
 * A fitness function that is computed for a bit vector selecting the active clusters of a clustering.
 */
public interface BitFitnessFunction {
	/**
	 * Computes the fitness for a given boolean array used as bitvector defining the active or in-active properties for a clustering
	 * 
	 * @param individual 
	 * 				the individual selecting the active and inactive clusters form the attached reference clustering 
	 * @return the computed fitness
	 */
	public double compute(boolean[] individual);
	
	/**
	 * Computes the fitness for a given bitvector defining the active or in-active properties for a clustering
	 * 
	 * @param individual 
	 * 				the individual selecting the active and inactive clusters form the attached reference clustering 
	 * @return the computed fitness
	 */
	public double compute(BitVector individual);
}
