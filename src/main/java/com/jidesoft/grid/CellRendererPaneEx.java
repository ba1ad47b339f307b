package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * A component that paints a renderer component into itself, as a {@link CellRendererPane} does.
 */
public class CellRendererPaneEx extends JComponent {
    protected Component renderComponent;

    private final CellRendererPane cellRendererPane = new CellRendererPane();

    public boolean isPaintBackground() {
        return isOpaque();
    }

    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        cellRendererPane.paintComponent(g, c, p, x, y, w, h, shouldValidate);
    }
}
