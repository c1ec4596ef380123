/*
 * Builds a frequent item set from plain names, adding one SimpleFrequentItem per name with the
 * value 1.
 */
package com.solrevex.operator.generator;

import com.solrevex.operator.learner.associations.FrequentItemSet;

public class SimpleFrequentItemSet extends FrequentItemSet {

	private static final long serialVersionUID = -3127535797302945604L;
	
	public SimpleFrequentItemSet(String ... names){
		super();
		
		for (String name: names){
			addItem(new SimpleFrequentItem(name), 1);
		}
	}

}
