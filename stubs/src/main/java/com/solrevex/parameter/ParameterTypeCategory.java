package com.solrevex.parameter;

import java.util.Arrays;

/** Stand-in for the host workbench: a choice among named categories, valued by its index. */
public class ParameterTypeCategory extends ParameterType {

	private final String[] categories;

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultValue) {
		super(key, description, defaultValue);
		this.categories = categories;
	}

	/** The index of the category given by its name or by its index. */
	public int getIndex(String value) {
		int index = Arrays.asList(categories).indexOf(value.trim());
		return index >= 0 ? index : Integer.parseInt(value.trim());
	}
}
