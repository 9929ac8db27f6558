/*
 * Builds a window of action buttons for a single reservation and exposes setters so a presenter
 * can show, hide or disable each one. The constructor lays out every button once; after that the
 * presenter calls the visibility and enabled setters to fit the chosen reservation. Each button
 * gets the presenter event bus and its own event instance, and this class adds no click handling
 * of its own. The show methods only hand an entity to the proxy's view shower with the same
 * presenter bus, so any view they open shares it.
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
	 * The field is named with a typo ("Buttion"); its setter below refers to it, so a rename must
	 * change both places.
	 */
	private FileButton createReservationConfirmationButtion;
	private FileButton showReservationConfirmationButton;
	private FileButton reservationAgreementButton;
	private FileButton showReservationAgreementButton;
	private EditButton editReservationDetailButton;
	private ControlButton changeToStandaloneReservationButton;
	private ControlButton createCranePlanButton;
	private TableButton showCranePlanButton;
	private DeleteButton deleteReservationButton;
	private ReversalButton reverseReservationButton;
	private TableButton showReservationLogButton;
	
	/**
	 * initLayout has to run after the super constructor, because it relies on
	 * getPresenterEventBus, getProxy and getLayout, which that constructor sets up.
	 */
	public ReservationQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	/**
	 * Each block follows the same steps: create the button with a translated caption and an event,
	 * fix its width at 200 points, left-align its icon and caption, then add it to the layout. The
	 * order of the addComponent calls is the order the buttons appear in. To add an action, repeat
	 * this pattern and add a matching setter so the presenter can toggle it.
	 */
	private void initLayout() {
		createReservationConfirmationButtion = new FileButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_RESERVATION_CONFIRMATION"),
				new ReservationEvents.CreateReservationConfirmationEvent());
		createReservationConfirmationButtion.setWidth(200, Sizeable.Unit.POINTS);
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
		
		editReservationDetailButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new ReservationEvents.EditReservationDetailEvent());
		editReservationDetailButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editReservationDetailButton, getProxy().getStyleGenerator());
		getLayout().addComponent(editReservationDetailButton);
		
		changeToStandaloneReservationButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_TO_STANDALONE_RESERVATION"),
				new ReservationEvents.ChangeToStandaloneReservationEvent());
		changeToStandaloneReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(changeToStandaloneReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(changeToStandaloneReservationButton);
		
		// Both crane plan buttons carry AnnouncementEvents rather than ReservationEvents, so
		// whatever subscribes to announcement events on the presenter bus handles them.
		createCranePlanButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CRANE_PLAN"), new AnnouncementEvents.InsertAnnouncementEvent());
		createCranePlanButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createCranePlanButton, getProxy().getStyleGenerator());
		getLayout().addComponent(createCranePlanButton);
		
		showCranePlanButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CRANE_PLAN"), new AnnouncementEvents.ShowCraneFormViewEvent());
		showCranePlanButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showCranePlanButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showCranePlanButton);
		
		deleteReservationButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new ReservationEvents.DeleteReservationEvent());
		deleteReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(deleteReservationButton);
		
		reverseReservationButton = new ReversalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"), new ReservationEvents.ReservationReversalEvent());
		reverseReservationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reverseReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(reverseReservationButton);

		// The log button's event is built with the literal "REZERVAC", so this button is bound to
		// that value alone.
		showReservationLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("REZERVAC"));
		showReservationLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showReservationLogButton, getProxy().getStyleGenerator());
		getLayout().addComponent(showReservationLogButton);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		this.close();
	}

	/**
	 * The presenter calls these setters after construction, because initLayout leaves every button
	 * at its default state.
	 */
	@Override
	public void setShowCranePlanButtonVisible(boolean visible) {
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
	public void setEditReservationDetailButtonVisible(boolean visible) {
		editReservationDetailButton.setVisible(visible);
	}

	/**
	 * The delete button is the only one with an enabled setter as well as a visible one, so it can
	 * stay on screen but be greyed out.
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
	public void setShowReservationLogButtonVisible(boolean visible) {
		showReservationLogButton.setVisible(visible);
	}

	/**
	 * The questionnaire and crane views get a literal false as a third argument; the other show
	 * methods pass only the bus and the entity.
	 */
	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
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
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showCraneFormView(Najave najave) {
		getProxy().getViewShower().showCraneFormView(getPresenterEventBus(), najave, false);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
