/*
 * Shows a windowed owner-selection form: a bordered single-cell grid holding a full-name text
 * field and a link-styled search button, followed by a common button bar. The search button posts
 * ShowOwnerSearchViewEvent on the presenter bus. In response, the presenter calls
 * showOwnerSearchView, which keeps the opened window so closeOwnerSearchView can close it after a
 * selection. The info, warning, error, notification and question methods all pass their text to
 * the window manager.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class OwnerSelectFormViewImpl extends BaseViewWindowImpl implements OwnerSelectFormView {

	/**
	 * Bound to the Kupci passed to init; "fullName" is the only field created, so every getField
	 * call here uses that property.
	 */
	private BeanFieldGroup<Kupci> ownerToForm;
	private FieldCreator<Kupci> ownerToFieldCreator;
	
	/**
	 * Null until showOwnerSearchView has opened a window; it is replaced each time the search view
	 * is opened again.
	 */
	private Window ownerSearchView;
	
	public OwnerSelectFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Kupci ownerTo, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(ownerTo, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Kupci ownerTo, Map<String, ListDataSource<?>> dataSourceMap) {
		ownerToForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, ownerTo);
		ownerToFieldCreator = new FieldCreator<>(Kupci.class, ownerToForm, dataSourceMap, getPresenterEventBus(), ownerTo, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 1, getProxy().getStyleGenerator());
		// The row counter starts at 0 and is incremented after the single placement, matching the
		// grid's one row.
		int row = 0;
		contentGrid.addComponent(createOwnerToFullNameLayout(), 0, row++);
		// The button bar gets the presenter event bus, so its clicks are delivered there.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private HorizontalLayout createOwnerToFullNameLayout() {
		Component ownerToFullNameField = ownerToFieldCreator.createComponentByPropertyID("fullName");
		ownerToFullNameField.setCaption(getProxy().getTranslation("NEW_OWNER"));
		ownerToFullNameField.setWidth(260, Sizeable.Unit.POINTS);
		// The button is given the presenter bus and a ShowOwnerSearchViewEvent instance, and no
		// caption, which is why it is styled as a link with a fixed 16-point height.
		SearchButton ownerToSearchButton = new SearchButton(getPresenterEventBus(), (String) null, new OwnerEvents.ShowOwnerSearchViewEvent(), false);
		ownerToSearchButton.addStyleName("link");
		ownerToSearchButton.setHeight(16, Sizeable.Unit.POINTS);
		HorizontalLayout ownerFromFullNameLayout = new HorizontalLayout();
		ownerFromFullNameLayout.setSpacing(true);
		ownerFromFullNameLayout.addComponents(ownerToFullNameField, ownerToSearchButton);
		ownerFromFullNameLayout.setComponentAlignment(ownerToSearchButton, Alignment.BOTTOM_LEFT);
		return ownerFromFullNameLayout;
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setOwnerToFullNameFieldInputRequired() {
		// Marks the name field as required through the web utility manager.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(ownerToForm.getField("fullName"));
	}
	
	@Override
	public void setOwnerToFullNameFieldEnabled(boolean enabled) {
		ownerToForm.getField("fullName").setEnabled(enabled);
	}
	
	/**
	 * The cast assumes "fullName" is a TextField; passing null empties the field, as the presenter
	 * does when no owner is found.
	 */
	@Override
	public void setOwnerToFullNameFieldValue(String value) {
		((TextField) ownerToForm.getField("fullName")).setValue(value);
	}
	
	@Override
	public String getOwnerToFullNameFieldValue() {
		return ((TextField) ownerToForm.getField("fullName")).getValue();
	}

	@Override
	public void showOwnerSearchView(Kupci kupciFilterData) {
		// Opens the search window with this view's presenter bus and the filter bean, and keeps
		// the returned window for closeOwnerSearchView.
		ownerSearchView = getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), kupciFilterData);
	}

	@Override
	public void closeOwnerSearchView() {
		// The null check makes closing a no-op when no search window has been opened yet.
		if(Objects.nonNull(ownerSearchView)) {
			ownerSearchView.close();
		}
	}
	
}
