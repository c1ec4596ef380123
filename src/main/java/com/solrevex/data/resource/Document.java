package com.solrevex.data.resource;

import com.solrevex.tools.container.Pair;

import java.io.Serializable;
import java.util.Collection;

/** Sparse representation of r2t (for one resource) (used for tags and other relations) */
public interface Document extends Iterable<Pair<String, Double>>, Serializable {

	/**
	 * Set the item's frequency
	 */
	void set(String tag, double frequency);
	
	/**
	 * Adds value to the item's current frequency.
	 */
	void add(String tag, double value);
	
	/**
	 * @return The item's frequency
	 */
	double get(String tag);
	
	/**
	 * @return If the item (tag) is associated with this resource
	 */
	boolean contains(String tag);
	
	/**
	 * The items iterated by this document's iterator.
	 */
	Collection<String> getItems();

	Resource getResource();
	
	
}
