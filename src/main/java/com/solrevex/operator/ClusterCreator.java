/*
 * Builds a lattice of tag clusters from frequent item sets and a set of examples. Each example
 * becomes a document, and item sets are grouped by their item count. Every set of size k is linked
 * to each set of size k+1 that holds all of its item names. Each linked set gets a cluster of the
 * documents containing all its items; clusters come from a cache keyed by item set, so a set that
 * appears in several links is one node. An empty item set acts as the root, and the builder goes
 * out with the input item sets as one cluster set.
 */
package com.solrevex.operator;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.TagClusterSetDataBuilder;
import com.solrevex.data.resource.Document;
import com.solrevex.data.resource.ExampleDocument;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;
import com.solrevex.operator.learner.associations.Item;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterCreator extends Operator {

    private static final String PK_MAX_ITEMSET_SIZE = "max_itemset_size";

    private static final String PK_MIN_CLUSTER_FREQ = "min_cluster_freq";

    private InputPort exampleSet = getInputPorts().createPort("bookmarks");

    private InputPort frequentItemSets = getInputPorts().createPort("frequent item set");

    private OutputPort output = getOutputPorts().createPort("cluster");


    public ClusterCreator(OperatorDescription description) {
        super(description);
    }


    public void doWork() throws OperatorException {
        FrequentItemSets freqSets = this.frequentItemSets.getData();
        ExampleSet exampleSet = this.exampleSet.getData();

        Collection<Document> documents = new ArrayList<Document>();
        for(Example example : exampleSet) {
            documents.add(new ExampleDocument(example));
        }

        // Keys are item counts. Level 0 is replaced just below by a list holding only the root's
        // empty item set, so any empty set from the input is dropped.
        Map<Integer, Collection<FrequentItemSet>> sortedFreqItemSets = createFrequencyToItemSetMap(freqSets);
        TagClusterSetDataBuilder builder = new TagClusterSetDataBuilder();
        builder.setDocuments(documents);
        // The root cluster is never filled with documents here. It is cached below, so getCluster
        // returns this instance rather than building one from getDocuments, which would match
        // every document.
        TagCluster empty = new TagCluster();
        FrequentItemSet emptyFreqItemSet = new FrequentItemSet();
        empty.setFrequentItemSet(emptyFreqItemSet);
        builder.setEmptyCluster(empty);

        Collection<FrequentItemSet> firstLevel = new ArrayList<FrequentItemSet>();
        sortedFreqItemSets.put(0, firstLevel);
        firstLevel.add(emptyFreqItemSet);

        int i  = 0;
        // getCluster uses this map for the whole walk, so each item set maps to one cluster
        // instance; the root is entered first so it is never rebuilt.
        Map<FrequentItemSet, TagCluster> clusterCache = new HashMap<FrequentItemSet, TagCluster>();
        clusterCache.put(empty.getFrequentItemSet(), empty);
        // Walks levels 0, 1, 2 and so on, and stops at the first level with no entry or with more
        // than max_itemset_size items. With sizes 1, 2 and 4 present, only the links 0→1 and 1→2
        // are built, and level 4 is never reached.
        int maxItemsetSize = getParameterAsInt(PK_MAX_ITEMSET_SIZE);
        while(true) {
            Collection<FrequentItemSet> currentFreqItemSets = sortedFreqItemSets.get(i++);
            Collection<FrequentItemSet> nextFreqItemSets = sortedFreqItemSets.get(i);
            // The size check runs after the increment, so i is the size of the next level; with
            // the default of 5 the last link built is 4→5. If the input has no single-item sets,
            // the loop ends at once with only the root.
            if (currentFreqItemSets == null || nextFreqItemSets == null || i > maxItemsetSize) {
                break;
            }

            for(FrequentItemSet currentFreqItemSet : currentFreqItemSets) {
                for(FrequentItemSet nextFreqItemSet : nextFreqItemSets) {
                    // Every pair across two adjacent levels is tested, so cost grows with the
                    // product of their sizes. An item set that takes part in no link never gets a
                    // cluster.
                    if (isSubset(currentFreqItemSet, nextFreqItemSet)) {
                        TagCluster fromCluster = getCluster(documents, currentFreqItemSet, clusterCache);
                        TagCluster toCluster = getCluster(documents, nextFreqItemSet, clusterCache);
                        builder.addRelation(fromCluster, toCluster);

                    }
                }
            }
        }
        TagClusterSetBase result = new TagClusterSetBase(freqSets, builder);

        output.deliver(result);

    }


    /**
     * Returns the cached cluster for the item set, or builds one from the matching documents and
     * caches it. Lookup relies on the item set's own equals and hashCode.
     */
    private TagCluster getCluster(Collection<Document> documents, FrequentItemSet freqItemSet,
                                  Map<FrequentItemSet, TagCluster> cache) {
        if (cache.containsKey(freqItemSet)) {
            return cache.get(freqItemSet);
        }

        TagCluster cluster = new TagCluster();
        cluster.addAll(getDocuments(documents, freqItemSet));
        cluster.setFrequentItemSet(freqItemSet);
        cache.put(freqItemSet, cluster);
        return cluster;
    }


    /**
     * Items match by their toString names, not by identity, so items from different sets match
     * when their names are equal. An empty sub matches any set; for example {a} against {a, b}
     * returns true, while {c} returns false at the first missing name.
     */
    private boolean isSubset(FrequentItemSet sub, FrequentItemSet set) {
        if (sub.getNumberOfItems() == 0) {
            return true;
        }
        for(Item subItem: sub.getItems()) {
            String subName = subItem.toString();
            boolean found = false;
            for(Item superItem: set.getItems()) {
                String superName = superItem.toString();
                if (superName.equals(subName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
      return true;
    }


    /**
     * Keeps a document only if it contains the name of every item in the set; the inner loop stops
     * at the first missing name.
     */
    private Collection<Document> getDocuments(Collection<Document> documents, FrequentItemSet freqSet){
        Collection<Document> result = new ArrayList<Document>();
        for(Document document: documents) {
            boolean add  = true;
            for(Item item: freqSet.getItems()) {
                if (!document.contains(item.toString())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                result.add(document);
            }
        }
        return result;
    }

    /**
     * Within one size, the lists keep the input's iteration order. Sizes with no sets get no key,
     * and a missing key is what ends the walk in doWork.
     */
    private Map<Integer, Collection<FrequentItemSet>> createFrequencyToItemSetMap(FrequentItemSets freqSets) {
        Map<Integer, Collection<FrequentItemSet>> result = new HashMap<Integer, Collection<FrequentItemSet>>();
        for(FrequentItemSet set: freqSets) {
            int size = set.getNumberOfItems();
            if (!result.containsKey(size)) {
                result.put(size, new ArrayList<FrequentItemSet>());
            }
            result.get(size).add(set);
        }
        return result;
    }


    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> parameterTypes = super.getParameterTypes();
        // max_itemset_size accepts 1 and up, with a default of 5, and caps the highest level that
        // doWork links.
        parameterTypes.add(new ParameterTypeInt(PK_MAX_ITEMSET_SIZE,
                "Determines the maximal itemset size which shall be build in the clusterings", 1, Integer.MAX_VALUE, 5));
        parameterTypes.add(new ParameterTypeDouble(PK_MIN_CLUSTER_FREQ,
                "Determines when an item is frequent whithin a cluster and when not", 0, 1d, 0.25d));
        return parameterTypes;
    }
}
