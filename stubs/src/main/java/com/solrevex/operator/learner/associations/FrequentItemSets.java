package com.solrevex.operator.learner.associations;

import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the host workbench: the frequent item sets mined from a number of transactions. */
public class FrequentItemSets implements IOObject, Iterable<FrequentItemSet> {

	private static final long serialVersionUID = 1L;

	private final int numberOfTransactions;

	private final List<FrequentItemSet> sets = new ArrayList<FrequentItemSet>();

	public FrequentItemSets(int numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

	public void addFrequentSet(FrequentItemSet set) {
		sets.add(set);
	}

	public int getNumberOfTransactions() {
		return numberOfTransactions;
	}

	@Override
	public Iterator<FrequentItemSet> iterator() {
		return sets.iterator();
	}

	@Override
	public String toString() {
		return sets.size() + " frequent item sets of " + numberOfTransactions + " transactions: " + sets;
	}
}
