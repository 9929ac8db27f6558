/*
 * Presenter for an editable table of meter rows, where the user enters new readings, a read date
 * and invoice or occupy flags, ticks rows, and confirms to save their states. Table, dialog and
 * import events arrive as subscribed handlers, and each one edits rows of the table presenter's
 * last result list in place and then refreshes the view. The selectedAttachments list mirrors the
 * rows whose selected flag is set, and selectedMeter holds the last clicked row. Saving is
 * two-step: the confirm button only opens a question, and the yes answer, matched by sender id,
 * persists the states, clears the selection and searches again.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.SpreadsheetImportData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.NumberInsertedEvent;
import si.galsavo.webcommon.events.base.TableColumnDeselectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnSelectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnValueChangedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class WorkAttachmentManagerPresenter extends WorkAttachmentSearchPresenter {
	
	/**
	 * Id matched by trimmed string equality in the NumberInsertedEvent handler, so only the
	 * initial-state dialog opened here triggers an update.
	 */
	private static final String INITIAL_STATE_INPUT_ID = "INITIAL_STATE_INPUT_ID";
	/**
	 * Sender id of the confirmation question, used to pick its answer out of every
	 * DialogButtonClickedEvent this presenter receives.
	 */
	private static final String CONFIRM_ACTION_SENDER_ID = "CONFIRM_ACTION_SENDER_ID";
	
	private WorkAttachmentManagerView view;
	/**
	 * Row last left- or right-clicked in the table; it stays null until the first click and is
	 * read by the initial-state input and the single-meter online refresh.
	 */
	private VNnpriklj selectedMeter;
	/**
	 * Rows currently ticked, held at most once each by nnprikljId; it is cleared whenever the
	 * table is searched again from this class, because a new search replaces the row objects it
	 * points to.
	 */
	private List<VNnpriklj> selectedAttachments;
		
	public WorkAttachmentManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			WorkAttachmentManagerView view, VNnpriklj nnprikljFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, nnprikljFilterData, true);
		this.view = view;
		this.selectedAttachments = new LinkedList<>();
		// init calls into view, so it must run after the field is assigned.
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		
		// The table is switched to editable mode once, at construction, so the column values can
		// be changed in place before confirming.
		getWorkAttachmentTablePresenter().getView().makeTableEditable(null);
	}

	private void setFieldsEnabledOrDisabled() {
		view.setConfirmButtonEnabled(true);
	}

	private void setFieldsVisibility() {
		// The online refresh button is shown only when the attachments service reports an online
		// metering system.
		view.setRefreshStatesOnlineButtonVisible(getEjbProxy().getAttachments().isOnlineMeteringSystem());
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// A shortcut to the counter inventory view is created with the current caption, and the
		// active filters are then appended as parameters, so the shortcut carries the present
		// filter state.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.COUNTER_INVENTORY_VIEW, getViewCaption());
		
		userShortcut.getUserShortcutParameters().addAll(getUserShortcutParametersFromFilters());		
		view.showUserShortcutFormView(userShortcut);
	}

	/**
	 * Each non-blank string filter and each non-null boolean filter becomes one DATA parameter
	 * named after its property, and booleans are stored through getStringFromBoolean; for example,
	 * oznaka "A1" with occupied true and every other filter empty gives two parameters.
	 */
	public List<UserShortcutParam> getUserShortcutParametersFromFilters() {
		List<UserShortcutParam> userShortcutParams = new ArrayList<>();
		if(StringUtils.isNotBlank(getVNnprikljFilterData().getOznaka())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"oznaka", getVNnprikljFilterData().getOznaka()));
		}
		if(StringUtils.isNotBlank(getVNnprikljFilterData().getNnprivezKategorija())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"nnprivezKategorija", getVNnprikljFilterData().getNnprivezKategorija()));
		}
		if(StringUtils.isNotBlank(getVNnprikljFilterData().getNnprivezNPriveza())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"nnprivezNPriveza", getVNnprikljFilterData().getNnprivezNPriveza()));
		}
		if(Objects.nonNull(getVNnprikljFilterData().getOccupied())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"occupied", StringUtils.getStringFromBoolean(getVNnprikljFilterData().getOccupied())));
		}
		if(Objects.nonNull(getVNnprikljFilterData().getFilterContractBoats())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"filterContractBoats", StringUtils.getStringFromBoolean(getVNnprikljFilterData().getFilterContractBoats())));
		}
		if(Objects.nonNull(getVNnprikljFilterData().getFilterAlarmStates())) {
			userShortcutParams.add(new UserShortcutParam(UserShortcutParam.Type.DATA, 
					"filterAlarmStates", StringUtils.getStringFromBoolean(getVNnprikljFilterData().getFilterAlarmStates())));
		}
		
		return userShortcutParams;
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Only these four columns open a header options dialog: readDate gets a date field and the
		// other three get a check box.
		if(StringUtils.doesArrayContainString((String)event.getPropertyId(), new String[] {"selected", "invoice", "occupy", "readDate"})) {
			FieldType fieldType = StringUtils.areTrimmedStrEql((String)event.getPropertyId(), "readDate") 
					? FieldType.DATE_FIELD : FieldType.CHECK_BOX;
			view.showTableColumnOptionsView((String)event.getPropertyId(), fieldType);
		}
	}
	
	@Subscribe
	public void handleEvent(TableColumnSelectAllEvent event) {
		selectOrDeselectColumn(event.getId(), true);
		view.refreshTable();
	}
	
	/**
	 * For "selected" the selection list is resynced after every row, so it matches the flags once
	 * the loop ends; for "invoice" and "occupy" only the flags change, and any other id leaves the
	 * rows untouched.
	 */
	private void selectOrDeselectColumn(String columnId, boolean select) {
		List<VNnpriklj> lastResultList = getWorkAttachmentTablePresenter().getLastResultList();
		for(VNnpriklj nnpriklj : lastResultList) {
			if(StringUtils.areTrimmedStrEql(columnId, "selected")) {
				nnpriklj.setSelected(select);
				doActionOnAttachmentSelection();
			} else if(StringUtils.areTrimmedStrEql(columnId, "invoice")) {
				nnpriklj.setInvoice(select);
			} else if(StringUtils.areTrimmedStrEql(columnId, "occupy")) {
				nnpriklj.setOccupy(select);
			}
		}
	}
	
	@Subscribe
	public void handleEvent(TableColumnDeselectAllEvent event) {
		selectOrDeselectColumn(event.getId(), false);
		view.refreshTable();
	}
	
	@Subscribe
	public void handleEvent(TableColumnValueChangedEvent event) {
		setColumnValue(event.getId(), event.getValue());
		view.refreshTable();
	}
	
	/**
	 * Only readDate is handled: the Date value is converted to LocalDateTime and the same date is
	 * written onto every row of the last result, and other column ids change nothing.
	 */
	private void setColumnValue(String columnId, Object value) {
		List<VNnpriklj> lastResultList = getWorkAttachmentTablePresenter().getLastResultList();
		for(VNnpriklj nnpriklj : lastResultList) {
			if(StringUtils.areTrimmedStrEql(columnId, "readDate")) {
				nnpriklj.setReadDate(DateUtils.convertDateToLocalDateTime((Date)value));
			}
		}
	}
	
	/**
	 * Loads the entities for the selected ids, then copies each row's edited values onto the
	 * entity with the same nnprikljId: the new state into koncnoStanje, the read date into
	 * extDate, and the invoice and occupy flags as strings. An entity with no matching row keeps
	 * its loaded values.
	 */
	private List<Nnpriklj> getAttachmentListFromSelectedAttachments(List<VNnpriklj> selectedAttachments) throws CheckException {
		List<Nnpriklj> attachmentList = getProxy().getEjbProxy().getAttachments()
				.getAllAttachmentsByNnprikljIdList(Utils.getIdListFromObjectList(Long.class, selectedAttachments));
		for(VNnpriklj attachmentViewData : selectedAttachments) {
			for(Nnpriklj attachment : attachmentList) {
				if(NumberUtils.isEqualTo(attachmentViewData.getNnprikljId(), attachment.getNnprikljId())) {
					attachment.setKoncnoStanje(attachmentViewData.getNewState());
					attachment.setExtDate(attachmentViewData.getReadDate());
					attachment.setInvoiceAttachment(StringUtils.getStringFromBoolean(attachmentViewData.getInvoice(), true));
					attachment.setOccupyNewAttachment(StringUtils.getStringFromBoolean(attachmentViewData.getOccupy(), true));
				}
			}
		}
		return attachmentList;
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Clicks on no bean or on another bean class are ignored; selectedMeter is set first
		// because the initial-state dialog reads it rather than the argument.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VNnpriklj.class)) {
			selectedMeter = (VNnpriklj) event.getSelectedBean();
			doActionOnMeterSelection((VNnpriklj)event.getSelectedBean(), (String)event.getPropertyID());
		}
	}
	
	/**
	 * The clicked column picks the action: previousState edits the initial state, kupciPriimek
	 * shows owner info, plovilaIme shows vessel owner info only when the vessel id is non-empty
	 * and non-zero, and any other column opens the click options.
	 */
	private void doActionOnMeterSelection(VNnpriklj meter, String propertyId) {
		if(StringUtils.areTrimmedStrEql(propertyId, "previousState")) {
			doActionOnPreviousStateColumnDataClick(meter);
		} else if(StringUtils.areTrimmedStrEql(propertyId, "kupciPriimek")) {
			view.showOwnerInfoView(meter.getPrikljIdLastnika());
		} else if(StringUtils.areTrimmedStrEql(propertyId, "plovilaIme")) {
			if(NumberUtils.isNotEmptyOrZero(meter.getPrikljIdPlovila())) {
				view.showVesselOwnerInfoView(meter.getPrikljIdPlovila());
			}
		} else {
			view.showWorkAttachmentClickOptionsView(meter);
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VNnpriklj.class)) {
			selectedMeter = (VNnpriklj) event.getSelectedBean();
			view.showWorkAttachmentClickOptionsView(selectedMeter);
		}
	}
	
	/**
	 * The initial state can be edited only when the row has a prikljId, prikljObracunan does not
	 * read as true, and the user holds MANCONSTART; otherwise the click does nothing. The dialog
	 * is prefilled with the current initial state.
	 */
	private void doActionOnPreviousStateColumnDataClick(VNnpriklj meter) {
		if(Objects.nonNull(meter.getPrikljId()) && !StringUtils.getBoolFromEngStr(meter.getPrikljObracunan()) 
				&& getProxy().doesUserHaveRight(RightsPravica.MANCONSTART)) {
			view.showSimpleNumberFormView(INITIAL_STATE_INPUT_ID, getProxy().getTranslation("UPDATE_INITIAL_STATE"), 
					getProxy().getTranslation("INITIAL_STATE"), selectedMeter.getPrikljZacetnoStanje());
		}
	}
	
	@Subscribe
	public void handleEvent(NumberInsertedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), INITIAL_STATE_INPUT_ID)) {
			doActionOnInitialStateInput(event.getNumber());
		}
	}
	
	/**
	 * The new initial state is stored against selectedMeter's prikljIdPriklj; on success the
	 * selection is cleared and the table searched again, which replaces unsaved edits on all rows.
	 * On a CheckException only a warning is shown and the table is left as it is.
	 */
	private void doActionOnInitialStateInput(BigDecimal initialState) {
		try {
			getEjbProxy().getAttachmentDetail().updateAttachmentDetailInitialState(getMarinaProxy(), 
					selectedMeter.getPrikljIdPriklj(), initialState);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			selectedAttachments.clear();
			getWorkAttachmentTablePresenter().search();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Override
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// A change to the selected column resyncs the selection list, and a change to newState
		// recomputes consumption for the row whose nnprikljId equals the item id, read as a Long.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "selected")) {
			doActionOnAttachmentSelection();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "newState")) {
			doActionOnNewStateFieldValueChange((Long)event.getItemID());
		}
	}
	
	/**
	 * Adds ticked rows that are missing from the list and removes unticked rows found in it.
	 * Entries for rows no longer in the result list are not touched, so the list has to be cleared
	 * whenever the results are replaced.
	 */
	private void doActionOnAttachmentSelection() {
		for(VNnpriklj attachment : getWorkAttachmentTablePresenter().getLastResultList()) {
			VNnpriklj selectedAttachment = getAttachmentFromListById(selectedAttachments, attachment.getNnprikljId());
			if(attachment.getSelected() && selectedAttachment == null) {
				selectedAttachments.add(attachment);
			} else if(!attachment.getSelected() && selectedAttachment != null) {
				selectedAttachments.remove(selectedAttachment);
			}
		}
	}
	
	private void doActionOnNewStateFieldValueChange(Long id) {
		VNnpriklj meter = getMeterById(id);
		if(Objects.nonNull(meter)) {
			meter.recalculateConsumptionForNewState();
			view.refreshTable();
		}
	}
	
	/**
	 * Returns the first row whose nnprikljId matches, or null, in which case the caller skips the
	 * recomputation.
	 */
	private VNnpriklj getMeterById(Long id) {
		return getWorkAttachmentTablePresenter().getLastResultList().stream().
				filter(p -> NumberUtils.isEqualTo(p.getNnprikljId(), id)).findFirst().orElse(null);
	}
	
	@Override
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Cleared before the inherited search, so rows from the previous result do not stay
		// selected.
		selectedAttachments.clear();
		super.handleEvent(event);
	}
	
	/**
	 * Linear scan comparing ids with NumberUtils.isEqualTo; returns null when no entry matches.
	 */
	private VNnpriklj getAttachmentFromListById(List<VNnpriklj> attachmentList, Long nnprikljId) {
		for(VNnpriklj attachment : attachmentList) {
			if(NumberUtils.isEqualTo(attachment.getNnprikljId(), nnprikljId)) {
				return attachment;
			}
		}
		return null;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if(Utils.isNullOrEmpty(selectedAttachments)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		
		LocalDate readDate = LocalDate.now();
		if(selectedAttachments.size() > 0) {
			// Only the first selected row's read date appears in the question text; the dates of
			// the other selected rows are not compared with it.
			readDate = selectedAttachments.get(0).getReadDate().toLocalDate();
		}
		
		// Nothing is saved here; the save runs only when a yes answer arrives with this sender id.
		view.showQuestion(CONFIRM_ACTION_SENDER_ID, 
				getProxy().getTranslation("ATTACHMENTS_INVENTORY_CONFIRMATION", 
						FormatUtils.formatLocalDateWithShortStyleByLocale(readDate, getMarinaProxy().getLocale())));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Answers to other dialogs also arrive at this handler, so the sender id filters them out,
		// and a non-yes answer does nothing.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CONFIRM_ACTION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnConfirm();
			}
		}
	}
	
	private void doActionOnConfirm() {
		// Checked again because the selection can change between asking the question and receiving
		// the answer.
		if(Utils.isNullOrEmpty(selectedAttachments)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		
		try {
			getEjbProxy().getAttachments().updateAttachmentsState(
					getMarinaProxy(), getAttachmentListFromSelectedAttachments(selectedAttachments));
			// The selection is cleared before the new search because the search replaces the rows
			// it refers to; the global event is posted last, after the table has been reloaded.
			selectedAttachments.clear();
			getWorkAttachmentTablePresenter().search();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.ConfirmWorkAttachmentManagerViewEvent());
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.RefreshAttachmentsStateOnlineEvent event) {
		// The refresh runs in the background only for an OrtoMate metering system whose setting is
		// enabled, and the setting defaults to true.
		boolean refreshInBg = getEjbProxy().getAttachments().isOrtoMateMeteringSystem() 
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
						SNastavitveNaziv.UPDATE_ONLINE_ATTACHMENTS_IN_BACKGROUND, true);
		
		try {
			// Every row of the last result is sent, not just the selected ones. In background mode
			// the table and the selection are left alone and the notice says the operation
			// started; otherwise both are reset by a new search. Any exception shows its first
			// non-empty message.
			getEjbProxy().getAttachments().updateAttachmentStatesOnline(getMarinaProxy(), getAllAttachmentsFromResultList(), refreshInBg);
			if(!refreshInBg) {
				selectedAttachments.clear();
				getWorkAttachmentTablePresenter().search();
			}
			view.showNotification(getProxy().getTranslation(refreshInBg ? "OPERATION_STARTED_IN_BACKGROUND" : "OPERATION_COMPLETED"));
		} catch (Exception e) {
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		} 
	}

	/**
	 * Reloads the entities for the id of every row in the last result list.
	 */
	private List<Nnpriklj> getAllAttachmentsFromResultList() {
		return getEjbProxy().getAttachments().getAllAttachmentsByNnprikljIdList(getIdListFromResultList());
	}
	
	private List<Long> getIdListFromResultList() {
		return getWorkAttachmentTablePresenter().getLastResultList().stream().map(v -> v.getNnprikljId())
				.collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(DataImportEvents.ShowSpreadsheetDataImportFormViewEvent event) {
		view.showSpreadsheetDataImportFormView(NndataImport.DataImportType.ATTACHMENT_READING);
	}
	
	@Subscribe
	public void handleEvent(DataImportEvents.SpreadsheetDataImportSuccessEvent event) {
		List<SpreadsheetImportData> spreadsheetImportDataList = event.getSpreadsheetImportDataList();
		// Consumption is recomputed for all rows even when the import stopped on a CheckException,
		// because importSpreadsheetData handles that exception itself.
		importSpreadsheetData(spreadsheetImportDataList);
		refreshConsumptionsForNewStates();
	}
	
	private void importSpreadsheetData(List<SpreadsheetImportData> spreadsheetImportDataList) {
		try {
			// The update call receives the live rows of the last result list together with the
			// imported data and returns the number of rows it updated, which is reported to the
			// user.
			int rowsUpdated = getEjbProxy().getAttachments().updateAttachmentListFromSpreadsheetImportDataList(getMarinaProxy(), 
					getWorkAttachmentTablePresenter().getLastResultList(), spreadsheetImportDataList);
			// The selection is resynced because the rows passed to the update call may have
			// changed.
			doActionOnAttachmentSelection();
			view.refreshTable();
			
			view.showInfo(getProxy().getTranslation("NUMBER_OF_ENTRIES_UPDATED", String.valueOf(rowsUpdated)));
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void refreshConsumptionsForNewStates() {
		List<VNnpriklj> lastResultList = getWorkAttachmentTablePresenter().getLastResultList();
		for(VNnpriklj nnpriklj : lastResultList) {
			nnpriklj.recalculateConsumptionForNewState();
		}
		view.refreshTable();
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.RefreshedSelectedAttachmentStateOnlineEvent event) {
		// Reloads the clicked row's entity, copies it onto the same row object in place, and takes
		// its koncnoStanje as the new state. Consumption is then recomputed through getMeterById,
		// which matches getId() against nnprikljId, so a row that does not match is left
		// unrecomputed.
		if(selectedMeter != null) {
			VNnpriklj updatedMeter = getEjbProxy().getUtils().findEntity(VNnpriklj.class, selectedMeter.getNnprikljId());
			if(updatedMeter != null) {
				selectedMeter.loadFrom(updatedMeter);
				selectedMeter.setNewState(selectedMeter.getKoncnoStanje());
				doActionOnNewStateFieldValueChange(selectedMeter.getId());
			}
		}
	}
}
