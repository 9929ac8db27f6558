package si.galsavo.webmobilecommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Button;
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

/**
 * The form buttons of a mobile view (placed in its navigation bar), in the order of their types,
 * each kept under its type. Edit and delete start disabled, as in CommonButtonsLayout.
 */
public class CommonButtonsLayoutMobile extends HorizontalLayout {

	private static final long serialVersionUID = 1L;

	private Map<CommonButtonType, Button> buttonsMap = new HashMap<>();

	public CommonButtonsLayoutMobile(EventBus eventBus, Locale locale) {
		this(eventBus, locale, CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
	}

	public CommonButtonsLayoutMobile(EventBus eventBus, Locale locale, CommonButtonType... commonButtons) {
		setSpacing(true);
		for (CommonButtonType type : commonButtons) {
			Button button = createButton(eventBus, locale, type);
			buttonsMap.put(type, button);
			addComponent(button);
		}
	}

	private Button createButton(EventBus eventBus, Locale locale, CommonButtonType type) {
		switch (type) {
		case INSERT:
			return new InsertButton(eventBus, locale, true);
		case EDIT:
			EditButton editButton = new EditButton(eventBus, locale, true);
			editButton.setEnabled(false);
			return editButton;
		case DELETE:
			DeleteButton deleteButton = new DeleteButton(eventBus, locale, true);
			deleteButton.setEnabled(false);
			return deleteButton;
		case CLOSE:
			return new CloseButton(eventBus, locale, true);
		case CANCEL:
			return new CancelButton(eventBus, locale, true);
		case SEARCH:
			return new SearchButton(eventBus, locale, true);
		case CLEAR:
			return new ClearButton(eventBus, locale, true);
		case APPFORM:
			return new AppFormButton(eventBus, locale, true);
		case CONFIRM:
		default:
			return new ConfirmButton(eventBus, locale, true);
		}
	}

	/**
	 * Null for a type not given to the constructor.
	 */
	public Button getButtonBasedOnType(CommonButtonType type) {
		return buttonsMap.get(type);
	}

	/**
	 * Puts the button right after the button of the type; nothing happens when that type is absent.
	 */
	public void addButtonAfterCommonButton(CommonButtonType commonButtonType, Button newButton) {
		Button currentButton = buttonsMap.get(commonButtonType);
		if (currentButton != null) {
			addComponent(newButton, getComponentIndex(currentButton) + 1);
		}
	}
}
