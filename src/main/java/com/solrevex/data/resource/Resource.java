package com.solrevex.data.resource;

import java.io.Serializable;

/** A resource (a bookmarked document) named by a string; equal and hashed by its name. */
public class Resource implements Serializable {

	private static final long serialVersionUID = 4207359081236631044L;

	private final String name;

	public Resource(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Resource))
			return false;
		Resource other = (Resource) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
