package com.solrevex.tools;

import java.util.logging.Logger;

/** Stand-in for the host workbench: its root log. */
public class LogService {

	public static Logger getRoot() {
		return Logger.getLogger("com.solrevex");
	}
}
