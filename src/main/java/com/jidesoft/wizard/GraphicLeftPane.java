package com.jidesoft.wizard;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A left pane that shows an image.
 */
public class GraphicLeftPane extends LeftPane {
	public GraphicLeftPane(Image image) {
		add(new JLabel(new ImageIcon(image)));
	}
}
