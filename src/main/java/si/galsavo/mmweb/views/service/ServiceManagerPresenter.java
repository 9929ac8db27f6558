/*
 * Drives a screen that lists a boat owner's services and work orders and turns the user's checkbox
 * selections into invoices, register receipts, income transfers, credit notes, offers, work
 * orders, reversals or bulk date changes. Guava EventBus handlers receive clicks and dialog
 * answers from the view, update two selection lists, refresh the selected-sum and
 * prepayment-difference footers, and open the matching form. The selection lists are handed by
 * reference to the view's checkbox columns, so both sides read the same state. Additional-charge
 * and credit entries walk the selected closed services one at a time, opening the next form each
 * time the previous one closes.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VSObracun;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.ServiceImportData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PrepaymentSelectionPresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.DateInsertedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

/**
 * Presenter that extends the search presenter with selection, invoicing and bulk actions. It
 * subscribes to view events through methods named handleEvent, each overload chosen by the event
 * type.
 */
public class ServiceManagerPresenter extends ServiceSearchPresenter {
	
	/**
	 * Property id of the extra checkbox column in the service table; header clicks on this id
	 * toggle select-all.
	 */
	private static final String SERVICE_TABLE_SELECTED_ID = "serviceTableSelectedId";
	/**
	 * Property id of the checkbox column in the work order table; header clicks on this id toggle
	 * select-all for work orders.
	 */
	private static final String WORK_ORDER_TABLE_SELECTED_ID = "workOrderTableSelectedId";
	/**
	 * Sender id for the create-work-order question dialog, used to route the
	 * DialogButtonClickedEvent answer.
	 */
	private static final String CREATE_WORK_ORDER_CONFIRMATION_SENDER_ID = "CREATE_WORK_ORDER_CONFIRMATION_SENDER_ID";
	/**
	 * Sender id for the reverse-services question dialog, used to route the
	 * DialogButtonClickedEvent answer.
	 */
	private static final String REVERSE_SERVICES_CONFIRMATION_SENDER_ID = "REVERSE_SERVICES_CONFIRMATION_SENDER_ID";
	
	private ServiceManagerView view;
	/**
	 * Parameters for new services, invoice editing and additional-charge or credit dates. The
	 * constructor falls back to a copy built from the filter data when none is given.
	 */
	private VStoritve storitveParamData;
	/**
	 * Service most recently left- or right-clicked; it drives the edit button and the edit form.
	 */
	private VStoritve selectedService;
	private VMDeNa selectedWorkOrder;
	/**
	 * Services ticked in the table. The same list instance is passed to the view's checkbox
	 * column, so it must be cleared in place rather than replaced.
	 */
	private List<VStoritve> selectedServicesList;
	/**
	 * Work orders ticked in the work order table; shared with the view's column in the same way as
	 * the service list.
	 */
	private List<VMDeNa> selectedWorkOrdersList;
	
	/**
	 * Always false here, so the confirm-selection button stays hidden from this presenter's own
	 * setup.
	 */
	private boolean showConfirmSelectionOption;
	private boolean selectAll;
	private boolean selectAllWorkOrder;
	/**
	 * Set from outside; when true, clicking the datumOd or datumDo header opens a date dialog that
	 * changes that date on the selected open services.
	 */
	private boolean enableMultipleDateChange;
	
	/**
	 * Created only when the owner is known and both prepayment settings are on; null otherwise, so
	 * every use is guarded by a null check.
	 */
	private PrepaymentSelectionPresenter prepaymentSelectionPresenter;
	/**
	 * Snapshot of the selected services that are closed, taken when an additional charge or credit
	 * starts; the one-by-one form sequence walks this list.
	 */
	private List<VStoritve> serviceGroupInsertSelectedServices;
	/**
	 * The AdditionalChargeEvent or CreditEvent that started the sequence; its class decides how
	 * the new service's dates are set.
	 */
	private Object serviceGroupInsertFromSelectedServicesCallerEvent;
	/**
	 * Kept so the work order type is still available when the confirmation dialog answers later.
	 */
	private WorkOrderEvents.CreateWorkOrderFromOpenServicesEvent createWorkOrderEvent;
	/**
	 * True while the additional-charge or credit form sequence is running; form-close events only
	 * advance the sequence while it is set.
	 */
	private boolean serviceGroupInsertFromSelectedServicesProcedure;
	/**
	 * Position of the next service to open in serviceGroupInsertSelectedServices; it is
	 * incremented after each form is shown.
	 */
	private int serviceGroupInsertFromSelectedServicesIndex;

	/**
	 * Stores the view and parameters, creates the two selection lists, and seeds both select-all
	 * flags from the filter's select-all value before init builds the view. The lists must exist
	 * before init, because init hands them to the view's columns.
	 */
	public ServiceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceManagerView view,
			VStoritve storitveFilterData, VStoritve storitveParamData) {
		super(globalEventBus, presenterEventBus, proxy, view, storitveFilterData);
		this.view = view;
		this.storitveParamData = Objects.nonNull(storitveParamData) ? storitveParamData : new VStoritve(storitveFilterData);
		selectedServicesList = new ArrayList<>();
		selectedWorkOrdersList = new ArrayList<>();
		showConfirmSelectionOption = false;
		selectAll = Utils.getPrimitiveFromBoolean(getStoritveFilterData().getSelectAllServices());
		selectAllWorkOrder = Utils.getPrimitiveFromBoolean(getStoritveFilterData().getSelectAllServices());
		init();
	}

	/**
	 * Order matters: the view is built first, then columns and the prepayment panel are added,
	 * then buttons are enabled and shown, and finally the sum footers are filled from whatever
	 * select-all preselected.
	 */
	private void init() {
		view.initView();
		addOrRemoveComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		refreshValuesOnServiceSelection();
	}
	
	private void addOrRemoveComponents() {
		// Everything below runs only for the marina master; other users get no checkbox columns
		// and no prepayment panel.
		if(getProxy().isMarinaMaster()) {
			// The prepayment panel needs a known owner, and both the show-together and
			// enable-prepayments settings must be on.
			if(isOwnerKnown() 
					&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
							SNastavitveNaziv.SHOW_ADVANCE_PAYMENTS_TOGETHER_WITH_SERVICES, false)
					&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_PREPAYMENTS_AKO)) {
				prepaymentSelectionPresenter = view.addPrepaymentSelectionView(getProxy(), getPaymentParamDataForPrepaymentSelection());
			}
			
			view.addTableCheckBoxExtraColumn(SERVICE_TABLE_SELECTED_ID, selectedServicesList);
			if(isShowWorkOrders()) {
				view.addWorkOrderTableCheckBoxExtraColumn(WORK_ORDER_TABLE_SELECTED_ID, selectedWorkOrdersList);
			}
			// Applies the initial select-all flags after the columns exist, so the header captions
			// and lists match the startup state.
			selectOrDeselectAllServices();
			if(isShowWorkOrders()) {
				selectOrDeselectAllWorkOrders();
			}
		}
	}
	
	/**
	 * Limits the prepayment panel to the owner and boat from the current filter.
	 */
	private PaymentData getPaymentParamDataForPrepaymentSelection() {
		PaymentData paymentParamData = new PaymentData();
		paymentParamData.setIdLastnika(getStoritveFilterData().getIdLastnika());
		paymentParamData.setIdPlovila(getStoritveFilterData().getIdPlovila());
		return paymentParamData;
	}
	
	/**
	 * Sets the header caption to the checked or unchecked symbol. It then either fills the list
	 * from every row in the current result or empties it.
	 */
	private void selectOrDeselectAllServices() {
		view.setTableHeaderCaption(SERVICE_TABLE_SELECTED_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if(selectAll) {
			selectAllServices();
		} else {
			selectedServicesList.clear();
		}
	}
	
	/**
	 * Adds each result row whose id is not yet selected, so rows already ticked by hand are not
	 * duplicated.
	 */
	private void selectAllServices() {
		for(VStoritve service : getServiceTablePresenter().getAllResultList()) {
			if(getServiceFromSelectedListById(service.getIdStoritve()) == null) {
				selectedServicesList.add(service);
			}
		}
	}
	
	/**
	 * Linear lookup by service id using NumberUtils.isEqualTo rather than object identity, because
	 * the table may hand over different bean instances for the same row.
	 */
	private VStoritve getServiceFromSelectedListById(Long idStoritve) {
		for(VStoritve selectedService : selectedServicesList) {
			if(NumberUtils.isEqualTo(selectedService.getIdStoritve(), idStoritve)) {
				return selectedService;
			}
		}
		return null;
	}
	
	private void selectOrDeselectAllWorkOrders() {
		view.setWorkOrderTableHeaderCaption(WORK_ORDER_TABLE_SELECTED_ID, selectAllWorkOrder ? "&#x2611;" : "&#x2610;");
		if(selectAllWorkOrder) {
			selectAllWorkOrders();
		} else {
			selectedWorkOrdersList.clear();
		}
	}
	
	/**
	 * Returns quietly when the work order table was never created, for example when work orders
	 * are not shown.
	 */
	private void selectAllWorkOrders() {
		if(Objects.isNull(getWorkOrderTablePresenter())){
			return;
		}
		for(VMDeNa mDeNa : getWorkOrderTablePresenter().getAllResultList()) {
			// For every listed work order, including ones already selected, the server is asked to
			// insert or update the materials of its uninvoiced issues before the order is
			// selected.
			getEjbProxy().getWarehouseInvoice().insertOrUpdateMaterialsForWorkOrderUninvoicedIssues(getMarinaProxy(), mDeNa.getIdDn());
			if(getWorkOrderFromSelectedListById(mDeNa.getIdDn()) == null) {
				selectedWorkOrdersList.add(mDeNa);
			}
		}
	}
	
	/**
	 * Lookup by work order id, matching the service lookup above.
	 */
	private VMDeNa getWorkOrderFromSelectedListById(Long idDn) {
		for(VMDeNa selectedWorkOrder : selectedWorkOrdersList) {
			if(NumberUtils.isEqualTo(selectedWorkOrder.getIdDn(), idDn)) {
				return selectedWorkOrder;
			}
		}
		return null;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The confirm-selection button needs both at least one service and at least one work order
		// selected.
		view.setConfirmSelectionButtonEnabled(Utils.isNotNullOrEmpty(selectedServicesList) && Utils.isNotNullOrEmpty(selectedWorkOrdersList));
		view.setInsertServiceButtonEnabled(true);
		view.setInsertServiceFromTemplateButtonEnabled(true);
		view.setEditServiceButtonEnabled(selectedService != null);
		view.setShowOwnerOptionsButtonEnabled(Utils.isNotNullOrEmpty(selectedServicesList));
		// When the fob key system is available and the parameters carry a card number, invoicing
		// by post is disabled whatever else holds.
		if(getEjbProxy().getPlusMarineTagReader().isPlusMarineFobKeySystemAvailable() && Objects.nonNull(storitveParamData.getNcard())){
			view.setInvoiceServicesButtonEnabled(false);
		} else {
			// Outside invoice editing the button is always enabled; while editing, it is enabled
			// only if the invoice being edited is of the BY_POST type.
			view.setInvoiceServicesButtonEnabled(!isInvoiceEdit() || getInvoiceEditType() == Nknjizba.NknjizbaType.BY_POST);
		}
		// Same rule for register receipts: editing allows only the REGISTER type.
		view.setRegisterServicesButtonEnabled(!isInvoiceEdit() || getInvoiceEditType() == Nknjizba.NknjizbaType.REGISTER);
		view.setCreditNoteButtonEnabled((Utils.isNotNullOrEmpty(selectedServicesList) || Utils.isNotNullOrEmpty(selectedWorkOrdersList)) && !isInvoiceEdit());
		view.setCreateOfferButtonEnabled((Utils.isNotNullOrEmpty(selectedServicesList) || Utils.isNotNullOrEmpty(selectedWorkOrdersList)) && !isInvoiceEdit());
		// Creating a work order requires selected services and no selected work orders, and is not
		// offered while editing an invoice.
		view.setCreateWorkOrderButtonEnabled(Utils.isNotNullOrEmpty(selectedServicesList) && Utils.isNullOrEmpty(selectedWorkOrdersList) && !isInvoiceEdit());
	}

	private void setFieldsVisibility() {
		// Menu items must be set first, because the parent Tools menu is hidden by counting the
		// items that are still visible.
		setMenuItemsVisibility();
		setParentMenuItemsVisibility();
		setButtonsVisibility();		
	}
	
	private void setMenuItemsVisibility() {
		view.setAdditionalChargeOptionVisible(getProxy().isMarinaMaster());
		view.setCreditOptionVisible(getProxy().isMarinaMaster());
		view.setReverseAllOptionVisible(getProxy().isMarinaMaster());
	}
	
	private void setParentMenuItemsVisibility() {
		// Hides the Tools menu when none of its items remain visible, so an empty menu is not
		// shown.
		if(view.countVisibleToolsMenuItems() == 0) {
			view.setToolsOptionVisible(false);
		}
	}

	private void setButtonsVisibility() {
		// File import is offered only to the marina master with the import right, and only in the
		// owner-independent listing.
		view.setImportServicesUploadComponentVisible(getProxy().isMarinaMaster() && !isOwnerKnown() 
				&& getProxy().doesUserHaveRight(RightsPravica.IMPORT_SERVICES));
		if(Objects.nonNull(prepaymentSelectionPresenter)) {
			prepaymentSelectionPresenter.getView().setAdvancePaymentButtonVisible(true);
		}
		view.setConfirmSelectionButtonVisible(getProxy().isMarinaMaster() && showConfirmSelectionOption);
		view.setInsertServiceButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown());
		view.setInsertServiceFromTemplateButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown());
		view.setEditServiceButtonVisible(getProxy().isMarinaMaster());
		view.setShowOwnerOptionsButtonVisible(getProxy().isMarinaMaster() && !isOwnerKnown());
		view.setInvoiceServiceButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown() 
				&& getProxy().doesUserHaveRight(RightsPravica.INVBYPOST));
		view.setRegisterServiceButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown()
				&& getProxy().doesUserHaveRight(RightsPravica.INVBYCASHIER));
		view.setCreditNoteButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown()
				&& getProxy().doesUserHaveRight(RightsPravica.CREDIT_NOTE));
		view.setCreateOfferButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown()
				&& getProxy().doesUserHaveRight(RightsPravica.EDIT_QUOTE));
		view.setCreateWorkOrderButtonVisible(getProxy().isMarinaMaster() && isOwnerKnown()
				&& getProxy().doesUserHaveRight(RightsPravica.EDIT_WORK_ORDER));
		// The transfer button depends only on the income-transfer setting, not on the owner or
		// user rights.
		view.setTransferServiceButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_TRANSFER_INCOME));
	}
	
	/**
	 * The owner counts as known when the filter carries an owner id; this splits the single-owner
	 * screen from the general listing.
	 */
	private boolean isOwnerKnown() {
		if(getStoritveFilterData().getIdLastnika() != null) {
			return true;
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		if(!isOwnerKnown()) {
			view.showContextClickOptionsView();			
		}
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		// Saves the current view, with its caption, as a user shortcut and opens the shortcut form
		// for editing.
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(
				getMarinaProxy(), MarinaViewType.SERVICE_MANAGER_VIEW, view.getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.AdditionalChargeEvent event) {
		serviceGroupInsertFromSelectedServicesCallerEvent = event;
		// Opens the parameter form only when at least one closed service is selected; the
		// AdditionalChargeParametersInsertedEvent from that form starts the sequence.
		if(copyClosedSelectedServicesToServiceGroupInsertServicesAndCheckIfAnyIsSelected()) {
			view.showServiceAdditionalChargeFormView(storitveParamData);
		}
	}
	
	/**
	 * Copies only closed services into the group-insert list and warns when none remain. For
	 * example, with two open and one closed service selected, only the closed one goes into the
	 * list.
	 */
	private boolean copyClosedSelectedServicesToServiceGroupInsertServicesAndCheckIfAnyIsSelected() {
		serviceGroupInsertSelectedServices = selectedServicesList.stream()
				.filter(VStoritve::isClosed).collect(Collectors.toList());
		if(Utils.isNullOrEmpty(serviceGroupInsertSelectedServices)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_CLOSED_SERVICE"));
			return false;
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.AdditionalChargeParametersInsertedEvent event) {
		startServiceGroupInsertFromSelectedServicesProcedure();
	}
	
	/**
	 * Resets the index and opens the first form; the list is known to be non-empty because the
	 * parameter form opens only after that check.
	 */
	private void startServiceGroupInsertFromSelectedServicesProcedure() {
		serviceGroupInsertFromSelectedServicesProcedure = true;
		serviceGroupInsertFromSelectedServicesIndex = 0;
		showServiceFormViewFromNextSelectedService();
	}

	/**
	 * Shows the form for the current index and then advances it, so after the first call the index
	 * is 1 and doActionOnServiceFormViewClose can compare it to the list size.
	 */
	private void showServiceFormViewFromNextSelectedService() {
		VStoritve nextSelectedService = serviceGroupInsertSelectedServices.get(serviceGroupInsertFromSelectedServicesIndex);
		showServiceFormFromSelectedService(nextSelectedService);
		serviceGroupInsertFromSelectedServicesIndex++;
	}
	
	private void showServiceFormFromSelectedService(VStoritve selectedService) {
		MStoritve service = getServiceFromSelectedService(selectedService);
		view.showServiceFormView(service);
	}
	
	/**
	 * Builds a new automatic service that copies owner, boat, work order, service code and
	 * location from the selected one. Dates are set separately and depend on the caller event.
	 */
	private MStoritve getServiceFromSelectedService(VStoritve selectedService) {
		MStoritve service = new MStoritve();
		service.setIdLastnika(selectedService.getIdLastnika());
		service.setIdPlovila(selectedService.getIdPlovila());
		service.setIdDn(selectedService.getIdDn());
		service.setStoritev(selectedService.getStoritev());
		setServiceDatesFromSelectedService(service, selectedService);
		service.setNnlocationId(selectedService.getNnlocationId());
		service.setAuto(YesNoKey.YES.sloVal());
		return service;
	}
	
	private void setServiceDatesFromSelectedService(MStoritve service, VStoritve selectedService) {
		// The check matches when the stored event's runtime class is the AdditionalChargeEvent
		// class or one of its supertypes. If neither branch matches, the new service is left
		// without dates.
		if(serviceGroupInsertFromSelectedServicesCallerEvent.getClass().isAssignableFrom(ServiceEvents.AdditionalChargeEvent.class)) {
			setServiceDatesForAdditionalChargeFromSelectedService(service, selectedService); 
		} else if(serviceGroupInsertFromSelectedServicesCallerEvent.getClass().isAssignableFrom(ServiceEvents.CreditEvent.class)) {
			setServiceDatesForCreditFromSelectedService(service, selectedService);
		}
	}
	
	/**
	 * Without an additional-charge date the new service keeps empty dates.
	 */
	private void setServiceDatesForAdditionalChargeFromSelectedService(MStoritve service, VStoritve selectedService) {
		if(Objects.isNull(storitveParamData.getAdditionalChargeDate())) {
			return;
		}
		
		// When the charge date lies before the service start, the charge covers the gap up to the
		// start. For a start on day 10 and a charge date on day 5, a nights price gives days 5 to
		// 10; any other price gives days 5 to 9.
		if(Objects.nonNull(selectedService.getDatumOd()) && storitveParamData.getAdditionalChargeDate().isBefore(selectedService.getDatumOd())) {
			LocalDate newDatumDo = selectedService.isNightsPrice() ? selectedService.getDatumOd() : selectedService.getDatumOd().minusDays(1L);
			service.setDatumOd(DateUtils.convertLocalDateToDate(storitveParamData.getAdditionalChargeDate()));
			service.setDatumDo(DateUtils.convertLocalDateToDate(newDatumDo));
		} else if(Objects.nonNull(selectedService.getDatumDo()) && storitveParamData.getAdditionalChargeDate().isAfter(selectedService.getDatumDo())) {
			LocalDate newDatumOd = selectedService.isNightsPrice() ? selectedService.getDatumDo() : selectedService.getDatumDo().plusDays(1L);
			service.setDatumOd(DateUtils.convertLocalDateToDate(newDatumOd));
			service.setDatumDo(DateUtils.convertLocalDateToDate(storitveParamData.getAdditionalChargeDate()));
		}
	}
	
	/**
	 * Without a credit date the new service keeps empty dates.
	 */
	private void setServiceDatesForCreditFromSelectedService(MStoritve service, VStoritve selectedService) {
		if(Objects.isNull(storitveParamData.getCreditDate())) {
			return;
		}
		
		// With the first-part flag set, the credit covers the service start up to the credit date.
		// Without the flag, it covers the credit date up to the service end. A null flag counts as
		// false.
		if(Objects.nonNull(selectedService.getDatumOd()) && Utils.getPrimitiveFromBoolean(storitveParamData.getCreditFirstServicePart())) {
			service.setDatumOd(DateUtils.convertLocalDateToDate(selectedService.getDatumOd()));
			service.setDatumDo(DateUtils.convertLocalDateToDate(storitveParamData.getCreditDate()));
		} else if(Objects.nonNull(selectedService.getDatumDo()) && !Utils.getPrimitiveFromBoolean(storitveParamData.getCreditFirstServicePart())) {
			service.setDatumOd(DateUtils.convertLocalDateToDate(storitveParamData.getCreditDate()));
			service.setDatumDo(DateUtils.convertLocalDateToDate(selectedService.getDatumDo()));
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.CreditEvent event) {
		// Same flow as the additional charge, but the stored event selects the credit date rules.
		serviceGroupInsertFromSelectedServicesCallerEvent = event;
		if(copyClosedSelectedServicesToServiceGroupInsertServicesAndCheckIfAnyIsSelected()) {
			view.showServiceCreditFormView(storitveParamData);
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.CreditParametersInsertedEvent event) {
		startServiceGroupInsertFromSelectedServicesProcedure();
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ReverseAllServicesEvent event) {
		// Only asks for confirmation; the reversal itself runs when the answer arrives in the
		// DialogButtonClickedEvent handler.
		view.showQuestion(REVERSE_SERVICES_CONFIRMATION_SENDER_ID, 
				getMarinaProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.UsedPrepaymentsChangedEvent event) {
		refreshDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments();
	}
	
	/**
	 * Does nothing when there is no prepayment panel; otherwise writes the formatted difference
	 * into the used-prepayments footer.
	 */
	private void refreshDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments() {
		if(Objects.isNull(prepaymentSelectionPresenter)) {
			return;
		}
		BigDecimal difference = getDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments();
		Map<String, String> differenceFooterValueMap = new HashMap<>();
		differenceFooterValueMap.put("recordDescription", FormatUtils.formatNumberByLocale(difference, getProxy().getLocale()));
		prepaymentSelectionPresenter.getView().setUsedPrepaymentsTableFooterValues(differenceFooterValueMap);
	}
	
	/**
	 * Selected sum minus used prepayments. When the difference equals zero within the comparison
	 * precision, its absolute value is returned, so a tiny negative remainder is shown without a
	 * minus sign.
	 */
	private BigDecimal getDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments() {
		BigDecimal sumAmountOnSelectedServices = getSumAmountFromSelectedServices();
		BigDecimal sumAmountOnUsedPrepayments = prepaymentSelectionPresenter.getSumAmountOnUsedPrepayments();
		BigDecimal difference = NumberUtils.subtract(sumAmountOnSelectedServices, sumAmountOnUsedPrepayments);
		return CommonUtils.isEqualToWithPrecision(difference, BigDecimal.ZERO) ? NumberUtils.absoluteValue(difference) : difference;
	}
	
	/**
	 * Adds the gross domestic value of the selected services to the totals of the selected work
	 * orders, counting null amounts as zero. For example, services of 50 and 30 plus a work order
	 * of 20 give 100.
	 */
	private BigDecimal getSumAmountFromSelectedServices() {
		if(Utils.isNullOrEmpty(selectedServicesList) && Utils.isNullOrEmpty(selectedWorkOrdersList)) {
			return BigDecimal.ZERO;
		}
		BigDecimal servicesSum = selectedServicesList.stream().map(s -> NumberUtils.zeroIfNull(s.getBrutoDomacaVrednost())).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal workOrdersSum = selectedWorkOrdersList.stream().map(s -> NumberUtils.zeroIfNull(s.getSkupaj())).reduce(BigDecimal.ZERO, BigDecimal::add);
		return NumberUtils.sum(servicesSum, workOrdersSum);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceEvent event) {
		// Starts from the parameter defaults but clears both dates, so a manually inserted service
		// begins with empty dates.
		MStoritve service = getMStoritveFromParamData();
		service.setDatumOd(null);
		service.setDatumDo(null);
		view.showServiceFormView(service);
	}

	private MStoritve getMStoritveFromParamData() {
		MStoritve mStoritve = new MStoritve();
		// Uses the service filter from the parameters, or the marina's regular-service filter
		// setting when none is set.
		Long nnstomarFilter = storitveParamData.getNnstomarFilter() == null 
				? getEjbProxy().getSettings().getMarinaLongSetting(SNastavitveSekcija.DLGSTO, SNastavitveNaziv.SERVICE_FILTER_REGULAR, true)
				: storitveParamData.getNnstomarFilter();
		mStoritve.setNnstomarFilter(nnstomarFilter);
		mStoritve.setIdLastnika(storitveParamData.getIdLastnika());
		mStoritve.setIdPlovila(storitveParamData.getIdPlovila());
		mStoritve.setIdRezervacijeCharter(storitveParamData.getIdRezervacijeCharter());
		mStoritve.setStoritev(storitveParamData.getStoritev());
		mStoritve.setNcard(storitveParamData.getNcard());
		mStoritve.setDatumOd(DateUtils.convertLocalDateToDate(storitveParamData.getDatumOd()));
		mStoritve.setDatumDo(DateUtils.convertLocalDateToDate(storitveParamData.getDatumDo()));
		return mStoritve;
	}

	@Subscribe
	public void handleEvent(ServiceEvents.EditServiceEvent event) {
		showServiceFormViewFromSelectedObject();
	}

	/**
	 * Only the marina master may open the edit form. selectedService must be non-null; both
	 * callers guarantee this, by a null check or by the edit button's enabling rule.
	 */
	private void showServiceFormViewFromSelectedObject() {
		if (!getProxy().isMarinaMaster()) {
			return;
		}
		MStoritve mStoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, selectedService.getIdStoritve());
		view.showServiceFormView(mStoritve);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// Re-runs the search first, then selects the saved service if it is open or removes it if
		// not, and finally refreshes the sums.
		search();
		selectOrDeselectServices(Arrays.asList(event.getEntity()));
		refreshValuesOnServiceSelection();
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceFormViewCloseEvent event) {
		doActionOnServiceFormViewClose();
	}
	
	private void doActionOnServiceFormViewClose() {
		// Form-close events outside the additional-charge or credit sequence are ignored.
		if(serviceGroupInsertFromSelectedServicesProcedure) {
			// Equivalent to index < size. With three services, the forms open at indexes 0, 1 and
			// 2; the third close finds index 3 and ends the sequence.
			if(serviceGroupInsertFromSelectedServicesIndex <= serviceGroupInsertSelectedServices.size() - 1) {
				showServiceFormViewFromNextSelectedService();
			} else {
				// On completion, clears the procedure state, unticks every service used as a
				// source, resets the date and invoiced filters and the latest-only flag, then
				// searches so the new entries appear.
				stopServiceGroupInsertFromSelectedServicesProcedure();
				deselectAllServiceGroupInsertSelectedServices();
				clearFiltersOnFinishedServiceGroupInsertProcedure();
				search();				
			}
		}
	}
	
	private void stopServiceGroupInsertFromSelectedServicesProcedure() {
		serviceGroupInsertFromSelectedServicesProcedure = false;
		serviceGroupInsertFromSelectedServicesIndex = 0;
	}
	
	private void deselectAllServiceGroupInsertSelectedServices() {
		for(VStoritve service : serviceGroupInsertSelectedServices) {
			deselectServiceByIdStoritve(service.getIdStoritve());
		}
	}
	
	private void clearFiltersOnFinishedServiceGroupInsertProcedure() {
		view.setDateFromFilterFieldValue(null);
		view.setDateToFilterFieldValue(null);
		view.setServiceInvoicedFieldValue(false);
		getStoritveFilterData().setFilterOnlyLatestServicesOfSameServiceType(false);
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// A click on a work order row opens its form and returns early, leaving the selected
		// service and button states unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMDeNa.class)) {
			selectedWorkOrder = (VMDeNa) event.getSelectedBean();
			MDeNa mdena = getEjbProxy().getUtils().findEntity(MDeNa.class, selectedWorkOrder.getIdDn());
			view.showWorkOrderFormView(mdena);
			return;
		}
		// Any other click either selects the clicked service or clears the selection, then updates
		// the edit button before possibly opening the form.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VStoritve.class)) {
			selectedService = (VStoritve) event.getSelectedBean();
		} else {
			selectedService = null;
		}
		setFieldsEnabledOrDisabled();
		if(selectedService != null) {
			showServiceFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Dispatches on the clicked column: the two checkbox columns toggle select-all, and the
		// two date columns open a bulk date dialog only when multiple date change is enabled.
		if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), SERVICE_TABLE_SELECTED_ID)) {
			doActionOnSelectedColumnClick();
		} else if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), WORK_ORDER_TABLE_SELECTED_ID)) {
			doActionOnSelectedWorkOrderColumnClick();
		}else if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), "datumOd") && enableMultipleDateChange) {
			view.showSimpleDateInsertView("datumOd", getProxy().getTranslation("INSERT_DATE"), 
					getProxy().getTranslation("DATE_FROM"), getEjbProxy().getUtils().getCurrentDBLocalDate());
		} else if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), "datumDo") && enableMultipleDateChange) {
			view.showSimpleDateInsertView("datumDo", getProxy().getTranslation("INSERT_DATE"), 
					getProxy().getTranslation("DATE_TO"), getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
	}

	private void doActionOnSelectedColumnClick() {
		// Flips the flag first, so the shared method applies the new state.
		selectAll = !selectAll;
		selectOrDeselectAllServicesAndRefresh();
	}
	
	private void selectOrDeselectAllServicesAndRefresh() {
		selectOrDeselectAllServices();
		// Runs the table search again after changing the list so the checkbox column redraws with
		// the new selection.
		getServiceTablePresenter().search();
		setFieldsEnabledOrDisabled();
		refreshValuesOnServiceSelection();
	}
	
	private void doActionOnSelectedWorkOrderColumnClick() {
		selectAllWorkOrder = !selectAllWorkOrder;
		selectOrDeselectAllWorkOrdersAndRefresh();
	}
	
	private void selectOrDeselectAllWorkOrdersAndRefresh() {
		selectOrDeselectAllWorkOrders();
		getWorkOrderTablePresenter().search();
		setFieldsEnabledOrDisabled();
		refreshValuesOnServiceSelection();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// The bean's class decides which list changes. Both checks are made independently, and the
		// buttons are re-evaluated in every case.
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(VStoritve.class)) {
			VStoritve service = (VStoritve) event.getBean();
			if(event.isChecked()) {
				selectService(service);
			} else {
				deselectServiceByIdStoritve(service.getIdStoritve());
			}
		}
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(VMDeNa.class)) {
			VMDeNa workOrder = (VMDeNa) event.getBean();
			if(event.isChecked()) {
				selectWorkOrder(workOrder);
			} else {
				deselectWorkOrderByIdDn(workOrder.getIdDn());
			}
		}
		setFieldsEnabledOrDisabled();
	}
	
	/**
	 * Removes any entry with the same id before adding, so the list keeps the latest bean
	 * instance, such as one with recalculated prices, without duplicates. The sums are refreshed
	 * even when the service is null.
	 */
	private void selectService(VStoritve service) {
		if(Objects.nonNull(service)) {
			if(Objects.nonNull(getServiceFromSelectedListById(service.getIdStoritve()))) {
				VStoritve serviceToRemove = getServiceFromSelectedListById(service.getIdStoritve());
				if(Objects.nonNull(serviceToRemove)) {
					selectedServicesList.remove(serviceToRemove);
				}
			}
			selectedServicesList.add(service);
		}
		refreshValuesOnServiceSelection();
	}
	
	/**
	 * Unlike services, an already selected work order is kept as is and the sums are refreshed
	 * only when something was added.
	 */
	private void selectWorkOrder(VMDeNa workOrder) {
		if(Objects.nonNull(workOrder)) {
			if(Objects.isNull(getWorkOrderFromSelectedListById(workOrder.getIdDn()))) {
				selectedWorkOrdersList.add(workOrder);
				refreshValuesOnServiceSelection();
			}
		}
	}
	
	/**
	 * Updates the selected-sum field and then the prepayment difference, which reads the same sum.
	 */
	private void refreshValuesOnServiceSelection() {
		BigDecimal value = getSumAmountFromSelectedServices();
		view.setSumSelectedBrutoDomacaVrednostFieldValue(value);
		refreshDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments();
	}
	
	/**
	 * Removes by id and refreshes only when an entry was actually found.
	 */
	private void deselectServiceByIdStoritve(Long idStoritve) {
		VStoritve serviceToRemove = getServiceFromSelectedListById(idStoritve);
		if(Objects.nonNull(serviceToRemove)) {
			selectedServicesList.remove(serviceToRemove);
			refreshValuesOnServiceSelection();
		}
	}
	
	private void deselectWorkOrderByIdDn(Long idDn) {
		VMDeNa workOrderToRemove = getWorkOrderFromSelectedListById(idDn);
		if(Objects.nonNull(workOrderToRemove)) {
			selectedWorkOrdersList.remove(workOrderToRemove);
			refreshValuesOnServiceSelection();
		}
		
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerCRMOptionsViewEvent event) {
		// Collects the distinct non-null owner ids of the selected services. The CRM view opens
		// only if at least one owner remains.
		List<Long> idOwnerList = selectedServicesList.stream().map(VStoritve::getIdLastnika).filter(ownerId -> Objects.nonNull(ownerId))
				.distinct().collect(Collectors.toList());
		if(Utils.isNotNullOrEmpty(idOwnerList)) {
			List<VKupci> owners = getEjbProxy().getKupci().getAllVKupciByIdList(idOwnerList);
			view.showOwnerCRMOptionsView(owners);
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ChangeServicesDateToEvent event) {
		// Opens the same date dialog as a click on the datumDo header; the answer arrives as a
		// DateInsertedEvent.
		view.showSimpleDateInsertView("datumDo", getProxy().getTranslation("INSERT_DATE"), 
				getProxy().getTranslation("DATE_TO"), getEjbProxy().getUtils().getCurrentDBLocalDate());
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.InvoiceServicesEvent event) {
		try {
			performChecksAndShowInvoiceServiceViewByRecordType(Nknjizba.NknjizbaType.BY_POST);
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}		
	}
	
	private void performChecksAndShowInvoiceServiceViewByRecordType(Nknjizba.NknjizbaType recordType) throws CheckException {
		// A failed prepayment check shows its own warning, so the invoice view is simply not
		// opened.
		if(performChecksBeforeInvoiceAndReturnIfAllOk()) {
			PaymentData paymentData = getPaymentDataForInvoice(recordType);
			paymentData.setIdSaldkontEdit(storitveParamData.getIdSaldkontEdit());
			// When an existing invoice is being edited, the original record id is passed along and
			// this view closes before the invoice view opens.
			if(Objects.nonNull(storitveParamData.getIdSaldkontEdit())) {
				paymentData.setIdSaldkontOrg(storitveParamData.getIdSaldkont());
				view.closeView();
			}
			InvoiceServicePresenter invoiceServicePresenter = view.showInvoiceServiceView(getClass(), paymentData);
			// For register or income-transfer records with selected services, the marina setting
			// can skip a step by firing the confirm button on the new presenter at once, which
			// opens the payment form directly.
			if(recordType.isRegisterInvoiceOrIncomeTransfer() && Utils.isNotNullOrEmpty(selectedServicesList) 
					&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_PAYMENT_FORM_FOR_REGISTER_INVOICE_AUTOMATICALLY)) {		
				invoiceServicePresenter.handleEvent(new ButtonConfirmClickedEvent());
			}
		}
	}
	
	private boolean performChecksBeforeInvoiceAndReturnIfAllOk() {
		// Blocks invoicing when used prepayments exceed the selected amount. For example, services
		// of 100 with prepayments of 120 give a difference of -20 and a warning; a difference of 0
		// passes.
		if(Objects.nonNull(prepaymentSelectionPresenter) && Utils.isNotNullOrEmpty(prepaymentSelectionPresenter.getUsedPrepayments())
				&& !CommonUtils.isBiggerThanOrEqualToWithPrecision(getDifferenceBetweenSumAmountFromSelectedServicesAndUsedPrepayments(), BigDecimal.ZERO)) {
			view.showWarning(getProxy().getTranslation("SUM_AMOUNT_OF_USED_PREPAYMENTS_MUST_BE_LOWER_THAN_OR_EQUAL_TO_SUM_AMOUNT_OF_SERVICES"));
			return false;
		}
		return true;
	}
	
	private PaymentData getPaymentDataForInvoice(Nknjizba.NknjizbaType recordType) throws CheckException {
		// The server builds the header data for the record type, then the detail lines from the
		// selection are attached. Used prepayments are deep-copied so later changes in the panel
		// do not alter this payment.
		PaymentData paymentData = getEjbProxy().getSaldkont().getPaymentDataForForInvoice(getMarinaProxy(), recordType,
				getPaymentParamDataForInvoiceOrCreditNote());
		paymentData.setToBeInvoicedDataDetails(getInvoiceDataDetailsFromSelectedOpenServices(paymentData));
		if(Objects.nonNull(prepaymentSelectionPresenter)) {
			paymentData.setPrepayments(CopyUtils.deepCopyList(prepaymentSelectionPresenter.getUsedPrepayments(), PaymentData.class));
		}
		return paymentData;
	}
	
	private PaymentData getPaymentParamDataForInvoiceOrCreditNote() {
		PaymentData paramData = new PaymentData();
		paramData.setIdLastnika(getStoritveFilterData().getIdLastnika());
		paramData.setIdPlovila(getStoritveFilterData().getIdPlovila());
		paramData.setNcard(getStoritveFilterData().getNcard());
		return paramData;
	}
	
	private List<PaymentData> getInvoiceDataDetailsFromSelectedOpenServices(PaymentData paymentData) throws CheckException {
		// Runs the server check for mixing deposit and regular services first; it may throw a
		// CheckException, which the event handlers show as an error. Only open selected services
		// are checked and loaded.
		getEjbProxy().getServices().depositAndRegularServicesOnInvoiceCheck(getMarinaProxy(), getServiceCodeListFromSelectedAndOpenServices());
		List<MStoritve> selectedServices = getEjbProxy().getServices().getMStoritveListFromIdStoritveList(getMarinaProxy(), getIdStoritveListFromSelectedAndOpenServices());
		List<PaymentData> invoiceDataDetails = getEjbProxy().getInvoiceData().getInvoiceDataDetailsFromServiceList(paymentData, selectedServices);		
		
		if (Utils.isNotNullOrEmpty(selectedWorkOrdersList)) {
			// Each selected work order adds its uninvoiced services and unclosed materials to the
			// detail lines.
			for(VMDeNa mdena : selectedWorkOrdersList) {
				List<VStoritve> openServices = getEjbProxy().getServices().getMStoritveResultList(getMarinaProxy(), getServiceFilterData(mdena.getIdDn(), true, true));
				List<VSObracun> uninvoicedMaterials = getEjbProxy().getWarehouseInvoice().getSObracunFilterResultList(getMarinaProxy(), getObracunFilterData(mdena.getIdDn(), true));
				List<PaymentData> invoiceDetailsForServices = getEjbProxy().getInvoiceData().getInvoiceDataDetailsFromServiceList(paymentData, getEjbProxy().getServices()
								.getMStoritveListFromMStoritveViewDataList(getMarinaProxy(), openServices));
				List<PaymentData> invoiceDetailsForMaterials = getEjbProxy().getInvoiceData().
						getInvoiceDataDetailsFromMaterialList(paymentData, getEjbProxy().getWarehouseInvoice().getSObracunListFromSObracunViewDataList(uninvoicedMaterials));
				
				List<PaymentData> toBeInvoicedWorkOrderDataDetails = Stream.concat(invoiceDetailsForServices.stream(), invoiceDetailsForMaterials.stream())
						.collect(Collectors.toList());
				
				if (Utils.isNotNullOrEmpty(toBeInvoicedWorkOrderDataDetails)) {
					invoiceDataDetails = Stream.concat(invoiceDataDetails.stream(), toBeInvoicedWorkOrderDataDetails.stream())
							.collect(Collectors.toList());
				}
				
				// Renumbers the whole accumulated list after each work order, so the final ids run
				// from 0 to n-1 across all lines. Ids set by the server for service lines are
				// overwritten only when at least one work order is selected.
				long idCounter = 0L;
				for(PaymentData pd : invoiceDataDetails) {
					pd.setId(idCounter++);
				}
			}
			return invoiceDataDetails;
		}
		return invoiceDataDetails;
	}
	
	/**
	 * Filter for one work order's services. With open set, only uninvoiced services match; the
	 * third argument is passed to setDoNotFilterRecurring.
	 */
	private VStoritve getServiceFilterData(Long idDn, boolean open, boolean excludeRecurring) {
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setIdDn(idDn);
		serviceFilterData.setDoNotFilterRecurring(excludeRecurring);
		if (open) {
			serviceFilterData.setmStoritveInvoiced(false);
		}
		return serviceFilterData;
	}
	
	/**
	 * Filter for one work order's material entries; with uninvoiced set, only entries whose closed
	 * flag is NO match.
	 */
	private VSObracun getObracunFilterData(Long idDn, boolean uninvoiced) {
		VSObracun obracunFilterData = new VSObracun();
		obracunFilterData.setDelNalog(idDn);
		if (uninvoiced) {
			obracunFilterData.setZakljucen(YesNoKey.NO.numVal());
		}
		return obracunFilterData;
	}
	
	/**
	 * Ids of the selected services that are still open; invoicing, bulk date changes and reversal
	 * all work only on these.
	 */
	private List<Long> getIdStoritveListFromSelectedAndOpenServices() {
		return selectedServicesList.stream().filter(s -> s.isOpen())
				.map(s -> s.getIdStoritve()).collect(Collectors.toList());
	}
	
	private List<String> getServiceCodeListFromSelectedAndOpenServices() {
		return selectedServicesList.stream().filter(s -> s.isOpen())
				.map(s -> s.getStoritev()).collect(Collectors.toList());
	}
	
	/**
	 * Ids of every selected service, open or closed, as sent with the selection confirmation.
	 */
	private List<Long> getIdStoritveListFromSelectedServices() {
		return selectedServicesList.stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
	}
	
	private List<Long> getIdDnListFromSelectedWorkOrders() {
		return selectedWorkOrdersList.stream().map(s -> s.getIdDn()).collect(Collectors.toList());
	}

	@Subscribe
	public void handleEvent(ServiceEvents.RegisterServicesEvent event) {
		try {
			performChecksAndShowInvoiceServiceViewByRecordType(Nknjizba.NknjizbaType.REGISTER);
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.TransferServicesEvent event) {
		try {
			performChecksAndShowInvoiceServiceViewByRecordType(Nknjizba.NknjizbaType.TRANSFER_INCOME);
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		doActionOnInvoiceOrCreditNoteSuccess();
		// Resets the local selection first, then forwards the same event on the global bus for
		// other screens.
		getGlobalEventBus().post(event);
	}
	
	/**
	 * Empties both shared lists in place, searches again, and clears the used prepayments before
	 * reloading the available ones, so the footer difference starts from zero.
	 */
	private void doActionOnInvoiceOrCreditNoteSuccess() {
		selectedServicesList.clear();
		selectedWorkOrdersList.clear();
		search();
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(prepaymentSelectionPresenter)) {
			prepaymentSelectionPresenter.getUsedPrepayments().clear();
			prepaymentSelectionPresenter.updateUsedPrepaymentsTable();
			prepaymentSelectionPresenter.loadAndUpdateAvailablePrepaymentsTable();
		}
		refreshValuesOnServiceSelection();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteEvent event) {
		try {
			// Builds the data like an invoice, then defaults every line to a full credit: the
			// whole quantity and whole amount, with the foreign amount rounded from the domestic
			// one.
			PaymentData paymentData = getPaymentDataForInvoice(Nknjizba.NknjizbaType.RECORD_CREDIT);
			for (PaymentData invoiceDataDetail : paymentData.getToBeInvoicedDataDetails()) {
				invoiceDataDetail.setCreditNoteQuantity(invoiceDataDetail.getQuantity());
				invoiceDataDetail.setAvailableAmount(invoiceDataDetail.getWholeAmount());
				invoiceDataDetail.setCreditNoteAmount(invoiceDataDetail.getWholeAmount());
				BigDecimal creditNoteAmountForeign = getEjbProxy().getInvoiceData().getRoundedForeignAmountFromDomesticAmountOnPaymentData(paymentData,
						invoiceDataDetail, invoiceDataDetail.getCreditNoteAmount());
				invoiceDataDetail.setCreditNoteAmountForeign(creditNoteAmountForeign);
			}
			view.showCreditNoteView(paymentData);
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.CreditNoteSuccessEvent event) {
		doActionOnInvoiceOrCreditNoteSuccess();
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ConfirmServiceSelectionEvent event) {
		// Sends the selected service ids and work order ids to whoever opened this view in
		// selection mode, then closes it.
		getGlobalEventBus().post(new ServiceEvents.ServiceSelectionSuccessEvent(getIdStoritveListFromSelectedServices(), getIdDnListFromSelectedWorkOrders()));
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Right clicks on rows other than services are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VStoritve.class)) {
			doActionOnSelectedServiceRightClick((VStoritve) event.getSelectedBean());
		}
	}

	private void doActionOnSelectedServiceRightClick(VStoritve service) {
		// The clicked service becomes the selected one even for users who are not the marina
		// master, although only the marina master gets the quick options view.
		selectedService = service;
		if (getProxy().isMarinaMaster()) {
			view.showServiceQuickOptionsView(selectedService, selectedServicesList);
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.VesselOwnerInfoViewCloseEvent event) {
		search();
	}
	
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		// The dialog id says which date to change; any other id is ignored.
		if (StringUtils.areTrimmedStrEql(event.getId(), "datumOd")) {
			updateDateFromOnSelectedServices(event.getDate());
		} else if (StringUtils.areTrimmedStrEql(event.getId(), "datumDo")) {
			updateDateToOnSelectedServices(event.getDate());
		}
	}

	/**
	 * Changes the start date only on the selected open services, then searches again to show the
	 * new dates.
	 */
	private void updateDateFromOnSelectedServices(LocalDate datumOd) {
		getEjbProxy().getServices().updateDateFromOnServices(getMarinaProxy(), getIdStoritveListFromSelectedAndOpenServices(), 
				DateUtils.convertLocalDateToDate(datumOd));
		search();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	private void updateDateToOnSelectedServices(LocalDate datumDo) {
		getEjbProxy().getServices().updateDateToOnServices(getMarinaProxy(), getIdStoritveListFromSelectedAndOpenServices(), 
				DateUtils.convertLocalDateToDate(datumDo));
		search();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceFromTemplateEvent event) {
		showServiceCreateFormOrNormalForm(false);
	}
	
	/**
	 * If any active service group template matches the boat and location, the template form opens;
	 * otherwise the plain service form opens with the same defaults.
	 */
	public void showServiceCreateFormOrNormalForm(boolean quickServiceGroup) {
		VServiceGroupTemplate serviceGroupTemplateFilterData = getServiceGroupTemplateFilterData(quickServiceGroup);
		if(getEjbProxy().getServiceTemplate().getServiceGroupTemplateFilterResultsCount(getMarinaProxy(), 
				serviceGroupTemplateFilterData) > 0) {
			view.showServiceCreateFormView(getMStoritveFromParamData(), serviceGroupTemplateFilterData);
		} else {
			view.showServiceFormView(getMStoritveFromParamData());
		}
	}
	
	private Plovila getBoat() {
		// Returns the boat from the parameter boat id; the caller treats a missing boat as having
		// no purpose of use.
		return getEjbProxy().getUtils().findEntity(Plovila.class, storitveParamData.getIdPlovila());
	}

	private VServiceGroupTemplate getServiceGroupTemplateFilterData(boolean quickServiceGroup) {
		Plovila boat = getBoat();
		
		VServiceGroupTemplate serviceGroupTemplateFilterData = new VServiceGroupTemplate();
		serviceGroupTemplateFilterData.setOnlyActive(true);
		// Filters by the user's location only when the locations module is on; templates with no
		// location or purpose of use also match.
		serviceGroupTemplateFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		serviceGroupTemplateFilterData.setLocationCanBeEmpty(true);
		serviceGroupTemplateFilterData.setQuickServiceGroup(StringUtils.getStringFromBoolean(quickServiceGroup));
		serviceGroupTemplateFilterData.setPurposeOfUse(Objects.nonNull(boat) ? boat.getPurposeOfUse() : null);
		serviceGroupTemplateFilterData.setPurposeOfUseCanBeEmpty(true);
		return serviceGroupTemplateFilterData;
	}
	
	@Subscribe 
	public void handleEvent(ServiceEvents.ServicesWriteToDBSuccessEvent event) {
		// Updates the selection before searching, the opposite order from the single-service
		// success handler.
		selectOrDeselectServices(event.getEntity());
		search();		
	}
	
	private void selectOrDeselectServices(List<MStoritve> serviceList) {
		if(Utils.isNullOrEmpty(serviceList)) {
			return;
		}
		for(MStoritve service : serviceList) {
			// Reloads each saved service as a view entity and skips ids that are not found. Prices
			// are calculated on it before it is selected, so the selected sum uses current
			// amounts.
			VStoritve vService = getEjbProxy().getUtils().findEntity(VStoritve.class, service.getIdStoritve());
			if(Objects.isNull(vService)) {
				continue;
			}
			getEjbProxy().getServices().calculatePricesForService(vService, null);
			selectOrDeselectServiceBasedOnStatus(vService);
		}
	}
	
	/**
	 * Open services are ticked and closed ones unticked, so a service that a save has closed drops
	 * out of the selection.
	 */
	private void selectOrDeselectServiceBasedOnStatus(VStoritve service) {
		if(service.isOpen()) {
			selectService(service);
		} else {
			deselectServiceByIdStoritve(service.getIdStoritve());
		}
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// Hands the uploaded file's path to the import form; the import runs from there.
		ServiceImportData serviceImportData = new ServiceImportData();
		serviceImportData.setImportFilePath(event.getFile().toPath());
		view.showServiceImportFormView(serviceImportData);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ImportServicesSuccessEvent event) {
		// Shows the new import batch id in its filter field before searching, so the result is
		// limited to the imported services.
		view.setIdImportBatchFieldValue(event.getIdImportBatch());
		search();
	}
	
	/**
	 * Invoice editing is active whenever the parameters carry the id of the invoice being edited.
	 */
	private boolean isInvoiceEdit() {
		return Objects.nonNull(storitveParamData.getIdSaldkontEdit());
	}
	
	private Nknjizba.NknjizbaType getInvoiceEditType() {
		// The parameters' custom field holds the code of the edited invoice's record type.
		return Nknjizba.NknjizbaType.fromCode(storitveParamData.getCustom());
	}
	
	public void setEnableMultipleDateChange(boolean enableMultipleDateChange) {
		this.enableMultipleDateChange = enableMultipleDateChange;
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateWorkOrderFromOpenServicesEvent event) {
		// Keeps the event so its work order type can be read when the user answers the question.
		createWorkOrderEvent = event;
		view.showQuestion(CREATE_WORK_ORDER_CONFIRMATION_SENDER_ID, createQuestionBeforeWorkOrderCreation());
	}

	private String createQuestionBeforeWorkOrderCreation() {
		StringBuilder questionBuilder = new StringBuilder();
		
		// Adds a warning paragraph before the question when any selected service already belongs
		// to a work order or offer.
		if(Utils.isNotNullOrEmpty(selectedServicesList) 
				&& selectedServicesList.stream().anyMatch(s -> Objects.nonNull(s.getIdDn()))) {
			questionBuilder
			.append(getMarinaProxy().getTranslation("WORK_ORDER_OFFER_ALREADY_EXISTS_FOR_SELECTED_SERVICES"))
			.append("<br />")
			.append("<br />");
		}
		
		questionBuilder.append(getMarinaProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
		
		return questionBuilder.toString();
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Answers are matched to their question by sender id, and only a YES answer acts.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CREATE_WORK_ORDER_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType() == DialogButtonType.YES) {
				doActionOnCreateWorkOrderConfirmation(createWorkOrderEvent.getWorkOrderType());
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), REVERSE_SERVICES_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType() == DialogButtonType.YES) {
				doActionOnReverseServicesConfirmation();
			}
		}
	}
	
	private void doActionOnCreateWorkOrderConfirmation(MDeNa.WorkOrderType workOrderType) {
		try {
			// Creates the work order on the server from the owner and boat in the parameters and
			// both selections. The form opens only when a work order comes back, and the selection
			// is reset after a successful call.
			MDeNa workOrder = getEjbProxy().getWorkOrder().createWorkOrderFromServicesAndWorkOrders(getMarinaProxy(), workOrderType, 
					storitveParamData.getIdLastnika(), storitveParamData.getIdPlovila(), selectedServicesList, selectedWorkOrdersList);
			if(Objects.nonNull(workOrder)) {
				view.showWorkOrderFormView(workOrder);
			}
			resetSelectedEntriesAndRefresh();
		} catch(IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void doActionOnReverseServicesConfirmation() {
		// Only the selected open services are reversed; selected closed services and work orders
		// are cleared without change.
		List<Long> serviceIds =  getIdStoritveListFromSelectedAndOpenServices();
		getEjbProxy().getServices().doReversalOnServicesByIdList(getMarinaProxy(), serviceIds);
		resetSelectedEntriesAndRefresh();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	/**
	 * Clears both shared selection lists in place, searches again and refreshes the buttons and
	 * sum footers.
	 */
	private void resetSelectedEntriesAndRefresh() {
		selectedServicesList.clear();
		selectedWorkOrdersList.clear();
		search();
		setFieldsEnabledOrDisabled();
		refreshValuesOnServiceSelection();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		// Same reset as after an invoice, but the event is not forwarded to the global bus.
		doActionOnInvoiceOrCreditNoteSuccess();
	}
}
