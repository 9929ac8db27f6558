package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.Objects;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.events.base.WindowClosedEvent;

/**
 * Adds insert and edit of contracts to the extended contract search. A contract opened from the
 * table is reloaded by id, or picked when the filter asks for selection; the table reloads when a
 * contract is saved or cancelled.
 */
public class ContractManagerExtendedPresenter extends ContractSearchExtendedPresenter {

	private ContractManagerExtendedView view;
	private VPogodbe selectedContract;

	public ContractManagerExtendedPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ContractManagerExtendedView view, VPogodbe pogodbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, pogodbeFilterData);
		this.view = view;
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditContractButtonEnabled(Objects.nonNull(selectedContract));
	}

	@Subscribe
	public void handleEvent(ContractEvents.InsertContractEvent event) {
		view.showContractFormView(new MPogodbe());
	}

	@Subscribe
	public void handleEvent(ContractEvents.EditContractEvent event) {
		showContractFormViewFromSelectedObject();
	}

	private void showContractFormViewFromSelectedObject() {
		view.showContractFormView(getEjbProxy().getUtils().findEntity(MPogodbe.class, selectedContract.getIdPogodbe()));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPogodbe.class)) {
			selectedContract = (VPogodbe) event.getSelectedBean();
		} else {
			selectedContract = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.isNull(selectedContract)) {
			return;
		}
		// Opened to pick contracts (the contract extension), the chosen one goes back to the caller.
		if (Utils.getPrimitiveFromBoolean(getPogodbeFilterData().getShowSelectionOptions())) {
			getGlobalEventBus().post(new ContractEvents.ContractsSelectionSuccessEvent().setEntity(Arrays.asList(selectedContract)));
			view.closeView();
		} else {
			showContractFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getContractTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(ContractEvents.CancelContractSuccessEvent event) {
		getContractTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(ContractEvents.ContractExtensionSuccessEvent event) {
		getContractTablePresenter().search();
	}

	/**
	 * Callers that opened this manager (the contract extension, the berth info) hear when it
	 * closes.
	 */
	@Subscribe
	public void handleEvent(WindowClosedEvent event) {
		getGlobalEventBus().post(new ContractEvents.ContractManagerExtendedViewCloseEvent());
	}
}
