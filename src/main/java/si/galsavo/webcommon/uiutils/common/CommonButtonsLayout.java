/*
 * Builds a full-size horizontal bar holding an inner, spaced row of standard buttons, one per
 * requested CommonButtonType in argument order, each created with the shared EventBus and locale.
 * Buttons are also kept in a map by type so callers can fetch them later or insert extra
 * components right after a given one. With no types given, a cancel and a confirm button are
 * created; alignment defaults to middle-right.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.AppFormButton;
import si.galsavo.webcommon.uiutils.button.CancelButton;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.CloseButton;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;

public class CommonButtonsLayout extends HorizontalLayout {
	
	private static final long serialVersionUID = 7669908460072608347L;

	/**
	 * One button per type; if a type is passed twice, both buttons appear in the row but the map
	 * keeps only the later one.
	 */
	private Map<CommonButtonType, Button> buttonsMap = new HashMap<>();
	
	/**
	 * Inner row that actually holds the buttons; it is aligned inside this full-size wrapper.
	 */
	private HorizontalLayout buttonsLayout;

	/**
	 * The inner row must be created before the buttons are added to it, and added to this layout
	 * before its alignment can be set.
	 */
	public CommonButtonsLayout(EventBus eventBus, Locale locale, Alignment buttonsAlignment, CommonButtonType... commonButtons) {
		super();
		setSizeFull();
		
		buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		saveAndAddButtonsBasedOnType(eventBus, locale, commonButtons);
		addComponent(buttonsLayout);
		setComponentAlignment(buttonsLayout, buttonsAlignment);
	}
	
	public CommonButtonsLayout(EventBus eventBus, Locale locale, CommonButtonType... commonButtons) {
		this(eventBus, locale, Alignment.MIDDLE_RIGHT, commonButtons);
	}
	
	public CommonButtonsLayout(EventBus eventBus, Locale locale) {
		this(eventBus, locale, Alignment.MIDDLE_RIGHT, CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
	}
	
	public CommonButtonsLayout(EventBus eventBus, Locale locale, Alignment buttonsAlignment) {
		this(eventBus, locale, buttonsAlignment, CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
	}
	
	/**
	 * Each case builds the matching button, records it by type and appends it to the row, so row
	 * order follows the argument order.
	 */
	private void saveAndAddButtonsBasedOnType(EventBus eventBus, Locale locale, CommonButtonType... types) {
		for(CommonButtonType type : types) {			
			switch (type) {
			case INSERT:
				InsertButton insertButton = new InsertButton(eventBus, locale);
				
				buttonsMap.put(type, insertButton);
				buttonsLayout.addComponent(insertButton);
				break;
			case EDIT:
				EditButton editButton = new EditButton(eventBus, locale);
				// Edit and delete start disabled; callers enable them through
				// getButtonBasedOnType.
				editButton.setEnabled(false);
				
				buttonsMap.put(type, editButton);
				buttonsLayout.addComponent(editButton);
				break;
			case DELETE:
				DeleteButton deleteButton = new DeleteButton(eventBus, locale);
				deleteButton.setEnabled(false);
				
				buttonsMap.put(type, deleteButton);
				buttonsLayout.addComponent(deleteButton);
				break;
			case CLOSE:
				CloseButton closeButton = new CloseButton(eventBus, locale);
				
				buttonsMap.put(type, closeButton);
				buttonsLayout.addComponent(closeButton);
				break;
			case CONFIRM:
				ConfirmButton confirmButton = new ConfirmButton(eventBus, locale);
				// Confirm also gets an F12 keyboard shortcut.
				confirmButton.addF12ShortcutListener();

				buttonsMap.put(type, confirmButton);
				buttonsLayout.addComponent(confirmButton);
				break;
			case CANCEL:
				CancelButton cancelButton = new CancelButton(eventBus, locale);
				
				buttonsMap.put(type, cancelButton);
				buttonsLayout.addComponent(cancelButton);
				break;
			case SEARCH:
				SearchButton searchButton = new SearchButton(eventBus, locale, false);
				
				buttonsMap.put(type, searchButton);
				buttonsLayout.addComponent(searchButton);
				break;
			case CLEAR:
				ClearButton clearButton = new ClearButton(eventBus, locale);
				
				buttonsMap.put(type, clearButton);
				buttonsLayout.addComponent(clearButton);
				break;
			case APPFORM:
				AppFormButton appFormButton = new AppFormButton(eventBus, locale);
				
				buttonsMap.put(type, appFormButton);
				buttonsLayout.addComponent(appFormButton);
				break;
			}
		}
	}
	
	public HorizontalLayout getWrapperLayout() {
		return this;
	}
	
	public HorizontalLayout getButtonsLayout() {
		return buttonsLayout;
	}

	/**
	 * Returns null for a type that was not requested.
	 */
	public Button getButtonBasedOnType(CommonButtonType type) {
    	return buttonsMap.get(type);
    }
	
	public void addButtonAfterCommonButton(CommonButtonType commonButtonType, Button newButton) {
		addComponentAfterCommonButton(commonButtonType, newButton);
	}
	
	/**
	 * Does nothing if the type has no button. Example: a row of CANCEL (index 0) and CONFIRM
	 * (index 1); adding after CANCEL inserts at index 1 and pushes CONFIRM to index 2.
	 */
	public void addComponentAfterCommonButton(CommonButtonType commonButtonType, Component newComponent) {
		Button currentButton = this.buttonsMap.get(commonButtonType);
		if(currentButton != null) {
	        int currentPos = this.buttonsLayout.getComponentIndex(currentButton);
	        this.buttonsLayout.addComponent(newComponent, currentPos+1);
		}
    }
	
	/**
	 * Shifts every existing component one place to the right; later index lookups account for this
	 * because they are made at call time.
	 */
	public void addButtonOnFirstPlace(Button newButton) {
        this.buttonsLayout.addComponent(newButton, 0);
    }
	
	/**
	 * Null if CONFIRM was not among the requested types.
	 */
	public ConfirmButton getConfirmButton() {
		return (ConfirmButton) getButtonBasedOnType(CommonButtonType.CONFIRM);
	}
	
}
