/*
 * Vaadin window that shows the offer status form. init first binds the Nnstatpon into a
 * BeanFieldGroup and wraps it in a FieldCreator. It then builds code, description, internal
 * description, sort and active fields into a bordered grid, followed by the common buttons layout,
 * all tied to the presenter event bus. The field setters look up bound fields from nnstatponForm
 * by property id, so they work only after init. Messages and the translation editor are handed to
 * the proxy's window manager and view shower.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class OfferStatusFormViewImpl extends BaseViewWindowImpl implements OfferStatusFormView {

	private BeanFieldGroup<Nnstatpon> nnstatponForm;
	private FieldCreator<Nnstatpon> nnstatponFieldCreator;

	public OfferStatusFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(Nnstatpon nnstatpon, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnstatpon, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnstatpon nnstatpon, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form has to exist before the FieldCreator, which is built on it and creates its
		// fields from it.
		nnstatponForm = getProxy().getWebUtilityManager().createFormForBean(Nnstatpon.class, nnstatpon);
		nnstatponFieldCreator = new FieldCreator<>(Nnstatpon.class, nnstatponForm, dataSourceMap, getPresenterEventBus(),
				nnstatpon, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns by three rows: row 0 holds the code field, row 1 the description with its
		// translation link and the internal description, and row 2 the sort and active fields.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3,
				getProxy().getStyleGenerator());
		// These property ids name Nnstatpon bean properties; the setters below fetch fields from
		// nnstatponForm by the same ids.
		Component codeField = nnstatponFieldCreator.createComponentByPropertyID("code");
		Component internalDescriptionField = nnstatponFieldCreator.createComponentByPropertyID("internalDescription");
		Component sortField = nnstatponFieldCreator.createComponentByPropertyID("sort");
		Component activeField = nnstatponFieldCreator.createComponentByPropertyID("active");
		
		int row = 0;
		contentGrid.addComponent(codeField, 0, row);
		row++;
		contentGrid.addComponent(getDescriptionFieldLayout(), 0, row);
		contentGrid.addComponent(internalDescriptionField, 1, row);
		row++;
		contentGrid.addComponent(sortField, 0, row);
		contentGrid.addComponent(activeField, 1, row);
		// The active field is pinned to the bottom of its cell so it lines up with the sort field
		// beside it.
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		// The buttons get the presenter event bus, where the presenter subscribes to
		// ButtonConfirmClickedEvent and ButtonCancelClickedEvent.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getDescriptionFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		Component descriptionField = nnstatponFieldCreator.createComponentByPropertyID("description");
		// A fixed width of 110 points leaves room in the same grid cell for the translation link
		// next to it.
		descriptionField.setWidth(110, Sizeable.Unit.POINTS);
		layout.addComponent(descriptionField);
		// Clicking posts ShowItemTranslationFormViewEvent on the presenter bus, and the presenter
		// answers by calling showItemTranslationFormView with the entity's name translations.
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(), new TranslationEvents.ShowItemTranslationFormViewEvent("opis"));
		layout.addComponent(translationsButton);
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		
		return layout;
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setCodeFieldInputRequired() {
		// This looks up the field that init bound, so the presenter calls it only after view.init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nnstatponForm.getField("code"));
	}

	@Override
	public void setDescriptionFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nnstatponForm.getField("description"));
	}

	@Override
	public void setCodeFieldEnabled(boolean enabled) {
		// The presenter passes true only for new entries, which leaves the code of an existing
		// status read-only.
		nnstatponForm.getField("code").setEnabled(enabled);
	}

	@Override
	public void setActiveFieldEnabled(boolean enabled) {
		nnstatponForm.getField("active").setEnabled(enabled);
	}

	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		// The presenter event bus is passed along with the translation data to the view shower.
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}

}
