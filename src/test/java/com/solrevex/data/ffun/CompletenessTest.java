/*
 * Checks that a Completeness scorer moved from one reference set to another scores each reference
 * against itself as exactly 1.0.
 */
package com.solrevex.data.ffun;

import static org.junit.Assert.assertEquals;

import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.operator.OperatorChainTest;

import org.junit.Test;

public class CompletenessTest {

	@Test
	public void aNewReferenceReplacesTheSumOfTheOldOne() throws Exception {
		// Support 0.6 needs 3 of the 5 rows, so [a, b, c], carried by only 2 rows, drops out and
		// this lattice is smaller than the one at 0.4.
		TagClusterSet small = (TagClusterSet) OperatorChainTest.run("cluster_creator",
				OperatorChainTest.bookmarks(OperatorChainTest.BOOKMARKS, 0.6)).get(0);
		TagClusterSet large = (TagClusterSet) OperatorChainTest.lattice().get(0);
		Completeness completeness = new Completeness();
		completeness.setReference(small);
		assertEquals(1.0, completeness.compute(small), 0);
		// This second 1.0 holds only if nothing computed from small is still in use after the
		// reference changes.
		completeness.setReference(large);
		assertEquals(1.0, completeness.compute(large), 0);
	}
}
