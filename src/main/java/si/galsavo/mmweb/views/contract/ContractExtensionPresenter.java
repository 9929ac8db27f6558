/*
 * Runs a dialog that extends marina contracts: the user gathers contracts and, depending on the
 * mode, either extension rules or per-contract sample rows, then sets dates, location and berth.
 * The constructor fills unset option flags from marina settings, builds the form and loads
 * samples; after that, event bus handlers keep the shared state (contractList, selectedContract,
 * contractExtensionRuleList and the form bean) in sync with the tables and re-apply field
 * enablement after each change. Confirming shows a question, and YES on that dialog runs
 * validation and then one backend extendContracts call, which opens a contract list filtered to
 * the result, closes the view and posts a global success event. Changing the location field
 * switches the marina proxy location, and the close handlers put the original location back.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.PaymentMethod;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.SampleEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class ContractExtensionPresenter extends BasePresenter {

	/**
	 * Tags the confirmation dialog so the DialogButtonClickedEvent handler reacts only to answers
	 * given to this question and ignores other dialogs posted on the same bus.
	 */
	private static final String CONTRACT_EXTENSION_CONFIRM_SENDER_ID = "CONTRACT_EXTENSION_CONFIRM_SENDER_ID";
	
    private ContractExtensionView view;
    
    /**
     * Form bean bound to the view: it holds the user's dates, location, berth and option flags,
     * and the whole object is passed to extendContracts.
     */
    private VPogodbe contractExtensionData;
    
    /**
     * Row selected in the contract table, or null; it drives the remove button and decides which
     * contract's samples the samples table shows.
     */
    private VPogodbe selectedContract;
    /**
     * Contracts to extend, changed in place by the add and remove handlers; a non-null list passed
     * to the constructor is kept as given, so those changes reach the caller's list object.
     */
    private List<VPogodbe> contractList;
    
    private VContractExtensionRule selectedContractExtensionRule;
    private List<VContractExtensionRule> contractExtensionRuleList;
    
    private VPogodbe contractFilterData; //hrani filter za izbiro pogodb
    /**
     * Location active in the marina proxy when the dialog opened, or null if it was unknown; used
     * to undo location switches made through the nnlocationId field.
     */
    private Long originalNnlocationId;
    private boolean locationSelectionEnabled;
    
    /**
     * Set only after extendContracts returns; the two close handlers read it to decide which of
     * them restores the proxy location.
     */
    private boolean contractExtensionSuccess = false;
    /**
     * Field change events fired while init populates the form are ignored until the constructor
     * finishes.
     */
    private boolean viewInitialized = false;
    
    /**
     * Null arguments become an empty bean or list so later code needs no null checks;
     * locationSelectionEnabled must be set before init because setFieldsVisibility reads it.
     */
    public ContractExtensionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractExtensionView view,
    		VPogodbe contractExtensionData, List<VPogodbe> contractList) {
        super(globalEventBus, presenterEventBus, proxy, view);
        this.view = view;
        this.contractExtensionData = contractExtensionData == null ? new VPogodbe() : contractExtensionData;
        this.contractList = Objects.isNull(contractList) ? new LinkedList<>() : contractList;
        this.contractExtensionRuleList = new ArrayList<>();
        this.contractFilterData = getPogodbeFilterData();
        this.originalNnlocationId = getMarinaProxy().isLocationKnown() ? Long.valueOf(getMarinaProxy().getLocationId()) : null;
        this.locationSelectionEnabled = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_ENABLE_LOCATION_SELECTION);
        init();
        viewInitialized = true;
    }
    
    /**
     * setDefaultValues runs before view.init so the form binds the filled-in flags, and samples
     * are loaded before the enable and visibility rules are applied.
     */
    private void init() {
    	view.setViewCaption(getProxy().getTranslation("CONTRACT_EXTENSION"));
    	
    	setDefaultValues();
    	
        view.init(contractExtensionData, getDataSourceMap());
        view.updateContractTable(contractList);
        
        loadContractSamples();
        addOrRemoveComponents();
        
        setFieldsEnabledOrDisabled();
        setFieldsVisibility();
    }

    /**
     * Each flag is read from its marina setting only when the caller left it null, so values
     * preset by the caller take precedence.
     */
    private void setDefaultValues() {
    	if(Objects.isNull(contractExtensionData.getCreateNewContract())) {
    		contractExtensionData.setCreateNewContract(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_CREATE_NEW_CONTRACT));
    	}
    	if(Objects.isNull(contractExtensionData.getCreateOnlyQuote())) {
    		contractExtensionData.setCreateOnlyQuote(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_CREATE_CREATE_ONLY_QUOTE));
    	}
    	if(Objects.isNull(contractExtensionData.getSampleStartDateFromNewContract())) {
    		contractExtensionData.setSampleStartDateFromNewContract(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_SAMPLE_START_DATE_FROM_NEW_CONTRACT));
    	}
    	if(Objects.isNull(contractExtensionData.getSampleEndDateFromNewContract())) {
    		contractExtensionData.setSampleEndDateFromNewContract(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_SAMPLE_END_DATE_FROM_NEW_CONTRACT));
    	}
    	if(Objects.isNull(contractExtensionData.getNewContractStartDateIsSameAsOldEndDate())) {
    		contractExtensionData.setNewContractStartDateIsSameAsOldEndDate(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_START_DATE_IS_SAME_AS_OLD_END_DATE));
    	}
    	if(Objects.isNull(contractExtensionData.getKeepManualPrices())) {
    		contractExtensionData.setKeepManualPrices(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_KEEP_MANUAL_PRICES_FROM_OLD_CONTRACT));
    	}
    }

    /**
     * Keys match form property ids; the berth list depends on the current location (see getBerths)
     * and the location list holds the active locations for the current user.
     */
    private Map<String, ListDataSource<?>> getDataSourceMap() {
    	Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
    	
    	dataSourceMap.put("idPrivez", new ListDataSource<Nnprivez>(getBerths(), Nnprivez.class));
    	dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().
				getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
    	
    	return dataSourceMap;
    }
    
    /**
     * The location chosen in the form takes priority; otherwise the proxy's current location id is
     * used.
     */
    private List<Nnprivez> getBerths() {
		return getEjbProxy().getNnprivez().getAllBerthsForMarinaLocation(Objects.nonNull(contractExtensionData.getNnlocationId()) ? 
    			contractExtensionData.getNnlocationId() : getProxy().getLocationId());
	}
    
    /**
     * Only contracts whose samples are still null are queried, in one batch, so contracts that
     * already hold sample lists keep any edits when more contracts are added. For example, with A
     * unloaded and B loaded, only A's id is sent. Each queried contract then gets the samples
     * matching its idPogodbe, or an empty list, which stops it being queried again.
     */
    private void loadContractSamples() {
    	if(!isSampleEditingEnabled() || Utils.isNullOrEmpty(contractList)) {
    		return;
    	}
    	List<VPogodbe> contractsWithoutSamples = contractList.stream().filter(c -> Objects.isNull(c.getSamples())).
    			collect(Collectors.toList());
    	List<Long> contractIdsWithoutSamples = contractsWithoutSamples.stream().
    			map(c -> c.getIdPogodbe()).collect(Collectors.toList());
    	List<VMVzorciPs> samples = getContractSamplesForContracts(contractIdsWithoutSamples);
    	
    	for(VPogodbe contractWithoutSamples : contractsWithoutSamples) {
    		List<VMVzorciPs> samplesForContract = samples.stream().filter(s -> 
    		NumberUtils.isEqualTo(s.getIdPogodbe(), contractWithoutSamples.getIdPogodbe())).collect(Collectors.toList());
    		
    		contractWithoutSamples.setSamples(samplesForContract);
    	}
    }
    
    private boolean isSampleEditingEnabled() {
    	return getEjbProxy().getContractExtension().isContractExtensionSampleEditingEnabled();
    }
    
    private boolean areExtensionRulesEnabled() {
    	return getEjbProxy().getContractExtension().areContractExtensionRulesEnabled();
    }
    
    /**
     * Samples whose auto-create method type is the default one are dropped; the rest get a payment
     * description and seeded new values before being attached to contracts.
     */
    private List<VMVzorciPs> getContractSamplesForContracts(List<Long> contractIds) {
    	List<VMVzorciPs> samples = getEjbProxy().getSample().getAllActiveSamplesByIdPogodbeListForContractExtension(contractIds);
    	samples = samples.stream().filter(s -> !s.getAutoCreateMethodType().isDefault()).collect(Collectors.toList());
    	setPaymentMethodDescriptionToSamples(samples);
    	setDefaultContractSamplesValues(samples);
    	return samples;
    }
    
    /**
     * A null code, or a code for which PaymentMethod.fromCode yields null, leaves the description
     * unset.
     */
    private void setPaymentMethodDescriptionToSamples(List<VMVzorciPs> samples) {
    	for(VMVzorciPs sample : samples) {
    		PaymentMethod paymentMethod = Objects.nonNull(sample.getAutoCreateMethod()) ? PaymentMethod.fromCode(sample.getAutoCreateMethod()) : null;
    		if(Objects.nonNull(paymentMethod)) {
    			sample.setPaymentMethodDescription(getProxy().getTranslation(paymentMethod.getTransKey()));
    		}
    	}
    }
    
    /**
     * New values start from the sample's current time category, berth and payment method and from
     * the form's start and end dates; only null fields are filled, so a later call does not
     * overwrite user edits.
     */
    private void setDefaultContractSamplesValues(List<VMVzorciPs> samples) {
    	for(VMVzorciPs sample : samples) {
    		if(Objects.isNull(sample.getNewTimeCategory())) {
    			sample.setNewTimeCategory(sample.getTimekat());
    		}
    		if(Objects.isNull(sample.getNewBerthId())) {
    			sample.setNewBerthId(sample.getIdPrivez());
    		}
    		if(Objects.isNull(sample.getNewDateFrom())) {
    			sample.setNewDateFrom(contractExtensionData.getDatumKopijaOd());
    		}
    		if(Objects.isNull(sample.getNewDateTo())) {
    			sample.setNewDateTo(contractExtensionData.getDatumKoncaDo());
    		}
    		if(Objects.isNull(sample.getNewPaymentMethod())) {
    			sample.setNewPaymentMethod(sample.getAutoCreateMethod());
    		}
    	}
    }

    /**
     * The two modes are exclusive: sample editing shows the samples table, otherwise the extension
     * rules table is shown.
     */
    private void addOrRemoveComponents() {
    	if(isSampleEditingEnabled()) {
    		view.addContractSamplesTable(getContractSamplesDataSourceMap());
    	}else {
    		view.addContractExtensionRulesTable();
    	}
    }
    
    /**
     * The time category list starts empty and is filled per row in
     * updateContractSamplesTableDataSources once a contract is selected, because valid categories
     * depend on each sample's timekat.
     */
    private Map<String, ListDataSource<?>> getContractSamplesDataSourceMap() {
    	Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
    	
    	dataSourceMap.put("newTimeCategory", new ListDataSource<MNnkateg>(new ArrayList<>(), MNnkateg.class));
    	dataSourceMap.put("newBerthId", new ListDataSource<Nnprivez>(getBerths(), Nnprivez.class));
    	dataSourceMap.put("newPaymentMethod", new ListDataSource<NameValueData>(
    			PaymentMethod.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
    	
    	return dataSourceMap;
    }
    
	/**
	 * Re-run after every state change. Start date, berth and quote are editable only when a new
	 * contract is created, and location also needs the SWITCH_LOCATION right. The end-date flag is
	 * editable only while the start-date flag is true, and a null flag counts as false. Rule
	 * controls are touched only when rules are enabled.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("datumKopijaOd", contractExtensionData.getCreateNewContract());
		view.setFieldEnabledById("datumKoncaDo", true);
		view.setFieldEnabledById("idPrivez", contractExtensionData.getCreateNewContract());
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION) && 
				contractExtensionData.getCreateNewContract());
		view.setFieldEnabledById("createNewContract", true);
		view.setFieldEnabledById("createOnlyQuote", contractExtensionData.getCreateNewContract());
		view.setFieldEnabledById("sampleEndDateFromNewContract", Utils.getPrimitiveFromBoolean(contractExtensionData.getSampleStartDateFromNewContract()));
		view.setAddContractsButtonEnabled(true);
		view.setRemoveCurrentContractButtonEnabled(Objects.nonNull(selectedContract));
		view.setRemoveAllContractsButtonEnabled(Utils.isNotNullOrEmpty(contractList));
		
		if(areExtensionRulesEnabled()) {
			view.setFieldEnabledById("copySamplesNotMatchingRules", Utils.isNotNullOrEmpty(contractExtensionRuleList));
			view.setAddContractExtensionRulesButtonEnabled(true);
			view.setRemoveCurrentContractExtensionRuleButtonEnabled(Objects.nonNull(selectedContractExtensionRule));
			view.setRemoveAllContractExtensionRulesButtonEnabled(Utils.isNotNullOrEmpty(contractExtensionRuleList));
		}
	}
	
	/**
	 * One setting shows or hides the location and berth fields together.
	 */
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", locationSelectionEnabled);
		view.setFieldVisibleById("idPrivez", locationSelectionEnabled);
	}
	
	/**
	 * The picker filter leaves out cancelled, cancellation and quote statuses and already-extended
	 * contracts; listChildsAfterMaster also makes addContractToList pull in child contracts.
	 */
	private VPogodbe getPogodbeFilterData() {
		VPogodbe pogodbe = new VPogodbe();
		pogodbe.setListWillExtendContract(true);
		pogodbe.setExtended(YesNoKey.NO.engVal());
		pogodbe.setStatusExcludeList(Arrays.asList(NnstatpogType.CANCELLED.getCode(), NnstatpogType.CANCELLATION.getCode(), 
				NnstatpogType.QUOTE.getCode()));
		pogodbe.setShowSelectionOptions(true);
		pogodbe.setShowBackNavigationOption(true);
		pogodbe.setListChildsAfterMaster(true);
		return pogodbe;
	}

	/**
	 * Narrows the picker to the chosen location when one is set; otherwise the filter keeps
	 * whatever location it last held.
	 */
	public void showContractExtendedManagerView() {
		if(Objects.nonNull(contractExtensionData.getNnlocationId())) {
			contractFilterData.setNnlocationId(contractExtensionData.getNnlocationId());
		}
		view.showContractManagerExtendedView(contractFilterData);
	}
    
    /**
     * Property ids are compared after trimming, and unknown ids are ignored.
     */
    @Subscribe
    public void handleEvent(FormFieldValueChangedEvent event) {
    	if(!viewInitialized) {
    		return;
    	}
    	if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "datumKopijaOd")) {
    		doActionOnDatumKopijaOdFieldValueChange();
    	}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "datumKoncaDo")) {
    		doActionOnDatumKoncaDoFieldValueChange();
    	}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
    		doActionOnNnlocationIdFieldValueChange();
    	}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idPrivez")) {
    		doActionOnIdPrivezFieldValueChange();
    	}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "createNewContract")) {
    		doActionOnCreateNewContractFieldValueChange();
    	}else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sampleStartDateFromNewContract")) {
    		doActionOnSampleStartDateFromNewContractFieldValueChange();
    	}
    }
    
    /**
     * Pushes the form's new start date onto every non-reversed sample of every contract,
     * overwriting per-sample edits; reversed samples keep their dates.
     */
    private void doActionOnDatumKopijaOdFieldValueChange() {
    	if(!isSampleEditingEnabled()) {
    		return;
    	}
    	for(VPogodbe contract : contractList) {
    		if(Objects.nonNull(contract.getSamples())) {
    			contract.getSamples().stream().filter(s -> s.isNotReversed()).forEach(s -> s.setNewDateFrom(
    					contractExtensionData.getDatumKopijaOd()));
    		}
    	}
    	updateContractSamplesTableForSelectedContract();
    }
    
    /**
     * Same as the start date handler, but copies the form's end date into each non-reversed
     * sample's new end date.
     */
    private void doActionOnDatumKoncaDoFieldValueChange() {
    	if(!isSampleEditingEnabled()) {
    		return;
    	}
    	for(VPogodbe contract : contractList) {
    		if(Objects.nonNull(contract.getSamples())) {
    			contract.getSamples().stream().filter(s -> s.isNotReversed()).forEach(s -> s.setNewDateTo(
    					contractExtensionData.getDatumKoncaDo()));
    		}
    	}
    	updateContractSamplesTableForSelectedContract();
    }
    
    /**
     * Switches the proxy location so later lookups follow it, and clearing the field restores the
     * original location in both the proxy and the picker filter. The berth value is cleared and
     * the berth list is reloaded, because berths belong to a location.
     */
    private void doActionOnNnlocationIdFieldValueChange() {
    	if(Objects.nonNull(contractExtensionData.getNnlocationId())) {
    		getMarinaProxy().setLocationId(contractExtensionData.getNnlocationId());
    	}else {
    		getMarinaProxy().setLocationId(originalNnlocationId);
    		contractFilterData.setNnlocationId(originalNnlocationId);
    	}
    	view.setIdPrivezFieldValue(null);
    	view.updateIdPrivezField(getBerths());
    }
    
    /**
     * Copies the chosen berth onto every non-reversed sample of every contract; a cleared berth is
     * copied as well.
     */
    private void doActionOnIdPrivezFieldValueChange() {
    	if(!isSampleEditingEnabled()) {
    		return;
    	}
    	for(VPogodbe contract : contractList) {
    		if(Objects.nonNull(contract.getSamples())) {
    			contract.getSamples().stream().filter(s -> s.isNotReversed()).forEach(s -> s.setNewBerthId(
    					contractExtensionData.getIdPrivez()));
    		}
    	}
    	updateContractSamplesTableForSelectedContract();
    }
    
    /**
     * Turning off new-contract creation clears the fields that only apply to a new contract before
     * enablement is recomputed.
     */
    private void doActionOnCreateNewContractFieldValueChange() {
    	if(!contractExtensionData.getCreateNewContract()) {
    		view.setDatumKopijaOdFieldValue(null);
    		view.setNnlocationIdFieldValue(null);
    		view.setIdPrivezFieldValue(null);
    		view.setCreateOnlyQuoteFieldValue(null);
    	}
    	setFieldsEnabledOrDisabled();
    }
    
    /**
     * The end-date flag depends on the start-date flag, so it is set to false when the start-date
     * flag turns off (null counts as off).
     */
    private void doActionOnSampleStartDateFromNewContractFieldValueChange() {
    	if(!Utils.getPrimitiveFromBoolean(contractExtensionData.getSampleStartDateFromNewContract())) {
    		view.setSampleEndDateFromNewContractFieldValue(false);
    	}
    	setFieldsEnabledOrDisabled();
    }

    /**
     * Dispatches on the table's target class in this order, and the first branch whose class check
     * passes handles the event.
     */
    @Subscribe
    public void handleEvent(TableSelectionChangedEvent event) {
    	if(event.getTargetClass().isAssignableFrom(VPogodbe.class)) {
        	doActionOnContractSelection((VPogodbe) event.getSelectedBean());
        }else if(event.getTargetClass().isAssignableFrom(VContractExtensionRule.class)) {
        	doActionOnContractExtensionRuleSelection((VContractExtensionRule) event.getSelectedBean());
        }else if(event.getTargetClass().isAssignableFrom(VMVzorciPs.class)) {
        	doActionOnContractSampleSelection((VMVzorciPs) event.getSelectedBean());
        }
    }
    
    /**
     * The selection may be null when a row is deselected; in that case the samples table is
     * emptied.
     */
    private void doActionOnContractSelection(VPogodbe contract) {
    	selectedContract = contract;
    	setFieldsEnabledOrDisabled();
    	updateContractSamplesTableForSelectedContract();
    }
    
    /**
     * Does nothing in rules mode; with no selected contract, the table is shown empty and no
     * category data is loaded.
     */
    private void updateContractSamplesTableForSelectedContract() {
    	if(!isSampleEditingEnabled()) {
    		return;
    	}
    	view.updateContractSamplesTable(Objects.nonNull(selectedContract) ? selectedContract.getSamples() : Collections.emptyList());
    	if(Objects.nonNull(selectedContract)) {
    		updateContractSamplesTableDataSources();
    	}
    }
    
    /**
     * Categories for all timekat values of the selected contract are fetched once at level 1, then
     * filtered per sample by matching sifraSklopa, so each row's dropdown lists only its own
     * categories. Blank timekat values are left out of the query.
     */
    private void updateContractSamplesTableDataSources() {
    	List<String> timekatList = selectedContract.getSamples().stream().filter(s -> StringUtils.isNotBlank(s.getNnstomarTimekat())).
    			map(s -> s.getNnstomarTimekat()).collect(Collectors.toList());
    	List<MNnkateg> categories = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaListAndNivo(timekatList, 1);
    	
    	for(VMVzorciPs sample : selectedContract.getSamples()) {
    		List<MNnkateg> categoriesForSample = categories.stream().filter(c -> StringUtils.areTrimmedStrEql(c.getSifraSklopa(),
    				sample.getNnstomarTimekat())).collect(Collectors.toList());
    		view.updateContractSampleNewTimeCategories(sample.getIdVps(), categoriesForSample);
    	}
    }
    
    private void doActionOnContractExtensionRuleSelection(VContractExtensionRule contractExtensionRule) {
    	selectedContractExtensionRule = contractExtensionRule;
    	setFieldsEnabledOrDisabled();
    }
    
    /**
     * Opens the sample form on the MVzorciPs entity loaded by the row's idVps, not on the table
     * row object itself.
     */
    private void doActionOnContractSampleSelection(VMVzorciPs sample) {
    	view.showSampleFormView(getEjbProxy().getUtils().findEntity(MVzorciPs.class, sample.getIdVps()));
    }

    /**
     * After the sample form saves, the view row is reloaded and replaces every entry in the
     * selected contract's samples with the same idVps, then descriptions are recomputed. The
     * reloaded row does not pass through setDefaultContractSamplesValues, so its new values are
     * whatever the entity holds.
     */
    @Subscribe
	public void handleEvent(SampleEvents.SampleWriteToDBSuccessEvent event) {
    	if(Objects.isNull(selectedContract) || !isSampleEditingEnabled()) {
    		return;
    	}
    	VMVzorciPs editedSample = getEjbProxy().getUtils().findEntity(VMVzorciPs.class, event.getEntity().getIdVps());
    	for(int i = 0; i < selectedContract.getSamples().size(); i++) {
    		if(NumberUtils.isEqualTo(selectedContract.getSamples().get(i).getIdVps(), editedSample.getIdVps())) {
    			selectedContract.getSamples().set(i, editedSample);
    		}
    	}
    	setPaymentMethodDescriptionToSamples(selectedContract.getSamples());
    	updateContractSamplesTableForSelectedContract();
	}
  	
    @Subscribe
    public void handleEvent(ContractEvents.AddNewContractEvent event) {
    	showContractExtendedManagerView();
    }
    
    /**
     * Removes by equals on the selected object and then clears the selection; with nothing
     * selected, the list is left as it was.
     */
    @Subscribe
    public void handleEvent(ContractEvents.RemoveCurrentContractEvent event) {
    	contractList.remove(selectedContract);
    	view.updateContractTable(contractList);
    	selectedContract = null;
    	updateContractSamplesTableForSelectedContract();
    	setFieldsEnabledOrDisabled();
    }
    
    @Subscribe
    public void handleEvent(ContractEvents.RemoveAllContractsEvent event) {
    	removeAllContracts();
    }
    
    private void removeAllContracts() {
    	contractList.clear();
    	view.updateContractTable(contractList);
    	selectedContract = null;
    	updateContractSamplesTableForSelectedContract();
    	setFieldsEnabledOrDisabled();
    }
    
    /**
     * Adds each picked contract, skipping ids already present, then loads samples only for
     * contracts that still have none.
     */
    @Subscribe
    public void handleEvent(ContractEvents.ContractsSelectionSuccessEvent event) {
    	List<VPogodbe> selectedContractList = event.getEntity();
    	for(VPogodbe contract : selectedContractList) {
    		addContractToList(contract);
    	}
    	view.updateContractTable(contractList);
    	
    	loadContractSamples();
    	setFieldsEnabledOrDisabled();
    }
    
    /**
     * When listChildsAfterMaster is on, child contracts of a newly added master are appended,
     * skipping ids already listed. For example, master 10 with children 11 and 12, where 11 is
     * already present, adds 10 and 12. A duplicate master adds nothing, not even its children.
     */
    private void addContractToList(VPogodbe vPogodbe) {
    	if(!doesContractListContainsContractWithId(vPogodbe.getIdPogodbe())) {
    		contractList.add(vPogodbe);
			if(Utils.getPrimitiveFromBoolean(contractFilterData.getListChildsAfterMaster())) {
				List<VPogodbe> childContracts = getEjbProxy().getContract().getAllNonCancelledContractsByIdMasterList(
						Arrays.asList(vPogodbe.getIdPogodbe()));
				if(Utils.isNotNullOrEmpty(childContracts)) {
					contractList.addAll(childContracts.stream().filter(c -> !doesContractListContainsContractWithId(c.getIdPogodbe())).collect(Collectors.toList()));
				}
			}		
    	}
	}
    
    /**
     * Linear scan comparing ids with NumberUtils.isEqualTo; an empty list returns false.
     */
    private boolean doesContractListContainsContractWithId(Long idPogodbe) {
    	for(VPogodbe contract : contractList) {
    		if(NumberUtils.isEqualTo(contract.getIdPogodbe(), idPogodbe)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Only delete clicks on sample rows are handled; other beans and null beans are ignored.
     */
    @Subscribe
    public void handleEvent(ColumnDeleteButtonClickedEvent event) {
    	if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(VMVzorciPs.class)) {
    		removeSample((VMVzorciPs) event.getBean());
    	}
    }
    
    /**
     * Dropping the sample from the selected contract's list keeps it out of both validation and
     * the extension; nothing happens when no contract is selected.
     */
    private void removeSample(VMVzorciPs sample) {
    	if(Objects.nonNull(selectedContract)) {
    		selectedContract.getSamples().remove(sample);
    		updateContractSamplesTableForSelectedContract();
    	}
    }
    
    @Subscribe
    public void handleEvent(ContractEvents.AddNewContractExtensionRuleEvent event) {
    	view.showContractExtensionRuleManagerView(getContractExtensionRuleFilterData());
    }
    
    private VContractExtensionRule getContractExtensionRuleFilterData() {
		VContractExtensionRule contractExtensionRuleFilterData = new VContractExtensionRule();
    	contractExtensionRuleFilterData.setShowBackNavigationOption(true);
    	contractExtensionRuleFilterData.setShowSelectionOptions(true);
    	return contractExtensionRuleFilterData;
	}
    
    @Subscribe
    public void handleEvent(ContractEvents.RemoveCurrentContractExtensionRuleEvent event) {
    	removeSelectedContractExtensionRule();
    }
    
    private void removeSelectedContractExtensionRule() {
    	contractExtensionRuleList.remove(selectedContractExtensionRule);
    	view.updateContractExtensionRulesTable(contractExtensionRuleList);
    	selectedContractExtensionRule = null;
    	setFieldsEnabledOrDisabled();
    }
    
    @Subscribe
    public void handleEvent(ContractEvents.RemoveAllContractExtensionRulesEvent event) {
    	removeAllContractExtensionRules();
    }
    
    private void removeAllContractExtensionRules() {
    	contractExtensionRuleList.clear();
    	view.updateContractExtensionRulesTable(contractExtensionRuleList);
    	selectedContractExtensionRule = null;
    	setFieldsEnabledOrDisabled();
    }
    
    /**
     * Rules are appended without a duplicate check, unlike contracts, which are deduplicated by
     * id.
     */
    @Subscribe
    public void handleEvent(ContractEvents.ContractExtensionRulesSelectionSuccessEvent event) {
    	List<VContractExtensionRule> selectedContractExtensionRuleList = event.getEntity();
    	for(VContractExtensionRule contractExtensionRule : selectedContractExtensionRuleList) {
    		contractExtensionRuleList.add(contractExtensionRule);
    	}
    	view.updateContractExtensionRulesTable(contractExtensionRuleList);
    	setFieldsEnabledOrDisabled();
    }
    
    @Subscribe
    public void handleEvent(ButtonConfirmClickedEvent event) {
    	createAndShowContractExtensionQuestion();
    }
    
    /**
     * Parts are joined with an HTML line break; the rules warning appears only when rules are
     * enabled and at least one rule is chosen.
     */
    private void createAndShowContractExtensionQuestion() {
    	String question = "";
    	if(areExtensionRulesEnabled() && Utils.isNotNullOrEmpty(contractExtensionRuleList)) {
    		question += getProxy().getTranslation("CONTRACT_EXTENSION_RULES_WILL_BE_APPLIED") + "<br />";
    	}
    	question += getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION");
    	view.showQuestion(CONTRACT_EXTENSION_CONFIRM_SENDER_ID, question);
    }
    
    /**
     * Only YES on this dialog starts the extension; any other answer does nothing.
     */
    @Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CONTRACT_EXTENSION_CONFIRM_SENDER_ID) && 
				event.getDialogButtonType() == DialogButtonType.YES) {
			doActionOnContractExtensionConfirmation();
		}
	}
    
    private void doActionOnContractExtensionConfirmation() {
    	tryToExtendContracts();
    }
    
    /**
     * An IrmException is shown as a warning, and the view stays open with its state unchanged so
     * the user can correct the input.
     */
    private void tryToExtendContracts() {
    	try {
    		checkInputAndExtendContracts();
    	} catch (IrmException e) {
    		view.showWarning(e.getMessage());
    	}
    }
    
    /**
     * Validation runs first, so nothing is sent if it fails. The returned sequence number
     * identifies this run and filters the follow-up contract list. The success flag is set before
     * the views change so that the close events see it.
     */
    private void checkInputAndExtendContracts() throws IrmException {
    	checkInput();
    	
    	Long extensionSequenceNumber = getProxy().getEjbProxy().getContractExtensionCaller().extendContracts(
    			getProxy().getMarinaProxy(), contractExtensionData, contractList, getIdListFromContractExtensionRuleList());
    	
    	contractExtensionSuccess = true;
    	
    	showContractManagerViewAfterContractExtension(extensionSequenceNumber);
    	view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
    	view.closeView();
    	
    	getGlobalEventBus().post(new ContractEvents.ContractExtensionSuccessEvent());
    }
    
    /**
     * Checks run in order and the first failure is thrown: an empty contract list, a missing end
     * date when no new contract is created, a location without a berth, then the per-sample
     * checks.
     */
    private void checkInput() throws CheckException {
    	if(Utils.isNullOrEmpty(contractList)) {
    		throw new CheckException(getProxy().getTranslation("PLEASE_INSERT_AT_LEAST_ONE_VALUE"));
    	}
    	if(!Utils.getPrimitiveFromBoolean(contractExtensionData.getCreateNewContract()) && contractExtensionData.getDatumKoncaDo() == null) {
    		throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
    				getProxy().getTranslation("NEW_CONTRACT_DATE_TO")));
    	}
    	if(Objects.nonNull(contractExtensionData.getNnlocationId()) && Objects.isNull(contractExtensionData.getIdPrivez())) {
    		throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_SELECTED", 
    				getProxy().getTranslation("BERTH_NS")));
    	}
    	if(isSampleEditingEnabled()) {
    		checkContractSamplesInput();
    	}
    }
    
    /**
     * Each non-reversed sample needs a new gross price and a new start date. Iterating over
     * contract.getSamples() relies on loadContractSamples having given every contract a sample
     * list.
     */
    private void checkContractSamplesInput() throws CheckException {
    	for(VPogodbe contract : contractList) {
    		for(VMVzorciPs sample : contract.getSamples()) {
    			if(sample.isReversed()) {
    				continue;
    			}
    			if(Objects.isNull(sample.getNewGrossPrice())) {
    				throw new CheckException(getErrorMessageForMissingContractSampleData(contract, sample, 
    						getProxy().getTranslation("NEW_A_1ST") + " " + getProxy().getTranslation("PRICE_NS")));
    			}
    			if(Objects.isNull(sample.getNewDateFrom())) {
    				throw new CheckException(getErrorMessageForMissingContractSampleData(contract, sample, 
    						getProxy().getTranslation("NEW_A_1ST") + " " + getProxy().getTranslation("DATE_FROM")));
    			}
    		}
    	}
    }
    
    /**
     * Builds the contract number line, then the sample description line, a blank line, and the
     * required-value text, separated by HTML line breaks.
     */
    private String getErrorMessageForMissingContractSampleData(VPogodbe contract, VMVzorciPs sample, String missingDataName) {
    	StringBuilder messageBuilder = new StringBuilder();
    	messageBuilder.append(getProxy().getTranslation("CONTRACT_NS")).append(": ").append(contract.getnPogodbe()).append("<br />");
    	messageBuilder.append(getProxy().getTranslation("SAMPLE_NS")).append(": ").append(sample.getNnstomarOpis()).append("<br />").append("<br />");
    	messageBuilder.append(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", missingDataName));
    	return messageBuilder.toString();
    }
    
    /**
     * Only rule ids are sent to the backend.
     */
    private List<Long> getIdListFromContractExtensionRuleList() {
    	return contractExtensionRuleList.stream().map(rule -> rule.getId()).collect(Collectors.toList());
    }
    
    /**
     * Uses a fresh filter instead of contractFilterData, so the picker's location and status
     * filters cannot hide the results; only the sequence number and the child listing flag are
     * carried over.
     */
    private void showContractManagerViewAfterContractExtension(Long extensionSequenceNumber) {
    	VPogodbe pogodbeFilterData = new VPogodbe();
    	pogodbeFilterData.setExtensionSequenceNumber(extensionSequenceNumber);
    	pogodbeFilterData.setListChildsAfterMaster(contractFilterData.getListChildsAfterMaster());
    	view.showContractManagerExtendedView(pogodbeFilterData);
    }
    
    @Subscribe
    public void handleEvent(ButtonCancelClickedEvent event) {
    	view.closeView();
    }

    /**
     * After a successful extension, the location is restored when the contract list opened
     * afterwards is closed, not when this dialog closes.
     */
    @Subscribe
    public void handleEvent(ContractEvents.ContractManagerExtendedViewCloseEvent event) {
    	if(contractExtensionSuccess) {
    		setProxyLocationFromOriginalLocation();
    	}
    }
    
    /**
     * Restores only when location selection is enabled and the original location was known.
     */
    private void setProxyLocationFromOriginalLocation() {
    	if(locationSelectionEnabled && Objects.nonNull(originalNnlocationId)) {
    		getMarinaProxy().setLocationId(originalNnlocationId);
    	}
    }
    
    /**
     * Without success, the location is restored right away; after success, restoring waits for the
     * contract list close event. In both cases a web call id on the form bean marks that web call
     * as complete.
     */
    @Subscribe
	public void handleEvent(ContractEvents.ContractExtensionViewCloseEvent event) {
		if(!contractExtensionSuccess) {
			setProxyLocationFromOriginalLocation();
		}
		
		if(Objects.nonNull(contractExtensionData.getIdWebCall())) {
			getEjbProxy().getWebcall().completeWebcall(contractExtensionData.getIdWebCall());			
		}
	}
}
