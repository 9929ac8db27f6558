/*
 * Builds a pop-up window of quick actions for an offer and forwards the presenter's requests to
 * shared window and view helpers. The constructor calls initLayout once, which creates seven
 * buttons. Each button gets the presenter event bus and the event object it carries, so the
 * presenter that listens on that bus decides what a click does. The remaining methods are
 * OfferQuickOptionsView calls. They either toggle a button's visibility or pass straight through
 * to getProxy().getWindowManager() or getProxy().getViewShower(), always with the same presenter
 * event bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.contract.ContractFormPresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontSearchPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * Its only state is the button fields, which initLayout sets during construction and which stay
 * fixed for the life of the window.
 */
public class OfferQuickOptionsViewImpl extends BaseViewWindowImpl implements OfferQuickOptionsView {

	private PrintButton createReportButton;
	private InfoButton showVesselOwnerInformationButton;
	private ControlButton assignToPrepaymentButton;
	private ControlButton createContractButton;
	private InfoButton showContractButton;
	private ControlButton cloneOfferButton;
	private TableButton showActLogButton;
	
	/**
	 * initLayout runs after super so that getPresenterEventBus and getProxy already return the
	 * values passed in here, since every button depends on both.
	 */
	public OfferQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	/**
	 * Every button gets the same steps: a translated caption, a width of 200 points and
	 * left-aligned icon and caption, so the buttons form one even column.
	 */
	private void initLayout() {
		createReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_REPORT"),
				new ReportEvents.ShowBatchPrintFormViewEvent());
		createReportButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReportButton, getProxy().getStyleGenerator());
		
		showVesselOwnerInformationButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"),
				new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInformationButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInformationButton, getProxy().getStyleGenerator());
		
		assignToPrepaymentButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("ADVANCE_PAYMENT"),
				new WorkOrderEvents.AssignAdvancePaymentEvent());
		assignToPrepaymentButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(assignToPrepaymentButton, getProxy().getStyleGenerator());
		
		createContractButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_CONTRACT"),
				new ContractEvents.CreateContractEvent());
		createContractButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createContractButton, getProxy().getStyleGenerator());
		
		showContractButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CONTRACT"),
				new ContractEvents.ShowContractFormViewEvent());
		showContractButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showContractButton, getProxy().getStyleGenerator());
		
		cloneOfferButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_COPY"),
				new WorkOrderEvents.CloneOfferEvent());
		cloneOfferButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(cloneOfferButton, getProxy().getStyleGenerator());
		
		// The string "M_DE_NA" is passed to the act manager event as written and is the only
		// button event built with an argument.
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("M_DE_NA"));
		showActLogButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		
		// The order of this call sets the top-to-bottom order of the buttons, and only the
		// components listed here appear in the window.
		getLayout().addComponents(createReportButton, showVesselOwnerInformationButton, assignToPrepaymentButton, createContractButton,
				showContractButton, cloneOfferButton, showActLogButton);
	}

	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * Only four buttons get visibility setters in this class; the prepayment, copy and log buttons
	 * have none here.
	 */
	@Override
	public void setCreateReportButtonVisible(boolean hasPermission) {
		createReportButton.setVisible(hasPermission);
	}

	@Override
	public void setShowVesselOwnerInformationButtonVisible(boolean visible) {
		showVesselOwnerInformationButton.setVisible(visible);
	}

	@Override
	public void setCreateContractButtonVisible(boolean visible) {
		createContractButton.setVisible(visible);
	}

	@Override
	public void setShowContractButtonVisible(boolean visible) {
		showContractButton.setVisible(visible);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	/**
	 * Passes null as the second argument of the view shower; only the two filter objects come from
	 * the caller.
	 */
	@Override
	public void showBerthSelectionView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		getProxy().getViewShower().showBerthSelectionView(getPresenterEventBus(), null, nnprivezFilterData, rezervacFilterData);
	}

	/**
	 * Returns the presenter of the opened contract form so the caller can keep working with that
	 * form after it opens.
	 */
	@Override
	public ContractFormPresenter showContractFormView(MPogodbe mPogodbe) {
		return getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodbe);
	}

	@Override
	public void showOwnerSelectFormView(Kupci ownerFilterData, Long idKupca) {
		getProxy().getViewShower().showOwnerSelectFormView(getPresenterEventBus(), ownerFilterData, idKupca);
	}

	@Override
	public void showWorkOrderFormView(MDeNa offer) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), offer);
	}

	/**
	 * Like showContractFormView, this hands back the new presenter rather than returning nothing.
	 */
	@Override
	public SaldkontSearchPresenter showSaldkontSearchView(VSaldkont saldkont) {
		return getProxy().getViewShower().showSaldkontSearchView(getPresenterEventBus(), saldkont);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
}
