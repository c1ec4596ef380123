/*
 * Turns a Pareto front into a table of fitness values. A fresh instance of each class in
 * FitnessFunction.CLASSES is created by reflection and given the optional reference cluster set.
 * Each function is then computed on each cluster set of the front. Column creation and value
 * filling both follow the front's getClusterSets iteration, so column clusterN holds the value for
 * the N-th set.
 */
package com.solrevex.operator;

import com.solrevex.data.cluster.ParetoFront;
import com.solrevex.data.cluster.TagClusterSet;
import com.solrevex.data.cluster.TagClusterSetBase;
import com.solrevex.data.ffun.FitnessFunction;
import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DataRow;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Evaluates every registered fitness function against the cluster sets of a Pareto front. The
 * result table has one row per function, named by its toString, and one value column per set.
 */
public class FitnessFunctionApplier extends Operator {

    public static final String ATTR_FFUN_NAME = "ffun";

    public static final String ATTR_FFUN_VALUE = "cluster";

    private InputPort paretoFront = getInputPorts().createPort("paretofront", ParetoFront.class);

    /**
     * doWork reads this port with getDataOrNull, so when nothing is connected the functions
     * receive a null reference.
     */
    private InputPort reference = getInputPorts().createPort("reference", TagClusterSet.class);

    private OutputPort fitnesses = getOutputPorts().createPort("fitnesses");

    public FitnessFunctionApplier(OperatorDescription description) {
        super(description);
        // Declares in the port metadata that this output delivers an ExampleSet.
        getTransformer().addGenerationRule(fitnesses, ExampleSet.class);
    }

    @Override
    public void doWork() throws OperatorException {
        ParetoFront paretoFront = this.paretoFront.getData();
        TagClusterSetBase reference = this.reference.getDataOrNull();

        MemoryExampleTable table = new MemoryExampleTable(new Attribute[] {});
        Attribute ffunNameAttr = AttributeFactory.createAttribute(ATTR_FFUN_NAME,
                Ontology.NOMINAL);
        table.addAttribute(ffunNameAttr);
        // One value column per cluster set of the front, in its order: cluster0, cluster1, ...
        List<Attribute> ffunValAttrs = new ArrayList<Attribute>();
        for (int i = 0; i < paretoFront.getClusterSets().size(); i++) {
            ffunValAttrs.add(AttributeFactory.createAttribute(ATTR_FFUN_VALUE + i, Ontology.REAL));
            table.addAttribute(ffunValAttrs.get(i));
        }

        Collection<FitnessFunction> functions;
        try {
            // Any exception raised while creating the functions is reported as a user error under
            // the ffun.instantiation key.
            functions = getFunctions(reference);
        } catch (Exception e) {
            throw new UserError(this, e, "ffun.instantiation");
        }
        
        for(FitnessFunction ffun : functions) {
            // The row width is the table's attribute count: one name slot plus one slot per
            // cluster set. For example, a front of 2 sets gives three slots: ffun, cluster0 and
            // cluster1.
            DataRow row = new DoubleArrayDataRow(new double[table.getAttributeCount()]);
            // The nominal column stores the index that the attribute's mapping returns for the
            // function's name, not the string itself.
            row.set(ffunNameAttr, ffunNameAttr.getMapping().mapString(ffun.toString()));
            int i = 0;
            for(TagClusterSet clusterSet : paretoFront.getClusterSets()) {
                row.set(ffunValAttrs.get(i++), ffun.compute(clusterSet));
            }
            table.addDataRow(row);
        }
        ExampleSet set = table.createExampleSet();
        // Giving the name column a special role keeps it out of the regular attributes, so only
        // the REAL value columns remain regular.
        set.getAttributes().setSpecialAttribute(ffunNameAttr, ATTR_FFUN_NAME);
        fitnesses.deliver(set);
        
    }

    private Collection<FitnessFunction> getFunctions(TagClusterSet reference)
            throws InstantiationException, IllegalAccessException {
        // Each class needs an accessible no-argument constructor, or newInstance throws one of the
        // declared exceptions. Every call creates new instances.
        Collection<FitnessFunction> functions = new ArrayList<FitnessFunction>();
        for(Class<?> ffClass : FitnessFunction.CLASSES) {
            FitnessFunction ffun = (FitnessFunction) ffClass.newInstance();
            ffun.setReference(reference);
            functions.add(ffun);
        }
        return functions;
    }

}
