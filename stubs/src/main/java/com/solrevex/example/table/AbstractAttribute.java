/*
 * Every attribute owns a NominalMapping whatever its type; its table index stays -1 until set.
 */
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.tools.Ontology;

/** Stand-in for the host workbench: the base of attributes, nominal ones with a mapping. */
public abstract class AbstractAttribute implements Attribute {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final int valueType;

	private final NominalMapping mapping = new NominalMapping();

	private int tableIndex = -1;

	public AbstractAttribute(String name, int valueType) {
		this.name = name;
		this.valueType = valueType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public NominalMapping getMapping() {
		return mapping;
	}

	@Override
	public boolean isNominal() {
		return valueType == Ontology.NOMINAL;
	}

	@Override
	public int getTableIndex() {
		return tableIndex;
	}

	@Override
	public void setTableIndex(int index) {
		this.tableIndex = index;
	}
}
