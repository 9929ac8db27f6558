/*
 * Shows the paging state as "Page: [n] / total (results)" in one row. The current page sits in an
 * editable PageNavigationTextField, while total pages and result count sit in labels. Values are
 * stored only as displayed text, so the getters parse them back and the setters write them with
 * String.valueOf.
 */
package si.galsavo.webcommon.uiutils.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.utils.base.StyleGenerator;

public class PageShowerComponent extends CustomComponent {
	private PageNavigationTextField pageNavigationTextField;
	private Label totalPagesLabel;
	private Label numberOfResultsLabel;
	
	public PageShowerComponent(EventBus eventBus, Locale locale) {
		HorizontalLayout content = new HorizontalLayout();
		content.setSizeUndefined();
		// HTML mode is needed so the &nbsp; entities render as non-breaking spaces instead of
		// literal text.
		Label pageLabel = new Label(Translations.get(locale, "PAGE_NS") + ":&nbsp;", ContentMode.HTML);
		
		pageNavigationTextField = new PageNavigationTextField(eventBus);
		Label slashLabel = new Label("&nbsp;/&nbsp;", ContentMode.HTML);
		totalPagesLabel = new Label();
		// Starting at "1" makes getNumberOfTotalPages return 1 before any total is set.
		totalPagesLabel.setValue("1");
		
		Label braceOpenLabel = new Label("&nbsp;&nbsp;(", ContentMode.HTML);
		numberOfResultsLabel = new Label();
		StyleGenerator.getInstance().addStyle(numberOfResultsLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		numberOfResultsLabel.setValue("0");
		Label braceCloseLabel = new Label(")&nbsp;&nbsp;", ContentMode.HTML);
		
		content.addComponents(pageLabel, pageNavigationTextField, slashLabel, totalPagesLabel, braceOpenLabel, numberOfResultsLabel, braceCloseLabel);
		content.setComponentAlignment(pageLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(slashLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(totalPagesLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(braceOpenLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(numberOfResultsLabel, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(braceCloseLabel, Alignment.MIDDLE_CENTER);
		
		this.setCompositionRoot(content);
	}
	
	/**
	 * Parses whatever the user typed. Input that is not an integer, such as "" or "x2", yields 1,
	 * while "0" or "-5" is returned as is.
	 */
	public int getCurrentPageNumber() {
		try {
			return Integer.parseInt(pageNavigationTextField.getValue());
		} catch (NumberFormatException e) {
		}
		return 1;
	}
	
	/**
	 * Reads the total back from the label text; the label is only set to "1" or to String.valueOf
	 * of an int, so parsing returns that int.
	 */
	public int getNumberOfTotalPages() {
		try {
			return Integer.parseInt(totalPagesLabel.getValue());
		} catch (NumberFormatException e) {
		}
		return 1;
	}
	
	public void setNumberOfCurrentPage(int pageNumber) {
		// Writes the number as text into the field, so getCurrentPageNumber then returns it.
		pageNavigationTextField.setValue(String.valueOf(pageNumber));
	}
	
	public void setNumberOfTotalPages(int numberOfPages) {
		totalPagesLabel.setValue(String.valueOf(numberOfPages));
	}
	
	public void setPageNavigationEnabled(boolean enabled) {
		// Only the text field is toggled here; the labels take no input.
		pageNavigationTextField.setEnabled(enabled);
	}

	public void setNumberOfResults(int numberOfResults) {
		numberOfResultsLabel.setValue(String.valueOf(numberOfResults));
	}
}
