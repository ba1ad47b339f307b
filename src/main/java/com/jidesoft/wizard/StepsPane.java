package com.jidesoft.wizard;

import java.util.List;

import javax.swing.JPanel;

/**
 * Lists the steps of a wizard and marks the current one.
 */
public abstract class StepsPane extends JPanel {
	private boolean navigable;
	private WizardDialogPane wizardDialogPane;
	private List<String> pageList;
	private int selectedIndex;

	/**
	 * @param navigable true if clicking a step moves the wizard to it.
	 */
	public void setNavigable(boolean navigable) {
		this.navigable = navigable;
	}

	public void setWizardDialogPane(WizardDialogPane wizardDialogPane) {
		this.wizardDialogPane = wizardDialogPane;
	}

	public void setPageList(List<String> pageList) {
		this.pageList = pageList;
	}

	public void setSelectedIndex(int selectedIndex, boolean navigate) {
		this.selectedIndex = selectedIndex;
	}
}
