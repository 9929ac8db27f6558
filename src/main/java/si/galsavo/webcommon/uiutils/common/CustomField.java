/*
 * Composite input that pairs a BasicTextField with an icon button that asks, through a Guava
 * EventBus, for a value to be searched in another table. It can also add a second button that asks
 * for the current selection to be removed. Both buttons only post events carrying the property id
 * and the target class; whatever listens on the bus does the work. Value reads and writes pass
 * straight through to the wrapped text field.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.RemoveObjectSelectionEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;
import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class CustomField extends CustomComponent implements PropertyIDRetrievable, ValueModifiable {

	private EventBus eventBus;
	private String propertyID;
	private BasicTextField textField;
	private Button searchInAnotherTableButton;
	private Class<?> targetSearchClass;
	private HorizontalLayout content;
	private Button removeButton;

	/**
	 * Sets the text field to the full width of its cell. The listener fields used below are
	 * already assigned here, because Java runs field initializers before the constructor body.
	 */
	public CustomField(EventBus eventBus, String propertyID, Class<?> targetSearchClass, BasicTextField textField) {
		this.eventBus = eventBus;
		this.propertyID = propertyID;
		this.targetSearchClass = targetSearchClass;
		this.textField = textField;

		setSizeUndefined();
		content = new HorizontalLayout();
		content.setSizeUndefined();
		content.setSpacing(true);

		textField.setWidth(100, Unit.PERCENTAGE);
		searchInAnotherTableButton = new Button();
		searchInAnotherTableButton.setIcon(new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		searchInAnotherTableButton.setStyleName("link");
		searchInAnotherTableButton.setCaption(null);
		searchInAnotherTableButton.setWidth(14, Unit.POINTS);

		searchInAnotherTableButton.addClickListener(buttonClickListener);
		content.addComponents(textField, searchInAnotherTableButton);
		content.setComponentAlignment(textField, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(searchInAnotherTableButton, Alignment.MIDDLE_RIGHT);

		setCompositionRoot(content);
	}

	public CustomField(EventBus eventBus, String propertyId, Class<?> targetSearchClass, BasicTextField textField,
																		boolean addDeleteFunction) {
		// Reuses the base layout and appends the remove button after the search button. With
		// addDeleteFunction false, this is identical to the four-argument constructor and
		// removeButton stays null.
		this(eventBus, propertyId, targetSearchClass, textField);
		if (!addDeleteFunction) {
			return;
		}

		// Replaces the 100% width set by the base constructor with a fixed width, leaving room for
		// the extra button.
		textField.setWidth(92, Unit.POINTS);
		removeButton = new Button();
		removeButton.setIcon(new ThemeResource(ThemeResourceType.CLEAR_ICON.getPath()));
		removeButton.setStyleName("link");
		removeButton.setCaption(null);
		removeButton.setWidth(14, Unit.POINTS);

		removeButton.addClickListener(removeButtonClickListener);
		content.addComponent(removeButton);
		content.setComponentAlignment(removeButton, Alignment.MIDDLE_RIGHT);
	}

	Button.ClickListener buttonClickListener = new Button.ClickListener() {

		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Reads targetSearchClass at click time, so a later setTargetSearchClass changes the
			// class sent with subsequent events.
			eventBus.post(new SearchInOtherTableEvent(propertyID, targetSearchClass));
		}
	};

	Button.ClickListener removeButtonClickListener = new Button.ClickListener() {

		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Carries the same property id and target class as the search event, so listeners can
			// tell which field asked for removal.
			eventBus.post(new RemoveObjectSelectionEvent(propertyID, targetSearchClass));
		}
	};

	@Override
	public void setComponentValue(Object value) {
		textField.setComponentValue(value);
	}

	@Override
	public void eraseValue() {
		textField.eraseValue();
	}

	@Override
	public Object getComponentValue() {
		return textField.getComponentValue();
	}

	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		searchInAnotherTableButton.setEnabled(enabled);
	}

	/**
	 * Widens the text field when the button is hidden, so the composite keeps roughly the same
	 * width. This overrides any width set by the constructors.
	 */
	public void setSearchButtonVisible(boolean visible) {
		searchInAnotherTableButton.setVisible(visible);

		if(visible) {
			textField.setWidth(111, Unit.POINTS);
		} else {
			textField.setWidth(130, Unit.POINTS);
		}
	}

	public Button getSearchButton() {
		return searchInAnotherTableButton;
	}

	public BasicTextField getTextField() {
		return textField;
	}

	public void setTargetSearchClass(Class<?> targetSearchClass) {
		this.targetSearchClass = targetSearchClass;
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}

	/**
	 * Null unless the component was built with addDeleteFunction true.
	 */
	public Button getRemoveButton() {
		return removeButton;
	}

}
