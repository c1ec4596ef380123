package com.solrevex.operator;

/** Stand-in for the host workbench: an IOObject shown to the user as a result. */
public interface ResultObject extends IOObject {

	String getName();
}
