/*
 * Builds the contact search window. It stacks a horizontal row of the name and act filter fields,
 * bound to the shared Contact bean, then the search buttons, and then the lazy table that addTable
 * adds. addTable creates a new bus for the table's own view and presenter. The table presenter
 * also gets this window's presenter bus as its outer bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class ContactManagerViewImpl extends BaseViewWindowImpl implements ContactManagerView {

	/**
	 * These are the filter fields shown, in order; clearAllFormFields empties exactly these, so a
	 * property added here is cleared too.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "name", "act" };

	private BeanFieldGroup<Contact> filterForm;
	private ContactTableViewImpl tableViewImpl;

	public ContactManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(Contact contactFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form binds to the caller's filter bean, so the field values are the ones the table
		// presenter searches with.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(Contact.class, contactFilterData);
		FieldCreator<Contact> filterFieldCreator = new FieldCreator<>(Contact.class, filterForm, dataSourceMap, getPresenterEventBus(),
				contactFilterData, getProxy().getFieldCreatorProxyData());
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
	public ContactTablePresenter addTable(ProxyData proxyData, Contact contactFilterData) {
		// A new bus per table keeps the table's own events apart. The window's presenter bus is
		// passed as the table presenter's global bus, so its events can reach this window's
		// presenter.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new ContactTableViewImpl(localEventBus, getProxy());
		ContactTablePresenter tablePresenter = new ContactTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				contactFilterData);
		// The table lands under the search buttons only because the presenter calls addTable after
		// init.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Only the listed fields are reset; any other values of the filter bean stay as they
			// were.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public ContactTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
