/*
 * Window contract for quick actions on one offer. The setters toggle which action buttons show.
 * The show methods open related windows, and only the contract form and the saldkont search return
 * their presenter so the caller keeps a handle. The other show methods return nothing. closeView
 * and the warning, error and question messages round out the contract.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.contract.ContractFormPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontSearchPresenter;

public interface OfferQuickOptionsView extends BaseView {

	void closeView();

	void showWarning(String warning);

	void showError(String error);

	void showQuestion(String senderId, String question);

	void setCreateReportButtonVisible(boolean hasPermission);

	void setShowVesselOwnerInformationButtonVisible(boolean visible);

	void setCreateContractButtonVisible(boolean visible);

	void setShowContractButtonVisible(boolean visible);

	void showBatchPrintFormView(BatchPrint batchPrint);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);

	void showBerthSelectionView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);

	ContractFormPresenter showContractFormView(MPogodbe mPogodbe);

	void showOwnerSelectFormView(Kupci ownerFilterData, Long idKupca);

	void showWorkOrderFormView(MDeNa offer);

	SaldkontSearchPresenter showSaldkontSearchView(VSaldkont saldkont);

	void showActManagerView(VAct actFilterData);
}

