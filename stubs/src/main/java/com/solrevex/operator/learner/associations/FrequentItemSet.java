package com.solrevex.operator.learner.associations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/** Stand-in for the host workbench: a set of items and its frequency, equal by its items in any order. */
public class FrequentItemSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Item> items = new ArrayList<Item>();

	private int frequency;

	/** Adds the item; the frequency given is that of the whole set. */
	public void addItem(Item item, int frequency) {
		items.add(item);
		this.frequency = frequency;
	}

	public Collection<Item> getItems() {
		return items;
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int getNumberOfItems() {
		return items.size();
	}

	public int getFrequency() {
		return frequency;
	}

	/** The items' names, such as "a, b". */
	public String getItemsAsString() {
		StringBuilder result = new StringBuilder();
		for (Item item : items)
			result.append(result.length() == 0 ? "" : ", ").append(item);
		return result.toString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FrequentItemSet
				&& new HashSet<Item>(items).equals(new HashSet<Item>(((FrequentItemSet) obj).items));
	}

	@Override
	public int hashCode() {
		return new HashSet<Item>(items).hashCode();
	}

	@Override
	public String toString() {
		return "[" + getItemsAsString() + "] (" + frequency + ")";
	}
}
