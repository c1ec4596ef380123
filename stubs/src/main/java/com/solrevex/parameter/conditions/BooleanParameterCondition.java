package com.solrevex.parameter.conditions;

import com.solrevex.operator.Operator;

/**
 * Stand-in for the host workbench: a parameter that applies only while a boolean parameter has the
 * given value; design-time metadata only.
 */
public class BooleanParameterCondition extends ParameterCondition {

	public BooleanParameterCondition(Operator operator, String key, boolean becomeMandatory, boolean conditionValue) {
	}
}
