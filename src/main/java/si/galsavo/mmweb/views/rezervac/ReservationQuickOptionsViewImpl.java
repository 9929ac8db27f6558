/*
 * Builds a pop-up window of quick actions for one reservation. The window is a single column of
 * buttons, and each button is created with the presenter event bus and a fixed event object. The
 * rest of the class is what the presenter calls to drive the window. One group of methods shows or
 * hides each button (and enables or disables the delete button). Another group opens related
 * views, such as forms, file previews and logs. A few methods show messages, open a page, or close
 * the window.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.ReversalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ReservationQuickOptionsViewImpl extends BaseViewWindowImpl implements ReservationQuickOptionsView {
	
	/**
	 * Each button is kept in a field so the visibility and enabled setters below can reach it
	 * after the layout is built.
	 */
	private FileButton createReservationConfirmationButtion;
	private FileButton showReservationConfirmationButton;
	private FileButton reservationAgreementButton;
	private FileButton showReservationAgreementButton;
	private TableButton showOriginalReservationButton;
	private EditButton editReservationDetailButton;
	private ControlButton changeToStandaloneReservationButton;
	private ControlButton createCranePlanButton;
	private TableButton showCranePlanButton;
	private DeleteButton deleteReservationButton;
	private ReversalButton reverseReservationButton;
	private TableButton showQuestionnaireButton;
	private TableButton showReservationLogButton;
	
	/**
	 * initLayout runs inside the constructor, after super, because it needs the event bus, proxy
	 * and layout from the base window. Every button field is therefore non-null before the
	 * presenter can call any setter.
	 */
	public ReservationQuickOptionsViewImpl(EventBus eventBus, ProxyViewData proxy) {
		super(eventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		// Sets the caption of the window itself, not the caption of any button.
		this.setCaption(caption);
	}
	
	private void initLayout() {
		// Each button follows the same four steps: create it with a translated caption and its
		// event, fix its width, align its icon and caption left, and add it to the layout. The
		// order of the addComponent calls sets the top-to-bottom order of the column.
		createReservationConfirmationButtion = new FileButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_RESERVATION_CONFIRMATION"), 
				new ReservationEvents.CreateReservationConfirmationEvent());
		// All thirteen buttons use the same 200-point width so the column lines up. A different
		// width on one button would make it stick out.
		createReservationConfirmationButtion.setWidth(200, Sizeable.Unit.POINTS);
		// Alignment relies on the proxy's style generator. It must run before the button is added,
		// like the other buttons, to keep the look the same.
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReservationConfirmationButtion, getProxy().getStyleGenerator());
		getLayout().addComponent(createReservationConfirmationButtion);
		
		showReservationConfirmationButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_RESERVATION_CONFIRMATION"), 
				new ReservationEvents.ShowReservationConfirmationEvent());
		showReservationConfirmationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReservationConfirmationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showReservationConfirmationButton);
		
		reservationAgreementButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("GUEST_ARRIVAL_AGREEMENT"), 
				new ReservationEvents.ReservationAgreementEvent());
		reservationAgreementButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reservationAgreementButton, getProxy().getStyleGenerator());
		getLayout().addComponent(reservationAgreementButton);
		
		showReservationAgreementButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_GUEST_ARRIVAL_AGREEMENT"), 
				new ReservationEvents.ShowReservationAgreementEvent());
		showReservationAgreementButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReservationAgreementButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showReservationAgreementButton);
		
		showOriginalReservationButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_ORIGINAL_RESERVATION"), 
				new ReservationEvents.ShowOriginalReservationEvent());
		showOriginalReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOriginalReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showOriginalReservationButton);
		
		// The edit, delete and cancel buttons use the short caption keys EDIT_V, DELETE_V and
		// CANCEL_V instead of reservation-specific keys.
		editReservationDetailButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new ReservationEvents.EditReservationDetailEvent());
		editReservationDetailButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editReservationDetailButton, getProxy().getStyleGenerator());
		getLayout().addComponent(editReservationDetailButton);
		
		changeToStandaloneReservationButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_TO_STANDALONE_RESERVATION"), 
				new ReservationEvents.ChangeToStandaloneReservationEvent());
		changeToStandaloneReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(changeToStandaloneReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(changeToStandaloneReservationButton);
		
		// The create-crane-plan button is bound to AnnouncementEvents.InsertAnnouncementEvent, not
		// to a ReservationEvents type. Its click therefore belongs with the announcement events,
		// like the show-crane-plan button below.
		createCranePlanButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CRANE_PLAN"), 
				new AnnouncementEvents.InsertAnnouncementEvent());
		createCranePlanButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createCranePlanButton, getProxy().getStyleGenerator());
		getLayout().addComponent(createCranePlanButton);
		
		showCranePlanButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CRANE_PLAN"), 
				new AnnouncementEvents.ShowCraneFormViewEvent());
		showCranePlanButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showCranePlanButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showCranePlanButton);
		
		deleteReservationButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new ReservationEvents.DeleteReservationEvent());
		deleteReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(deleteReservationButton);
		
		// The cancel caption goes on a ReversalButton bound to ReservationReversalEvent. This
		// action is separate from the delete button above it.
		reverseReservationButton = new ReversalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new ReservationEvents.ReservationReversalEvent());
		reverseReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reverseReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(reverseReservationButton);
		
		showQuestionnaireButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_QUESTIONNAIRE"), 
				new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent());
		showQuestionnaireButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showQuestionnaireButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showQuestionnaireButton);
		
		showReservationLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), 
				new ActEvents.ShowActManagerViewEvent("REZERVAC"));
		showReservationLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReservationLogButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showReservationLogButton);
	}
	
	@Override
	public void showNotification(String message) {
		// A plain notification goes through the window manager without an event bus. showWarning
		// below also passes the presenter bus.
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void closeView() {
		// Closes this quick-options window only. Any views it opened through the view shower are
		// left alone.
		close();
	}
	
	@Override
	public void showPageInNewTab(String url) {
		// The URL is passed unchanged to the web utility manager.
		getProxy().getWebUtilityManager().showPage(url);
	}

	@Override
	public void setShowCranePlanButtonVisible(boolean visible) {
		// Vaadin does not render invisible components, so a hidden button takes no space and the
		// remaining buttons close up in the column.
		showCranePlanButton.setVisible(visible);
	}

	@Override
	public void setCreateReservationConfirmationButtonVisible(boolean visible) {
		createReservationConfirmationButtion.setVisible(visible);
	}

	@Override
	public void setShowReservationConfirmationButtonVisible(boolean visible) {
		showReservationConfirmationButton.setVisible(visible);
	}

	@Override
	public void setReservationAgreementButtonVisible(boolean visible) {
		reservationAgreementButton.setVisible(visible);
	}

	@Override
	public void setShowReservationAgreementButtonVisible(boolean visible) {
		showReservationAgreementButton.setVisible(visible);
	}

	@Override
	public void setShowOriginalReservationButtonVisible(boolean visible) {
		showOriginalReservationButton.setVisible(visible);
	}

	@Override
	public void setEditReservationDetailButtonVisible(boolean visible) {
		editReservationDetailButton.setVisible(visible);
	}

	/**
	 * Delete is the only button with an enabled setter as well as a visibility setter. A disabled
	 * delete button stays in the column but cannot be clicked, while a hidden one is gone
	 * entirely.
	 */
	@Override
	public void setDeleteReservationButtonEnabled(boolean enabled) {
		deleteReservationButton.setEnabled(enabled);
	}

	@Override
	public void setChangeToStandaloneReservationButtonVisible(boolean visible) {
		changeToStandaloneReservationButton.setVisible(visible);
	}

	@Override
	public void setCreateCranePlanButtonVisible(boolean visible) {
		createCranePlanButton.setVisible(visible);
	}

	@Override
	public void setDeleteReservationButtonVisible(boolean visible) {
		deleteReservationButton.setVisible(visible);
	}

	@Override
	public void setReverseReservationButtonVisible(boolean visible) {
		reverseReservationButton.setVisible(visible);
	}

	@Override
	public void setShowQuestionnaireButtonVisible(boolean visible) {
		showQuestionnaireButton.setVisible(visible);
	}

	@Override
	public void setShowReservationLogButtonVisible(boolean visible) {
		showReservationLogButton.setVisible(visible);
	}
	
	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The view-opening methods from here on all delegate to the proxy's view shower, passing
		// the presenter event bus with the data for the view. The boolean literal is passed as it
		// stands.
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
	}
	
	@Override
	public void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The proxy variant takes the same answer master but calls a separate view-shower method,
		// without the boolean flag.
		getProxy().getViewShower().showQuestionnaireAnswerFormProxyView(getPresenterEventBus(), questionnaireAnswerMaster);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
	
	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
	
	@Override
	public void showReservationDetailFormView(RezervacDetail rezervacDetail) {
		getProxy().getViewShower().showReservationDetailFormView(getPresenterEventBus(), rezervacDetail);
	}

	@Override
	public void showReservationFormView(Rezervac rezervac) {
		getProxy().getViewShower().showReservationFormView(getPresenterEventBus(), rezervac);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
		// The VDatotekeKupcev argument is filter data for the opened manager view, not a single
		// record.
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showCraneFormView(Najave najave) {
		// The crane form receives the Najave object and a fixed false flag, matching the
		// questionnaire form call above.
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		// The VAct filter data is forwarded unchanged to the act manager view.
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
