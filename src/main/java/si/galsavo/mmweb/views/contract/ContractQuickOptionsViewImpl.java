/*
 * A window of fifteen contract action buttons, plus pass-through methods that open other views and
 * dialogs. The constructor builds every button once in initLayout. Each button gets the presenter
 * event bus and a new event object, and this class adds no click handling of its own. The
 * presenter then shows or hides buttons one by one through the visibility setters. It opens
 * follow-up views through the show... methods, which forward to the proxy's view shower, while
 * messages and questions go through the proxy's window manager.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ContractQuickOptionsViewImpl extends BaseViewWindowImpl implements ContractQuickOptionsView {

	/**
	 * Each button field is assigned in initLayout during construction, so the visibility setters
	 * below can use it without null checks once the constructor has returned.
	 */
	private EditButton editContractButton;
	private MoveButton extendContractButton;
	private MoveButton moveContractToAnotherBoatButton;
	private ControlButton changeQuoteToContractButton;
	private ControlButton createSeasonalContractLocationsButton;
	private InsertButton insertAdditionalContractLocationButton;
	private EditButton editContractLocationButton;
	private DeleteButton deleteContractLocationButton;
	private EditButton contractBerthUpgradeDowngradeButton;
	private EditButton contractBoatUpgradeDowngradeButton;
	private InsertButton addBlockOutBookingButton;
	private DeleteButton deleteBlockOutBookingButton;
	private EmailButton sendContractEmailButton;
	private ControlButton sendApprovalAlarmButton;
	private TableButton showContractLogButton;
	
	/**
	 * initLayout runs after super(...), so getPresenterEventBus() and getProxy(), inherited from
	 * the base window, are available while the buttons are built.
	 */
	public ContractQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	/**
	 * Every button follows the same three steps. It is created with a caption fetched through
	 * getProxy().getTranslation, fixed at 200 points wide so the stacked buttons line up, then
	 * given a left-aligned icon and caption through the web utility manager and the proxy's style
	 * generator. A new action must repeat all three steps and also be added to the addComponents
	 * call at the end, or it never appears in the window.
	 */
	private void initLayout() {
		// The button class (Edit, Move, Control, Insert, Delete, Email or Table) varies by action,
		// but the event object passed in is what distinguishes one action from another.
		editContractButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_CONTRACT"), new ContractEvents.EditContractEvent());
		editContractButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editContractButton, getProxy().getStyleGenerator());
		
		extendContractButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("EXTEND_CONTRACT"), new ContractEvents.ShowContractExtensionViewEvent());
		extendContractButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(extendContractButton, getProxy().getStyleGenerator());
		
		moveContractToAnotherBoatButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("MOVE_CONTRACT_TO_ANOTHER_BOAT"),
				new ContractEvents.MoveContractToAnotherBoatEvent());
		moveContractToAnotherBoatButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(moveContractToAnotherBoatButton, getProxy().getStyleGenerator());
		
		changeQuoteToContractButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CHANGE_QUOTE_TO_CONTRACT"), new ContractEvents.ChangeQuoteToContractEvent());
		changeQuoteToContractButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(changeQuoteToContractButton, getProxy().getStyleGenerator());
		
		createSeasonalContractLocationsButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_SEASONAL_CONTRACTS"),
				new ContractEvents.CreateSeasonalContractLocationsEvent());
		createSeasonalContractLocationsButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createSeasonalContractLocationsButton, getProxy().getStyleGenerator());
		
		insertAdditionalContractLocationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_ADDITIONAL_CONTRACT_LOCATION"),
				new ContractEvents.AddAdditionalContractLocationEvent());
		insertAdditionalContractLocationButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(insertAdditionalContractLocationButton, getProxy().getStyleGenerator());
		
		editContractLocationButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_CONTRACT_LOCATION"),
				new ContractEvents.EditContractLocationEvent());
		editContractLocationButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editContractLocationButton, getProxy().getStyleGenerator());
		
		deleteContractLocationButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("REMOVE_CONTRACT_LOCATION"),
				new ContractEvents.DeleteContractLocationEvent());
		deleteContractLocationButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteContractLocationButton, getProxy().getStyleGenerator());
		
		contractBerthUpgradeDowngradeButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("UPGRADE_OR_DOWNGRADE_BERTH"),
				new ContractEvents.ContractBerthUpgradeDowngradeEvent());
		contractBerthUpgradeDowngradeButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(contractBerthUpgradeDowngradeButton, getProxy().getStyleGenerator());
		
		contractBoatUpgradeDowngradeButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("UPGRADE_OR_DOWNGRADE_BOAT"),
				new ContractEvents.ContractBoatUpgradeDowngradeEvent());
		contractBoatUpgradeDowngradeButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(contractBoatUpgradeDowngradeButton, getProxy().getStyleGenerator());
		
		addBlockOutBookingButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_BLOCK_OUT_BOOKING"),
				new ContractEvents.AddBlockOutBookingEvent());
		addBlockOutBookingButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(addBlockOutBookingButton, getProxy().getStyleGenerator());
		
		deleteBlockOutBookingButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("REMOVE_BLOCK_OUT_BOOKING"),
				new ContractEvents.RemoveBlockOutBookingEvent());
		deleteBlockOutBookingButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteBlockOutBookingButton, getProxy().getStyleGenerator());
		
		sendContractEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new ContractEvents.SendEmailsForContractsEvent());
		sendContractEmailButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendContractEmailButton, getProxy().getStyleGenerator());
		
		sendApprovalAlarmButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SEND_APPROVAL_ALARM"), new ContractEvents.SendApprovalAlarmEvent());
		sendApprovalAlarmButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendApprovalAlarmButton, getProxy().getStyleGenerator());
		
		// This is the only button built with an ActEvents event instead of a ContractEvents one.
		// Its event is constructed with a fixed string argument.
		showContractLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("M_POGODBE"));
		showContractLogButton.setWidth(200, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showContractLogButton, getProxy().getStyleGenerator());
		
		// The order of arguments here is the top-to-bottom order on screen. A button hidden
		// through its setter stays in this list and reappears in the same position when it is made
		// visible again.
		getLayout().addComponents(editContractButton, extendContractButton, moveContractToAnotherBoatButton, changeQuoteToContractButton,
				createSeasonalContractLocationsButton, insertAdditionalContractLocationButton, editContractLocationButton, deleteContractLocationButton,
				contractBerthUpgradeDowngradeButton, contractBoatUpgradeDowngradeButton, addBlockOutBookingButton, deleteBlockOutBookingButton,
				sendContractEmailButton, sendApprovalAlarmButton, showContractLogButton);
	}

	/**
	 * Closing goes through the window's own close(). The presenter uses this instead of reaching
	 * into the window.
	 */
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	/**
	 * showWarning and showQuestion pass the presenter event bus to the window manager, but
	 * showNotification passes only the text.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	/**
	 * senderId is forwarded unchanged next to the question text, so the caller chooses the
	 * identifier that goes with the question.
	 */
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * Each setter toggles exactly one button and nothing else. The presenter must set every action
	 * it cares about separately, because no setter affects another button.
	 */
	@Override
	public void setEditContractButtonVisible(boolean visible) {
		editContractButton.setVisible(visible);
	}

	@Override
	public void setExtendContractButtonVisible(boolean visible) {
		extendContractButton.setVisible(visible);
	}

	@Override
	public void setMoveContractToAnotherBoatButtonVisible(boolean visible) {
		moveContractToAnotherBoatButton.setVisible(visible);
	}

	@Override
	public void setChangeQuoteToContractButtonVisible(boolean visible) {
		changeQuoteToContractButton.setVisible(visible);
	}

	@Override
	public void setCreateSeasonalContractLocationsButtonVisible(boolean visible) {
		createSeasonalContractLocationsButton.setVisible(visible);
	}

	@Override
	public void setInsertAdditionalContractLocationButtonVisible(boolean visible) {
		insertAdditionalContractLocationButton.setVisible(visible);
	}

	@Override
	public void setEditContractLocationButtonVisible(boolean visible) {
		editContractLocationButton.setVisible(visible);
	}

	@Override
	public void setDeleteContractLocationButtonVisible(boolean visible) {
		deleteContractLocationButton.setVisible(visible);
	}

	@Override
	public void setContractBerthUpgradeDowngradeButtonVisible(boolean visible) {
		contractBerthUpgradeDowngradeButton.setVisible(visible);
	}

	@Override
	public void setContractBoatUpgradeDowngradeButtonVisible(boolean visible) {
		contractBoatUpgradeDowngradeButton.setVisible(visible);
	}

	@Override
	public void setAddBlockOutBookingButtonVisible(boolean visible) {
		addBlockOutBookingButton.setVisible(visible);
	}

	@Override
	public void setDeleteBlockOutBookingButtonVisible(boolean visible) {
		deleteBlockOutBookingButton.setVisible(visible);
	}

	@Override
	public void setSendContractEmailButtonVisible(boolean visible) {
		sendContractEmailButton.setVisible(visible);
	}

	@Override
	public void setSendApprovalAlarmButtonVisible(boolean visible) {
		sendApprovalAlarmButton.setVisible(visible);
	}

	@Override
	public void setShowContractLogButtonVisible(boolean visible) {
		showContractLogButton.setVisible(visible);
	}

	/**
	 * Every show... method hands its arguments unchanged to the proxy's view shower, always adding
	 * the presenter event bus as the first argument.
	 */
	@Override
	public void showContractFormView(MPogodbe mPogodbe) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodbe);
	}

	@Override
	public void showContractExtensionView(VPogodbe contractExtensionData, List<VPogodbe> contractList) {
		getProxy().getViewShower().showContractExtensionView(getPresenterEventBus(), contractExtensionData, contractList);
	}
	
	@Override
	public void showBerthSelectionView(List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData){
		getProxy().getViewShower().showBerthSelectionView(getPresenterEventBus(), selectedIdPrivezList, nnprivezFilterData, rezervacFilterData);
	}

	@Override
	public void showContractUpgradeFormView(ContractUpgradeData contractUpgradeData) {
		getProxy().getViewShower().showContractUpgradeFormView(getPresenterEventBus(), contractUpgradeData);
	}

	/**
	 * This is the only opener that returns something. The VesselOverviewPresenter obtained from
	 * the view shower is passed straight back to the caller.
	 */
	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData) {
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), plovilaFilterData);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
}
