/*
 * Window that shows one received alarm as a bound form. init builds a BeanFieldGroup over the
 * VAlarmReceive and a FieldCreator on top of it, then lays out three fields, an assistance-confirm
 * button and a row of action buttons. Each button posts its own event to the presenter event bus,
 * so the window raises actions while the presenter decides, through the setters and show methods,
 * what is enabled, visible or opened next. The form and buttons are instance fields that exist
 * only after init, so every setter depends on init having run. Navigation goes to the proxy's view
 * shower with the same event bus.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AssistanceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCssLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AlarmShowFormViewImpl extends BaseViewWindowImpl implements AlarmShowFormView {

	/**
	 * The enable setters fetch datumKreiranja, userMessage and userComment from this group by
	 * property id once init has run.
	 */
	private BeanFieldGroup<VAlarmReceive> alarmReceiveForm;
	/**
	 * Built from the same form, data sources, event bus and alarm; it creates the three components
	 * placed in the grid.
	 */
	private FieldCreator<VAlarmReceive> alarmReceiveFieldCreator;
	
	/**
	 * Outer container handed to setContent. colorViewBackground styles this layout, so its colour
	 * covers the whole window content.
	 */
	private CustomCssLayout alarmWrapLayout;
	private ConfirmButton confirmAssistanceButton;
	private DeleteButton retireButton;
	private DeleteButton rejectButton;
	private TableButton showVesselOwnerInfoButton;
	private TableButton showDetailsButton;
	/**
	 * Holds the standard buttons plus the four extra ones; setConfirmButtonVisible reaches the
	 * CONFIRM button through it.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	
	public AlarmShowFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Passes the event bus and proxy to the window base class with fixed extra arguments. No
		// components exist until init is called.
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(VAlarmReceive vAlarmReceive, Map<String, ListDataSource<?>> listDataSourceForMap) {
		initFormsAndFieldCreators(vAlarmReceive, listDataSourceForMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VAlarmReceive vAlarmReceive, Map<String, ListDataSource<?>> dataSourceMap) {
		alarmReceiveForm = getProxy().getWebUtilityManager().createFormForBean(VAlarmReceive.class, vAlarmReceive);
		alarmReceiveFieldCreator = new FieldCreator<>(VAlarmReceive.class, alarmReceiveForm, dataSourceMap, 
				getPresenterEventBus(), vAlarmReceive, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		alarmWrapLayout = new CustomCssLayout();
		final VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		alarmWrapLayout.addComponent(mainLayout);
		
		final GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 3, getProxy().getStyleGenerator());
		// This button sits in the alarm window but posts an AssistanceEvents event, not an
		// AlarmEvents one.
		confirmAssistanceButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_ASSISTANCE"),
				new AssistanceEvents.ConfirmAssistanceEvent());
		
		final Component datumKreiranjaField = alarmReceiveFieldCreator.createComponentByPropertyID("datumKreiranja");
		
		final Component userMessageField = alarmReceiveFieldCreator.createComponentByPropertyID("userMessage");
		// Fixed size of 480 by 100 points, the same as userCommentField below.
		userMessageField.setWidth(480f, Sizeable.Unit.POINTS);
		userMessageField.setHeight(100f, Sizeable.Unit.POINTS);
		
		final Component userCommentField = alarmReceiveFieldCreator.createComponentByPropertyID("userComment");
		userCommentField.setWidth(480f, Sizeable.Unit.POINTS);
		userCommentField.setHeight(100f, Sizeable.Unit.POINTS);
		
		// Grid trace: row 0 holds the date in column 0 and the assistance button in column 2, so
		// column 1 stays empty. Row 1 spans columns 0 to 2 with the message, and row 2 spans the
		// same columns with the comment.
		int row = 0;
		contentGrid.addComponent(datumKreiranjaField, 0, row);
		contentGrid.addComponent(confirmAssistanceButton, 2, row);
		row++;
		contentGrid.addComponent(userMessageField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(userCommentField, 0, row, 2, row);
		
		// Pins the assistance button to the bottom-right of its cell in row 0.
		contentGrid.setComponentAlignment(confirmAssistanceButton, Alignment.BOTTOM_RIGHT);
		
		// Retire and reject are delete-styled buttons, and each posts its own AlarmEvents event to
		// the presenter bus.
		retireButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("RETIRE_V"),
				new AlarmEvents.RetireAlarmEvent());
		rejectButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("REJECTED_A_1SM"),
				new AlarmEvents.RejectAlarmEvent());
		// The details button posts an alarm event; the vessel-owner button posts a
		// VesselOwnerEvents event.
		showDetailsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_DETAILS"),
				new AlarmEvents.ShowAlarmDetailsEvent());
		showVesselOwnerInfoButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"),
				new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Each extra button is inserted relative to CANCEL, so the on-screen order depends on how
		// CommonButtonsLayout places repeated insertions after the same button.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, showVesselOwnerInfoButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, showDetailsButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, retireButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, rejectButton);
		commonButtonsLayout.setMargin(true);

		// The grid comes first, then the button row, both inside the vertical layout that the
		// wrapper holds.
		mainLayout.addComponents(contentGrid);
		mainLayout.addComponent(commonButtonsLayout);

		
		// The wrapper, not mainLayout, becomes the window content, so background colouring applies
		// to everything shown.
		setContent(alarmWrapLayout);
	}

	@Override
	public void showWarning(String notificationMessage) {
		// Warnings and errors pass the presenter event bus to the window manager; showNotification
		// below does not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), notificationMessage);
	}

	@Override
	public void showError(String notificationMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), notificationMessage);
	}

	@Override
	public void showNotification(String notificationMessage) {
		getProxy().getWindowManager().showNotification(notificationMessage);
	}

	@Override
	public void showQuestion(String questionEventId, String questionMessage) {
		// Forwards the question id together with the presenter event bus and the message.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), questionEventId, questionMessage);
	}

	@Override
	public void closeView() {
		// Closes this window through the base window's close.
		close();
	}

	@Override
	public void showPageInNewTab(String address) {
		getProxy().getWebUtilityManager().showPage(address);
	}
	
	@Override
	public void colorViewBackground(String backgroundColorRGBCSV) {
		// A null value selects the light-red background style. Any other value is applied to the
		// wrapper as a CSV RGB colour.
		if(Objects.isNull(backgroundColorRGBCSV)) {
			getProxy().getStyleGenerator().setStyle(alarmWrapLayout, CommonStyleType.BACKGROUND_COLOR_LIGHT_RED);
		} else {
			alarmWrapLayout.setBackgroundColorCSVRGB(backgroundColorRGBCSV);
		}
	}
	
	@Override
	public void setDatumKreiranjaFieldEnabled(boolean enabled) {
		// Looks the field up by property id in the bound form; before init, alarmReceiveForm is
		// still null.
		alarmReceiveForm.getField("datumKreiranja").setEnabled(enabled);
	}
	
	@Override
	public void setUserMessageFieldEnabled(boolean enabled) {
		alarmReceiveForm.getField("userMessage").setEnabled(enabled);
	}
	
	@Override
	public void setUserCommentFieldEnabled(boolean enabled) {
		alarmReceiveForm.getField("userComment").setEnabled(enabled);
	}

	@Override
	public void setConfirmAssistanceButtonVisible(boolean visible) {
		confirmAssistanceButton.setVisible(visible);
	}
	
	@Override
	public void setRetireButtonVisible(boolean visible) {
		retireButton.setVisible(visible);
	}
	
	@Override
	public void setRejectButtonVisible(boolean visible) {
		rejectButton.setVisible(visible);
	}
	
	@Override
	public void setShowDetailsButtonVisible(boolean visible) {
		showDetailsButton.setVisible(visible);
	}
	
	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean visible) {
		showVesselOwnerInfoButton.setVisible(visible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// CONFIRM is one of the layout's standard buttons, so it is fetched by type rather than
		// held in a field.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		// Each show method from here on delegates to the proxy's view shower, with this view's
		// presenter event bus as the first argument.
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);		
	}
	
	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);		
	}
	
	@Override
	public void showWaitlistFormView(Waitlist waitlist) {
		getProxy().getViewShower().showWaitlistFormView(getPresenterEventBus(), waitlist);		
	}
	
	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);	
	}
	
	@Override
	public void showVesselReviewFormView(Pregledi pregledi) {
		getProxy().getViewShower().showVesselReviewFormView(getPresenterEventBus(), pregledi);
	}
	
	@Override
	public void showBerthReviewFormView(PreglediPrivez preglediPrivez) {
		getProxy().getViewShower().showBerthReviewFormView(getPresenterEventBus(), preglediPrivez);	
	}
	
	@Override
	public void showCraneFormView(Najave najave) {
		// Passes a fixed false as the extra argument.
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}
	
	@Override
	public void showCranePlanningView(VNajave vNajave) {
		// Passes null as the extra argument.
		getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), vNajave, null);
	}
	
	@Override
	public void showContractFormView(MPogodbe mPogodbe) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodbe);		
	}
	
	@Override
	public void showAssistanceFormView(Assistance assistance) {
		getProxy().getViewShower().showAssistanceFormView(getPresenterEventBus(), assistance);
	}

	@Override
	public void showInvoiceGeneratorView(Batch batch) {
		// Sets just the batch's id on a new VSaldkont and opens the invoice generator with it. A
		// null batch throws on getIdBatch.
		VSaldkont vSaldkont = new VSaldkont();
		vSaldkont.setIdBatchSelect(batch.getIdBatch());
		getProxy().getViewShower().showInvoiceGeneratorView(getPresenterEventBus(), vSaldkont);
	}
	
	@Override
	public void showRecordsManagerView(VKnjizbe vKnjizbe) {
		// Delegates to the view shower's showRecordsView.
		getProxy().getViewShower().showRecordsView(getPresenterEventBus(), vKnjizbe);
	}
	
	@Override
	public void showAttachmentDetailManagerView(VPriklj vPriklj) {
		getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), vPriklj);
	}
	
	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}
	
	@Override
	public void showImportLinksManagerView(VImportLinks vImportLinks) {
		getProxy().getViewShower().showImportLinksManagerView(getPresenterEventBus(), vImportLinks);
	}
	
	@Override
	public void showMinimumStockMaterialView() {
		getProxy().getViewShower().showMinimumStockMaterialView(getPresenterEventBus());
	}
	
	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		// Passes the VSaldkont on unchanged.
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
	}
}
