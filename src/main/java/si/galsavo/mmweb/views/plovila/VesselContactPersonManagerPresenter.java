/*
 * Runs the vessel contact person manager window: on construction it sets the caption, defaults the
 * active filter, builds the view, adds a lazily loaded table of VKontOsbPlovila rows with insert
 * and edit buttons, and sets button states. The filter bean passed in is shared with the view form
 * and the table presenter, so changing the active field and re-searching uses the new value. Guava
 * @Subscribe handlers react to table selection, insert, edit, save, delete and owner events,
 * tracking the selected row to enable editing and to open info views. After a save or delete it
 * re-runs the table search from page one and posts a write success event on the global bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselContactPersonEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class VesselContactPersonManagerPresenter extends BasePresenter {
	
	private VesselContactPersonManagerView view;
	private VKontOsbPlovila kontOsbPlovilaFilterData;

	private VesselContactPersonTablePresenter vesselContactPersonTablePresenter;
	
	/**
	 * The row chosen in the table, or null when none is; it decides whether the edit button is
	 * enabled.
	 */
	private VKontOsbPlovila selectedKontOsbPlovila;
	/**
	 * Stays false until init finishes, so field change events raised while the view is being built
	 * are ignored.
	 */
	private boolean viewInitialized;
	
	public VesselContactPersonManagerPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy, VesselContactPersonManagerView view, 
			VKontOsbPlovila kontOsbPlovilaFilterData) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.kontOsbPlovilaFilterData = kontOsbPlovilaFilterData;
		init(kontOsbPlovilaFilterData);
		viewInitialized = true;
	}

	private void init(VKontOsbPlovila kontOsbPlovilaFilterData) {
		view.setViewCaption(getProxy().getTranslation("CONTACT_NP"));
		// Runs before view.init so the form shows the default active value and the first table
		// search already filters on it.
		setDefaultFilterValues();
		view.init(kontOsbPlovilaFilterData);
		addComponents();
		setFieldsEnabledOrDisabled();
	}
	
	private void setDefaultFilterValues() {
		if (StringUtils.isBlank(kontOsbPlovilaFilterData.getActive())) {
			kontOsbPlovilaFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private void addComponents() {
		// The table must be added before addButtons, which places the buttons in that table's page
		// navigation; button states are set only after both exist.
		vesselContactPersonTablePresenter = view.addVesselContactPersonTable(getProxy(), kontOsbPlovilaFilterData);
		vesselContactPersonTablePresenter.goToFirstPageAndSearch();
		view.addButtons();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertVesselContactPersonButtonEnabled(true);
		view.setEditVesselContactPersonButtonEnabled(selectedKontOsbPlovila != null);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Before init completes the table presenter may not exist yet, so such events are dropped.
		if(!viewInitialized) {
			return;
		}
		// Only a change of the active filter re-runs the search, starting again from the first
		// page.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "active")) {
			vesselContactPersonTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(VesselContactPersonEvents.InsertVesselContactPersonEvent event) {
		// A new record takes its idPlovila, idOsebe and insertBoatsForOwner values from the
		// filter, so the form opens already tied to the filtered vessel or person.
		KontOsbPlovila kontOsbPlovila = new KontOsbPlovila();
		kontOsbPlovila.setIdPlovila(kontOsbPlovilaFilterData.getIdPlovila());
		kontOsbPlovila.setIdOsebe(kontOsbPlovilaFilterData.getIdOsebe());
		kontOsbPlovila.setInsertBoatsForOwner(kontOsbPlovilaFilterData.isInsertBoatsForOwner());
		view.showVesselContactPersonFormView(kontOsbPlovila);
	}
	
	@Subscribe
	public void handleEvent(VesselContactPersonEvents.EditVesselContactPersonEvent event) {
		showVesselContactPersonFormViewFromSelectedObject();
	}
	
	private void showVesselContactPersonFormViewFromSelectedObject() {
		// Reloads the full KontOsbPlovila entity by the id of the selected view row before opening
		// the form.
		KontOsbPlovila kontOsbPlovila = getEjbProxy().getUtils().findEntity(KontOsbPlovila.class, 
				selectedKontOsbPlovila.getIdKontOsbPlovila());
		view.showVesselContactPersonFormView(kontOsbPlovila);
	}
	
	@Subscribe
	public void handleEvent(VesselContactPersonEvents.VesselContactPersonWriteToDBSuccessEvent event) {
		vesselContactPersonTablePresenter.goToFirstPageAndSearch();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(VesselContactPersonEvents.VesselContactPersonDeleteFromDBSuccessEvent event) {
		vesselContactPersonTablePresenter.goToFirstPageAndSearch();
		selectedKontOsbPlovila = null;
		setFieldsEnabledOrDisabled();
		// After a delete, listeners outside this window receive a write success event, the same
		// type posted after a save.
		getGlobalEventBus().post(new VesselContactPersonEvents.VesselContactPersonWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Any other selection, or an empty one, clears the stored row.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VKontOsbPlovila.class)) {
			this.selectedKontOsbPlovila = (VKontOsbPlovila)event.getSelectedBean();
		}else {
			selectedKontOsbPlovila = null;
		}
		doActionOnSelectedKontOsbPlovila();
	}
	
	private void doActionOnSelectedKontOsbPlovila() {
		setFieldsEnabledOrDisabled();
		if(selectedKontOsbPlovila != null) {
			view.showVesselContactPersonOptionsView();
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.showVesselOwnerInfoView(selectedKontOsbPlovila.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		// The owner info view opens only when the selected row has an idOsebe.
		if(Objects.nonNull(selectedKontOsbPlovila.getIdOsebe())) {
			view.showOwnerInfoView(selectedKontOsbPlovila.getIdOsebe());
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.EditKupciSuccessEvent event) {
		vesselContactPersonTablePresenter.goToFirstPageAndSearch();
	}
	
}
