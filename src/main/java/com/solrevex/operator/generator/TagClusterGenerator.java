/*
 * Generates a cluster set of tag clusters without reading input. An empty root cluster is related
 * to tag_count single-tag clusters named tag0, tag1 and so on, and build then pairs neighbours
 * level by level into clusters carrying the union of both tag sets. The builder collects all
 * relations and backs the delivered TagClusterSetBase.
 */
package com.solrevex.operator.generator;

import com.solrevex.data.cluster.TagCluster;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.cluster.TagClusterSetDataBuilder;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class TagClusterGenerator extends Operator {

	private static final String PK_TAGS = "tag_count";

	private OutputPort output = getOutputPorts().createPort("cluster");
	
	public TagClusterGenerator(OperatorDescription description) {
		super(description);
		getTransformer().addGenerationRule(output, TagClusterSet.class);
	}
	
	@Override
	public void doWork() throws OperatorException {
		TagClusterSetDataBuilder builder = new TagClusterSetDataBuilder();
		
		TagCluster empty = new TagCluster();
		empty.setFrequentItemSet(new FrequentItemSet());
		builder.setEmptyCluster(empty);
		
		int tagCount = getParameterAsInt(PK_TAGS);
		// A tag_count of 0 leaves this array empty, so build returns at once and only the empty
		// cluster is set.
		TagCluster tagCluster[] = new TagCluster[tagCount];
		
		for(int i=0; i < tagCount; i++)
		{
			tagCluster[i] = new TagCluster("tag" + i);
			builder.addRelation(empty, tagCluster[i]);
		}
		
		build(builder, tagCluster);
		TagClusterSetBase clusterSet = new TagClusterSetBase(null, builder);
		output.deliver(clusterSet);
	}

	// pairs neighbouring clusters into a parent cluster holding the union of their tags, level by level
	private void build(TagClusterSetDataBuilder builder, TagCluster[] cluster) {
		int length = cluster.length;
		if (length <= 1)
			return;
		
		// An odd last cluster gets no partner on this level; e.g. with 5 clusters, indices 0-1 and
		// 2-3 are paired, index 4 is left out and the next level holds 2.
		if (length % 2 != 0) {
			--length;
		}
		
		TagCluster[] next = new TagCluster[length / 2];
		
		int nextI = 0;
		for(int i=0; i < length; i+=2) {
			TagCluster c1 = cluster[i];
			TagCluster c2 = cluster[i+1];
			
			Set<String> mergedTags = c1.getTags();
			
			mergedTags.addAll(c2.getTags());
			String[] tags = mergedTags.toArray(new String[mergedTags.size()]);
			// Sorting gives the new cluster its tags in a fixed order regardless of set iteration
			// order.
			Arrays.sort(tags);
			TagCluster c3 = new TagCluster(tags);
			builder.addRelation(c1, c3);
			builder.addRelation(c2, c3);
			next[nextI++] = c3;
		}
		
		build(builder, next);
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();

		ParameterTypeInt tags = new ParameterTypeInt(PK_TAGS, 
				"How many tags should be created?", 
				0, 
				Integer.MAX_VALUE, 
				8);

		types.add(tags);

		return types;
	}
}
