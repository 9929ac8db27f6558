/*
 * Sets up the owner-change form, filling a missing change date first, and marks the new owner as
 * required. A search-link event opens the owner search, and its presenter is kept until a Kupci
 * row is picked. That row supplies the new owner's id and display name. Confirm saves through the
 * EJB; success also closes the window and posts a success event on the global bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Gives a vessel a new owner through the vessel EJB, which also moves the vessel's contracts,
 * offers, work orders, services and attachments as chosen. The new owner is picked in the owner
 * search; the EJB rejects a missing vessel or owner. Opened from a web call, the call is completed
 * after the change.
 */
public class VesselChangeOwnerPresenter extends BasePresenter {

	private VesselChangeOwnerView view;
	private ChangeVesselOwnerData changeVesselOwnerData;
	/**
	 * Non-null only while the owner search opened from here is open; selections are accepted only
	 * then.
	 */
	private OwnerManagerPresenter ownerManagerPresenter;

	public VesselChangeOwnerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselChangeOwnerView view,
			ChangeVesselOwnerData changeVesselOwnerData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.changeVesselOwnerData = changeVesselOwnerData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CHANGE_OWNER"));
		if (Objects.isNull(changeVesselOwnerData.getChangeDate())) {
			// A change date the caller already set is kept; otherwise the database's current time
			// is used, not the local clock.
			changeVesselOwnerData.setChangeDate(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
		}
		view.init(changeVesselOwnerData, getDataSourceMap());
		// Only the new owner name is marked as required here.
		view.setFieldInputRequiredById(ChangeVesselOwnerData.NEW_OWNER_NAME);
	}

	/**
	 * Each option field gets the choices available for the current marina, keyed by that field's
	 * property id.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(ChangeVesselOwnerData.CURRENT_CONTRACT_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.CurrentContractOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put(ChangeVesselOwnerData.FUTURE_CONTRACT_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.FutureContractOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put(ChangeVesselOwnerData.OFFER_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.OfferOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put(ChangeVesselOwnerData.WORK_ORDER_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.WorkOrderOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put(ChangeVesselOwnerData.SERVICE_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.ServiceOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put(ChangeVesselOwnerData.ATTACHMENT_OPTION_CODE, new ListDataSource<>(
				ChangeVesselOwnerData.AttachmentOption.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		// An empty Kupci is the search's filter, so it opens with no criteria set.
		ownerManagerPresenter = view.showOwnerManagerView(new Kupci());
	}

	/**
	 * The owner picked in the owner search becomes the new owner.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// All three checks must hold: a bean is selected, the target class is Kupci or a
		// supertype, and the search is open.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)
				&& Objects.nonNull(ownerManagerPresenter)) {
			Kupci newOwner = (Kupci) event.getSelectedBean();
			ownerManagerPresenter.getView().closeView();
			// Clearing the reference makes later selections be ignored until the search is opened
			// again.
			ownerManagerPresenter = null;
			// Only the id goes into the data sent to the EJB; the name is just shown.
			changeVesselOwnerData.setIdLastnikaNew(newOwner.getId());
			view.setNewOwnerNameValue(newOwner.getPriimekAndIme());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getPlovila().changeVesselOwner(getMarinaProxy(), changeVesselOwnerData);
		} catch (IrmException e) {
			// On failure the first non-empty message is shown and the return keeps the window
			// open. Nothing is completed, closed or posted.
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			return;
		}
		// The web call id is null unless the change was started from a web call; only then is the
		// call completed.
		if (Objects.nonNull(changeVesselOwnerData.getIdWebCall())) {
			getEjbProxy().getWebcall().completeWebcall(changeVesselOwnerData.getIdWebCall());
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted after the window closes, on the global bus, telling outer listeners the change
		// was saved.
		getGlobalEventBus().post(new VesselEvents.ChangeOwnerSuccessEvent());
	}

	public ChangeVesselOwnerData getChangeVesselOwnerData() {
		return changeVesselOwnerData;
	}
}
