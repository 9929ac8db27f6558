/*
 * Drives the contract cancellation dialog. On construction it fills missing defaults into the
 * ContractCancelData, hands that object to the view, then applies setting-driven required and
 * visibility rules. Button events arrive through Guava @Subscribe handlers. On confirm it sends
 * the same data object to the contract service; on success it notifies, closes the window and
 * posts a success event on the global bus.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class ContractCancelFormPresenter extends BasePresenter {

	private ContractCancelFormView view;
	private ContractCancelData contractCancelData;

	public ContractCancelFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ContractCancelFormView view, ContractCancelData contractCancelData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contractCancelData = contractCancelData;
		init();
	}

	/**
	 * Order matters: defaults are written before view.init so the form is built from them. The
	 * required and visibility steps run after it because they reach fields the view creates only
	 * in init.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("CANCEL_CONTRACT"));
		setDefaultValues();
		view.init(contractCancelData, null);
		setRequiredFields();
		setFieldsVisibility();
	}

	private void setDefaultValues() {
		// Only null values are filled, so a date or credit flag the caller already set is kept.
		if (Objects.isNull(contractCancelData.getCancellationDate())) {
			contractCancelData.setCancellationDate(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		if (Objects.isNull(contractCancelData.getCreateCredit())) {
			contractCancelData.setCreateCredit(getEjbProxy().getSettings()
					.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION, false));
		}
	}

	private void setRequiredFields() {
		boolean mandatoryContractCancellationComment = getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANDATORY_CONTRACT_CANCELLATION_COMMENT);
		if (mandatoryContractCancellationComment) {
			view.setFieldInputRequiredById("cancellationComment");
		}
	}

	/**
	 * Uses the same setting key as the create-credit default, so the field is visible only when
	 * that setting reads true.
	 */
	private void setFieldsVisibility() {
		view.setCreateCreditFieldVisible(getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION, false));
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
		tryToCancelContract();
	}

	/**
	 * CheckException is caught first and shown as a warning, other IrmException failures as
	 * errors. Either way the window stays open, so the user can correct the input and confirm
	 * again.
	 */
	private void tryToCancelContract() {
		try {
			cancelContract();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The notification, close and success event happen only if the service call returns without
	 * throwing.
	 */
	private void cancelContract() throws IrmException {
		getEjbProxy().getContract().cancelContract(getMarinaProxy(), contractCancelData);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new ContractEvents.CancelContractSuccessEvent());
	}
}
