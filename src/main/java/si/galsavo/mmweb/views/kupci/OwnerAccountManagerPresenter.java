/*
 * Drives a window that lists the accounts of one owner, filtered by the given VRacuniKupcev, and
 * reacts to button, table and save events posted on the presenter bus. The constructor loads the
 * default payment system first. It then has the view build the table and buttons, and only after
 * that sets captions, enabled states and visibility, because those setters act on the buttons
 * created in addButtons. The row currently selected in the table decides whether editing is
 * allowed. After a save or delete, the table is searched again from page one and a write-success
 * event is posted on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class OwnerAccountManagerPresenter extends BasePresenter {
	
	private OwnerAccountManagerView view;
	/**
	 * Filter handed to the table; its idLastnika also seeds new accounts and locates the owner for
	 * payment-system setup.
	 */
	private VRacuniKupcev racuniKupcevFilterData;
	/**
	 * May be null, in which case the setup button gets no caption and stays hidden.
	 */
	private NnpaymentSystem defaultPaymentSystem;
	private OwnerAccountTablePresenter ownerAccountTablePresenter;
	/**
	 * Row chosen in the table, or null when nothing matching is selected.
	 */
	private VRacuniKupcev selectedRacuniKupcev;
	
	public OwnerAccountManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OwnerAccountManagerView view, VRacuniKupcev racuniKupcevFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.racuniKupcevFilterData = racuniKupcevFilterData;
		// Fetched once per window, so the setup button reflects the default that was in place when
		// the window opened.
		this.defaultPaymentSystem = getEjbProxy().getPaymentSystem().getDefaultPaymentSystem();
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_NP"));
		// Has to run before captions and states are set, since the view creates its buttons here.
		addOrRemoveComponents();
		setCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void addOrRemoveComponents() {
		ownerAccountTablePresenter = view.addOwnerAccountTable(getProxy(), racuniKupcevFilterData);
		// Loads the first page immediately, so the list is already filled when the window appears.
		ownerAccountTablePresenter.goToFirstPageAndSearch();
		view.addButtons();
	}
	
	private void setCaptions() {
		if (Objects.nonNull(defaultPaymentSystem)) {
			view.setSetupAccountViaPaymentSystemButtonCaption(getMarinaProxy().getTranslation("SET_UP_VIA_PAYMENT_SYSTEM", new String[] { defaultPaymentSystem.getOpis() }));
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertOwnerAccountButtonEnabled(true);
		// False at startup, because no row is selected yet.
		view.setEditOwnerAccountButtonEnabled(isEditOperationEnabled());
	}
	
	/**
	 * True only when a row is selected and the user holds EDIT_BANK_ACCOUNT.
	 */
	private boolean isEditOperationEnabled() {
		if (Objects.nonNull(selectedRacuniKupcev) && getProxy().doesUserHaveRight(RightsPravica.EDIT_BANK_ACCOUNT)) {
			return true;
		}
		return false;
	}
	
	private void setFieldsVisibility() {
		// Shown only when a default payment system exists and its type reports Stripe.
		view.setSetupAccountViaPaymentSystemButtonVisible(Objects.nonNull(defaultPaymentSystem) && defaultPaymentSystem.getType().isStripe());
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.InsertOwnerAccountEvent event) {
		// A new account is given the owner's id from the filter before the form opens.
		RacuniKupcev racuniKupcev = new RacuniKupcev();
		racuniKupcev.setIdLastnika(racuniKupcevFilterData.getIdLastnika());
		showOwnerAccountFormView(racuniKupcev);
	}
	
	public void showOwnerAccountFormView(RacuniKupcev racuniKupcev) {
		view.showOwnerAccountFormView(racuniKupcev);
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.EditOwnerAccountEvent event) {
		showOwnerAccountFormViewFromSelectedObject();
	}
	
	/**
	 * Reloads the full RacuniKupcev entity by the idRacuna of the selected row, because the table
	 * holds VRacuniKupcev rows; a selection is required.
	 */
	private void showOwnerAccountFormViewFromSelectedObject() {
		RacuniKupcev racuniKupcev = getEjbProxy().getUtils().findEntity(RacuniKupcev.class, selectedRacuniKupcev.getIdRacuna());
		view.showOwnerAccountFormView(racuniKupcev);
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.DirectDebitSetupEvent event) {
		// Loads the owner by the filter's idLastnika, then builds a link for the
		// SETUP_DIRECT_DEBIT action keyed by the owner's idHash.
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, racuniKupcevFilterData.getIdLastnika());
		String paymentLinkUrl = getEjbProxy().getPaymentLink().createGlobalPaymentLinkFromActionAndHash(getMarinaProxy(), PaymentSystemOperation.SETUP_DIRECT_DEBIT.getAction(), owner.getIdHash());
		view.openPageInNewTab(paymentLinkUrl);
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.OwnerAccountWriteToDBSuccessEvent event) {
		ownerAccountTablePresenter.goToFirstPageAndSearch();
		// Forwards the same event so that listeners on the global bus also learn about the save.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.OwnerAccountDeleteFromDBSuccessEvent event) {
		ownerAccountTablePresenter.goToFirstPageAndSearch();
		// The deleted row no longer exists, so the selection is cleared and edit is disabled
		// again.
		selectedRacuniKupcev = null;
		setFieldsEnabledOrDisabled();
		// Reported globally as a write success rather than as a delete event.
		getGlobalEventBus().post(new OwnerAccountEvents.OwnerAccountWriteToDBSuccessEvent());
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null bean whose target class is assignable from VRacuniKupcev counts as a
		// selection; anything else clears it.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRacuniKupcev.class)) {
			selectedRacuniKupcev = (VRacuniKupcev) event.getSelectedBean();
		} else {
			selectedRacuniKupcev = null;
		}
		setFieldsEnabledOrDisabled();
		// When editing is allowed, selecting a row opens its form straight away, without pressing
		// the edit button.
		if (isEditOperationEnabled()) {
			showOwnerAccountFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Right-clicks on other tables or on empty space are ignored.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRacuniKupcev.class)) {
			view.showOwnerAccountQuickOptionsView((VRacuniKupcev) event.getSelectedBean());
		}
	}

}
