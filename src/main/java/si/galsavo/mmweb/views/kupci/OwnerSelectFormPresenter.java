/*
 * Drives a small dialog for picking an owner. The dialog shows the chosen owner's full name in a
 * required, read-only field and opens an owner search window on request. It takes the owner from a
 * table selection, and on confirm it posts the owner ID on the global bus. The constructor stores
 * its arguments and then calls init, which builds the view before filling and configuring the
 * field, because the view's form exists only after view.init. ownerId is the shared state: it
 * starts with the constructor value, is replaced on each selection and is checked on confirm.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class OwnerSelectFormPresenter extends BasePresenter {
	
	private OwnerSelectFormView view;
	
	private Kupci ownerFilterData;
	private Long ownerId;
	
	public OwnerSelectFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerSelectFormView view,
			Kupci ownerFilterData, Long ownerId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.ownerFilterData = ownerFilterData;
		this.ownerId = ownerId;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("SELECT_OWNER"));
		// The form is bound to a fresh, empty Kupci with no data source map; the name field is
		// filled separately by setCalculatedValues.
		view.init(new Kupci(), null);
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}

	private void setCalculatedValues() {
		// If the lookup finds no owner, the field is set to null; otherwise it shows the name and
		// surname combined by CommonUtils.
		Kupci ownerTo = getEjbProxy().getUtils().findEntity(Kupci.class, ownerId);
		view.setOwnerToFullNameFieldValue(Objects.nonNull(ownerTo) ? CommonUtils.getOwnerFromNameAndSurname(ownerTo.getIme(), ownerTo.getPriimek()) : null);
	}
	
	private void setRequiredFields() {
		view.setOwnerToFullNameFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setOwnerToFullNameFieldEnabled(false);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		showOwnerSearchView();
	}
	
	public void showOwnerSearchView() {
		view.showOwnerSearchView(ownerFilterData);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only selections whose bean passes the Kupci class check are handled, so selection events
		// carrying other bean types are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(Kupci.class)) {
			Kupci owner = (Kupci) event.getSelectedBean();
				doActionOnOwnerSelect(owner.getId());
		}
	}
	
	/**
	 * Closes the search window first, then stores the new ID and refreshes the displayed name from
	 * it.
	 */
	private void doActionOnOwnerSelect(Long id) {
		view.closeOwnerSearchView();
		ownerId = id;
		setCalculatedValues();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {	
		// Confirming without an owner shows a translated error and leaves the dialog open.
		// Otherwise the dialog closes before OwnerSelectSuccessEvent carries the ID to listeners
		// on the global bus.
		if(Objects.isNull(ownerId)) {
			view.showError(getMarinaProxy().getTranslation("PLEASE_SELECT_OWNER"));
		} else {
			view.closeView();
			getGlobalEventBus().post(new OwnerEvents.OwnerSelectSuccessEvent(ownerId));
		}
	}

}
