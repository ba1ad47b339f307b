package com.jidesoft.wizard;

import java.awt.Image;
import java.util.List;

import javax.swing.JComponent;

import com.jidesoft.dialog.AbstractDialogPage;

/**
 * A page of a {@link WizardDialogPane}.
 */
public abstract class AbstractWizardPage extends AbstractDialogPage {
	public abstract void setOwner(WizardDialogPane owner);

	public abstract WizardDialogPane getOwner();

	public abstract boolean showBannerPane();

	/**
	 * @return the parts of the left pane: 0 for none, 1 for an empty pane, else the bits 2 (graphic), 4 (steps),
	 * 8 (help) and 0x10 (custom pane).
	 */
	public abstract int getLeftPaneItems();

	public abstract Image getGraphic();

	public abstract JComponent getCustomLeftPane();

	public abstract List<String> getSteps();

	public abstract int getSelectedStepIndex();

	public abstract String getHelpText();

	public abstract void setHelpText(String helpText);
}
