/*
 * Drives the plug-in's operators through Runner the way its command line does: bookmarks() turns
 * CSV text into an example set plus its mined item sets, run() creates an operator by registry
 * key, sets its "key=value" parameters and feeds the inputs to its ports by position, and the
 * output list of one run can be passed as the input of the next. The fixed five-row BOOKMARKS data
 * makes every count in the assertions traceable by hand. find, names and count read results
 * through level-order traversal and string forms, and the pool-thread helpers check that worker
 * threads end.
 */
package com.solrevex.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrevex.Runner;
import com.solrevex.data.cluster.FilteredTagClusterSet;
import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterIndexation;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.traversal.BottomUpTraversal;
import com.solrevex.data.cluster.traversal.LevelOrderTraversal;
import com.solrevex.data.ffun.FitnessFunction;
import com.solrevex.data.resource.Document;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.evo.nsga2.Nsga2Operator;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Runs each operator through its ports and parameters as the runner joins them. */
public class OperatorChainTest {

	/** Five bookmarks over three tags; at support 0.4 every tag set up to {a, b, c} is frequent. */
	public static final String BOOKMARKS = "tr:Resource,a,b,c\nr1,1,1,0\nr2,1,1,1\nr3,1,0,1\nr4,0,1,1\nr5,1,1,1\n";

	/** The bookmarks of the CSV text and their frequent item sets, as the runner hands them on. */
	public static List<IOObject> bookmarks(String csv, double minSupport) throws Exception {
		// readCsv closes the reader when done; the first column becomes the id and the columns a,
		// b, c the tags.
		ExampleSet exampleSet = Runner.readCsv(new BufferedReader(new StringReader(csv)));
		// The order matters because Runner.run gives inputs to ports by position: the example set
		// is offered to the first port and the item sets to the second. Integer.MAX_VALUE sets no
		// limit on item-set size.
		return Arrays.<IOObject>asList(exampleSet, Runner.mine(exampleSet, minSupport, Integer.MAX_VALUE));
	}

	/** Runs the operator of the registry key on the inputs with "key=value" parameters. */
	public static List<IOObject> run(String key, List<IOObject> inputs, String... parameters) throws Exception {
		Operator operator = Runner.createOperator(key);
		for (String parameter : parameters) {
			// Each parameter must contain '=' or keyValue[1] throws; all parameters are set before
			// the inputs are received and the operator runs.
			String[] keyValue = parameter.split("=");
			operator.setParameter(keyValue[0], keyValue[1]);
		}
		return Runner.run(operator, inputs);
	}

	/**
	 * Support 0.4 of 5 rows needs 2 rows: a, b and c occur in 4 rows each, each pair in 3 and [a,
	 * b, c] in 2 (r2, r5), so all seven tag sets are frequent and the lattice has 8 clusters
	 * counting the root.
	 */
	public static List<IOObject> lattice() throws Exception {
		return run("cluster_creator", bookmarks(BOOKMARKS, 0.4));
	}

	/**
	 * Returns the first cluster in level order whose string form, such as "[a, b]", equals tags,
	 * or null when none matches.
	 */
	public static TagCluster find(TagClusterSet set, String tags) {
		for (TagCluster cluster : new LevelOrderTraversal(set)) {
			if (cluster.toString().equals(tags))
				return cluster;
		}
		return null;
	}

	/**
	 * Gathered into a set, so the comparisons below ignore order and duplicates.
	 */
	public static Set<String> names(Iterable<?> objects) {
		Set<String> names = new HashSet<String>();
		for (Object object : objects)
			names.add(object.toString());
		return names;
	}

	/**
	 * Counts the clusters a level-order traversal of the set visits, apart from getClusterCount.
	 */
	public static int count(TagClusterSet set) {
		int count = 0;
		for (TagCluster cluster : new LevelOrderTraversal(set))
			count++;
		return count;
	}

	/** Names of the live threads of the JDK's default thread pools. */
	private static Set<String> poolThreads() {
		// The JDK's Executors default thread factory names its threads "pool-N-thread-M"; only
		// those are gathered.
		Set<String> names = new HashSet<String>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().startsWith("pool-"))
				names.add(thread.getName());
		}
		return names;
	}

	/** Waits up to five seconds for the pool threads that were not alive before to end. */
	private static void assertPoolThreadsEnd(Set<String> before) throws InterruptedException {
		// Polls 50 times at 100 ms, five seconds in all; started keeps the last leftover names for
		// the failure message.
		Set<String> started = null;
		for (int wait = 0; wait < 50; wait++) {
			started = poolThreads();
			started.removeAll(before);
			if (started.isEmpty())
				return;
			Thread.sleep(100);
		}
		fail("still alive: " + started);
	}

	@Test
	public void clusterCreatorBuildsTheLatticeOfTheItemSets() throws Exception {
		TagClusterSetBase set = (TagClusterSetBase) lattice().get(0);
		// 8 = root + a, b, c + three pairs + [a, b, c].
		assertEquals(8, count(set));
		assertEquals(names(Arrays.asList("[a]", "[b]", "[c]")), names(set.getChildren(set.getEmptyCluster())));
		// [a] has [a, b] and [a, c] below it but not [b, c], which lacks a.
		assertEquals(names(Arrays.asList("[a, b]", "[a, c]")), names(set.getChildren(find(set, "[a]"))));
		// [a, b, c] also sits under [b, c], so a cluster in the lattice can have several parents.
		assertEquals(names(Arrays.asList("[a, b, c]")), names(set.getChildren(find(set, "[b, c]"))));
		// The documents of [a, b] are the rows carrying both tags: r1, r2 and r5.
		assertEquals(names(Arrays.asList("r1", "r2", "r5")), names(find(set, "[a, b]").getDocuments()));
		assertEquals(5, set.getDocumentCount());
	}

	@Test
	public void clusterCreatorStopsAtTheMaximalItemSetSize() throws Exception {
		// max_itemset_size=2 drops [a, b, c], leaving 7 clusters, and [b, c] has no child.
		TagClusterSetBase set = (TagClusterSetBase) run("cluster_creator", bookmarks(BOOKMARKS, 0.4), "max_itemset_size=2").get(0);
		assertEquals(7, count(set));
		assertEquals(null, find(set, "[a, b, c]"));
		assertTrue(set.getChildren(find(set, "[b, c]")).isEmpty());
		assertEquals(names(Arrays.asList("[a, b]", "[a, c]")), names(set.getChildren(find(set, "[a]"))));
	}

	@Test
	public void tagClusterGeneratorPairsNeighbouringTags() throws Exception {
		// With an empty input list the generator builds its set from tag_count alone.
		TagClusterSet set = (TagClusterSet) run("tag_cluster_generator", Collections.<IOObject>emptyList(), "tag_count=4").get(0);
		assertEquals(8, count(set));
		assertEquals(names(Arrays.asList("[tag0, tag1]")), names(set.getChildren(find(set, "[tag1]"))));
		assertEquals(names(Arrays.asList("[tag0, tag1, tag2, tag3]")), names(set.getChildren(find(set, "[tag2, tag3]"))));
	}

	@Test
	public void treeConstructionLeavesEachClusterOneParent() throws Exception {
		TagClusterSetBase set = (TagClusterSetBase) run("tree_construction", lattice()).get(0);
		// After tree construction every cluster except the root has exactly one parent, and all 8
		// clusters are kept.
		for (TagCluster cluster : new LevelOrderTraversal(set)) {
			if (cluster != set.getEmptyCluster())
				assertEquals(cluster.toString(), 1, set.getParents(cluster).size());
		}
		assertEquals(8, count(set));
		List<TagCluster> bottomUp = new ArrayList<TagCluster>();
		for (TagCluster cluster : new BottomUpTraversal(set))
			bottomUp.add(cluster);
		assertEquals(8, bottomUp.size());
		// Bottom-up order visits all 8 and ends with the root.
		assertSame(set.getEmptyCluster(), bottomUp.get(7));
		// At support 0.9 a set needs 4.5 of 5 rows, but each tag is carried by only 4, so nothing
		// is frequent and only the root is left.
		TagClusterSet rootOnly = (TagClusterSet) run("tree_construction", run("cluster_creator", bookmarks(BOOKMARKS, 0.9))).get(0);
		assertEquals(1, count(rootOnly));
	}

	@Test
	public void childPruningFoldsSimilarChildrenIntoTheirParent() throws Exception {
		TagClusterSetBase tree = (TagClusterSetBase) run("tree_construction", lattice()).get(0);
		// Before pruning, [a] has children in the tree.
		assertFalse(tree.getChildren(find(tree, "[a]")).isEmpty());
		TagClusterSetBase set = (TagClusterSetBase) run("child_pruning", Arrays.<IOObject>asList(tree)).get(0);
		assertTrue(set.getChildren(find(set, "[a]")).isEmpty());
		assertEquals(null, find(set, "[a, b]"));
		// [a] ends with every row that carries tag a: r1, r2, r3 and r5.
		assertEquals(names(Arrays.asList("r1", "r2", "r3", "r5")), names(find(set, "[a]").getDocuments()));
	}

	@Test
	public void clusterDisjointLeavesEachDocumentInOneCluster() throws Exception {
		TagClusterSet set = (TagClusterSet) run("cluster_disjoint", lattice()).get(0);
		List<Document> placed = new ArrayList<Document>();
		for (TagCluster cluster : new LevelOrderTraversal(set))
			placed.addAll(cluster.getDocuments());
		// Five placements and five distinct documents: each of the 5 bookmarks lies in exactly one
		// cluster.
		assertEquals(5, placed.size());
		assertEquals(5, new HashSet<Document>(placed).size());
	}

	@Test
	public void siblingMergingMergesSimilarSiblings() throws Exception {
		TagClusterSet set = (TagClusterSet) run("sibling_merging", lattice()).get(0);
		Collection<TagCluster> levelOne = set.getChildren(set.getEmptyCluster());
		// Fewer than the three single-tag clusters remain on level one, so at least two were
		// merged.
		assertTrue(levelOne.size() < 3);
		Set<String> documents = new HashSet<String>();
		for (TagCluster cluster : levelOne)
			documents.addAll(names(cluster.getDocuments()));
		// Merging loses no document: level one still covers all five bookmarks.
		assertEquals(names(Arrays.asList("r1", "r2", "r3", "r4", "r5")), documents);
	}

	@Test
	public void nsga2DeliversAFrontOfFilteredSetsAndTheInput() throws Exception {
		List<IOObject> input = lattice();
		List<IOObject> output = run("nsga2", input, "number_of_generations=3", "random_seed=1", "population_size=4");
		ParetoFront front = (ParetoFront) output.get(0);
		// population_size=4 gives a front of 4 sets.
		assertEquals(4, front.getClusterSets().size());
		for (TagClusterSet set : front.getClusterSets())
			assertTrue(set instanceof FilteredTagClusterSet);
		// The second output is the input lattice itself, passed on as the same object.
		assertSame(input.get(0), output.get(1));
	}

	@Test
	public void nsga2RunsOnASetThatChildPruningShrank() throws Exception {
		List<IOObject> pruned = run("child_pruning", run("tree_construction", lattice()));
		// Pruning the tree leaves 4 clusters.
		assertEquals(4, count((TagClusterSet) pruned.get(0)));
		// No population_size is set here, and the front holds 8 sets.
		ParetoFront front = (ParetoFront) run("nsga2", pruned, "number_of_generations=2", "random_seed=1").get(0);
		assertEquals(8, front.getClusterSets().size());
	}

	@Test
	public void nsga2EndsOnAStopRequest() throws Exception {
		// An anonymous subclass whose checkForStop always throws, so the run ends at its first
		// stop check.
		Operator stopped = new Nsga2Operator(new OperatorDescription("nsga2", Nsga2Operator.class)) {
			@Override
			public void checkForStop() throws OperatorException {
				throw new OperatorException("stopped", null);
			}
		};
		try {
			Runner.run(stopped, lattice());
			fail("a stopped run delivered a front");
		} catch (OperatorException e) {
			// Runner.run wraps whatever doWork throws in a new OperatorException, so the exception
			// thrown above is its cause.
			assertEquals("stopped", e.getCause().getMessage());
		}
	}

	@Test
	public void fitnessFunctionApplierGivesOneRowPerFunction() throws Exception {
		List<IOObject> nsga2 = run("nsga2", lattice(), "number_of_generations=2", "random_seed=1");
		ExampleSet table = (ExampleSet) run("fitness_function_applier", nsga2).get(0);
		// One row per class in FitnessFunction.CLASSES.
		assertEquals(FitnessFunction.CLASSES.length, table.size());
		// The table's text form has a line starting with the function name ClusterCount followed
		// by a tab.
		assertTrue(table.toString().contains("\nClusterCount\t"));
	}

	@Test
	public void fitnessFunctionApplierGivesAValuePerSetOfTheFront() throws Exception {
		TagClusterSet set = (TagClusterSet) lattice().get(0);
		TagClusterIndexation indexation = new TagClusterIndexation(set);
		// A mask over the indexation with only indexes 0 and 1 set.
		boolean[] firstTwo = new boolean[indexation.size()];
		firstTwo[0] = firstTwo[1] = true;
		List<TagClusterSet> sets = Arrays.<TagClusterSet>asList(new FilteredTagClusterSet(set, indexation),
				new FilteredTagClusterSet(set, indexation, firstTwo));
		// A front holding just the two filtered sets; the other constructor arguments are null.
		ParetoFront front = new ParetoFront(null, sets, null);
		// Inputs by position: the front first, then the lattice.
		ExampleSet table = (ExampleSet) run("fitness_function_applier", Arrays.<IOObject>asList(front, set)).get(0);
		for (Example row : table) {
			if (row.get("ffun").equals("ClusterCount")) {
				// cluster0 is the set built without a mask and cluster1 the masked one;
				// ClusterCount gives 7 and 2.
				assertEquals(7.0, row.get("cluster0"));
				assertEquals(2.0, row.get("cluster1"));
			}
		}
	}

	@Test
	public void randomClusteringEvaluationGivesARowPerClusteringAndAColumnPerFunction() throws Exception {
		List<IOObject> input = run("tag_cluster_generator", Collections.<IOObject>emptyList(), "tag_count=6");
		ExampleSet table = (ExampleSet) run("random_clustering_evaluation", input, "number_of_clusterings=7",
				"local_random_seed=1").get(0);
		// One row per clustering and one column per fitness function.
		assertEquals(7, table.size());
		assertEquals(FitnessFunction.CLASSES.length, table.getAttributes().all().size());
	}

	@Test
	public void randomClusteringEvaluationReleasesItsThreadsWhenATaskFails() throws Exception {
		Set<String> before = poolThreads();
		// With a single tag a task fails with a user error, and the two worker threads must not
		// outlive the run.
		List<IOObject> oneTag = run("tag_cluster_generator", Collections.<IOObject>emptyList(), "tag_count=1");
		try {
			run("random_clustering_evaluation", oneTag, "number_of_threads=2");
			fail("a failing task gave a table");
		} catch (OperatorException e) {
			// The cause is the UserError the operator raised, wrapped by Runner.run.
			assertTrue(e.getCause() instanceof UserError);
		}
		// Only threads started during the run are awaited; pool threads alive beforehand are left
		// out by the snapshot taken first.
		assertPoolThreadsEnd(before);
	}

	@Test
	public void anInputLeftEmptyIsAUserErrorNamingThePort() throws Exception {
		try {
			// With no inputs no port receives data.
			run("cluster_creator", Collections.<IOObject>emptyList());
			fail("ran without input");
		} catch (OperatorException e) {
			assertTrue(e.getCause() instanceof UserError);
			// The message must name the empty port in quotes as 'frequent item set'.
			assertTrue(e.getMessage(), e.getMessage().contains("'frequent item set'"));
		}
	}
}
