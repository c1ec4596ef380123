package com.solrevex.gui;

import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockingDesktop;

import java.awt.Component;

import javax.swing.JFrame;

/** Stand-in for the host workbench: its main window, a JFrame holding a docking desktop. */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static MainFrame openMainFrame;

	private final DockingDesktop desktop = new DockingDesktop();

	private Dockable first;

	private int dockables;

	public MainFrame() {
		super("TaCl - host stand-in");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().add(desktop);
		setSize(1024, 768);
		openMainFrame = this;
	}

	/** The open main frame, or null on the command line. */
	public static MainFrame getMainFrame() {
		return openMainFrame;
	}

	/** Docks the view as a new selected tab; call on the Swing thread. */
	public void addDockable(Dockable dockable) {
		if (first == null) {
			first = dockable;
			desktop.addDockable(dockable);
		} else {
			desktop.createTab(first, dockable, ++dockables, true);
		}
	}

	/** Docks a result view under the given title. */
	public void addResult(final String title, final Component component) {
		final DockKey key = new DockKey(title + " " + (dockables + 1), title);
		addDockable(new Dockable() {
			public DockKey getDockKey() {
				return key;
			}

			public Component getComponent() {
				return component;
			}
		});
	}
}
