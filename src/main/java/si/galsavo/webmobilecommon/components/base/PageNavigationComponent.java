/*
 * Builds a horizontal paging row with five parts in order: back button, an empty left slot, a
 * centred "Page: current / total (results)" label group, an empty right slot and a forward button.
 * The page numbers live only as label text. The setters write that text, and the getters parse it
 * back. Each button is built with the shared event bus and a PAGE_BACK or PAGE_FORWARD event. The
 * centre position, index 2, shows either the page labels or a "no results" label, and the show
 * methods swap between the two.
 */
package si.galsavo.webmobilecommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.themes.ValoTheme;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.PageNavigationType;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;

public class PageNavigationComponent extends HorizontalLayout {
	
	/**
	 * Groups the "Page:" text, the current page, the separator, the total pages and the result
	 * count in brackets, so they can be swapped out as one unit.
	 */
	private HorizontalLayout combinedLabels;
	private Label currentPageLabel;
	private Label totalPagesLabel;
	private Label numberOfResultsLabel;
	private Label noResultsLabel;
	private BackButton backButton;
	private ForwardButton forwardButton;
	private HorizontalLayout leftContent;
	private HorizontalLayout rightContent;
	
	public PageNavigationComponent(Locale locale, EventBus eventBus) {
		setWidth(100, Unit.PERCENTAGE);
		combinedLabels = new HorizontalLayout();
		// HTML mode is needed so the &nbsp; entities render as non-breaking spaces. The row then
		// reads like "Page: 3 / 7 (65)".
		Label pageLabel = new Label(Translations.get(locale, "PAGE_NS") + ":" + "&nbsp;", ContentMode.HTML);
		Label separatorLabel = new Label("&nbsp;/&nbsp;", ContentMode.HTML);
		Label beforeResultsNoLabel = new Label("&nbsp;&nbsp;(", ContentMode.HTML);
		Label afterResultsNoLabel = new Label(")&nbsp;&nbsp;", ContentMode.HTML);
		currentPageLabel = new Label("1");
		totalPagesLabel = new Label("1");
		numberOfResultsLabel = new Label("0");
		noResultsLabel = new Label(Translations.get(locale, "NO_RESULTS"));
		combinedLabels.addComponents(pageLabel, currentPageLabel, separatorLabel, totalPagesLabel, beforeResultsNoLabel, 
				numberOfResultsLabel, afterResultsNoLabel);
		// The String cast picks the constructor overload that takes a caption, leaving the button
		// without a caption.
		backButton = new BackButton(eventBus, (String) null, new PageNavigationEvent(PageNavigationType.PAGE_BACK, null));
		backButton.addStyleName(ValoTheme.BUTTON_LINK);
		backButton.setHeight(30, Unit.POINTS);
		forwardButton = new ForwardButton(eventBus, (String) null, new PageNavigationEvent(PageNavigationType.PAGE_FORWARD, null));
		forwardButton.addStyleName(ValoTheme.BUTTON_LINK);
		forwardButton.setHeight(30, Unit.POINTS);
		// These two slots start empty and are exposed through getters, so callers can place extra
		// components on each side of the labels.
		leftContent = new HorizontalLayout();
		rightContent = new HorizontalLayout();
		addComponents(backButton, leftContent, combinedLabels, rightContent, forwardButton);
		// Both buttons start disabled until a caller enables them, for example once results are
		// known.
		setEnabled(false);
		setComponentAlignment(backButton, Alignment.MIDDLE_LEFT);
		setComponentAlignment(leftContent, Alignment.MIDDLE_LEFT);
		setComponentAlignment(combinedLabels, Alignment.MIDDLE_CENTER);
		setComponentAlignment(rightContent, Alignment.MIDDLE_RIGHT);
		setComponentAlignment(forwardButton, Alignment.MIDDLE_RIGHT);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only the two buttons change. The layout's own enabled state is never passed to the
		// superclass, so the labels and both slots keep theirs.
		backButton.setEnabled(enabled);
		forwardButton.setEnabled(enabled);
	}

	public void showNoResultsLabel() {
		// Index 2 is the centre slot (back 0, left 1, labels 2, right 3, forward 4). After the
		// remove, inserting at 2 puts the new label between the two slots again.
		removeComponent(combinedLabels);
		addComponent(noResultsLabel, 2);
		// Alignment is set again after the insert so the replacement label is centred like the one
		// it replaced.
		setComponentAlignment(noResultsLabel, Alignment.MIDDLE_CENTER);
	}

	public void showPagesLabel() {
		removeComponent(noResultsLabel);
		addComponent(combinedLabels, 2);
		setComponentAlignment(combinedLabels, Alignment.MIDDLE_CENTER);
	}
	
	public int getCurrentPageNumber() {
		try {
			// Any text that does not parse falls back to 1. Both labels start as "1", so a fresh
			// component reports page 1 of 1.
			return Integer.parseInt(currentPageLabel.getValue());
		} catch (NumberFormatException e) {
			return 1;
		}
	}
	
	public int getNumberOfTotalPages() {
		try {
			return Integer.parseInt(totalPagesLabel.getValue());
		} catch (NumberFormatException e) {
			return 1;
		}
	}
	
	public void setNumberOfCurrentPage(int currentPageNumber) {
		currentPageLabel.setValue(String.valueOf(currentPageNumber));
	}
	
	public void setNumberOfTotalPages(int totalPages) {
		totalPagesLabel.setValue(String.valueOf(totalPages));
	}
	
	/**
	 * Has the same effect as setEnabled: it toggles only the two buttons.
	 */
	public void setPageNavigationEnabled(boolean enablePageForwardBack) {
		backButton.setEnabled(enablePageForwardBack);
		forwardButton.setEnabled(enablePageForwardBack);
	}
	
	public void setNumberOfResults(int numOfResults) {
		numberOfResultsLabel.setValue(String.valueOf(numOfResults));
	}
	
	public HorizontalLayout getLeftContent() {
		return leftContent;
	}
	
	public HorizontalLayout getRightContent() {
		return rightContent;
	}
	
}
