package com.solrevex.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Stand-in for the host workbench: reads the plug-in's registry files from the class path. */
public class PluginRegistry {

	public static final String OPERATORS = "operators", RENDERERS = "renderers", ERRORS = "errors", GUI = "gui";

	/** The registry file com/solrevex/NAME.properties, empty when the plug-in ships none. */
	public static Properties get(String name) {
		Properties properties = new Properties();
		try (InputStream in = PluginRegistry.class.getResourceAsStream("/com/solrevex/" + name + ".properties")) {
			if (in != null)
				properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the plug-in's " + name + " registry", e);
		}
		return properties;
	}
}
