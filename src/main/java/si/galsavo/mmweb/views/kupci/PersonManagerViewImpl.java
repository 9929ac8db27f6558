/*
 * Builds the guest list window in the order its presenter calls it. init adds the filter row bound
 * to the shared VOsebe bean and the search buttons, addTable creates the lazy table with its
 * presenter, and addButtons puts insert and edit into that table's navigation bar. The filter form
 * and table view are kept in fields for later clearing and button placement, so those calls depend
 * on init and addTable having run.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order; the insert and
 * edit buttons stand before the table's page navigation.
 */
public class PersonManagerViewImpl extends BaseViewWindowImpl implements PersonManagerView {

	/**
	 * Property names of VOsebe; the same list builds the filter row and is reset by
	 * clearAllFormFields.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "priimek", "prijavljeni" };

	private BeanFieldGroup<VOsebe> filterForm;
	private PersonTableViewImpl tableViewImpl;
	/**
	 * Assigned in addButtons, so setEditButtonEnabled may only be called after it.
	 */
	private EditButton editButton;

	public PersonManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VOsebe personFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VOsebe.class, personFilterData);
		FieldCreator<VOsebe> filterFieldCreator = new FieldCreator<>(VOsebe.class, filterForm, dataSourceMap, getPresenterEventBus(),
				personFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PersonTablePresenter addTable(ProxyData proxyData, VOsebe personFilterData) {
		// A fresh bus for the table view; the table presenter gets it as its own bus and this
		// window's presenter bus as its global one.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new PersonTableViewImpl(localEventBus, getProxy());
		PersonTablePresenter tablePresenter = new PersonTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				personFilterData);
		// Added after the filter row and search buttons, so the table stands below them.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(new InsertButton(getPresenterEventBus(), getProxy().getLocale()), editButton);
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showPersonFormView(Osebe person) {
		// The form window is shown on this window's presenter bus.
		getProxy().getViewShower().showPersonFormView(getPresenterEventBus(), person);
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Each filter field is set to null; because 'prijavljeni' is in the list, clearing
			// also resets that flag in the form.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public PersonTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
