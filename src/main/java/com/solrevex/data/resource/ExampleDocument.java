/*
 * Presents an Example as a read-only Document. The resource is taken from the "tr:Resource" value.
 * get converts Integer or Double values and returns 0 for anything else. getItems lists only the
 * attributes whose numeric value is positive. Equality and hashing use the resource alone.
 */
package com.solrevex.data.resource;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.tools.container.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ExampleDocument implements Document{

	private static final long serialVersionUID = 8731395824452254280L;
	private final Example example;
	private final Resource resource;
	
	public ExampleDocument(Example example) {
		this.example = example;
		// The resource is read once here and never changes afterwards.
		this.resource = new Resource(example.get("tr:Resource").toString());
	}
	
	@Override
	public double get(String item) {
		Object obj  = this.example.get(item);
		// Only Integer and Double values are converted; any other object, or a missing value,
		// reads as 0.
		if (obj instanceof Integer) {
			return (Integer) obj;
		}
		if (obj instanceof Double) {
			return (Double) obj;
		}
		return 0;
	}

	@Override
	public void set(String item, double value) {
		throw new UnsupportedOperationException("Example documents are read only");
	}

	@Override
	public void add(String tag, double value) {
		throw new UnsupportedOperationException("Example documents are read only");
	}
	
	@Override
	public boolean contains(String item) {
		// Returns true for any nonzero value that get returns, including negative ones.
		return get(item) != 0;
	}

	@Override
	public Collection<String> getItems() {
		// Iterate over all tags!
		Collection<String> tags = new ArrayList<String>();
		for(Attribute attr : this.example.getAttributes()) {
			// Attributes with zero or negative numeric values are left out of the item list.
			if (this.example.getNumericalValue(attr) > 0) {
				tags.add(attr.getName());
			}
		}
		return tags;
	}
	
	@Override
	public Resource getResource() {
		return this.resource;
	}

	@Override
	public Iterator<Pair<String, Double>> iterator() {
		return new DocumentIterator(this);
	}
	
	@Override
	public String toString() {
		return getResource().toString();
	}

	/**
	 * Hashing the resource alone matches equals, so two wrappers of different examples that share
	 * a resource are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((resource == null) ? 0 : resource.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExampleDocument other = (ExampleDocument) obj;
		if (resource == null) {
			if (other.resource != null)
				return false;
		} else if (!resource.equals(other.resource))
			return false;
		return true;
	}
}
