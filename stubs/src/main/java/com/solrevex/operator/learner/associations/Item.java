package com.solrevex.operator.learner.associations;

import java.io.Serializable;

/** Stand-in for the host workbench: an item of frequent item sets, named by its toString. */
public interface Item extends Comparable<Item>, Serializable {

	int getFrequency();
}
