/*
 * Lays out a header in a BorderLayout, with a title label on top and a subtitle label below. Each
 * setter passes its value straight to one label, so the title, subtitle, icon and font can change
 * at any time after construction.
 */
package com.jidesoft.dialog;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A header that shows a title with an icon above a subtitle.
 */
public class BannerPanel extends JPanel {
    private final JLabel titleLabel = new JLabel();
    private final JLabel subtitleLabel = new JLabel();

    public BannerPanel(String title, String subtitle) {
        super(new BorderLayout());
        add(titleLabel, BorderLayout.NORTH);
        add(subtitleLabel, BorderLayout.CENTER);
        // The labels are added first, so the setters act on components that are already in the
        // panel.
        setTitle(title);
        setSubtitle(subtitle);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleLabel.setText(subtitle);
    }

    public void setTitleIcon(ImageIcon icon) {
        titleLabel.setIcon(icon);
    }

    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }
}
