/*
 * Builds the manager window around one paged table of rate lists. addCurrencyListTable creates the
 * table view and its presenter on a new local event bus. The presenter's outer bus is this
 * window's bus, and the insert and edit buttons post their events there as well. The buttons are
 * placed before the table's page navigation. setEditCurrencyListButtonEnabled uses the edit button
 * created there, so addCurrencyListTable must run first.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the currency rate list table; insert and edit sit in its navigation bar.
 */
public class CurrencyListManagerViewImpl extends BaseViewWindowImpl implements CurrencyListManagerView {

	private CurrencyListTableViewImpl currencyListTableViewImpl;
	/**
	 * Created in addCurrencyListTable and null until then.
	 */
	private EditButton editCurrencyListButton;

	public CurrencyListManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public CurrencyListTablePresenter addCurrencyListTable(ProxyData proxy, Teclist teclistFilterData) {
		// Only the table view and its presenter use this bus; this window's bus is passed to them
		// as their outer bus.
		EventBus localEventBus = new EventBus();
		currencyListTableViewImpl = new CurrencyListTableViewImpl(localEventBus, getProxy());
		CurrencyListTablePresenter tablePresenter = new CurrencyListTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				currencyListTableViewImpl, teclistFilterData);
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button posts the event instance given here on this window's bus when clicked.
		InsertButton insertCurrencyListButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CurrencyEvents.InsertTeclistEvent());
		editCurrencyListButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CurrencyEvents.EditTeclistEvent());
		buttonsLayout.addComponents(insertCurrencyListButton, editCurrencyListButton);
		// Puts insert and edit in the table's navigation bar, ahead of the paging controls.
		currencyListTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		getLayout().addComponent(currencyListTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setEditCurrencyListButtonEnabled(boolean enabled) {
		editCurrencyListButton.setEnabled(enabled);
	}

	@Override
	public void showCurrencyListFormView(Teclist teclist) {
		// The form opens as its own view and receives this window's event bus.
		getProxy().getViewShower().showCurrencyListFormView(getPresenterEventBus(), teclist);
	}
}
