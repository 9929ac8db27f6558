/*
 * Vaadin window showing six stacked buttons for payment-link options. Five of them are built with
 * a fixed event that goes to the presenter event bus. The open-page button is built without an
 * event; instead it is extended with a BrowserWindowOpener that serves one StreamResource. That
 * resource starts with empty bytes, and setPageContentResource swaps its content in later. The
 * visibility setters act on single buttons. The show methods delegate to the proxy's window
 * manager, web utility manager or view shower, passing the presenter event bus where the call
 * takes one.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.BrowserWindowOpener;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Component;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

public class PaymentLinkQuickOptionsViewImpl extends BaseViewWindowImpl implements PaymentLinkQuickOptionsView {
	
	/**
	 * The buttons are created in initLayout and later shown or hidden by the visibility setters.
	 */
	private InfoButton showBoatInfoButton;
	private InfoButton showOwnerInfoButton;
	private TableButton showResponseMessageButton;
	private TableButton showRawResponseButton;
	private ControlButton openLinkButton;
	private ControlButton openPageButton;
	
	/**
	 * Created once in initLayout; the opener holds this same object, so setPageContentResource
	 * changes what is served without building a new resource.
	 */
	private StreamResource pageContentStreamResource;

	public PaymentLinkQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Runs in the constructor, so every button and the stream resource exist before the
		// presenter calls any setter.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Every button gets the same steps: a translated caption, a fixed width of 200 points, and
		// its icon and caption aligned left.
		showBoatInfoButton = new InfoButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_BOAT_OWNER"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showBoatInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showBoatInfoButton, getProxy().getStyleGenerator());
		showOwnerInfoButton = new InfoButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_OWNER"), new OwnerEvents.ShowOwnerInfoViewEvent());
		showOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerInfoButton, getProxy().getStyleGenerator());
		showResponseMessageButton = new TableButton(getPresenterEventBus(),
				getProxy().getTranslation("SHOW_RESPONSE_MESSAGE"), new PaymentSystemEvents.ShowPaymentLinkResponseMessageEvent());
		showResponseMessageButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showResponseMessageButton, getProxy().getStyleGenerator());
		showRawResponseButton = new TableButton(getPresenterEventBus(),
				getProxy().getTranslation("SHOW_RAW_RESPONSE"), new PaymentSystemEvents.ShowPaymentLinkRawResponseEvent());
		showRawResponseButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRawResponseButton, getProxy().getStyleGenerator());
		openLinkButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("OPEN_LINK"), new PaymentSystemEvents.OpenPaymentLinkEvent());
		openLinkButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(openLinkButton, getProxy().getStyleGenerator());
		// No event is given here; a click on this button opens the browser window attached below.
		openPageButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("OPEN_PAGE"));
		openPageButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(openPageButton, getProxy().getStyleGenerator());
		//stream that sets content that is to be displayed on button click 
		FileByteStreamSource contentFileByteStreamSource = new FileByteStreamSource(new byte[0]);
		// Starts with zero bytes and the name "content.html"; both stay that way unless the
		// presenter supplies page content.
		pageContentStreamResource = new StreamResource(contentFileByteStreamSource, "content.html"); 
		BrowserWindowOpener contentPreviewOpener = new BrowserWindowOpener(pageContentStreamResource);
		// Extending the button makes a click open the resource in a new browser window.
		contentPreviewOpener.extend(openPageButton);
		
		// The array order is the top-to-bottom order in which the buttons appear.
		getLayout().addComponents(new Component[] { showBoatInfoButton, showOwnerInfoButton, showResponseMessageButton, showRawResponseButton,
				openLinkButton, openPageButton });
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}
	
	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().showPage(url);
	}
	
	@Override
	public void setPageContentResource(byte[] fileData, String filename) {
		((FileByteStreamSource) pageContentStreamResource.getStreamSource()).setFile(fileData);
		pageContentStreamResource.setFilename(filename);
	}
	
	@Override
	public void setShowBoatInfoButtonVisible(boolean visible) {
		showBoatInfoButton.setVisible(visible);
	}
	
	@Override
	public void setShowOwnerInfoButtonVisible(boolean visible) {
		showOwnerInfoButton.setVisible(visible);
	}
	
	@Override
	public void setShowResponseMessageButtonVisible(boolean visible) {
		showResponseMessageButton.setVisible(visible);
	}
	
	@Override
	public void setShowRawResponseButtonVisible(boolean visible) {
		showRawResponseButton.setVisible(visible);
	}
	
	@Override
	public void setOpenLinkButtonVisible(boolean visible) {
		openLinkButton.setVisible(visible);
	}
	
	@Override
	public void setOpenPageButtonVisible(boolean visible) {
		openPageButton.setVisible(visible);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
	
	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}
	
	@Override
	public void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text, Integer fieldHeight,
			boolean enabled) {
		// The presenter event bus is added first, and null and false are passed for two further
		// parameters this interface does not expose.
		getProxy().getViewShower().showSimpleTextFormView(
				getPresenterEventBus(), id, viewCaption, textCaption, text, fieldHeight, null, enabled, false);
	}
	
}
