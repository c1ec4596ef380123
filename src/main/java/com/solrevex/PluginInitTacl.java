/*
 * Four static setup hooks for the plugin, the GUI, final checks and the plugin manager, each with
 * an empty body.
 */
package com.solrevex;

import com.solrevex.gui.MainFrame;

public class PluginInitTacl {

	public static void initPlugin() {
	}

	public static void initGui(MainFrame mainframe) {
	}

	public static void initFinalChecks() {
	}

	public static void initPluginManager() {
	}
}
