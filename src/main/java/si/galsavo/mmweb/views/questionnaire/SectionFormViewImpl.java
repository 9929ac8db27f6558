/*
 * Builds the section edit window. init binds a field group to the given section and lays the
 * fields out in a bordered grid of two columns and three rows: name on top, section text with a
 * translations link in the middle, and the two flags side by side at the bottom. Cancel and
 * Confirm buttons sit below the grid. Buttons and the link post their events on the presenter bus,
 * where SectionFormPresenter handles them. The remaining methods delegate to the window manager
 * and view shower from the proxy.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.HashMap;

import si.galsavo.mm.entities.Section;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form with the section's name, its text and translations link, the repeatable-questions and
 * active flags, and Cancel and Confirm buttons.
 */
public class SectionFormViewImpl extends BaseViewWindowImpl implements SectionFormView {

	/**
	 * Set only by init. The required mark on the name field reads its field from here.
	 */
	private BeanFieldGroup<Section> sectionForm;
	/**
	 * Creates the form's components by property name from sectionForm. It is kept because
	 * getSectionFieldLayout also uses it.
	 */
	private FieldCreator<Section> sectionFieldCreator;

	public SectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Section section) {
		// The field group is bound to the very Section instance the presenter holds.
		sectionForm = getProxy().getWebUtilityManager().createFormForBean(Section.class, section);
		sectionFieldCreator = new FieldCreator<>(Section.class, sectionForm, new HashMap<>(), getPresenterEventBus(), section,
				getProxy().getFieldCreatorProxyData());

		// The grid has two columns and three rows, which matches the cell positions used below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		Component nameField = sectionFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(260f, Sizeable.Unit.POINTS);
		// Spans columns 0 to 1 of row 0, so the name takes the full width.
		contentGrid.addComponent(nameField, 0, 0, 1, 0);
		// Row 1 also spans both columns and holds the section text together with its translations
		// link.
		contentGrid.addComponent(getSectionFieldLayout(), 0, 1, 1, 1);
		// Row 2 splits into column 0 for the repeatable-questions flag and column 1 for the active
		// flag.
		contentGrid.addComponent(sectionFieldCreator.createComponentByPropertyID("repeatableQuestions"), 0, 2);
		contentGrid.addComponent(sectionFieldCreator.createComponentByPropertyID("act"), 1, 2);

		// The buttons post their click events on the presenter bus, where SectionFormPresenter's
		// Cancel and Confirm handlers pick them up.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.CONFIRM));
	}

	/**
	 * Places the translations link beside the section text field. The link posts
	 * ShowItemTranslationFormViewEvent on the presenter bus, and SectionFormPresenter answers it
	 * by calling showItemTranslationFormView.
	 */
	private HorizontalLayout getSectionFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		Component sectionField = sectionFieldCreator.createComponentByPropertyID("section");
		sectionField.setWidth(245f, Sizeable.Unit.POINTS);
		layout.addComponent(sectionField);
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent());
		layout.addComponent(translationsButton);
		// Lines the link up with the bottom edge of the field.
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		return layout;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setNameFieldInputRequired() {
		// Looks the name field up in the field group built by init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sectionForm.getField("name"));
	}

	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		// The translation form gets this window's presenter bus, so its confirmation event can
		// reach SectionFormPresenter.
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
}
