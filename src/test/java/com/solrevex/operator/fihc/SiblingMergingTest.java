/*
 * Checks sibling merging on a hand-built tree and on the 0.4 lattice: merging level one down to a
 * set number of clusters must keep every document and child, and a cluster similar to several
 * siblings must end up merged only once.
 */
package com.solrevex.operator.fihc;

import static org.junit.Assert.assertEquals;

import com.solrevex.Runner;
import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.TagClusterSetDataBuilder;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.SimpleDocument;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorChainTest;
import com.solrevex.operator.learner.associations.FrequentItemSets;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SiblingMergingTest {

	@Test
	public void theClusterCountModeMergesLevelOneDownToTheCountKeepingDocumentsAndChildren() throws Exception {
		// Builds root, four level-one clusters [a] to [d] holding one document each, and under
		// each a child [tag, x] with its own document: 9 clusters.
		TagCluster root = new TagCluster();
		TagClusterSetDataBuilder builder = new TagClusterSetDataBuilder().setEmptyCluster(root);
		for (String tag : Arrays.asList("a", "b", "c", "d")) {
			TagCluster cluster = new TagCluster(tag), child = new TagCluster(tag, "x");
			cluster.add(new SimpleDocument("r" + tag));
			child.add(new SimpleDocument("r" + tag + "x"));
			builder.addRelation(root, cluster).addRelation(cluster, child);
		}
		TagClusterSetBase set = new TagClusterSetBase(new FrequentItemSets(0), builder);
		// Four clusters are asked for and four exist, so level one must still count 4; the set is
		// checked directly since the output list is dropped.
		OperatorChainTest.run("sibling_merging", Arrays.<IOObject>asList(set), "nr_of_clusters_on_lvl_1=4");
		assertEquals(4, set.getChildren(root).size());

		set = (TagClusterSetBase) OperatorChainTest.run("sibling_merging", Arrays.<IOObject>asList(set),
				"nr_of_clusters_on_lvl_1=2").get(0);
		Collection<TagCluster> levelOne = set.getChildren(root);
		// Merging four down to two leaves two level-one clusters.
		assertEquals(2, levelOne.size());
		Set<String> documents = new HashSet<String>(), children = new HashSet<String>();
		for (TagCluster cluster : levelOne) {
			for (Document document : cluster.getDocuments())
				documents.add(document.getResource().toString());
			children.addAll(OperatorChainTest.names(set.getChildren(cluster)));
		}
		assertEquals(OperatorChainTest.names(Arrays.asList("ra", "rb", "rc", "rd")), documents);
		// Each [tag, x] child is still found under one of the two merged clusters.
		assertEquals(OperatorChainTest.names(Arrays.asList("[a, x]", "[b, x]", "[c, x]", "[d, x]")), children);
		// 9 clusters less the 2 merged away.
		assertEquals(9 - 2, set.getClusterCount());
	}

	@Test
	public void aClusterSimilarToTwoOthersIsMergedOnce() throws Exception {
		// final so the anonymous Similarity below can read a.
		final TagClusterSetBase set = (TagClusterSetBase) OperatorChainTest.lattice().get(0);
		final TagCluster a = OperatorChainTest.find(set, "[a]");
		// A similarity of 2 for any pair involving [a] and 0 otherwise, so [a] matches both [b]
		// and [c] while they do not match each other.
		Similarity similarToA = new Similarity(0.25) {
			@Override
			public double computeInterSimilarity(TagCluster cluster1, TagCluster cluster2) {
				return cluster1 == a || cluster2 == a ? 2 : 0;
			}
		};
		SiblingMerging operator = (SiblingMerging) Runner.createOperator("sibling_merging");
		// InterSimClusterMerger is an inner class, so it is built on an operator instance from the
		// registry; the traversal walks the root's children.
		new SiblingTraversal(set.getChildren(set.getEmptyCluster())).traverse(operator.new InterSimClusterMerger(set, similarToA));
		int holdingR1 = 0;
		for (TagCluster cluster : set.getChildren(set.getEmptyCluster()))
			holdingR1 += OperatorChainTest.names(cluster.getDocuments()).contains("r1") ? 1 : 0;
		// Exactly one level-one cluster holds r1 afterwards, so the documents of [a] did not end
		// up in two merged clusters.
		assertEquals(1, holdingR1);
	}
}
