package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.Subscribe;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Objects;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.FormFieldPropertyEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.PeopleCounterEvents;
import si.galsavo.mmweb.events.main.QuickSearchEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.TableColumnSortEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.WeatherEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.attachment.AttachmentStatesPresenter;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;

/**
 * Presenter that turns event bus events into views. Most handlers follow one rule: when the event
 * carries a web call id, the view is built from that call; otherwise it opens with an empty filter
 * or entity.
 */
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

	private MainView view;

	@Subscribe
	public void handleEvent(final OwnerCRMEvents.ShowOwnerCRMManagerViewEvent event) {
		view.showOwnerCRMManagerView(new VKupci());
	}

	@Subscribe
	public void handleEvent(final EmailEvents.ShowEmailFormViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showEmailFormView(event.getIdWebCall(), true);
		} else {
			view.showEmailFormView(new Email(), null, false, null);
		}
	}

	@Subscribe
	public void handleEvent(final OwnerFileEvents.ShowOwnerFileManagerViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showOwnerFileManagerView(event.getIdWebCall());
		} else {
			view.showOwnerFileManagerView(new VDatotekeKupcev());
		}
	}

	@Subscribe
	public void handleEvent(final VesselFileEvents.ShowVesselFilesManagerViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showVesselFilesManagerView(event.getIdWebCall());
		} else {
			view.showVesselFileManagerView(new VDatotekePlovil());
		}
	}

	@Subscribe
	public void handleEvent(final TableColumnSortEvents.ShowTableColumnSortViewEvent event) {
		view.showTableColumnSortView();
	}

	@Subscribe
	public void handleEvent(final ServiceEvents.ShowMassServiceInputViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showMassServiceInputView(event.getIdWebCall());
		} else {
			view.showMassServiceInputView();
		}
	}

	@Subscribe
	public void handleEvent(final EmailTemplateEvents.ShowEmailTemplateTesterProxyViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showEmailTemplateTesterProxyView(event.getIdWebCall());
		} else {
			view.showEmailTemplateTesterProxyView(new EmailTemplateData());
		}
	}

	@Subscribe
	public void handleEvent(final FormFieldPropertyEvents.ShowFormFieldPropertyManagerViewEvent event) {
		view.showFormFieldPropertyManagerView(new VFormFieldProperty());
	}

	@Subscribe
	public void handleEvent(final AlarmEvents.ShowAlarmManagerViewEvent event) {
		showAlarmReceiveManagerView();
	}

	@Subscribe
	public void handleEvent(final AlarmEvents.InsertAlarmDataEvent event) {
		view.showAlarmDataFormView(new AlarmData());
	}

	@Subscribe
	public void handleEvent(final LocationEvents.ShowLocationStateViewEvent event) {
		// isAssignableFrom is checked from the caller class's side, so a branch matches when the
		// caller is the named presenter or one of its supertypes. The first match wins, and an
		// unmatched caller opens nothing.
		if (event.getCallerClass().isAssignableFrom(MarinaStatePresenter.class)) {
			showMarinaStateView(event.isUseDefaultLocation(), false);
		} else if (event.getCallerClass().isAssignableFrom(BerthIncomePresenter.class)) {
			showBerthIncomeView(event.isUseDefaultLocation(), null);
		} else if (event.getCallerClass().isAssignableFrom(AttachmentStatesPresenter.class)) {
			showAttachmentStatesView(event.isUseDefaultLocation());
		}
	}

	private void showMarinaStateView(boolean useDefaultLocation, boolean tvMode) {
		// Falls back to the location chooser when the default location is not requested or the
		// session has none. The chooser is given the presenter class to continue with.
		if (useDefaultLocation && getProxy().getLocationId() != null) {
			// No web call id is passed on this path; only the location and the filter defaults are
			// used.
			showMarinaStateView(null, getProxy().getLocationId(), getMarinaStateFilterBindData(tvMode));
		} else {
			view.showLocationStateProxyView(MarinaStatePresenter.class);
		}
	}

	private void showMarinaStateView(Long idWebCall, Long nnlocationId, MarinaStateFilterBindData marinaStateFilterData) {
		view.showMarinaStateView(idWebCall, nnlocationId, marinaStateFilterData);
	}

	@Subscribe
	public void handleEvent(final OwnerEvents.ShowOwnerViewEvent event) {
		if (Objects.nonNull(event.getIdWebCall())) {
			showOwnerManagerViewFromWebCall(event.getIdWebCall());
		} else {
			showOwnerManagerViewFromRegularCall();
		}
	}

	/**
	 * The surname filter and the form flag come from separate web call parameter groups, each
	 * looked up by its own string value.
	 */
	private void showOwnerManagerViewFromWebCall(Long idWebCall) {
		Kupci kupciFilterData = new Kupci();
		List<WebCallParam> ownerParams =
				getProxy().getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, "Owner");
		// Only the first Owner parameter is used. A blank value leaves the surname filter unset
		// rather than filtering on it.
		if (!Utils.isNullOrEmptyOrFullOfNulls(ownerParams) && !StringUtils.isBlank(ownerParams.get(0).getStringValue())) {
			kupciFilterData.setPriimek(ownerParams.get(0).getStringValue());
		}
		List<WebCallParam> ownerFormParams =
				getProxy().getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, "ShowOwnerForm");
		// Nothing is shown at all when the web call has no ShowOwnerForm parameter or its first
		// value reads as false. Only the first parameter is read, and true is passed to
		// getBoolFromStr.
		if (!Utils.isNullOrEmptyOrFullOfNulls(ownerFormParams) && StringUtils.getBoolFromStr(ownerFormParams.get(0).getStringValue(), true)) {
			OwnerManagerPresenter ownerManagerPresenter = view.showOwnerManagerView(kupciFilterData, new Kupci(), true, false, idWebCall, null, true);
			// Fires the same event an insert button click would, so the new owner form opens right
			// after the manager.
			ownerManagerPresenter.handleEvent(new ButtonInsertClickedEvent());
		}
	}

	private void showOwnerManagerViewFromRegularCall() {
		OwnerManagerPresenter ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), new Kupci(), true, true, null, null, true);
		// Only the regular entry opens owner info on table row selection. The web call path leaves
		// that setting untouched.
		ownerManagerPresenter.setShowOwnerInfoViewOnTableSelection(true);
	}

	@Subscribe
	public void handleEvent(final VesselEvents.ShowVesselFormViewEvent event) {
		view.showVesselFormView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final OwnerEvents.ShowOwnerFormViewEvent event) {
		view.showOwnerFormView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final WeatherEvents.ShowWeatherManagerViewEvent event) {
		VWeather weatherFilterData = new VWeather();
		weatherFilterData.setIdWebCall(event.getIdWebCall());
		view.showWeatherManagerView(weatherFilterData);
	}

	@Subscribe
	public void handleEvent(final PeopleCounterEvents.ShowPeopleCounterManagerViewEvent event) {
		VPeopleCounter peopleCounterFilterData = new VPeopleCounter();
		peopleCounterFilterData.setIdWebCall(event.getIdWebCall());
		view.showPeopleCounterManagerView(peopleCounterFilterData);
	}

	@Subscribe
	public void handleEvent(final MarinaEventEvents.ShowMarinaEventManagerViewEvent event) {
		view.showMarinaEventManagerView(new MarinaEvent());
	}

	@Subscribe
	public void handleEvent(final BerthIncomeEvents.ShowBerthIncomeViewEvent event) {
		// With the locations module, berth income goes through the default-location check. Without
		// it, the view opens with no location id.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showBerthIncomeView(true, event.getIdWebCall());
		} else {
			view.showBerthIncomeView(null, event.getIdWebCall());
		}
	}

	private void showBerthIncomeView(boolean useDefaultLocation, Long idWebCall) {
		if (useDefaultLocation && getProxy().getLocationId() != null) {
			view.showBerthIncomeView(getProxy().getLocationId(), idWebCall);
		} else {
			view.showLocationStateProxyView(BerthIncomePresenter.class);
		}
	}

	@Subscribe
	public void handleEvent(final BerthIncomeEvents.ShowServiceIncomeManagerViewEvent event) {
		// Uses the database date, not the server clock. Example: any day in January gives a range
		// of 1 to 31 December of the previous year. Clamping in minusMonths on a 31st still lands
		// in the previous month, and both ends are reset to that month's bounds.
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		LocalDate previousMonth = currentDate.minusMonths(1);
		VStoritveIncome serviceIncomeFilterData = new VStoritveIncome();
		serviceIncomeFilterData.setDateFromFilter(previousMonth.with(TemporalAdjusters.firstDayOfMonth()));
		serviceIncomeFilterData.setDateToFilter(previousMonth.with(TemporalAdjusters.lastDayOfMonth()));
		serviceIncomeFilterData.setIncomeType(BerthIncomeType.BERTH_INCOME.getCode());
		serviceIncomeFilterData.setOnlyIncome(YesNoKey.YES.engVal());
		view.showServiceIncomeManagerView(serviceIncomeFilterData);
	}

	@Subscribe
	public void handleEvent(final VesselEvents.ShowVesselFinalDepartureViewEvent event) {
		view.showVesselFinalDepartureView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final SmsEvents.ShowSmsManagerViewEvent event) {
		view.showSmsManagerView(getClass(), new VSms());
	}

	@Subscribe
	public void handleEvent(final SmsEvents.ShowSmsFormViewEvent event) {
		if (event.getIdWebCall() != null) {
			view.showSmsFormView(event.getIdWebCall());
		} else {
			view.showSmsFormView(new Sms());
		}
	}

	@Subscribe
	public void handleEvent(final NotificationEvents.ShowNotificationManagerViewEvent event) {
		view.showNotificationManagerView(getClass(), new VNotification());
	}

	@Subscribe
	public void handleEvent(final NotificationEvents.ShowNotificationFormViewEvent event) {
		view.showNotificationFormView(new Notification());
	}

	@Subscribe
	public void handleEvent(final AttachmentEvents.ShowCounterInventoryStateFormViewEvent event) {
		view.showCounterInventoryStateFormView(null, event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final UserEvents.ShowUserFormViewEvent event) {
		// Loads the user through findEntity by the session user's key instead of handing the
		// session object itself to the form.
		Nuser nuser = (Nuser) getEjbProxy().getUtils().findEntity(Nuser.class, getProxy().getNuser().getNuser());
		view.showUserFormView(nuser);
	}

	@Subscribe
	public void handleEvent(final MarinaEvents.HelpdeskEvent event) {
		String helpdeskUrl = getEjbProxy().getSettings().getHelpdeskLink(false);
		view.showPageInNewTab(helpdeskUrl);
	}

	@Subscribe
	public void handleEvent(final MenuEvents.ShowMenuManagerViewEvent event) {
		view.showMenuManagerView(new VMenu(), event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final WorkOrderEvents.ShowWorkOrderManagerWithoutTabsViewEvent event) {
		VMDeNa mDeNaFilterData = new VMDeNa();
		// The default filter shows only open work orders of the work order type.
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		mDeNaFilterData.setStatus(NnstatdnType.OPEN.getCode());
		view.showWorkOrderManagerWithoutTabsView(mDeNaFilterData);
	}

	@Subscribe
	public void handleEvent(final AttachmentEvents.ShowWorkAttachmentManagerViewEvent event) {
		VNnpriklj nnprikljFilterData = new VNnpriklj();
		// Only active attachments are listed by default.
		nnprikljFilterData.setActive(YesNoKey.YES.engVal());
		view.showWorkAttachmentManagerView(nnprikljFilterData, event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(final ReportEvents.ShowReportManagerViewEvent event) {
		VPorocila porocilaFilterData = new VPorocila();
		// Statistics mode drops the details table property set and marks timer data as inserted.
		// It also hides the timer filter, the click options and insert. Normal mode inverts each
		// of these flags.
		porocilaFilterData.setTablePropertySetId(event.isStatistics() ? null : "reportDetailsTablePropertySetId");
		porocilaFilterData.setTimerDataInserted(event.isStatistics());
		porocilaFilterData.setShowTimerDataFilter(!event.isStatistics());
		porocilaFilterData.setShowOptionsOnClick(!event.isStatistics());
		porocilaFilterData.setInsertOperationEnabled(!event.isStatistics());
		view.showReportManagerView(porocilaFilterData);
	}

	@Subscribe
	public void handleEvent(final VesselEvents.ShowFinalDepartureManagerViewEvent event) {
		view.showFinalDepartureManagerView(new VFinalDeparture());
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceFormViewEvent event) {
		// Without a web call id this event opens nothing.
		if (Objects.isNull(event.getIdWebCall())) {
			return;
		}
		List<WebCallParam> webCallParam =
				getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue(event.getIdWebCall(), WebCall.WebCallIdGroupType.SERVICE.getCode(), false);
		// An empty parameter list gives no entity. A parameter without a number is looked up as id
		// 0. Either way the method returns without a view when no entity comes back.
		MStoritve mStoritve = Utils.isNullOrEmpty(webCallParam) ? null
				: (MStoritve) getEjbProxy().getUtils().findEntity(MStoritve.class, NumberUtils.zeroIfNull(webCallParam.get(0).getNumberValue()).longValue());
		if (mStoritve == null) {
			return;
		}
		mStoritve.setIdWebCall(event.getIdWebCall());
		view.showServiceFormView(mStoritve);
	}

	@Subscribe
	public void handleEvent(final BerthEvents.UpdateSubleaseServicesEvent event) {
		// There is no exception handling here, unlike the invoice creation below. The notice
		// appears only if the update returns normally.
		getEjbProxy().getBerthSublease().updateSubleaseServices(getMarinaProxy());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(final BerthEvents.CreateInvoicesForSubleaseEvent event) {
		// Only CheckException is turned into a warning. Any other exception leaves this handler,
		// and no completion notice is shown.
		try {
			getEjbProxy().getBerthSublease().createSubleaseOwnerReceivedInvoicesFromAllSubleaseServices(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(final InvoiceEvents.DebtorRefundPaymentsEvent event) {
		VSaldkont saldkontFilterData = getEjbProxy().getBerthSublease().getInvoiceFilterDataForDebtorRefundPayments();
		// A null filter from the sublease bean means no view and no message.
		if (saldkontFilterData != null) {
			view.showInvoicePaymentManagerView(saldkontFilterData, event.getIdWebCall());
		}
	}

	@Subscribe
	public void handleEvent(final AnnouncementEvents.ShowCranePlanningViewEvent event) {
		VNajave najaveFilterData = new VNajave();
		najaveFilterData.setIdWebCall(event.getIdWebCall());
		// Completed announcements are included by default.
		najaveFilterData.setShowCompleted(true);
		view.showCranePlanningView(najaveFilterData);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.CalculateCRNForCustomersEvent event) {
		getEjbProxy().getKupci().calculateAndFillCRNsForAllOwners(getMarinaProxy());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(MarinaEvents.MarinaMasterHelpEvent event) {
		view.showPageInNewTab(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.USER_MANUAL_LINK, false));
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReceiveViewEvent event) {
		view.showVesselReceiveView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselTemporaryExitViewEvent event) {
		view.showVesselTemporaryExitView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselContractReturnViewEvent event) {
		view.showVesselContractReturnView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselMoveViewEvent event) {
		view.showVesselMoveView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowReservationCharterViewEvent event) {
		view.showReservationCharterTimelineView();
	}

	@Subscribe
	public void handleEvent(CardEvents.ShowCardManagerViewEvent event) {
		view.showCardManagerView(new VNcard(), event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		view.showDocumentFileManagerView(getDocumentFileFilterDataFromWebCall(event.getIdWebCall()), event.getIdWebCall());
	}

	private DocumentFile getDocumentFileFilterDataFromWebCall(Long idWebCall) {
		DocumentFile documentFileFilterData = new DocumentFile();

		// Only the first ID and the first TABLE parameters are read. A missing list leaves its
		// field unset, and an ID parameter without a number sets idMaster to null.
		List<WebCallParam> idParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.ID.getCode());
		if (!Utils.isNullOrEmpty(idParams)) {
			BigDecimal idValue = idParams.get(0).getNumberValue();
			documentFileFilterData.setIdMaster(idValue == null ? null : idValue.longValue());
		}

		List<WebCallParam> tableParams =
				getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall, WebCall.WebCallIdGroupType.TABLE.getCode());
		if (!Utils.isNullOrEmpty(tableParams)) {
			documentFileFilterData.setTablename(tableParams.get(0).getStringValue());
		}

		return documentFileFilterData;
	}

	@Subscribe
	public void handleEvent(QuickSearchEvents.ShowQuickSearchProxyViewEvent event) {
		view.showQuickSearchProxyView(event.getIdWebCall());
	}

	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.UpdateCreditCardTokensWithEmptyExpirationDateEvent event) {
		// Only the question is shown here. The answer is identified by this sender id, and the two
		// translated texts are joined with an HTML line break.
		String question = getProxy().getTranslation("FILL_EMPTY_CREDIT_CARD_EXPIRATION_DATES") + "<br />" + getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE");
		view.showQuestion("FILL_EMPTY_CC_EXPIRATION_DATES_SENDER_ID", question);
	}
}
