package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.AbstractPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.ButtonResources;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialogPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class WizardDialogPane extends StandardDialogPane {
	private boolean visitTracking = true;
	private PageList pageList;
	private Dimension contentSize;
	private int leftPanelWidth;
	private AbstractDialogPage currentPage;
	private AbstractDialogPage nextPage;
	private List<AbstractPage> visitedPages = new ArrayList<AbstractPage>();
	private JComponent leftPanel;
	private JComponent pagesPanel;
	private CardLayout cardLayout;
	private JButton backButton;
	private JButton nextButton;
	private JButton cancelButton;
	private JButton finishButton;
	private AbstractAction backAction;
	private AbstractAction nextAction;
	private AbstractAction cancelAction;
	private AbstractAction finishAction;
	private StepsPane stepsPane;
	private JavaHelpPane helpPane;
	private Image defaultGraphic;
	private PropertyChangeListener pageListener;
	private boolean stepsPaneNavigable = false;
	private static final Logger logger = Logger.getLogger(WizardDialogPane.class.getName());
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// unpacks the encoded string table read by decodeString
	static {
		String[] strings = new String[47];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0016';
		int position = -1;
		int seed = 10;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 48;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 74;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += partLength;
			if (position < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0014';
			position = -1;
			seed = 114;
			lastBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[47];
	}

	/**
	 * Creates the WizardDialogPane.
	 */
	public WizardDialogPane() throws HeadlessException {
		pageListener = createPageListener();
	}

	/**
	 * A factory method to create a BannerPanel for this wizard pane.
	 *
	 * @return the banner panel. The default implementation returns an instance of BannerPanel.
	 * @see BannerPanel
	 */
	public JComponent createBannerPanel() {
		final BannerPanel bannerPanel = new BannerPanel(decodeString(-22317, -31640), decodeString(-22276, 5264));

		bannerPanel.setBackground(WizardStyle.getColor(decodeString(-22307, -19114)));

		if (WizardStyle.getStyle() == 0) {
			bannerPanel.setTitleFont(WizardStyle.getFont(decodeString(-22295, -15229)));
		}

		bannerPanel.setPreferredSize(new Dimension(0, WizardStyle.getInt(decodeString(-22279, -18416))));
		bannerPanel.setBorder(WizardStyle.getBorder(decodeString(-22280, -11862)));

		return bannerPanel;
	}

	private PropertyChangeListener createPageListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				handlePropertyChange(evt);
			}
		};
	}

	private void handlePropertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof AbstractDialogPage) {
			updateBannerPanel(bannerPanel, (AbstractDialogPage) evt.getSource());
		}
	}

	protected void updateBannerPanel(JComponent headerPanel, AbstractDialogPage page) {
		if (headerPanel instanceof BannerPanel) {
			final BannerPanel bannerPanel = (BannerPanel) headerPanel;
			bannerPanel.setTitle(page.getTitle());
			bannerPanel.setTitleIcon((ImageIcon) page.getIcon());
			bannerPanel.setSubtitle(page.getDescription());
		}
	}

	/**
	 * A factory method to create a Page panel for this wizard pane. Basically a wizard pane will contain the left pane and a container panel to hold the pages.
	 *
	 * @return the page panel.
	 */
	public JComponent createContentPanel() {
		final JPanel contentPanel = new JPanel(new BorderLayout());
		leftPanel = createLeftPanel();
		pagesPanel = createPagesPanel();
		if (leftPanel != null) {
			contentPanel.add(leftPanel, decodeString(-22287, 1166));
		}
		contentPanel.add(pagesPanel, decodeString(-22309, -20406));

		contentPanel.setPreferredSize(getPreferredContentSize());
		leftPanel.setPreferredSize(new Dimension(getEffectiveLeftPanelWidth(), getPreferredContentSize().height));

		if (pageList.getPageCount() > 0) {
			AbstractDialogPage page = findNextPage();
			displayPage(page, false, this);
		}
		return contentPanel;
	}

	public ButtonPanel createButtonPanel() {
		initNavigationActions();

		ButtonPanel buttonPanel = new ButtonPanel();
		final ResourceBundle resourceBundle = ButtonResources.getResourceBundle(getLocale());
		backButton = new JButton();
		backButton.setName(decodeString(-22299, 2848));
		nextButton = new JButton();
		nextButton.setName(decodeString(-22289, -16324));
		backButton.setAction(backAction);
		nextButton.setAction(nextAction);
		if (WizardStyle.getStyle() == 3) {
			backButton.setMnemonic(resourceBundle.getString(decodeString(-22315, 17054)).charAt(0));
			nextButton.setMnemonic(resourceBundle.getString(decodeString(-22277, -752)).charAt(0));
		} else {
			backButton.setMnemonic(resourceBundle.getString(decodeString(-22318, -6972)).charAt(0));
			nextButton.setMnemonic(resourceBundle.getString(decodeString(-22296, 6071)).charAt(0));
		}

		buttonPanel.addButton(backButton, decodeString(-22303, -32610));
		buttonPanel.addButton(nextButton, decodeString(-22302, -27507));
		cancelButton = new JButton();
		cancelButton.setName(decodeString(-22298, 127));
		finishButton = new JButton();
		finishButton.setName(decodeString(-22306, -3127));
		buttonPanel.addButton(finishButton, decodeString(-22302, -27507));
		buttonPanel.addButton(cancelButton, decodeString(-22305, -14320));
		cancelButton.setAction(cancelAction);
		finishButton.setAction(finishAction);
		finishButton.setMnemonic(resourceBundle.getString(decodeString(-22273, -5110)).charAt(0));
		buttonPanel.setButtonGap(WizardStyle.getInt(decodeString(-22290, 17337)));
		buttonPanel.setGroupGap(WizardStyle.getInt(decodeString(-22291, -8353)));
		buttonPanel.setButtonOrder(WizardStyle.getString(decodeString(-22310, 29036)));
		buttonPanel.setOppositeButtonOrder(WizardStyle.getString(decodeString(-22297, -2699)));
		buttonPanel.setMinButtonWidth(WizardStyle.getInt(decodeString(-22282, 27262)));
		setDefaultCancelAction(cancelButton.getAction());

		if (WizardStyle.getStyle() == 2) {
			buttonPanel.setBorder(BorderFactory.createCompoundBorder(getButtonPanelBorder(),
					BorderFactory.createEmptyBorder(0, getEffectiveLeftPanelWidth(), 0, 0)));
		} else {
			buttonPanel.setBorder(getButtonPanelBorder());
		}
		return buttonPanel;
	}

	private Border getButtonPanelBorder() {
		return WizardStyle.getBorder(decodeString(-22300, -3850));
	}

	/**
	 * Initializes the navigation actions.
	 */
	protected void initNavigationActions() {
		if (backAction == null) {
			backAction = new AbstractAction(ButtonResources.getResourceBundle(getLocale()).getString(decodeString(-22316, -9414))) {
				private static final long serialVersionUID = 4385066302479498641L;

				public void actionPerformed(ActionEvent e) {
					int index = visitedPages.size();
					if (index > 0) {
						displayPage((AbstractDialogPage) visitedPages.get(visitedPages.size() - 1), true, backButton);
						return;
					}
					index = pageList.getPageIndexByFullTitle(currentPage.getFullTitle());
					if (index > 0) {
						index--;
						displayPage(pageList.getPage(index), true, backButton);
					}
				}
			};
		}
		if (nextAction == null) {
			nextAction = new AbstractAction(ButtonResources.getResourceBundle(getLocale()).getString(decodeString(-22284, -9977))) {
				private static final long serialVersionUID = 7657535522410908942L;

				public void actionPerformed(ActionEvent e) {
					displayPage(null, false, nextButton);
				}
			};
		}
		if (WizardStyle.getStyle() == 3) {
			backAction.putValue(decodeString(-22285, 8946), ButtonResources.getResourceBundle(getLocale()).getString(decodeString(-22308, -26768)));
			nextAction.putValue(decodeString(-22281, -9866), ButtonResources.getResourceBundle(getLocale()).getString(decodeString(-22314, -8846)));
		}

	}

	/**
	 * Finds the next page: the page set by setNextPage since a page was last displayed if any, otherwise the subsequent page of the current page.
	 *
	 * @return the next page.
	 */
	protected AbstractDialogPage findNextPage() {
		if (nextPage != null) {
			return nextPage;
		}

		int index = 0;
		if (currentPage != null) {
			index = pageList.getPageIndexByFullTitle(currentPage.getFullTitle());
			index++;
		}

		if (index < pageList.getPageCount()) {
			return pageList.getPage(index);
		} else {
			return null;
		}
	}

	/**
	 * Sets the action for Back button. This method can be called before the content is realized.
	 *
	 * @param action the back action
	 */
	public void setBackAction(AbstractAction action) {
		this.backAction = action;
		if (backButton != null) {
			backButton.setAction(action);
		}
	}

	/**
	 * Gets the back action.
	 *
	 * @return the action for Back button.
	 */
	public AbstractAction getBackAction() {
		return backAction;
	}

	/**
	 * Sets the action for Next button. This method can be called before the content is realized.
	 *
	 * @param action the next action
	 */
	public void setNextAction(AbstractAction action) {
		this.nextAction = action;
		if (nextButton != null) {
			nextButton.setAction(action);
		}
	}

	/**
	 * Gets the next action.
	 *
	 * @return the action for Next button.
	 */
	public AbstractAction getNextAction() {
		return nextAction;
	}

	/**
	 * Sets the action for Cancel button. This method can be called before the content is realized.
	 *
	 * @param action the cancel action
	 */
	public void setCancelAction(AbstractAction action) {
		if (action == null) {
			throw new IllegalArgumentException(decodeString(-22312, -13143));
		}
		this.cancelAction = action;
		setDefaultCancelAction(action);
		if (cancelButton != null) {
			cancelButton.setAction(action);
		}
	}

	/**
	 * Sets the action for Finish button. This method can be called before the content is realized.
	 *
	 * @param action the finish action
	 */
	public void setFinishAction(AbstractAction action) {
		if (action == null) {
			throw new IllegalArgumentException(decodeString(-22292, 11803));
		}
		this.finishAction = action;
		if (finishButton != null) {
			finishButton.setAction(action);
		}
	}

	/**
	 * Gets the Cancel action.
	 *
	 * @return the action for Cancel button
	 */
	public AbstractAction getCancelAction() {
		return cancelAction;
	}

	/**
	 * Gets the Finish action.
	 *
	 * @return the action for Finish button.
	 */
	public AbstractAction getFinishAction() {
		return finishAction;
	}

	/**
	 * Creates the panel that contains all pages. It uses a CardLayout.
	 *
	 * @return the page panel
	 */
	protected JComponent createPagesPanel() {
		final JPanel panel = new JPanel();
		cardLayout = new CardLayout();
		panel.setLayout(cardLayout);
		if (pageList == null) {
			throw new IllegalStateException(decodeString(-22311, 16161));
		}

		for (int i = 0; i < pageList.getPageCount(); i++) {
			final AbstractDialogPage page = pageList.getPage(i);
			panel.add(page, page.getFullTitle());
		}

		return panel;
	}

	/**
	 * Sets the PageList. A PageList contains all pages that to be displayed. Every page must have a unique full title.
	 *
	 * @param pageList the page list
	 */
	public void setPageList(PageList pageList) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pageList.getPageCount(); i++) {
			AbstractWizardPage page = (AbstractWizardPage) pageList.getPage(i);
			page.setOwner(this);

			// make sure the full title is unique
			if (map.get(page.getFullTitle()) == null) {
				map.put(page.getFullTitle(), (i + 1) + "");
			} else {
				throw new IllegalArgumentException(decodeString(-22286, 13620) + (i + 1) + decodeString(-22274, -17262) + page.getFullTitle() + decodeString(-22293, 18472) + map.get(page.getFullTitle()) + decodeString(-22301, 31176));
			}
		}
		this.pageList = pageList;
	}

	/**
	 * Gets the PageList. A PageList contains all pages that to be displayed.
	 *
	 * @return the page list
	 */
	public PageList getPageList() {
		return pageList;
	}

	/**
	 * Gets the current page.
	 *
	 * @return the current page.
	 */
	public AbstractDialogPage getCurrentPage() {
		return currentPage;
	}

	/**
	 * Sets the current page by title. This method will allow you to navigate to any page anytime.
	 *
	 * @param pageTitle the page title
	 * @return true if it succeeds
	 */
	public boolean setCurrentPage(String pageTitle) {
		if (pageList == null) {
			return false;
		}
		return navigateToPage(pageList.getPageByFullTitle(pageTitle), false);
	}

	/**
	 * Navigates to the specified page.
	 *
	 * @param nextPage the next page
	 * @param navigatingBack true when navigating back, see displayPage.
	 * @return the result of displayPage.
	 */
	protected boolean navigateToPage(AbstractDialogPage nextPage, boolean navigatingBack) {
		return displayPage(nextPage, navigatingBack, null);
	}

	/**
	 * Closes the current page.
	 *
	 * @return true if the current page has been closed successfully or there is no current page, false if the current page has rejected this page closing action.
	 */
	public boolean closeCurrentPage() {
		return closePage(null, this);
	}

	/**
	 * Closes the current page.
	 *
	 * @param source the source passed to the page events of the current page. The caller can use this source to tell what action caused the page to close.
	 * @return true if the current page has been closed successfully or there is no current page, false if the current page has rejected this page closing action.
	 */
	public boolean closeCurrentPage(Object source) {
		return closePage(null, source);
	}

	/**
	 * Closes the current page and prepare for next page.
	 *
	 * @param nextPageCandidate the next page candidate. If it is the current page, nothing is closed.
	 * @param source the source passed to the page events of the current page. The caller can use this source to tell what action caused the page to close.
	 * @return true if the current page has been closed successfully or there is no current page, false if the current page has rejected this page closing action.
	 */
	protected boolean closePage(AbstractDialogPage nextPageCandidate, Object source) {
		if (currentPage == null || currentPage.equals(nextPageCandidate)) {
			return true;
		}

		currentPage.setAllowClosing(true);
		currentPage.firePageEvent(source, 3200);
		if (!currentPage.allowClosing()) {
			return false;
		}
		currentPage.firePageEvent(source, 3201);

		currentPage.removePropertyChangeListener(pageListener);

		return true;
	}

	/**
	 * Displays specified page. This method will hide the current page and then make the specified page became the current page and show it.
	 *
	 * @param nextPageCandidate the next page candidate. If it is null, the method will try to find next page.
	 * @param navigatingBack true when navigating back; the last visited page is then dropped instead of recording the current page.
	 * @param source the source passed to the page events.
	 * @return false if the pages panel is not created yet or the current page refused to close, true otherwise.
	 */
	protected boolean displayPage(AbstractDialogPage nextPageCandidate, boolean navigatingBack, Object source) {
		if (pagesPanel == null) {
			setNextPage(nextPageCandidate);
			return false;
		}
		if (!closePage(nextPageCandidate, source)) {
			return false;
		}
		if (nextPageCandidate == null) {
			nextPageCandidate = findNextPage();
		}

		if (nextPageCandidate == null) {
			return true;
		}

		if (logger.isLoggable(Level.FINE)) {
			if (pageList.getIndexOf(nextPageCandidate) < 0) {
				logger.fine(decodeString(-22304, -31596));
			}
		}

		// keep the page history used by the back action
		if (visitTracking) {
			if (navigatingBack) {
				if (visitedPages.size() > 0) {
					visitedPages.remove(visitedPages.size() - 1);
				}
			} else if (currentPage != null) {
				visitedPages.add(currentPage);
			}
		}

		currentPage = nextPageCandidate;
		nextPage = null;

		if (currentPage.getParent() != pagesPanel) {
			pagesPanel.add(currentPage, currentPage.getFullTitle());
			currentPage.addButtonListener(getButtonPanel());
		}

		if (currentPage instanceof AbstractWizardPage) {
			WizardDialogPane owner = ((AbstractWizardPage) currentPage).getOwner();
			if (owner == null) {
				((AbstractWizardPage) currentPage).setOwner(this);
			}
		}

		cardLayout.show(pagesPanel, currentPage.getFullTitle());

		if (currentPage instanceof AbstractWizardPage) {
			if (((AbstractWizardPage) currentPage).showBannerPane()) {
				currentPage.addPropertyChangeListener(pageListener);
				updateBannerPanel(bannerPanel, currentPage);
				if (bannerPanel != null) {
					bannerPanel.setVisible(true);
					bannerPanel.invalidate();
				}
			} else {
				if (bannerPanel != null) {
					bannerPanel.setVisible(false);
				}
			}
			leftPanel.removeAll();
			leftPanel.setLayout(new BorderLayout());
			AbstractWizardPage wizardPage = (AbstractWizardPage) currentPage;


			int leftPaneItems = wizardPage.getLeftPaneItems();
			if (leftPaneItems == 0) {
				leftPanel.setVisible(false);
			} else {
				if (leftPaneItems == 1) {
					JComponent emptyPane = createEmptyPane();
					leftPanel.setVisible(true);
					leftPanel.add(emptyPane, decodeString(-22278, 20567));
				} else {
					List<JComponent> leftComponentList = new ArrayList<JComponent>();

					if ((leftPaneItems & 2) != 0) {
						Image image = wizardPage.getGraphic();
						if (image != null) {
							leftComponentList.add(new GraphicLeftPane(image));
						} else {
							JComponent graphicLeftPane = createGraphicPane();
							if (graphicLeftPane != null) {
								leftComponentList.add(graphicLeftPane);
							}
						}
					}

					if ((leftPaneItems & 0x10) != 0) {
						JComponent customLeftPane = wizardPage.getCustomLeftPane();
						if (customLeftPane != null) {
							leftComponentList.add(customLeftPane);
						}
					}

					if ((leftPaneItems & 4) != 0) {
						JComponent steps = createStepsPane(wizardPage.getSteps(), wizardPage.getSelectedStepIndex());
						stepsPane = steps instanceof StepsPane ? (StepsPane) steps : null;
						if (steps != null) {
							leftComponentList.add(steps);
						}
					}

					if ((leftPaneItems & 8) != 0) {
						JComponent helpPane = createHelpPane();
						if (helpPane != null) {
							leftComponentList.add(helpPane);
						}
						if (currentPage instanceof AbstractWizardPage) {
							((AbstractWizardPage) currentPage).setHelpText(((AbstractWizardPage) currentPage).getHelpText());
						}
					}

					if (leftComponentList.size() > 1) {
						JComponent tabbedPane = createTabbedPane();
						for (JComponent leftPane : leftComponentList) {
							tabbedPane.add(leftPane);
						}
						leftPanel.setVisible(true);
						leftPanel.add(tabbedPane, decodeString(-22309, -20406));
						leftPanel.repaint();
					} else if (leftComponentList.size() == 1) {
						leftPanel.setVisible(true);
						leftPanel.add(leftComponentList.get(0), decodeString(-22309, -20406));
						leftPanel.repaint();
					} else {
						leftPanel.setVisible(false);
					}
				}
			}

		}

		currentPage.firePageEvent(source, 3199);
		currentPage.focusDefaultFocusComponent();
		return true;
	}

	/**
	 * The tabbed pane to hold those panes in the left.
	 *
	 * @return the tabbed pane.
	 */
	protected JComponent createTabbedPane() {
		return new JTabbedPane(SwingConstants.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	/**
	 * Creates the default StepsPane instance.  You can override it if you want to use other components. The StepsPane is used to display the navigation step.
	 *
	 * @param pageList the page list
	 * @param selectedStepIndex the selected step index
	 * @return the component
	 * @see AbstractWizardPage#getSteps()
	 */
	protected JComponent createStepsPane(List<String> pageList, int selectedStepIndex) {
		final StepsPane stepsPane = createDefaultStepsPane();
		stepsPane.setNavigable(isStepsPaneNavigable());
		stepsPane.setWizardDialogPane(this);
		stepsPane.setPageList(pageList);
		stepsPane.setSelectedIndex(selectedStepIndex, false);
		return stepsPane;
	}

	/**
	 * Creates the default StepsPane instance.
	 *
	 * @return the StepsPane
	 */
	protected StepsPane createDefaultStepsPane() {
		StepsPane stepsPane = null;
		if (WizardStyle.getStyle() == 3) {
			stepsPane = new MacOSXStepsPane();
		} else {
			stepsPane = new JavaStepsPane();
			stepsPane.setBackground(WizardStyle.getColor(decodeString(-22307, -19114)));
		}
		return stepsPane;
	}

	/**
	 * Creates the JavaHelpPane.  The JavaHelpPane is inside of this pane, which is used to show a help text. You should override this method if you want to change the JavaHelpPane.
	 *
	 * @return the JavaHelpPane
	 */
	protected JComponent createHelpPane() {
		helpPane = new JavaHelpPane();
		helpPane.setHelpText("");
		helpPane.setBackground(WizardStyle.getColor(decodeString(-22294, 24072)));
		return helpPane;
	}

	private JComponent createLeftPanel() {
		return new JPanel(new BorderLayout());
	}

	/**
	 * Gets the left panel that is ahead of all pages.
	 *
	 * @return the left panel.
	 */
	public JComponent getLeftPanel() {
		return leftPanel;
	}

	/**
	 * Gets the page panel is that contains all pages.
	 *
	 * @return the page panel container.
	 */
	public JComponent getPagesPanel() {
		return pagesPanel;
	}

	/**
	 * Gets the left panel width. A value less than or equal to 0 means it is not set and the standard left pane width is used.
	 *
	 * @return the left panel width.
	 */
	public int getLeftPanelWidth() {
		return leftPanelWidth;
	}

	/**
	 * Sets the left panel width. A value less than or equal to 0 means it is not set and the standard left pane width is used.
	 *
	 * @param leftPanelWidth the left panel width.
	 */
	public void setLeftPanelWidth(int leftPanelWidth) {
		this.leftPanelWidth = leftPanelWidth;
	}

	/**
	 * Gets the preferred content panel size. If it is null, the standard content size is used.
	 *
	 * @return the dimension.
	 */
	public Dimension getContentSize() {
		return contentSize;
	}

	/**
	 * Sets the preferred content panel size.
	 *
	 * @param contentSize the preferred content size.
	 */
	public void setContentSize(Dimension contentSize) {
		this.contentSize = contentSize;
	}

	private Dimension getPreferredContentSize() {
		return getContentSize() != null ? getContentSize() : getContentStandardSize();
	}

	private int getEffectiveLeftPanelWidth() {
		return getLeftPanelWidth() > 0 ? getLeftPanelWidth() : getStandardLeftPaneWidth();
	}

	/**
	 * Gets the standard content panel size.
	 *
	 * @return Dimension
	 */
	public Dimension getContentStandardSize() {
		return WizardStyle.getDimension(decodeString(-22319, -21811));
	}

	/**
	 * Gets the standard left pane width.
	 *
	 * @return the standard left pane width.
	 */
	public int getStandardLeftPaneWidth() {
		return WizardStyle.getInt(decodeString(-22283, -18774));
	}

	/**
	 * Gets the larger content panel size.
	 *
	 * @return Dimension
	 */
	public Dimension getContentLargerSize() {
		return WizardStyle.getDimension(decodeString(-22288, -30844));
	}

	/**
	 * Gets the larger left pane width.
	 *
	 * @return the larger left pane width.
	 */
	public int getLargerLeftPaneWidth() {
		return WizardStyle.getInt(decodeString(-22313, -26590));
	}

	/**
	 * Gets the page instance by the page title.
	 *
	 * @param pageTitle the full page title.
	 * @return the page instance. If cannot find one, return null.
	 */
	public AbstractDialogPage getPageByTitle(String pageTitle) {
		return pageList.getPageByFullTitle(pageTitle);
	}

	/**
	 * Gets the next page candidate in findNextPage() call.
	 *
	 * @return the next page, which is previously set by setNextPage.
	 */
	public AbstractDialogPage getNextPage() {
		return nextPage;
	}

	/**
	 * Sets the next page so that findNextPage() will return this next page.
	 *
	 * @param nextPage the next page
	 */
	public void setNextPage(AbstractDialogPage nextPage) {
		this.nextPage = nextPage;
		if (logger.isLoggable(Level.FINE) && nextPage != null) {
			if (pageList.getIndexOf(nextPage) < 0) {
				logger.fine(decodeString(-22275, 12440));
			}
		}
	}

	/**
	 * Gets all the visited pages.  This method is only useful when visit tracking in on.
	 *
	 * @return the list containing all the pages be ever visited.
	 */
	public List<AbstractPage> getVisitedPages() {
		return visitedPages;
	}

	/**
	 * A factory method to create a GraphicLeftPane for this wizard pane.
	 *
	 * @return the graphic pane.
	 */
	public JComponent createGraphicPane() {
		return (getDefaultGraphic() != null) ? new GraphicLeftPane(getDefaultGraphic()) : null;
	}

	/**
	 * A factory method to create a LeftPane for this wizard pane.
	 *
	 * @return the empty pane.
	 */
	public JComponent createEmptyPane() {
		return new LeftPane();
	}

	/**
	 * Gets the default graphic icon to be displayed in the left pane if the AbstractWizardPage doesn't specify an image.
	 *
	 * @return the default graphic icon.
	 */
	public Image getDefaultGraphic() {
		return defaultGraphic;
	}

	/**
	 * Sets the default graphic icon for the GraphicPane to be used within the left pane.
	 *
	 * @param defaultGraphic the default graphic icon.
	 */
	public void setDefaultGraphic(Image defaultGraphic) {
		this.defaultGraphic = defaultGraphic;
	}

	/**
	 * Gets the StepsPane which is used to navigate steps in this Wizard.
	 *
	 * @return the StepsPane.
	 */
	public StepsPane getStepsPane() {
		return stepsPane;
	}

	/**
	 * Gets the JavaHelpPane which is used display help of current wizard page.
	 *
	 * @return the JavaHelpPane.
	 */
	public JavaHelpPane getHelpPane() {
		return helpPane;
	}

	/**
	 * Is this Wizard is resizable? By default it is not resizable, but you can overwrite it to allow resizing.
	 *
	 * @return true if the dialog is resizable.
	 */
	public boolean isResizable() {
		return false;
	}

	/**
	 * Is the steps pane navigable.
	 *
	 * @return true if it is.
	 */
	public boolean isStepsPaneNavigable() {
		return stepsPaneNavigable;
	}

	/**
	 * Sets to make the step panel navigable or not.
	 *
	 * @param stepsPaneNavigable the flag
	 */
	public void setStepsPaneNavigable(boolean stepsPaneNavigable) {
		this.stepsPaneNavigable = stepsPaneNavigable;
	}

	// decodes an entry of the encoded string table and caches the result
	private static String decodeString(int id, int key) {
		int slot = (id ^ 0xffffa8ff) & 0xffff;
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int seed;
			switch (chars[0] & 0xff) {
			case 0: seed = 35; break;
			case 1: seed = 99; break;
			case 2: seed = 90; break;
			case 3: seed = 116; break;
			case 4: seed = 125; break;
			case 5: seed = 31; break;
			case 6: seed = 2; break;
			case 7: seed = 25; break;
			case 8: seed = 213; break;
			case 9: seed = 61; break;
			case 10: seed = 233; break;
			case 11: seed = 108; break;
			case 12: seed = 118; break;
			case 13: seed = 150; break;
			case 14: seed = 214; break;
			case 15: seed = 80; break;
			case 16: seed = 89; break;
			case 17: seed = 100; break;
			case 18: seed = 17; break;
			case 19: seed = 232; break;
			case 20: seed = 205; break;
			case 21: seed = 83; break;
			case 22: seed = 152; break;
			case 23: seed = 151; break;
			case 24: seed = 179; break;
			case 25: seed = 190; break;
			case 26: seed = 62; break;
			case 27: seed = 194; break;
			case 28: seed = 134; break;
			case 29: seed = 236; break;
			case 30: seed = 30; break;
			case 31: seed = 81; break;
			case 32: seed = 41; break;
			case 33: seed = 13; break;
			case 34: seed = 104; break;
			case 35: seed = 248; break;
			case 36: seed = 18; break;
			case 37: seed = 38; break;
			case 38: seed = 187; break;
			case 39: seed = 243; break;
			case 40: seed = 103; break;
			case 41: seed = 196; break;
			case 42: seed = 149; break;
			case 43: seed = 204; break;
			case 44: seed = 225; break;
			case 45: seed = 197; break;
			case 46: seed = 42; break;
			case 47: seed = 12; break;
			case 48: seed = 169; break;
			case 49: seed = 154; break;
			case 50: seed = 251; break;
			case 51: seed = 6; break;
			case 52: seed = 247; break;
			case 53: seed = 183; break;
			case 54: seed = 43; break;
			case 55: seed = 171; break;
			case 56: seed = 220; break;
			case 57: seed = 184; break;
			case 58: seed = 7; break;
			case 59: seed = 76; break;
			case 60: seed = 244; break;
			case 61: seed = 230; break;
			case 62: seed = 195; break;
			case 63: seed = 153; break;
			case 64: seed = 219; break;
			case 65: seed = 222; break;
			case 66: seed = 156; break;
			case 67: seed = 79; break;
			case 68: seed = 186; break;
			case 69: seed = 3; break;
			case 70: seed = 234; break;
			case 71: seed = 113; break;
			case 72: seed = 201; break;
			case 73: seed = 147; break;
			case 74: seed = 91; break;
			case 75: seed = 29; break;
			case 76: seed = 123; break;
			case 77: seed = 95; break;
			case 78: seed = 135; break;
			case 79: seed = 15; break;
			case 80: seed = 141; break;
			case 81: seed = 189; break;
			case 82: seed = 85; break;
			case 83: seed = 68; break;
			case 84: seed = 126; break;
			case 85: seed = 92; break;
			case 86: seed = 117; break;
			case 87: seed = 34; break;
			case 88: seed = 78; break;
			case 89: seed = 94; break;
			case 90: seed = 112; break;
			case 91: seed = 132; break;
			case 92: seed = 237; break;
			case 93: seed = 24; break;
			case 94: seed = 9; break;
			case 95: seed = 174; break;
			case 96: seed = 93; break;
			case 97: seed = 64; break;
			case 98: seed = 131; break;
			case 99: seed = 56; break;
			case 100: seed = 27; break;
			case 101: seed = 210; break;
			case 102: seed = 144; break;
			case 103: seed = 239; break;
			case 104: seed = 16; break;
			case 105: seed = 221; break;
			case 106: seed = 129; break;
			case 107: seed = 128; break;
			case 108: seed = 170; break;
			case 109: seed = 21; break;
			case 110: seed = 223; break;
			case 111: seed = 208; break;
			case 112: seed = 161; break;
			case 113: seed = 157; break;
			case 114: seed = 0; break;
			case 115: seed = 246; break;
			case 116: seed = 145; break;
			case 117: seed = 229; break;
			case 118: seed = 73; break;
			case 119: seed = 52; break;
			case 120: seed = 191; break;
			case 121: seed = 127; break;
			case 122: seed = 36; break;
			case 123: seed = 242; break;
			case 124: seed = 122; break;
			case 125: seed = 44; break;
			case 126: seed = 253; break;
			case 127: seed = 14; break;
			case 128: seed = 168; break;
			case 129: seed = 215; break;
			case 130: seed = 200; break;
			case 131: seed = 138; break;
			case 132: seed = 140; break;
			case 133: seed = 162; break;
			case 134: seed = 217; break;
			case 135: seed = 66; break;
			case 136: seed = 198; break;
			case 137: seed = 1; break;
			case 138: seed = 155; break;
			case 139: seed = 74; break;
			case 140: seed = 22; break;
			case 141: seed = 124; break;
			case 142: seed = 136; break;
			case 143: seed = 130; break;
			case 144: seed = 166; break;
			case 145: seed = 231; break;
			case 146: seed = 176; break;
			case 147: seed = 10; break;
			case 148: seed = 164; break;
			case 149: seed = 65; break;
			case 150: seed = 45; break;
			case 151: seed = 185; break;
			case 152: seed = 60; break;
			case 153: seed = 188; break;
			case 154: seed = 69; break;
			case 155: seed = 137; break;
			case 156: seed = 105; break;
			case 157: seed = 50; break;
			case 158: seed = 82; break;
			case 159: seed = 8; break;
			case 160: seed = 235; break;
			case 161: seed = 96; break;
			case 162: seed = 51; break;
			case 163: seed = 160; break;
			case 164: seed = 28; break;
			case 165: seed = 227; break;
			case 166: seed = 121; break;
			case 167: seed = 75; break;
			case 168: seed = 148; break;
			case 169: seed = 207; break;
			case 170: seed = 159; break;
			case 171: seed = 165; break;
			case 172: seed = 172; break;
			case 173: seed = 109; break;
			case 174: seed = 40; break;
			case 175: seed = 216; break;
			case 176: seed = 49; break;
			case 177: seed = 26; break;
			case 178: seed = 23; break;
			case 179: seed = 57; break;
			case 180: seed = 58; break;
			case 181: seed = 47; break;
			case 182: seed = 178; break;
			case 183: seed = 254; break;
			case 184: seed = 77; break;
			case 185: seed = 71; break;
			case 186: seed = 119; break;
			case 187: seed = 218; break;
			case 188: seed = 53; break;
			case 189: seed = 98; break;
			case 190: seed = 249; break;
			case 191: seed = 226; break;
			case 192: seed = 110; break;
			case 193: seed = 175; break;
			case 194: seed = 177; break;
			case 195: seed = 142; break;
			case 196: seed = 158; break;
			case 197: seed = 146; break;
			case 198: seed = 202; break;
			case 199: seed = 209; break;
			case 200: seed = 59; break;
			case 201: seed = 211; break;
			case 202: seed = 167; break;
			case 203: seed = 70; break;
			case 204: seed = 84; break;
			case 205: seed = 240; break;
			case 206: seed = 32; break;
			case 207: seed = 39; break;
			case 208: seed = 55; break;
			case 209: seed = 4; break;
			case 210: seed = 20; break;
			case 211: seed = 245; break;
			case 212: seed = 37; break;
			case 213: seed = 114; break;
			case 214: seed = 120; break;
			case 215: seed = 252; break;
			case 216: seed = 139; break;
			case 217: seed = 19; break;
			case 218: seed = 63; break;
			case 219: seed = 192; break;
			case 220: seed = 133; break;
			case 221: seed = 181; break;
			case 222: seed = 5; break;
			case 223: seed = 54; break;
			case 224: seed = 97; break;
			case 225: seed = 107; break;
			case 226: seed = 115; break;
			case 227: seed = 203; break;
			case 228: seed = 87; break;
			case 229: seed = 250; break;
			case 230: seed = 72; break;
			case 231: seed = 241; break;
			case 232: seed = 102; break;
			case 233: seed = 228; break;
			case 234: seed = 101; break;
			case 235: seed = 67; break;
			case 236: seed = 224; break;
			case 237: seed = 48; break;
			case 238: seed = 206; break;
			case 239: seed = 111; break;
			case 240: seed = 182; break;
			case 241: seed = 193; break;
			case 242: seed = 143; break;
			case 243: seed = 11; break;
			case 244: seed = 88; break;
			case 245: seed = 106; break;
			case 246: seed = 33; break;
			case 247: seed = 86; break;
			case 248: seed = 238; break;
			case 249: seed = 199; break;
			case 250: seed = 163; break;
			case 251: seed = 173; break;
			case 252: seed = 46; break;
			case 253: seed = 212; break;
			case 254: seed = 180; break;
			default: seed = 255; break;
			}
			int evenMask = (key & 0xff) - seed;
			if (evenMask < 0) {
				evenMask += 256;
			}
			int oddMask = ((key & 0xffff) >>> 8) - seed;
			if (oddMask < 0) {
				oddMask += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenMask);
					evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddMask);
					oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
				}
			}
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}
}
