package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.ContractBerth;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnstatpog;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTemplateSearchPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;
import si.galsavo.webcommon.events.base.ButtonVesselClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * One contract: its dates, berths, type and status, owner and vessel, saved through
 * ContractEJB.checkAndInsertOrUpdateMPogodbe, which rejects what it cannot store. A new contract
 * gets its owner and vessel from the owner-vessel search and its berths from the berth selection.
 * A stored contract also lists its samples (inserted and edited in the sample form) and makes
 * from them its services; it is signed here or on the signing device, printed, cancelled in the
 * contract cancel form, and opens its owner, the files and cards of its vessel, its waitlist, a
 * work order and a follow-on contract.
 */
public class ContractFormPresenter extends BasePresenter {

	public static final String INSERT_SAMPLE_ID = "insertSampleId";
	public static final String INSERT_SAMPLE_FROM_TEMPLATE_ID = "sampleFromTemplate";
	public static final String SHOW_BERTH_OWNER_ID = "showBerthOwnerId";
	public static final String SHOW_OWNER_ID = "showOwnerId";
	public static final String SHOW_BOAT_FILES_ID = "showBoatFilesId";
	public static final String CANCEL_CONTRACT_ID = "cancelContractId";
	public static final String REMOTE_SIGNATURE_ID = "remoteSignatureId";

	private static final int SAMPLE_TABLE_WIDTH = 865;

	private ContractFormView view;
	private MPogodbe contract;
	private boolean insertOperation;
	private SampleTablePresenter sampleTablePresenter;
	private ServiceTemplateSearchPresenter serviceTemplateSearchPresenter;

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
		setCalculatedValues();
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

	/**
	 * The owner's and vessel's names, and the berths of a stored contract (its main berth when it
	 * has no list), which the back end checks on saving.
	 */
	private void setCalculatedValues() {
		Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, contract.getIdLastnika());
		contract.setOwner(Objects.nonNull(owner) ? owner.getName() : null);
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, contract.getIdPlovila());
		contract.setBoat(Objects.nonNull(boat) ? boat.getName() : null);
		if (!insertOperation && Utils.isNullOrEmpty(contract.getIdPrivezList())) {
			List<Long> idPrivezList = getEjbProxy().getUtils().getAllEntriesForEntityByIds(ContractBerth.class, "idPogodbe",
					Arrays.asList(contract.getIdPogodbe())).stream().map(ContractBerth::getIdPrivez).collect(Collectors.toList());
			if (idPrivezList.isEmpty() && Objects.nonNull(contract.getIdPrivez())) {
				idPrivezList = Arrays.asList(contract.getIdPrivez());
			}
			contract.setIdPrivezList(idPrivezList);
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
	 * The contract number, vessel, owner and berth are given by the program or picked, not typed
	 * in.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById(MPogodbe.N_POGODBE, false);
		view.setFieldEnabledById(MPogodbe.BOAT, false);
		view.setFieldEnabledById(MPogodbe.OWNER, false);
		view.setFieldEnabledById(MPogodbe.N_PRIVEZA, false);
		view.setContractBerthsSearchButtonEnabled(!contract.isCancelled());
		view.setContractBerthDeleteButtonEnabled(!contract.isCancelled() && Objects.nonNull(contract.getIdPrivez()));
		view.setShowContractReportsButtonEnabled(!insertOperation);
		view.setContractReportButtonEnabled(!insertOperation);
		view.setCreateContractServicesButtonEnabled(!insertOperation);
		view.setCreateWorkOrderButtonEnabled(!insertOperation);
	}

	/**
	 * The contract contacts have no screen in this program, so their button stays hidden.
	 */
	private void setFieldsVisibility() {
		boolean stored = !insertOperation;
		boolean open = stored && !contract.isCancelled();
		view.setVesselOwnerSearchButtonVisible(insertOperation);
		view.setInsertSampleButtonVisible(stored);
		view.setShowBoatFilesButtonVisible(stored && Objects.nonNull(contract.getIdPlovila()));
		view.setCardsButtonVisible(stored && Objects.nonNull(contract.getIdPlovila()));
		view.setCancelContractButtonVisible(open);
		view.setConfirmButtonVisible(true);
		view.setBerthOwnerButtonVisible(stored && Objects.nonNull(getIdBerthOwner()));
		view.setContractContactsButtonVisible(false);
		view.setInsertSampleFromTemplateButtonVisible(stored);
		view.setCreateContractServicesButtonVisible(open && !contract.isQuoteOrExpiredQuote());
		view.setCreateWorkOrderButtonVisible(open);
		view.setContractSignatureButtonVisible(open && Objects.nonNull(contract.getIdLastnika()));
		view.setContractRemoteSignatureButtonVisible(open
				&& StringUtils.isNotBlank(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.CONTRACT_SIGNING_USER)));
		view.setShowContractReportsButtonVisible(stored);
		view.setContractReportButtonVisible(stored);
		view.setCreateContractButtonVisible(open && !contract.isQuoteOrExpiredQuote());
	}

	/**
	 * The owner of the contract's berth on its start date, by the owners' priority.
	 */
	private Long getIdBerthOwner() {
		BerthOwner berthOwner = getEjbProxy().getBerthOwner().getFirstBerthOwnerFromListByPriority(
				getEjbProxy().getBerthOwner().getAllActiveBerthOwnersByIdPrivezAndDate(contract.getIdPrivez(), contract.getDatumZacetka()));
		return Objects.nonNull(berthOwner) ? berthOwner.getIdLastnika() : null;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getContract().checkAndInsertOrUpdateMPogodbe(getMarinaProxy(), contract);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		getGlobalEventBus().post(new RefreshViewEvent());
		view.closeView();
	}

	/* Owner, vessel and berths */

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		view.showVesselOwnerManagerView(new VKupciPlovila(), getClass(), true);
	}

	/**
	 * A vessel with temporary berths brings them as the contract's berths. The number shown is
	 * drawn again, as the vessel's earlier contract may give it.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		contract.setIdLastnika(event.getKupciPlovila().getIdLastnika());
		contract.setIdPlovila(event.getKupciPlovila().getPlovilaId());
		contract.setNPogodbe(null);
		getEjbProxy().getContract().setDefaultContractValues(getMarinaProxy(), contract);
		setCalculatedValues();
		view.setTextFieldConvertedValueById(MPogodbe.N_POGODBE, contract.getNPogodbe());
		view.setTextFieldConvertedValueById(MPogodbe.OWNER, contract.getOwner());
		view.setTextFieldConvertedValueById(MPogodbe.BOAT, contract.getBoat());
		showBerth();
	}

	@Subscribe
	public void handleEvent(BerthEvents.FreeBerthSearch event) {
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setObjekt(contract.getObjekt());
		view.showBerthSelectionView(contract.getIdPrivezList(), berthFilterData, null);
	}

	/**
	 * The first berth chosen is the contract's main berth, whose location the contract takes.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.SelectedBerthsListEvent event) {
		List<Nnprivez> berths = event.getSelectedBerthsList();
		if (Utils.isNullOrEmpty(berths)) {
			return;
		}
		contract.setIdPrivez(berths.get(0).getIdPrivez());
		contract.setObjekt(berths.get(0).getObjekt());
		contract.setNPriveza(berths.get(0).getNPriveza());
		contract.setIdPrivezList(berths.stream().map(Nnprivez::getIdPrivez).collect(Collectors.toList()));
		contract.setNnlocationId(null);
		getEjbProxy().getContract().setDefaultContractValues(getMarinaProxy(), contract);
		showBerth();
	}

	@Subscribe
	public void handleEvent(BerthEvents.DeleteBerthEvent event) {
		contract.setIdPrivez(null);
		contract.setNPriveza(null);
		contract.setIdPrivezList(null);
		showBerth();
	}

	private void showBerth() {
		view.setObjektFieldValue(contract.getObjekt());
		view.setNPrivezaFieldValue(contract.getNPriveza());
		setFieldsEnabledOrDisabled();
	}

	/* Samples and services */

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), INSERT_SAMPLE_FROM_TEMPLATE_ID)) {
			serviceTemplateSearchPresenter = view.showServiceTemplateSearchView(new VServiceTemplate());
		}
		if (!StringUtils.areTrimmedStrEql(event.getId(), INSERT_SAMPLE_ID)) {
			return;
		}
		MVzorciPs sample = new MVzorciPs();
		sample.setIdPogodbe(contract.getIdPogodbe());
		view.showSampleFormView(sample);
	}

	/**
	 * A template picked in the template search becomes a sample of the contract.
	 */
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if (!(event.getSelectedBean() instanceof VServiceTemplate)) {
			return;
		}
		serviceTemplateSearchPresenter.getView().closeView();
		try {
			getEjbProxy().getSample().createSampleFromTemplate(getMarinaProxy(), ((VServiceTemplate) event.getSelectedBean()).getId(),
					getEjbProxy().getSample().getSampleParamForTemplateFromContract(contract), true);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		sampleTablePresenter.search();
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

	/**
	 * The active samples become the contract's services, which are then shown.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceEvent event) {
		try {
			getEjbProxy().getContract().createServicesFromActiveContractSamples(getMarinaProxy(), contract.getIdPogodbe(), true);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setIdLastnika(contract.getIdLastnika());
		serviceFilterData.setIdPlovila(contract.getIdPlovila());
		view.showServiceManagerView(serviceFilterData);
	}

	/* Owner, vessel files and cards, waitlist, work order */

	@Subscribe
	public void handleEvent(ButtonUserClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), SHOW_BERTH_OWNER_ID)) {
			view.showOwnerInfoView(getIdBerthOwner());
		}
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
	public void handleEvent(CardEvents.ShowCardManagerViewEvent event) {
		VNcard cardFilterData = new VNcard();
		cardFilterData.setIdLastnika(contract.getIdLastnika());
		cardFilterData.setIdPlovila(contract.getIdPlovila());
		view.showCardManagerView(cardFilterData);
	}

	/**
	 * The waitlist entry the contract was made from, else the owner's and vessel's entries.
	 */
	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistManagerViewEvent event) {
		Waitlist waitlist = getEjbProxy().getUtils().findEntity(Waitlist.class, contract.getIdWaitlist());
		if (Objects.nonNull(waitlist)) {
			view.showWaitlistFormView(waitlist);
			return;
		}
		VWaitlist waitlistFilterData = new VWaitlist();
		waitlistFilterData.setIdLastnika(contract.getIdLastnika());
		waitlistFilterData.setIdPlovila(contract.getIdPlovila());
		view.showWaitlistManagerView(null, waitlistFilterData);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.InsertWorkOrderEvent event) {
		MDeNa workOrder = new MDeNa();
		workOrder.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		workOrder.setIdLastnika(contract.getIdLastnika());
		workOrder.setIdPlovila(contract.getIdPlovila());
		workOrder.setIdPogodbe(contract.getIdPogodbe());
		workOrder.setIdPrivez(contract.getIdPrivez());
		view.showWorkOrderFormView(workOrder);
	}

	/**
	 * A follow-on contract of the same owner, vessel, type and berth, in place of this one; the back
	 * end starts it after the end of its master and gives it the master's number.
	 */
	@Subscribe
	public void handleEvent(ContractEvents.CreateContractEvent event) {
		MPogodbe childContract = new MPogodbe();
		childContract.setIdMaster(contract.isChild() ? contract.getIdMaster() : contract.getIdPogodbe());
		childContract.setIdLastnika(contract.getIdLastnika());
		childContract.setIdPlovila(contract.getIdPlovila());
		childContract.setTipPogodbe(contract.getTipPogodbe());
		childContract.setIdPrivez(contract.getIdPrivez());
		childContract.setIdPrivezList(contract.getIdPrivezList());
		// The window manager opens no second contract form over this one.
		view.closeView();
		view.showContractFormView(childContract);
	}

	/* Signatures and reports */

	@Subscribe
	public void handleEvent(SignatureEvents.ShowSignatureFormViewEvent event) {
		view.showSignatureFormView(new CommonParam.Builder().setIdKupca(contract.getIdLastnika()).setIdPogodbe(contract.getIdPogodbe())
				.setSave(true).build());
	}

	/**
	 * The signature is stored on the contract by the back end, so the form is bound to the stored
	 * contract again.
	 */
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureWriteSuccessEvent event) {
		List<Long> idPrivezList = contract.getIdPrivezList();
		contract = getEjbProxy().getUtils().findEntity(MPogodbe.class, contract.getIdPogodbe());
		contract.setIdPrivezList(idPrivezList);
		setCalculatedValues();
		view.setMPogodbeItemDataSource(contract);
		setFieldsEnabledOrDisabled();
		getGlobalEventBus().post(new RefreshViewEvent());
	}

	/**
	 * The contract goes to the signing device of the user named in the settings.
	 */
	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		if (!StringUtils.areTrimmedStrEql(event.getId(), REMOTE_SIGNATURE_ID)) {
			return;
		}
		getEjbProxy().getContract().sendSignContractRequest(contract.getIdPogodbe());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(ReportEvents.ShowBatchPrintFormViewEvent event) {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.POGODBA.getCode());
		batchPrint.setReportFilter(PrintModuli.PrintModuleId.POGODBA.getFilter() + contract.getIdPogodbe());
		batchPrint.setId(contract.getIdPogodbe());
		batchPrint.setIdKupca(contract.getIdLastnika());
		batchPrint.setDocumentNumber(contract.getNPogodbe());
		view.showBatchPrintFormView(batchPrint);
	}

	/**
	 * The contract documents kept in the owner's files.
	 */
	@Subscribe
	public void handleEvent(OwnerFileEvents.ShowOwnerFileManagerViewEvent event) {
		VDatotekeKupcev ownerFileFilterData = new VDatotekeKupcev();
		ownerFileFilterData.setIdKupca(contract.getIdLastnika());
		ownerFileFilterData.setIdPogodbe(contract.getIdPogodbe());
		view.showOwnerFileManagerView(ownerFileFilterData);
	}

	/* Cancelling */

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
