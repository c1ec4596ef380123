package com.solrevex.gui.processeditor.results;

import com.solrevex.gui.renderer.AbstractRenderer;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.tools.PluginRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Stand-in for the host workbench: shows a result through the renderer that the plug-in's renderer
 * registry names for its type, or as plain text.
 */
public class ResultDisplayTools {

	public static JPanel createVisualizationComponent(IOObject object, IOContainer container, String name) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(name));
		AbstractRenderer renderer = findRenderer(object.getClass());
		Component component = renderer != null ? renderer.getVisualizationComponent(object, container)
				: new JScrollPane(new JTextArea(object.toString()));
		panel.add(component, BorderLayout.CENTER);
		return panel;
	}

	/** The renderer registered for the class, one of its interfaces or superclasses, or null. */
	private static AbstractRenderer findRenderer(Class<?> type) {
		Properties renderers = PluginRegistry.get(PluginRegistry.RENDERERS);
		List<Class<?>> types = new ArrayList<Class<?>>();
		types.add(type);
		for (int i = 0; i < types.size(); i++) {
			Class<?> current = types.get(i);
			String rendererClass = renderers.getProperty(current.getName());
			if (rendererClass != null) {
				try {
					return (AbstractRenderer) Class.forName(rendererClass).newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create renderer " + rendererClass, e);
				}
			}
			if (current.getSuperclass() != null)
				types.add(current.getSuperclass());
			types.addAll(Arrays.asList(current.getInterfaces()));
		}
		return null;
	}
}
