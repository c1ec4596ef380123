package com.solrevex.report;

/** Stand-in for the host workbench: marks what can go into a report. */
public interface Reportable {
}
