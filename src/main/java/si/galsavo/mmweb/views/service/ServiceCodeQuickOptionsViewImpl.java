/*
 * Shows a window with a single column of five action buttons for service codes. Each button is
 * built with the presenter event bus, a translated caption and its own event object. Whoever
 * drives the view can then show, hide or enable buttons through the setters. That caller can also
 * ask the view to open the owner-type attribute, price list or act manager windows, which are all
 * opened through the proxy's view shower with this window's presenter bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.events.main.SurveyDaysEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ServiceCodeQuickOptionsViewImpl extends BaseViewWindowImpl implements ServiceCodeQuickOptionsView {
	
	/**
	 * All button fields are assigned only in initLayout, and the setters below dereference them
	 * directly.
	 */
	private TableButton manageOwnerTypeAttributesButton;
	private ControlButton addToSurveysButton;
	private ControlButton removeFromSurveysButton;
	private MoneyButton showPriceListManagerButton;
	private TableButton showActLogButton;
	
	public ServiceCodeQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The layout is built here, right after the base constructor, because it needs
		// getPresenterEventBus(), getProxy() and getLayout() from the base class. As a result,
		// every button exists before any setter can be called.
		initLayout();
	}
	
	@Override
	public void setViewCaption(final String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Each button gets the presenter event bus, a caption looked up by translation key, and a
		// fresh instance of the event it is tied to.
		manageOwnerTypeAttributesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("MANAGE_OWNER_TYPE_ATTRIBUTES"), 
				new OwnerTypeEvents.ShowOwnerTypeAttributeManagerViewEvent());
		// All five buttons are 200 points wide, so the column lines up. Only the two TableButtons
		// also have their icon and caption aligned left.
		manageOwnerTypeAttributesButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(manageOwnerTypeAttributesButton, getProxy().getStyleGenerator());
		
		addToSurveysButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICE_TO_SURVEYS"), new SurveyDaysEvents.AddServiceToSurveysEvent());
		addToSurveysButton.setWidth(200f, Sizeable.Unit.POINTS);
		removeFromSurveysButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("REMOVE_SERVICE_FROM_SURVEYS"), new SurveyDaysEvents.RemoveServiceFromSurveysEvent());
		removeFromSurveysButton.setWidth(200f, Sizeable.Unit.POINTS);
		
		showPriceListManagerButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PRICE_LIST"), new PriceListEvents.ShowPriceListManagerViewEvent());
		showPriceListManagerButton.setWidth(200f, Sizeable.Unit.POINTS);
		// The log button's event carries the fixed identifier "M_NNSTOMAR", which is passed to
		// ShowActManagerViewEvent as is.
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("M_NNSTOMAR"));
		showActLogButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		
		// The order of this array is the on-screen order: price list, owner-type attributes, add
		// to surveys, remove from surveys, log. This differs from the order in which initLayout
		// creates them.
		getLayout().addComponents(new Component[] {showPriceListManagerButton, manageOwnerTypeAttributesButton, addToSurveysButton, removeFromSurveysButton, showActLogButton});
	}
	
	@Override
	public void showNotification(String desc) {
		getProxy().getWindowManager().showNotification(desc);
	}

	@Override
	public void closeView() {
		close();		
	}
	
	@Override
	public void setManageOwnerTypeAttributesButtonVisible(boolean visible) {
		manageOwnerTypeAttributesButton.setVisible(visible);
	}
	
	@Override
	public void setAddToSurveysButtonVisible(boolean visible) {
		addToSurveysButton.setVisible(visible);
	}
	
	@Override
	public void setRemoveFromSurveysButtonVisible(boolean visible) {
		removeFromSurveysButton.setVisible(visible);
	}
	
	@Override
	public void setShowPriceListManagerButtonVisible(boolean visible) {
		showPriceListManagerButton.setVisible(visible);
	}
	
	/**
	 * The price-list button is the only one with an enabled toggle; the other buttons can only be
	 * shown or hidden.
	 */
	@Override
	public void setShowPriceListManagerButtonButtonEnabled(boolean enabled) {
		showPriceListManagerButton.setEnabled(enabled);
	}
	
	@Override
	public OwnerTypeAttributeManagerPresenter showOwnerTypeAttributeManagerView(VNnvrskupAtributi nnvrskupAtributiFilterData) {
		return getProxy().getViewShower().showOwnerTypeAttributeManagerView(getPresenterEventBus(), nnvrskupAtributiFilterData);
	}
	
	@Override
	public void showPriceListManagerView(VMNncenmar priceListFilterData) {
		getProxy().getViewShower().showPriceListManagerView(getPresenterEventBus(), priceListFilterData);
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
