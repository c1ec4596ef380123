package com.solrevex.gui.renderer;

import com.solrevex.operator.IOContainer;
import com.solrevex.report.Reportable;

import java.awt.Component;

/** Stand-in for the host workbench: the view of a result type, as named in the renderer registry. */
public abstract class AbstractRenderer {

	public abstract String getName();

	public abstract Component getVisualizationComponent(Object renderable, IOContainer ioContainer);

	public abstract Reportable createReportable(Object renderable, IOContainer ioContainer, int desiredWidth,
			int desiredHeight);
}
