/*
 * Builds a four-cluster set by hand (root over a and b, a over ab) and checks that getClusterCount
 * reflects each removal, addition and unlinking made after the count was first read.
 */
package com.solrevex.data.cluster;

import static org.junit.Assert.assertEquals;

import com.solrevex.operator.learner.associations.FrequentItemSets;

import org.junit.Test;

public class TagClusterSetBaseTest {

	@Test
	public void clusterCountFollowsChangesMadeAfterItWasAsked() {
		TagCluster root = new TagCluster(), a = new TagCluster("a"), b = new TagCluster("b"), ab = new TagCluster("a", "b");
		TagClusterSetDataBuilder builder = new TagClusterSetDataBuilder().setEmptyCluster(root);
		builder.addRelation(root, a).addRelation(root, b).addRelation(a, ab);
		TagClusterSetBase set = new TagClusterSetBase(new FrequentItemSets(0), builder);
		assertEquals(4, set.getClusterCount());
		set.remove(ab);
		assertEquals(3, set.getClusterCount());
		set.addChild(b, ab);
		assertEquals(4, set.getClusterCount());
		// Unlinking b from root takes b and its child ab out of the count, so 4 - 2 = 2 remain:
		// root and a.
		set.removeLink(root, b);
		assertEquals(2, set.getClusterCount());
	}
}
