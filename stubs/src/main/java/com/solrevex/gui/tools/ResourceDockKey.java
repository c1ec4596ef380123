package com.solrevex.gui.tools;

import com.solrevex.tools.PluginRegistry;

import com.vlsolutions.swing.docking.DockKey;

/** Stand-in for the host workbench: a dock key titled from the plug-in's GUI strings. */
public class ResourceDockKey extends DockKey {

	public ResourceDockKey(String key) {
		super(key, PluginRegistry.get(PluginRegistry.GUI).getProperty("gui.dockkey." + key + ".name", key));
	}
}
