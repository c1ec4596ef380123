package com.solrevex.parameter.conditions;

/** Stand-in for the host workbench: when a parameter is shown; design-time metadata only. */
public abstract class ParameterCondition {
}
