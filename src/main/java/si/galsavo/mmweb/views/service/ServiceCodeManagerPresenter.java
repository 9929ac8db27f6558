/*
 * Adds insert and edit to the service code search. A selection change tracks the chosen row and
 * enables or disables the edit button; a left click selects and edits at once. Edit loads the full
 * MNnstomar by sifra and sets its income and discount accounts for the current location before the
 * form opens. A successful save runs the search again from the first page.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Service code search with insert and edit of one code through the service code form.
 */
public class ServiceCodeManagerPresenter extends ServiceCodeSearchPresenter {

	private ServiceCodeManagerView view;
	/**
	 * Row from the search table; null when nothing is selected, which disables edit and makes
	 * editSelectedServiceCode do nothing.
	 */
	private VMNnstomar selectedServiceCode;

	public ServiceCodeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceCodeManagerView view, VMNnstomar serviceCodeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, serviceCodeFilterData);
		this.view = view;
		// initView creates the insert and edit buttons, so it must run before the edit button is
		// disabled.
		view.initView();
		view.setEditServiceCodeButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first, so a deselect or a selection in a table of another class leaves no stale
		// row.
		selectedServiceCode = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMNnstomar.class)) {
			selectedServiceCode = (VMNnstomar) event.getSelectedBean();
		}
		view.setEditServiceCodeButtonEnabled(Objects.nonNull(selectedServiceCode));
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMNnstomar.class)) {
			selectedServiceCode = (VMNnstomar) event.getSelectedBean();
			editSelectedServiceCode();
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceCodeEvent event) {
		// An empty entity makes the form open in insert mode.
		view.showServiceCodeFormView(new MNnstomar());
	}

	@Subscribe
	public void handleEvent(ServiceEvents.EditServiceCodeEvent event) {
		editSelectedServiceCode();
	}

	private void editSelectedServiceCode() {
		if (Objects.nonNull(selectedServiceCode)) {
			// The row is a VMNnstomar; the form needs the full MNnstomar entity, loaded here by
			// the row's sifra.
			MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, selectedServiceCode.getSifra());
			// Income and discount accounts come from the bookkeeping rules for the current
			// location and this code, and are set on the entity before it reaches the form.
			serviceCode.setAccount(getEjbProxy().getBookkeepingRules().getAccountByType(getMarinaProxy().getLocationId(),
					AccountType.SERVICE_INCOME, serviceCode.getSifra()));
			serviceCode.setAccountDiscount(getEjbProxy().getBookkeepingRules().getAccountByType(getMarinaProxy().getLocationId(),
					AccountType.SERVICE_DISCOUNT, serviceCode.getSifra()));
			view.showServiceCodeFormView(serviceCode);
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceCodeWriteToDBSuccessEvent event) {
		// Going back to the first page makes a new or renamed code show under the current filter.
		getServiceCodeTable().goToFirstPageAndSearch();
	}
}
