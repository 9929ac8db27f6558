/*
 * Builds the account-plan search window as a Vaadin layout. init binds the filter bean to a
 * BeanFieldGroup and lays out the three filter fields with the search buttons. addAccountPlanTable
 * then appends the lazy table below them. The filter fields are bound to the same Sifkont the
 * table presenter reads, so a search uses the user's input. The table gets a new EventBus of its
 * own, and its presenter's global bus is this window's presenter bus.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the account filter (account, name, active), the search buttons and the account
 * table, in that order.
 */
public class AccountPlanSearchViewImpl extends BaseViewWindowImpl implements AccountPlanSearchView {

	private BeanFieldGroup<Sifkont> sifkontFilterForm;
	private FieldCreator<Sifkont> sifkontFilterFieldCreator;
	private AccountPlanTableViewImpl accountPlanTableViewImpl;

	public AccountPlanSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Sifkont sifkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The fields are bound to the caller's filter bean, the same instance later handed to the
		// table presenter.
		sifkontFilterForm = getProxy().getWebUtilityManager().createFormForBean(Sifkont.class, sifkontFilterData);
		sifkontFilterFieldCreator = new FieldCreator<>(Sifkont.class, sifkontFilterForm, dataSourceMap, getPresenterEventBus(),
				sifkontFilterData, getProxy().getFieldCreatorProxyData());

		Component oznakaField = sifkontFilterFieldCreator.createComponentByPropertyID("oznaka");
		Component nazivField = sifkontFilterFieldCreator.createComponentByPropertyID("naziv");
		Component aktivenField = sifkontFilterFieldCreator.createComponentByPropertyID("aktiven");
		HorizontalLayout filterRow = new HorizontalLayout(oznakaField, nazivField, aktivenField);
		filterRow.setSpacing(true);
		filterRow.setComponentAlignment(aktivenField, Alignment.BOTTOM_LEFT);

		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// Added after the filter row and before the table that addAccountPlanTable appends later.
		// The result is the order filter, buttons, table.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public AccountPlanTablePresenter addAccountPlanTable(ProxyData proxy, Sifkont sifkontFilterData) {
		// A new bus for each table keeps the traffic between the table view and its presenter
		// apart from this window's bus.
		EventBus localEventBus = new EventBus();
		accountPlanTableViewImpl = new AccountPlanTableViewImpl(localEventBus, getProxy());
		AccountPlanTablePresenter accountPlanTablePresenter = new AccountPlanTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				accountPlanTableViewImpl, sifkontFilterData);
		// Appended last, so the table sits below the search buttons added in init. This only holds
		// if init has already run.
		getLayout().addComponent(accountPlanTableViewImpl.getLazyCustomTable());
		return accountPlanTablePresenter;
	}

	/**
	 * The active filter keeps its value.
	 */
	@Override
	public void clearAllFormFields() {
		// Needs the form that init binds. No search is triggered here, so the table keeps its rows
		// until the next Search.
		sifkontFilterForm.getField("oznaka").setValue(null);
		sifkontFilterForm.getField("naziv").setValue(null);
	}

	/**
	 * Left empty: the presenter has already reloaded the table before calling this.
	 */
	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addAccountPlanTable has run.
	 */
	public AccountPlanTableViewImpl getAccountPlanTableView() {
		return accountPlanTableViewImpl;
	}
}
