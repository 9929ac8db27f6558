/*
 * Lets the user pick one vessel and reports its id. The form starts empty, with a name field that
 * is required but not editable. The search button's event opens the vessel search window. A table
 * selection in that window closes it, stores the chosen id and shows the vessel's name. Confirming
 * posts VesselSelectSuccessEvent with that id on the global bus, or shows an error when nothing
 * has been picked yet.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class VesselSelectFormPresenter extends BasePresenter{

	private VesselSelectFormView view;
	
	private VesselSearchPresenter vesselSearchPresenter;
	private VPlovila boatFilterData;
	/**
	 * Null until a vessel is chosen in the search window; confirm checks it to decide between the
	 * error and the success event.
	 */
	private Long boatId;
	
	public VesselSelectFormPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			VesselSelectFormView view, VPlovila boatFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.boatFilterData = boatFilterData;
		init();
	}
	
	private void init() {
		// The form is bound to a fresh, empty VPlovila, so the name field gets its value only
		// through setCalculatedValues.
		view.setViewCaption(getProxy().getTranslation("SELECT_BOAT"));
        VPlovila boatDataDto = new VPlovila();
        view.init(boatDataDto, null);
        setCalculatedValues();
        setRequiredFields();
        setFieldsEnabledOrDisabled();
	}
	
	private void setCalculatedValues() {
		// Looks up the vessel by boatId, which is still null during init, and writes its name, or
		// null when no vessel is found, into the name field.
		Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, boatId);
		view.setTextFieldValueById("ime", Objects.nonNull(boat) ? StringUtils.emptyIfNull(boat.getIme()) : null);
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("ime");
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("ime", false);		
	}

	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselSearchViewEvent event) {
		showVesselSearchView();
	}
	
	public void showVesselSearchView() {
		// Keeps the search window's presenter so a later selection can close that window.
		vesselSearchPresenter = view.showVesselSearchView(boatFilterData);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Acts only on a non-null selection whose class VPlovila can be assigned to, so selections
		// of other beans posted on the same bus are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(VPlovila.class)) {
			doActionOnBoatSelection((VPlovila) event.getSelectedBean());
		}
	}
	
	private void doActionOnBoatSelection(VPlovila boat) {
		// Relies on showVesselSearchView having run first, since that is where
		// vesselSearchPresenter is set.
		vesselSearchPresenter.getView().closeView();
		boatId = boat.getId();
		setCalculatedValues();
	}
	
	@Subscribe
    public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
    public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		if(Objects.isNull(boatId)) {
			view.showError(getMarinaProxy().getTranslation("PLEASE_SELECT_VESSEL"));
		} else {
			view.closeView();
			getGlobalEventBus().post(new VesselEvents.VesselSelectSuccessEvent(boatId));
		}
	}
}
