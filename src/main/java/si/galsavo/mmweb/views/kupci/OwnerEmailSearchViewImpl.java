/*
 * Vaadin window implementing the owner e-mail search. init binds a field group to the filter bean
 * and creates the e-mail filters through a field creator that holds the lookup lists. The add
 * methods reuse that creator to append owner fields to a row placed above the buttons.
 * addOwnerEmailTable wires a table view and its presenter on a bus of their own and appends the
 * table last. The bound fields are bound to the one bean that the presenters query.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Field;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the e-mail filter row, the owner filter row (filled by the add methods),
 * the search buttons and the e-mail table.
 */
public class OwnerEmailSearchViewImpl extends BaseViewWindowImpl implements OwnerEmailSearchView {

	/**
	 * Only fields created so far can be reached through getField by property id.
	 */
	private BeanFieldGroup<VKupciEmail> kupciEmailFilterForm;
	private FieldCreator<VKupciEmail> kupciEmailFilterFieldCreator;
	/**
	 * Created empty in init and placed before the buttons, so owner filters added later still show
	 * above them.
	 */
	private HorizontalLayout ownerFilterLayout;
	private SearchButtonsLayout searchButtonsLayout;
	private OwnerEmailTableViewImpl ownerEmailTableViewImpl;

	public OwnerEmailSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VKupciEmail kupciEmailFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		kupciEmailFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupciEmail.class, kupciEmailFilterData);
		kupciEmailFilterFieldCreator = new FieldCreator<>(VKupciEmail.class, kupciEmailFilterForm, dataSourceMap, getPresenterEventBus(),
				kupciEmailFilterData, getProxy().getFieldCreatorProxyData());
		// The six e-mail filters in display order. emailNnlocationId and emailStatus take their
		// choices from the data source map.
		HorizontalLayout emailFilterLayout = new HorizontalLayout(kupciEmailFilterFieldCreator.createComponentByPropertyID("emailNnlocationId"),
				kupciEmailFilterFieldCreator.createComponentByPropertyID("emailDatumPosiljanjaOd"),
				kupciEmailFilterFieldCreator.createComponentByPropertyID("emailDatumPosiljanjaDo"),
				kupciEmailFilterFieldCreator.createComponentByPropertyID("emailZadeva"),
				kupciEmailFilterFieldCreator.createComponentByPropertyID("emailTekst"),
				kupciEmailFilterFieldCreator.createComponentByPropertyID("emailStatus"));
		emailFilterLayout.setSpacing(true);
		ownerFilterLayout = new HorizontalLayout();
		ownerFilterLayout.setSpacing(true);
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// This order fixes the layout: e-mail filters, owner filters, buttons. The table is
		// appended after these.
		getLayout().addComponents(emailFilterLayout, ownerFilterLayout, searchButtonsLayout);
	}

	/**
	 * Needs init first, since both the row and the field creator are set there.
	 */
	private void addOwnerFilter(String propertyId) {
		ownerFilterLayout.addComponent(kupciEmailFilterFieldCreator.createComponentByPropertyID(propertyId));
	}

	@Override
	public void addBoatNameFilter() {
		addOwnerFilter("boatName");
	}

	@Override
	public void addKupciIdMemberFilter() {
		addOwnerFilter("kupciIdMember");
	}

	@Override
	public void addKupciPriimekFilter() {
		addOwnerFilter("kupciPriimek");
	}

	@Override
	public void addKupciImeFilter() {
		addOwnerFilter("kupciIme");
	}

	@Override
	public void addKupciManagerFilter() {
		addOwnerFilter("kupciManager");
	}

	@Override
	public void addKupciVrstaFilter() {
		addOwnerFilter("kupciVrsta");
	}

	@Override
	public OwnerEmailTablePresenter addOwnerEmailTable(ProxyData proxyData, Class<?> callerClass, VKupciEmail kupciEmailFilterData) {
		// A fresh bus for the table view. The window's presenter bus is handed to the table
		// presenter as its first bus.
		EventBus localEventBus = new EventBus();
		ownerEmailTableViewImpl = new OwnerEmailTableViewImpl(localEventBus, getProxy());
		OwnerEmailTablePresenter tablePresenter = new OwnerEmailTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerEmailTableViewImpl, callerClass, kupciEmailFilterData);
		// Added after init's components, so the table sits below the buttons.
		getLayout().addComponent(ownerEmailTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// An owner filter id works here only after its add method has run.
		kupciEmailFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		kupciEmailFilterForm.getField(id).setVisible(visible);
	}

	/**
	 * Empties every field bound so far, the owner filters included.
	 */
	@Override
	public void clearAllFormFields() {
		for (Field<?> field : kupciEmailFilterForm.getFields()) {
			field.setValue(null);
		}
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// From here on Enter clicks the search button, until removeSearchButtonClickShortcut
		// detaches it.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	/**
	 * Null until addOwnerEmailTable has run.
	 */
	public OwnerEmailTableViewImpl getOwnerEmailTableView() {
		return ownerEmailTableViewImpl;
	}
}
