package com.solrevex.operator;

import com.solrevex.tools.PluginRegistry;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Stand-in for the host workbench: an error the user can act on. Its message comes from the
 * plug-in's error messages by id, else it names the id and the cause or arguments.
 */
public class UserError extends OperatorException {

	private static final long serialVersionUID = 1L;

	public UserError(Operator operator, Throwable cause, String errorId) {
		super(message(errorId, String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause)), cause);
	}

	public UserError(Operator operator, int code, Object[] args) {
		super(message(String.valueOf(code), args), null);
	}

	/** The host's own errors, such as a port that got no data. */
	public UserError(Operator operator, String message) {
		super(message, null);
	}

	private static String message(String errorId, Object... args) {
		String pattern = PluginRegistry.get(PluginRegistry.ERRORS).getProperty(errorId);
		if (pattern == null)
			return "Error " + errorId + ": " + Arrays.toString(args);
		return MessageFormat.format(pattern, args);
	}
}
