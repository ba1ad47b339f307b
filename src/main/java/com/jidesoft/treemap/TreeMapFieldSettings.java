/*
 * Holds fixed labelling defaults for one tree map field, together with the TreeMapLabeling that
 * paints with them. The defaults are a 12 point plain dialog font, black text, a white effect
 * colour and single-line rendering.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Font;

/**
 * How the values of one field are labelled.
 */
public class TreeMapFieldSettings {
	private final Font labelingFont = new Font( Font.DIALOG, Font.PLAIN, 12 );
	private final EnhancedJLabel.Rendering labelingRendering = EnhancedJLabel.Rendering.Normal;
	private final Color labelingForeground = Color.BLACK;
	private final Color labelingEffectColor = Color.WHITE;
	private final TreeMapLabeling labeling;

	TreeMapFieldSettings( TreeMapField field ) {
		// The labeling keeps this object and reads its font and foreground when it paints; the
		// field initialisers above have already run by this line.
		labeling = new TreeMapLabeling( field, this );
	}

	public Font getLabelingFont() {
		return labelingFont;
	}

	public EnhancedJLabel.Rendering getLabelingRendering() {
		return labelingRendering;
	}

	public Color getLabelingForeground() {
		return labelingForeground;
	}

	public Color getLabelingEffectColor() {
		return labelingEffectColor;
	}

	public TreeMapLabeling getLabeling() {
		return labeling;
	}
}
