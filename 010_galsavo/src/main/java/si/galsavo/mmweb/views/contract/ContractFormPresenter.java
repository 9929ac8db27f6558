package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnstatpog;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;
import si.galsavo.webcommon.events.base.ButtonVesselClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * One contract: its dates, berth, type and status, saved through ContractEJB, which rejects what
 * it cannot store. A stored contract also lists its samples (inserted and edited in the sample
 * form), shows the owner of its berth, opens its owner and the files of its vessel, and is
 * cancelled in the contract cancel form.
 */
public class ContractFormPresenter extends BasePresenter {

	public static final String INSERT_SAMPLE_ID = "insertSampleId";
	public static final String SHOW_OWNER_ID = "showOwnerId";
	public static final String SHOW_BOAT_FILES_ID = "showBoatFilesId";
	public static final String CANCEL_CONTRACT_ID = "cancelContractId";

	private static final int SAMPLE_TABLE_WIDTH = 865;

	private ContractFormView view;
	private MPogodbe contract;
	private boolean insertOperation;
	private SampleTablePresenter sampleTablePresenter;

	public ContractFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractFormView view, MPogodbe contract) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contract = contract;
		this.insertOperation = Objects.isNull(contract.getIdPogodbe());
		init();
	}

	/**
	 * The defaults go into the contract before init binds the form; the sample table and the
	 * buttons come after the fields, and the field settings after all of them.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("CONTRACT_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			getEjbProxy().getContract().setDefaultContractValues(getMarinaProxy(), contract);
		}
		view.init(contract, getDataSourceMap());
		if (!insertOperation && Objects.nonNull(contract.getIdPrivez())) {
			VBerthOwner berthOwnerFilterData = new VBerthOwner();
			berthOwnerFilterData.setIdPrivez(contract.getIdPrivez());
			view.addBerthOwnerInfoView(getProxy(), berthOwnerFilterData, OrientationType.HORIZONTAL);
		}
		if (!insertOperation) {
			VMVzorciPs sampleFilterData = new VMVzorciPs();
			sampleFilterData.setIdPogodbe(contract.getIdPogodbe());
			sampleTablePresenter = view.addSampleTable(getProxy(), sampleFilterData, SAMPLE_TABLE_WIDTH);
		}
		view.addButtons();
		setFieldsInputRequired();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		if (Objects.nonNull(sampleTablePresenter)) {
			sampleTablePresenter.goToFirstPageAndSearch();
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(MPogodbe.OBJEKT, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class), Nnobjekt.class));
		dataSourceMap.put(MPogodbe.STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnstatpog.class), Nnstatpog.class));
		dataSourceMap.put(MPogodbe.TIP_POGODBE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(ContractType.class), ContractType.class));
		return dataSourceMap;
	}

	private void setFieldsInputRequired() {
		view.setFieldInputRequiredById(MPogodbe.DATUM_ZACETKA, true);
		view.setFieldInputRequiredById(MPogodbe.TIP_POGODBE, true);
	}

	/**
	 * The contract number, vessel and owner are given by the program, not typed in.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById(MPogodbe.N_POGODBE, false);
		view.setFieldEnabledById(MPogodbe.BOAT, false);
		view.setFieldEnabledById(MPogodbe.OWNER, false);
		view.setShowContractReportsButtonEnabled(!insertOperation);
	}

	/**
	 * Only what this form does is shown: the samples, the owner and vessel files, cancelling and
	 * saving.
	 */
	private void setFieldsVisibility() {
		boolean stored = !insertOperation;
		view.setInsertSampleButtonVisible(stored);
		view.setShowBoatFilesButtonVisible(stored && Objects.nonNull(contract.getIdPlovila()));
		view.setCancelContractButtonVisible(stored);
		view.setConfirmButtonVisible(true);
		view.setBerthOwnerButtonVisible(false);
		view.setContractContactsButtonVisible(false);
		view.setCardsButtonVisible(false);
		view.setInsertSampleFromTemplateButtonVisible(false);
		view.setCreateContractServicesButtonVisible(false);
		view.setCreateWorkOrderButtonVisible(false);
		view.setContractSignatureButtonVisible(false);
		view.setContractRemoteSignatureButtonVisible(false);
		view.setShowContractReportsButtonVisible(false);
		view.setContractReportButtonVisible(false);
		view.setCreateContractButtonVisible(false);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getContract().insertOrUpdateContract(getMarinaProxy(), contract);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		getGlobalEventBus().post(new RefreshViewEvent());
		view.closeView();
	}

	/* Samples */

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), INSERT_SAMPLE_ID)) {
			return;
		}
		MVzorciPs sample = new MVzorciPs();
		sample.setIdPogodbe(contract.getIdPogodbe());
		view.showSampleFormView(sample);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMVzorciPs.class)) {
			VMVzorciPs sample = (VMVzorciPs) event.getSelectedBean();
			view.showSampleFormView(getEjbProxy().getUtils().findEntity(MVzorciPs.class, sample.getIdVps()));
		}
	}

	@Subscribe
	public void handleEvent(SampleEvents.SampleWriteToDBSuccessEvent event) {
		sampleTablePresenter.search();
	}

	/* Owner, vessel and cancelling */

	@Subscribe
	public void handleEvent(ButtonUserClickedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), SHOW_OWNER_ID)) {
			return;
		}
		view.showOwnerInfoView(contract.getIdLastnika());
	}

	@Subscribe
	public void handleEvent(ButtonVesselClickedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), SHOW_BOAT_FILES_ID)) {
			return;
		}
		VDatotekePlovil vesselFileFilterData = new VDatotekePlovil();
		vesselFileFilterData.setId(contract.getIdPlovila());
		view.showVesselFileManagerView(vesselFileFilterData);
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), CANCEL_CONTRACT_ID)) {
			return;
		}
		view.showContractCancelFormView(new ContractCancelData(contract.getIdPogodbe()));
	}

	@Subscribe
	public void handleEvent(ContractEvents.CancelContractSuccessEvent event) {
		getGlobalEventBus().post(new RefreshViewEvent());
		view.closeView();
	}
}
