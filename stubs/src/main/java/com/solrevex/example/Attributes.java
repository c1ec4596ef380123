package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the host workbench: the regular and the special (role) attributes of an example set. */
public class Attributes implements Iterable<Attribute> {

	private final List<Attribute> regular;

	private final Map<String, Attribute> special = new LinkedHashMap<String, Attribute>();

	public Attributes(List<Attribute> attributes) {
		this.regular = new ArrayList<Attribute>(attributes);
	}

	/** Iterates the regular attributes. */
	@Override
	public Iterator<Attribute> iterator() {
		return regular.iterator();
	}

	/** Finds a regular or special attribute by name, or null. */
	public Attribute get(String name) {
		for (Attribute attribute : all()) {
			if (attribute.getName().equals(name))
				return attribute;
		}
		return null;
	}

	public void setSpecialAttribute(Attribute attribute, String role) {
		regular.remove(attribute);
		special.put(role, attribute);
	}

	/** The special attributes first, then the regular ones. */
	public List<Attribute> all() {
		List<Attribute> all = new ArrayList<Attribute>(special.values());
		all.addAll(regular);
		return all;
	}
}
