/*
 * Drives the rental pool manager screen on top of the inherited search presenter. It holds the
 * current list of rental pool calculation rows and lets the user compute, save and invoice them
 * through the rental pool service, then generate invoice PDFs and send them by email. After each
 * step that can change the list, the list is reread or replaced and setFieldsVisibility recomputes
 * which action buttons show, judged only by whether the first row carries an invoice id. Table
 * selection, right click and context click events open related dialogs for the chosen row or the
 * view.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class RentalPoolManagerPresenter extends RentalPoolSearchPresenter {

	private RentalPoolManagerView view;
	
	/**
	 * Row picked by the last table selection or right click; reset to null when the event is not
	 * about a VRentalPoolCalc row.
	 */
	private VRentalPoolCalc selected;
	private VRentalPoolCalc rentalPoolFilterData;
	/**
	 * Current calculation rows, taken from the table presenter's last result or from a fresh
	 * calculation; every action handler works on this whole list.
	 */
	private List<VRentalPoolCalc> rentalPoolCalculations;
	
	public RentalPoolManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus,
		ProxyData proxy, RentalPoolManagerView view, VRentalPoolCalc rentalPoolFilterData) {
		
		super(globalEventBus, presenterEventBus, proxy, view, rentalPoolFilterData);
		this.view = view;
		this.rentalPoolFilterData = rentalPoolFilterData;
		// Without the locations module the filter location is forced to 0, which also lets the
		// location null check in the calculation handler pass; this changes the same filter object
		// handed to the superclass.
		if(!getEjbProxy().getSettings().isMarinaLocationsModule(false)){
			this.rentalPoolFilterData.setNnlocationId(0L);
		}
		init();
	}
	
	private void init() {
		// initView creates the buttons, so it must run before setFieldsVisibility calls their
		// setters.
		view.initView();
		this.rentalPoolCalculations = getRentalPoolTablePresenter().getLastResultList();
		setFieldsVisibility();
	}
	
	/**
	 * Example: with no rows only the calculate button shows; if the first row has invoice id 0 or
	 * null, calculate, save and create invoices show; if it has, say, 42, only the PDF and email
	 * buttons show.
	 */
	private void setFieldsVisibility() {
		view.setCreateCalculationButtonVisible(!areInvoicesCreated());
		view.setSaveCalculationButtonVisible(Utils.isNotNullOrEmpty(rentalPoolCalculations) && canSaveCalculations());
		view.setCreateInvoicesButtonVisible(Utils.isNotNullOrEmpty(rentalPoolCalculations) && canCreateInvoices());
		view.setSendEmailsButtonVisible(Utils.isNotNullOrEmpty(rentalPoolCalculations) && areInvoicesCreated());
		view.setCreateInvoiceDocumentsButtonVisible(Utils.isNotNullOrEmpty(rentalPoolCalculations) && areInvoicesCreated());
	}
	
	/**
	 * Only the first row is checked: true when its invoice id is null or zero, false on an empty
	 * list; this gives the same result as canCreateInvoices.
	 */
	private boolean canSaveCalculations() {
		if (Utils.isNotNullOrEmpty(rentalPoolCalculations)) {
			VRentalPoolCalc calc = rentalPoolCalculations.get(0);
			if (NumberUtils.isNotEmptyOrZero(calc.getIdSaldkont())) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private boolean canCreateInvoices() {
		if (Utils.isNotNullOrEmpty(rentalPoolCalculations)) {
			VRentalPoolCalc calc = rentalPoolCalculations.get(0);
			if (NumberUtils.isEmptyOrZero(calc.getIdSaldkont())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * True when the first row has a non-zero invoice id; false on an empty or null list.
	 */
	private boolean areInvoicesCreated() {
		if (Utils.isNotNullOrEmpty(rentalPoolCalculations)) {
			VRentalPoolCalc calc = rentalPoolCalculations.get(0);
			if (NumberUtils.isNotEmptyOrZero(calc.getIdSaldkont())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * A context click on the view opens the context options dialog.
	 */
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	/**
	 * Builds a shortcut to the rental pool view carrying the current view caption and opens it in
	 * the shortcut form.
	 */
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.RENTAL_POOL_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	/**
	 * Lets the search presenter handle the change first, then rereads its last result so button
	 * visibility matches what the table shows.
	 */
	@Override
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		handleFormFieldValueChangedEvent(event);
		this.rentalPoolCalculations = getRentalPoolTablePresenter().getLastResultList();
		setFieldsVisibility();
	}
	
	/**
	 * Same refresh as for field changes, done after the inherited search runs.
	 */
	@Override
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		handleButtonSearchClickedEvent(event);
		this.rentalPoolCalculations = getRentalPoolTablePresenter().getLastResultList();
		setFieldsVisibility();
	}
	
	/**
	 * Requires a calculation date and a location, showing an error for the first one missing. The
	 * calculation itself uses the filter's from and to dates and the location with null turned
	 * into 0; the new rows replace both the held list and the table content.
	 */
	@Subscribe
	public void handleEvent(RentalPoolEvents.CreateRentalPoolEvent event) {
		if (Objects.isNull(rentalPoolFilterData.getCalcDate())) {
			view.showError(getProxy().getTranslation("MISSING_DATA") + " " + getProxy().getTranslation("DATE_NS"));
			return;
		}
		if (Objects.isNull(rentalPoolFilterData.getNnlocationId())) {
			view.showError(getProxy().getTranslation("MISSING_DATA") + " " + getProxy().getTranslation("LOCATION_NS"));
			return;
		}
		this.rentalPoolCalculations = getEjbProxy().getRentalPool().createRentalPoolCalculationForDate(getMarinaProxy(),
				rentalPoolFilterData.getDateFrom(), rentalPoolFilterData.getDateTo(), NumberUtils.zeroIfNull(rentalPoolFilterData.getNnlocationId()));
		updateResultTable(rentalPoolCalculations);
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(RentalPoolEvents.SaveRentalPoolEvent event) {
		// An empty or null list shows an error instead of calling the service.
		if (Utils.isNullOrEmpty(rentalPoolCalculations)) {
			view.showError(getProxy().getTranslation("MISSING_DATA"));
		} else {
			try {
				// The false flag is the only difference from the create invoices handler, which
				// passes true. Visibility is then recomputed from the same in-memory list, which
				// is not reread here.
				getEjbProxy().getRentalPool().saveRentalPoolCalculations(getMarinaProxy(), rentalPoolCalculations, false);
				setFieldsVisibility();
			} catch (IrmException e) {
				view.showError(e.getMessage());
			} catch (Exception e) {
				// Any exception other than IrmException is printed before its message is shown.
				e.printStackTrace();
				view.showError(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(RentalPoolEvents.CreateRentalPoolInvoicesEvent event) {
		if (Utils.isNullOrEmpty(rentalPoolCalculations)) {
			view.showError(getProxy().getTranslation("MISSING_DATA"));
		} else {
			try {
				getEjbProxy().getRentalPool().saveRentalPoolCalculations(getMarinaProxy(), rentalPoolCalculations, true);
				setFieldsVisibility();
			} catch (IrmException e) {
				view.showError(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				view.showError(e.getMessage());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(RentalPoolEvents.CreateInvoiceDocumentsEvent event) {
		// Collects the invoice ids of all held rows, not the table selection, and passes them to
		// the report caller to create and save the reports.
		if(performChecksBeforeCreateInvoiceDocumentsAndReturnIfAllOK()){
			List<Long> selectedInvoicesIds = getSelectedInvoicesIds();
			getEjbProxy().getSaldkontReportCaller().createAndSaveSaldkontReportsFromIdList(getMarinaProxy(), null, selectedInvoicesIds, false, null);
		}
	}
	
	/**
	 * Only checks that rows exist; it does not look at their invoice ids.
	 */
	private boolean performChecksBeforeCreateInvoiceDocumentsAndReturnIfAllOK() {
		if(Utils.isNullOrEmpty(rentalPoolCalculations)){
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(RentalPoolEvents.SendInvoicesByEmail event) {
		// When the checks pass, the email template tester opens with the rental pool template and
		// the invoice id list as its query parameter.
		if(performChecksBeforeEmailsSendAndReturnIfAllOK()){
			view.showEmailTemplateTesterProxyView(getEmailTemplateDataForSelectedInvoices());
		}
	}
	
	private boolean performChecksBeforeEmailsSendAndReturnIfAllOK() {
		if(Utils.isNullOrEmpty(rentalPoolCalculations)){
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		// Invoices are reread by id so the PDF check sees their current state; allMatch is true on
		// an empty result, so the send is refused only when some returned invoice has no printed
		// document.
		List<VSaldkont> refreshedSelectedInvoices = getRefreshedSelectedInvoices();
		if(!refreshedSelectedInvoices.stream().allMatch(invoice -> invoice.isPrintedDocumentPresent())){
			view.showWarning(getProxy().getTranslation("AT_LEAST_ONE_OF_THE_INVOICES_DOES_NOT_HAVE_GENERATED_PDF"));
			return false;
		}
		return true;
	}
	
	private EmailTemplateData getEmailTemplateDataForSelectedInvoices() {
		QueryParameterData queryParam = new QueryParameterData("ID_SALDKONT_LIST", getSelectedInvoicesIds());
		return new EmailTemplateData(EmailTemplateType.RENTAL_POOL.getCode(), Arrays.asList(queryParam));
	}
	
	private List<VSaldkont> getRefreshedSelectedInvoices() {
		List<Long> selectedInvoicesIds = getSelectedInvoicesIds();
		return getEjbProxy().getSaldkont().getSaldkontViewListByIdSaldkontList(selectedInvoicesIds);
	}
	
	/**
	 * Maps every held row to its invoice id in list order; rows without an invoice contribute
	 * their null or zero value and duplicates are kept.
	 */
	private List<Long> getSelectedInvoicesIds() {
		return rentalPoolCalculations.stream()
				.map(VRentalPoolCalc::getIdSaldkont)
				.collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom is true when the event's class is VRentalPoolCalc or a supertype of it;
		// a null bean or another class clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VRentalPoolCalc.class)) {
			this.selected = (VRentalPoolCalc) event.getSelectedBean();
		} else {
			this.selected = null;
		}
		showRentalPoolClickOptionsViewIfNeeded();
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A null target class clears the selection; a matching class with a null bean also leaves
		// it null, so the owner view opens only for an actual row.
		if(Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VRentalPoolCalc.class)){
			this.selected = (VRentalPoolCalc) event.getSelectedBean();
		}else {
			this.selected = null;
		}
		
		if (Objects.nonNull(selected)) {
			view.showOwnerInfoView(selected.getIdOwner());
		}
	}

	private void showRentalPoolClickOptionsViewIfNeeded() {
	}
}
