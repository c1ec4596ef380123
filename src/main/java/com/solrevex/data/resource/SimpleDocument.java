/*
 * Stores a resource's tag values in a mutable map, where tags that are absent read as 0. set
 * overwrites a value and add accumulates into it. Equality and hashing use only the resource, so
 * the stored data is ignored.
 */
package com.solrevex.data.resource;

import com.solrevex.tools.container.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Sparse representation of r2t (for one resource). */
public class SimpleDocument implements Document {

	private static final long serialVersionUID = -2346633012959588122L;
	
	/**
	 * Holds only the tags that were set or added, and explicit zero entries may be among them.
	 */
	private final Map<String,Double> data = new HashMap<String, Double>();
	private final Resource resource; 
	
	public SimpleDocument(String name) {
		resource = new Resource(name);
	}
	
	public double get(String tag) {
		if (!data.containsKey(tag)) {  
			return 0;
		} else {
			return data.get(tag);
		}
	}

	public Collection<String> getItems() {
		// Returns a copy, so callers can iterate over it while the document changes.
		return new ArrayList<String>(data.keySet());
	}

	public Resource getResource() {
		return resource;
	}

	public void set(String tag, double frequency) {
		data.put(tag, frequency);
	}
	
	public void add(String tag, double frequency) {
		// Seeds the entry with 0 so the sum below never unboxes a missing value. Calling add("x",
		// 2) twice leaves x = 4.
		if (!data.containsKey(tag))
			set(tag, 0);
		
		data.put(tag, data.get(tag)+frequency);
	}

	public Iterator<Pair<String,Double>> iterator() {
		return new DocumentIterator(this);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((resource == null) ? 0 : resource.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Documents compare equal by resource alone, even when their tag values differ.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimpleDocument other = (SimpleDocument) obj;
		if (resource == null) {
			if (other.resource != null)
				return false;
		} else if (!resource.equals(other.resource))
			return false;
		return true;
	}

	public boolean contains(String tag) {
		if (!data.containsKey(tag)) {  
			return false;
		} else {
			// A tag stored with value 0 reports false, although getItems still lists it.
			return data.get(tag) != 0;
		}
	}
}
