/*
 * Declares what a contract form presenter can do to its window. It can set the window up from an
 * MPogodbe and its list data sources, show messages and questions, embed child views, toggle
 * buttons and fields, write field values, and open other windows. Methods that embed or open a
 * child view with its own presenter return that presenter; the rest return nothing. Field access
 * is keyed by property id strings. The exceptions are setObjektFieldValue and
 * setNPrivezaFieldValue, which name their field directly.
 */
package si.galsavo.mmweb.views.contract;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoPresenter;
import si.galsavo.mmweb.views.plovilakupci.CardManagerPresenter;
import si.galsavo.mmweb.views.rezervac.WaitlistManagerPresenter;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchPresenter;

public interface ContractFormView extends BaseView {

	/**
	 * Takes the contract entity together with the named list data sources used for the form's
	 * fields.
	 */
	void init(MPogodbe contract, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String message);
	void showError(String error);
	void showNotification(String notification);
	void showQuestion(String senderId, String question);
	void showInfo(String info);
	void closeView();
	
	/**
	 * Embeds a berth owner view and returns its presenter. The orientation value is passed on to
	 * that embedded view.
	 */
	BerthOwnerInfoPresenter addBerthOwnerInfoView(ProxyData proxy, VBerthOwner berthOwner, OrientationType orientation);
	/**
	 * Embeds a sample table, filtered by sampleFilterData, and returns its presenter. A width is
	 * the only size given.
	 */
	SampleTablePresenter addSampleTable(ProxyData proxy, VMVzorciPs sampleFilterData, int width);
	/**
	 * The sample list goes with the column id, so the extra checkbox column is tied to those
	 * specific samples.
	 */
	void addSampleTableCheckBoxExtraColumn(String columnId, List<VMVzorciPs> samples);
	void setSampleTableHeaderCaption(String headerLabel, String caption);
	void addButtons();
	void setMPogodbeItemDataSource(MPogodbe contract);
	void setContractContactsButtonCaption(String caption);
	void setWaitlistButtonCaption(String caption);
	void setContractSignatureButtonCaption(String caption);
	void setContractReportButtonCaption(String caption);
	void setFieldInputRequiredById(String id, boolean required);
	void setFieldEnabledById(String id, boolean enabled);
	void setContractBerthsSearchButtonEnabled(boolean enabled);
	void setContractBerthDeleteButtonEnabled(boolean enabled);
	void setBerthOwnerButtonEnabled(boolean enabled);
	void setCreateContractServicesButtonEnabled(boolean enabled);
	void setCreateWorkOrderButtonEnabled(boolean enabled);
	void setShowContractReportsButtonEnabled(boolean enabled);
	void setContractReportButtonEnabled(boolean enabled);
	/**
	 * The only query in this interface. The presenter can use it to learn whether the sample table
	 * is showing before acting on it.
	 */
	boolean isSampleTableVisible();
	void setFieldVisibleById(String id, boolean visible);
	void setBerthOwnerButtonVisible(boolean visible);
	void setContractContactsButtonVisible(boolean visible);
	void setCardsButtonVisible(boolean visible);
	void setInsertSampleButtonVisible(boolean visible);
	void setInsertSampleFromTemplateButtonVisible(boolean visible);
	void setCreateContractServicesButtonVisible(boolean visible);
	void setCreateWorkOrderButtonVisible(boolean visible);
	void setContractSignatureButtonVisible(boolean visible);
    void setContractRemoteSignatureButtonVisible(boolean visible);
	void setShowBoatFilesButtonVisible(boolean visible);
	void setShowContractReportsButtonVisible(boolean visible);
	void setContractReportButtonVisible(boolean visible);
	void setCancelContractButtonVisible(boolean visible);
	void setConfirmButtonVisible(boolean visible);
	void setCreateContractButtonVisible(boolean visible);
	void setVesselOwnerSearchButtonVisible(boolean visible);
	void setObjektFieldValue(String text);
	void setNPrivezaFieldValue(String text);
	/**
	 * The value setters keyed by id each take their own value type: LocalDate for dates, Object
	 * for text fields and combo boxes, and Boolean for checkboxes.
	 */
	void setDateFieldValueById(String id, LocalDate dateValue);
	void setTextFieldConvertedValueById(String id, Object value);
	void setComboboxFieldValueById(String id, Object value);
	void setCheckboxFieldValueById(String id, Boolean value);
	
	/**
	 * The berth selection gets the allowed berth ids, the currently chosen berth and the
	 * reservation together.
	 */
	void showBerthSelectionView(List<Long> berthIds, Nnprivez selectedBerth, VRezervac reservation);
	void showSampleFormView(MVzorciPs mVzorciPs);
	void showSimpleDateInsertFormView(String title, String label, String buttonCaption, LocalDate value);
	void showSignatureFormView(CommonParam data);
    void showFileShowView(FileByteData fileByteData);
	void showBatchPrintFormView(BatchPrint batchPrint);
	void showOwnerInfoView(Long idKupca);
	void showServiceManagerView(VStoritve service);
	void showVesselFileManagerView(VDatotekePlovil vesselFile);
	void showOwnerFileManagerView(VDatotekeKupcev boatFile);
	void showContractCancelFormView(ContractCancelData contractCancelData);
	/**
	 * The owner and the vessel of a new contract are picked together; the selection comes back as
	 * an OwnerVesselSelectionEvent.
	 */
	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection);
	/**
	 * Closes the window opened by showVesselOwnerManagerView.
	 */
	void closeVesselOwnerManagerView();
	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
	void showContractFormView(MPogodbe contract);
	/**
	 * Among the show methods, only the service template search, the waitlist manager and the card
	 * manager return their presenters.
	 */
	ServiceTemplateSearchPresenter showServiceTemplateSearchView(VServiceTemplate serviceTemplateFilterData);
	/**
	 * Takes the current waitlist entry and separate filter data, as two distinct VWaitlist
	 * arguments.
	 */
	WaitlistManagerPresenter showWaitlistManagerView(VWaitlist currentWaitlist, VWaitlist waitlistFilterData);
	void showWaitlistFormView(Waitlist waitlist);
	void showWorkOrderFormView(MDeNa workOrder);
	void showPrintTranslationSelectionView(VPrintPrevod filterData);
	CardManagerPresenter showCardManagerView(VNcard card);
}
