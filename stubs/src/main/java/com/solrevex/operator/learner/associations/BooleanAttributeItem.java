package com.solrevex.operator.learner.associations;

import com.solrevex.example.Attribute;

/** Stand-in for the host workbench: an item named by its attribute, equal to any item of that name. */
public class BooleanAttributeItem implements Item {

	private static final long serialVersionUID = 1L;

	private final String name;

	private int frequency = 0;

	public BooleanAttributeItem(Attribute attribute) {
		this.name = attribute.getName();
	}

	@Override
	public int getFrequency() {
		return frequency;
	}

	public void increaseFrequency() {
		frequency++;
	}

	/** The more frequent item first, then by name. */
	@Override
	public int compareTo(Item other) {
		int result = Integer.compare(other.getFrequency(), frequency);
		return result != 0 ? result : name.compareTo(other.toString());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Item && name.equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
