/*
 * Declares the display side of one contract's quick options. It offers a visibility setter for
 * each action button, notification, warning and question dialogs, and methods that open related
 * views: the contract form, extension, berth selection, upgrade form, vessel overview, email
 * template tester and acts.
 */
package si.galsavo.mmweb.views.contract;

import java.util.List;

import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;

/**
 * Quick options of one contract.
 */
public interface ContractQuickOptionsView extends BaseView {

	void closeView();

	void showNotification(String notification);

	void showWarning(String warning);

	void showQuestion(String senderId, String question);

	/**
	 * Each set...Visible method below shows or hides one action button; the interface gives no way
	 * to enable or disable them.
	 */
	void setEditContractButtonVisible(boolean visible);

	void setExtendContractButtonVisible(boolean visible);

	void setMoveContractToAnotherBoatButtonVisible(boolean visible);

	void setChangeQuoteToContractButtonVisible(boolean visible);

	void setCreateSeasonalContractLocationsButtonVisible(boolean visible);

	void setInsertAdditionalContractLocationButtonVisible(boolean visible);

	void setEditContractLocationButtonVisible(boolean visible);

	void setDeleteContractLocationButtonVisible(boolean visible);

	void setContractBerthUpgradeDowngradeButtonVisible(boolean visible);

	void setContractBoatUpgradeDowngradeButtonVisible(boolean visible);

	void setAddBlockOutBookingButtonVisible(boolean visible);

	void setDeleteBlockOutBookingButtonVisible(boolean visible);

	void setSendContractEmailButtonVisible(boolean visible);

	void setSendApprovalAlarmButtonVisible(boolean visible);

	void setShowContractLogButtonVisible(boolean visible);

	void showContractFormView(MPogodbe mPogodbe);

	void showContractExtensionView(VPogodbe contractExtensionData, List<VPogodbe> contractList);

	/**
	 * Opens berth selection preloaded with the given berth ids and the berth and reservation
	 * filters.
	 */
	void showBerthSelectionView(List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);

	void showContractUpgradeFormView(ContractUpgradeData contractUpgradeData);

	/**
	 * The only opener that returns something: the caller gets the opened view's presenter.
	 */
	VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showActManagerView(VAct actFilterData);
}
