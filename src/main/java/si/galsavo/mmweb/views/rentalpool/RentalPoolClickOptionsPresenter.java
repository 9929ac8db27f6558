/*
 * Presenter for the options dialog shown for a single rental pool calculation row. It keeps the
 * dialog's view and that row, and on construction sets the window caption from the OPTION_NP
 * translation before preparing the dialog's fields.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class RentalPoolClickOptionsPresenter extends BasePresenter{
	
	private RentalPoolClickOptionsView view;
	/**
	 * Row the dialog was opened for, fixed at construction.
	 */
	private VRentalPoolCalc rentalPoolSelected;

	public RentalPoolClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			RentalPoolClickOptionsView view, VRentalPoolCalc rentalPoolSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.rentalPoolSelected = rentalPoolSelected;
		// init runs last in the constructor, after both fields are assigned, because it reads the
		// view field.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setCaptions();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setCaptions() {
	}

	private void setFieldsEnabledOrDisabled() {
	}

	private void setFieldsVisibility() {
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
	}
}
