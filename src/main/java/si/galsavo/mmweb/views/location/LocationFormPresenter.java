/*
 * Drives the marina location edit form: it prepares the caption, default values and lookup lists,
 * hands them to the view, then reacts to events posted from the form. Confirm sends the location
 * and the accumulated user decisions to the backend. A required-input exception either shows an
 * error in production or opens a cancel/ignore dialog; the answer is recorded in the decisions
 * and, on ignore, the save is retried. For SVG selection, fileSearchId remembers which field
 * started a file search, so the later selection event updates only that field.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.BerthSubleaseCalcType;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationGroup;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ParamTestProd;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.RemoveObjectSelectionEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;

public class LocationFormPresenter extends BasePresenter {
	
	private LocationFormView view;
	private Nnlocation location;
	/**
	 * Fixed at construction from the entity's new-entry flag; it chooses the caption, whether
	 * defaults are applied, whether the id is cleared before saving and which extra buttons are
	 * shown.
	 */
	private boolean insertOperation;
	/**
	 * Source property of the last search request; a file selection is applied only while this
	 * equals "svg".
	 */
	private String fileSearchId;
	/**
	 * Kept for the presenter's lifetime, so choices made in earlier cancel/ignore dialogs are sent
	 * again on each retry of the save.
	 */
	private UserDecisions userDecisions;
	
	public LocationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationFormView view,
			Nnlocation nnlocation) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.location = nnlocation;
		this.insertOperation = nnlocation.isNewEntry();
		this.userDecisions = new UserDecisions();
		init();
	}
	
	/**
	 * Defaults are set before view.init binds the location; the remaining steps run after it so
	 * they act on the bound form.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(location, getDataSourceMap());
		replaceComponents();
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("MARINA_LOCATION") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Edits keep the stored active flag; only a new entry with a blank flag gets YES.
		if (insertOperation == false) {
			return;
		}
		if (StringUtils.isBlank(location.getAkt())) {
			location.setAkt(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Keys name the form fields each list feeds; the view receives the whole map in init.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		dataSourceMap.put("defaultBerthLocation", new ListDataSource<Nnobjekt>(
				getProxy().getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, "opis", true), Nnobjekt.class));
		// One fetched list backs both profit-center fields, so both offer the same entries.
		List<Nnpc> profitCenters = getProxy().getEjbProxy().getSifranti().getAllEntries(Nnpc.class, "opis", true);
		dataSourceMap.put("profitCenter", new ListDataSource<Nnpc>(profitCenters, Nnpc.class));
		dataSourceMap.put("profitCenterInternal", new ListDataSource<Nnpc>(profitCenters, Nnpc.class));
		
		dataSourceMap.put("subleaseCalculationType", new ListDataSource<BerthSubleaseCalcType>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(BerthSubleaseCalcType.class, "act", YesNoKey.YES.engVal(), "opis", true), BerthSubleaseCalcType.class));
		dataSourceMap.put("subleaseInvoiceDate", new ListDataSource<NameValueData>(BerthSublease.ReceivedInvoiceDate.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("subleaseAmountSplit", new ListDataSource<NameValueData>(BerthSublease.AmountSplit.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		
		dataSourceMap.put("idGroup", new ListDataSource<NnlocationGroup>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnlocationGroup.class, "active", YesNoKey.YES.engVal(), "description", true), NnlocationGroup.class));
		
		dataSourceMap.put("manager", new ListDataSource<Nuser>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user"), Nuser.class));
		dataSourceMap.put("nnfirmaId", new ListDataSource<Nnfirma>(getEjbProxy().getSifranti().getAllEntries(Nnfirma.class, "firma"), Nnfirma.class));
		return dataSourceMap;
	}
	
	private void replaceComponents() {
		// When a second length measure is configured, the length and width fields are swapped for
		// dual-measure components before any values are filled.
		if (getEjbProxy().getSettings().isSecondLengthMeasure(false)) {
			view.replaceDolzinaWithDualMeasureComponent(true);
			view.replaceSirinaWithDualMeasureComponent(true);
		}
	}
	
	private void setCalculatedValues() {
		// Shows the stored SVG link as the file's id, or null when no FileData is found.
		setSvgFieldValueFromSvgData(location.getIdSvgData());
	}
	
	private void setRequiredFields() {
		view.setSifraFieldInputRequired();
		view.setOpisFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The SVG text can be changed only through the search and delete buttons, never typed.
		view.setSvgTextFieldEnabled(false);
		view.setSvgSearchButtonEnabled(true);
		view.setSvgDeleteButtonEnabled(true);
		
		view.setEditLocationFilesButtonVisible(!insertOperation);
		// The merchant accounts button needs both a saved location and a default payment system
		// that is Merchant Warrior.
		view.setAdditionalMWAccountsButtonVisible(!insertOperation &&
				NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(true)).isMerchantWarrior());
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
		tryToCheckAndInsertOrUpdateLocation();
	}
	
	private void tryToCheckAndInsertOrUpdateLocation() {
		try {
			checkAndInsertOrUpdateLocation();
		} catch(UserInputRequiredException e) {
			// In production the first non-empty exception message is shown as an error; otherwise
			// a dialog keyed by the exception key lets the user ignore the check and retry.
			if (ParamTestProd.fromCode(getEjbProxy().getSettings().getTestProd(false)).isProduction()) {
				view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			} else {
				view.showCancelIgnoreDialog(e.getKey(), e.getMessage());
			}
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (InternalException e) {
			view.showError(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * The view closes and the success event is posted only after the backend call returns
	 * normally; any exception leaves the form open for correction.
	 */
	private void checkAndInsertOrUpdateLocation() throws IrmException {
		resetIdIfNeeded();
		getEjbProxy().getLocation().checkAndInsertOrUpdateLocation(getProxy().getMarinaProxy(), location, userDecisions);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new LocationEvents.LocationWriteToDBSuccessEvent().setEntity(location));
	}
	
	private void resetIdIfNeeded() {
		if (insertOperation) {
			// An inserted location is always sent without an id, whatever the entity held.
			location.setId(null);
		}
	}
	
	@Subscribe
	public void handleEvent(SearchInOtherTableEvent event) {
		// Stored for every search, so a later search from another field stops file selections from
		// touching the SVG link.
		fileSearchId = event.getSourcePropertyID();
		if (StringUtils.areTrimmedStrEql(event.getSourcePropertyID(), "svg")) {
			FileData fileDataFilter = new FileData();
			fileDataFilter.setExtension("svg");
			
			view.showFileDataManagerView(true, fileDataFilter);
		}
	}
	
	/**
	 * Keeps the entity and the displayed field in step; null clears both.
	 */
	private void setIdSvgData(Long idSvgData) {
		location.setIdSvgData(idSvgData);
		setSvgFieldValueFromSvgData(idSvgData);
	}
	
	private void setSvgFieldValueFromSvgData(Long idSvgData) {
		FileData fileData = getEjbProxy().getUtils().findEntity(FileData.class, idSvgData);
		view.setSvgFieldValue(fileData == null ? null : fileData.getFileId());
	}
	
	@Subscribe
	public void handleEvent(RemoveObjectSelectionEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), "svg")) {
			setIdSvgData(null);
		}
	}
	
	@Subscribe
	public void handleEvent(FileDataEvents.FileDataSelectionSuccessEvent event) {
		// A null entity in the event clears the link rather than failing.
		if (StringUtils.areTrimmedStrEql(fileSearchId, "svg")) {
			setIdSvgData(event.getEntity() == null ? null : event.getEntity().getIdFileData());
		}
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.EditLocationFilesEvent event) {
		showLocationFilesManagerViewFromSelectedObject();
	}
	
	private void showLocationFilesManagerViewFromSelectedObject() {
		// An unsaved location has no id to filter its files by, so nothing opens.
		if (Objects.isNull(location) ||
			Objects.isNull(location.getId())) {
			return;
		}
		NnlocationFiles nnlocationFiles = new NnlocationFiles();
		nnlocationFiles.setNnlocationId(location.getId());
		view.showLocationFilesManagerView(nnlocationFiles);
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.ShowAdditionalMwAccountsViewEvent event) {
		// Only an existing location can have merchants; the prototype passed on carries this
		// location's id and an active flag.
		if (!insertOperation) {
			NnlocationMerchant locationMerchant = new NnlocationMerchant();
			locationMerchant.setNnlocationId(location.getId());
			locationMerchant.setActive(YesNoKey.YES.engVal());
			view.showLocationMerchantManagerView(locationMerchant);
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Only dialogs whose sender id is a pending decision are handled. IGNORE reruns the whole
		// confirm path with the updated decisions, while CANCEL just records the choice and leaves
		// the form open.
		if (userDecisions.containsDecision(event.getSenderID())) {
			userDecisions.makeDecision(event.getSenderID(), event.getDialogButtonType().isIgnore() ? "IGNORE" : "CANCEL");
			if (event.getDialogButtonType().isIgnore()) {
				doActionOnButtonConfirmClick();
			}
		}	
	}
	
}
