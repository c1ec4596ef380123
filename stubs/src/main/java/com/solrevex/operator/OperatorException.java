package com.solrevex.operator;

/** Stand-in for the host workbench: an error raised while an operator runs. */
public class OperatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
