/*
 * Item named by a string whose frequency starts at zero and is raised by increaseFrequency;
 * equality and hash code go by name only.
 */
package com.solrevex.operator.generator;

import com.solrevex.operator.learner.associations.Item;

public class SimpleFrequentItem implements Item {

	private static final long serialVersionUID = -2739470655931577175L;
	
	private final String name;
	private int frequency = 0;
	
	public SimpleFrequentItem(String name){
		this.name = name;
	}
	
	@Override
	public int getFrequency() {
		return frequency;
	}

	public void increaseFrequency(){
		++frequency;
	}
	
	public void increaseFrequency(int value){
		frequency += value;
	}
	
	@Override
	public int compareTo(Item comparer) {
		if (comparer.getFrequency() == getFrequency()){
			return -1 * toString().compareTo(comparer.toString());
		}if (comparer.getFrequency() < getFrequency()) {
				return -1;
		} else {
			return 1;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Item)){
			return false;
		}
		return (toString().equals(obj.toString()));
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
	@Override
	public String toString() {
		return name;
	}

}
