/*
 * Vaadin window implementing WorkAttachmentClickOptionsView with four fixed-width buttons added to
 * the base layout. Each button is built with the presenter event bus and an event instance, and
 * that instance is the event the presenter's matching @Subscribe handler receives. The show
 * methods pass the same presenter bus on to the proxy's view shower or window manager. The setters
 * only change the caption or visibility of the buttons created here.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class WorkAttachmentClickOptionsViewImpl extends BaseViewWindowImpl 
													implements WorkAttachmentClickOptionsView {
	
	private InfoButton showVesselOwnerInfoButton;
	private FileButton showAttachmentFilesButton;
	private RefreshButton refreshAttachmentButton;
	private TableButton showHistoryButton;
	
	public WorkAttachmentClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons must exist before the presenter is constructed, because its init calls the
		// setters below on this view.
		initLayout();
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	private void initLayout() {		
		// Shown or hidden by the presenter based on the row's ids and the user's right.
		showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_VESSEL_OWNER_INFORMATION"), 
				new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInfoButton, getProxy().getStyleGenerator());
		
		// Starts with the plain translation; the presenter then replaces the caption with one that
		// includes the file count.
		showAttachmentFilesButton = new FileButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_FILES"), 
				new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		showAttachmentFilesButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showAttachmentFilesButton, getProxy().getStyleGenerator());
		
		// No setter here changes this button's visibility.
		showHistoryButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_HISTORY"), 
				new AttachmentEvents.ShowAttachmentHistoryViewEvent());
		showHistoryButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showHistoryButton, getProxy().getStyleGenerator());
		
		// Visible only when the presenter found the entity and the online metering check passes.
		refreshAttachmentButton = new RefreshButton(getPresenterEventBus(), 
				getProxy().getTranslation("REFRESH_V"), 
				new AttachmentEvents.RefreshSelectedAttachmentStateOnlineEvent());
		refreshAttachmentButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(refreshAttachmentButton, getProxy().getStyleGenerator());
		
		// The order here is the display order within the base layout.
		getLayout().addComponents(showVesselOwnerInfoButton, showAttachmentFilesButton, showHistoryButton, refreshAttachmentButton);
	}

	@Override
	public void closeView() {
		super.close();
	}

	@Override
	public void setShowAttachmentFilesButtonCaption(String showAttachmentFilesButtonCaption) {
		// Replaces the initial SHOW_FILES caption set in initLayout.
		showAttachmentFilesButton.setCaption(showAttachmentFilesButtonCaption);
	}

	@Override
	public void setShowVesselOwnerInfoButtonVisible(boolean showVesselOwnerInfoButtonVisible) {
		showVesselOwnerInfoButton.setVisible(showVesselOwnerInfoButtonVisible);
	}

	@Override
	public void setShowAttachmentFilesButtonVisible(boolean showAttachmentFilesButtonVisible) {
		showAttachmentFilesButton.setVisible(showAttachmentFilesButtonVisible);
	}

	@Override
	public void setRefreshAttachmentButtonVisible(boolean refreshAttachmentButtonVisible) {
		refreshAttachmentButton.setVisible(refreshAttachmentButtonVisible);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);
	}

	@Override
	public void showWarning(String warningMsg) {
		// Used by the presenter when the online refresh throws; in that case the presenter does
		// not close this window.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMsg);
	}

	@Override
	public void showAttachmentDetailManagerView(VPriklj vprikljFilterData) {
		getProxy().getViewShower().showAttachmentDetailManagerView(getPresenterEventBus(), vprikljFilterData);
	}

}
