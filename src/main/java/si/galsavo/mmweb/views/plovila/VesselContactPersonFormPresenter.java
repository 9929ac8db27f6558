/*
 * Runs the form that inserts or edits a contact person link between a vessel and an owner
 * (KontOsbPlovila). The constructor decides insert or edit mode, loads existing relationships,
 * pushes everything into the view, and only then marks the view as initialized. Subscribed
 * handlers then react to search, table selection, field changes and button clicks by changing the
 * shared entity and refreshing the view. Confirm and delete go through the EJB proxy, close the
 * form and post a success event on the global bus carrying the entity.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselContactPersonEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class VesselContactPersonFormPresenter extends BasePresenter {

	private VesselContactPersonFormView view;
	private OwnerManagerPresenter ownerManagerPresenter;
	
	/**
	 * Entity being edited; the handlers change it in place and it is the object saved or deleted.
	 */
	private KontOsbPlovila kontOsbPlovila;
	/**
	 * Active relationship codes loaded in getDataSourceMap; both combo boxes use this list, and
	 * getSelectedRelationship searches it.
	 */
	private List<NnodnosPlovilaKupci> relationships;
	/**
	 * Set once from isNewEntry; it drives the caption, default values, button states and whether
	 * the id is cleared on save.
	 */
	private boolean insertOperation;
	/**
	 * False until the constructor finishes, so field-change events that arrive while init fills
	 * the form are ignored.
	 */
	private boolean viewInitialized;

	public VesselContactPersonFormPresenter(
			EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			VesselContactPersonFormView view, KontOsbPlovila kontOsbPlovila) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kontOsbPlovila = kontOsbPlovila;
		insertOperation = kontOsbPlovila.isNewEntry();
		// A new entry starts with an empty list that can be added to; an existing one loads its
		// stored relationships by id.
		this.kontOsbPlovila.setRelationships(
				insertOperation ? new ArrayList<>() 
				: getEjbProxy().getVesselContactPerson().getRelationshipsForBoatContactPerson(kontOsbPlovila.getIdKontOsbPlovila()));
		init();
		viewInitialized = true;
	}

	/**
	 * Defaults must be set before view.init so the form shows them, and the later steps call view
	 * field methods, so they follow view.init.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(kontOsbPlovila, getDataSourceMap());
		setCalculatedFields();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		updateRelationshipsTable();
	}
	
	private String getViewCaption() {
		// The result is the translation of CONTACT_NS, then " - ", then the translation of
		// INSERT_V or EDIT_V.
		String caption = getProxy().getTranslation("CONTACT_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		// Only a blank active flag gets the YES default; a value already present on the new entry
		// is kept.
		if(StringUtils.isBlank(kontOsbPlovila.getActive())) {
			kontOsbPlovila.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Loads entries whose "akt" column equals YES, sorted by "opis" ascending.
		relationships = getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
				NnodnosPlovilaKupci.class, "akt", YesNoKey.YES.engVal(), false, "opis", true);
		dataSourceMap.put("odnos", new ListDataSource<>(relationships, NnodnosPlovilaKupci.class));
		dataSourceMap.put("addedRelationship", new ListDataSource<>(relationships, NnodnosPlovilaKupci.class));
		return dataSourceMap;
	}

	private void setCalculatedFields() {
		// The contact field shows the other side of the link: the vessel name in boats-for-owner
		// mode, the owner's name in owners-for-boat mode. If the lookup finds nothing, the field
		// is set to null.
		if(kontOsbPlovila.isInsertBoatsForOwner() && Objects.nonNull(kontOsbPlovila.getIdPlovila())) {
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, kontOsbPlovila.getIdPlovila());
			setContactFieldValueFromVesselName(Objects.isNull(plovila) ? null : plovila.getIme());
		} else if(kontOsbPlovila.isInsertOwnersForBoat() && Objects.nonNull(kontOsbPlovila.getIdOsebe())) {
			Kupci kupci = getProxy().getEjbProxy().getUtils().findEntity(Kupci.class, kontOsbPlovila.getIdOsebe());
			setContactFieldValueFromOwner(kupci);
		}
	}

	private void setRequiredFields() {
		view.setContactFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The contact field can't be typed into; it changes only through the search dialog, which
		// is offered only when inserting.
		view.setContactFieldEnabled(false);
		view.setContactSearchButtonEnabled(insertOperation);
		view.setDeleteButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	private void updateRelationshipsTable() {
		view.updateRelationshipsTable(kontOsbPlovila.getRelationships());
	}

	
	/* Component event listeners */
	@Subscribe
	public void handleEvent(VesselContactPersonEvents.SearchContactEvent event) {
		// The mode decides which picker opens; if neither mode flag is set, nothing happens.
		if(kontOsbPlovila.isInsertBoatsForOwner()) {
			view.showVesselOwnerManagerView(new VKupciPlovila(), getClass());
		} else if(kontOsbPlovila.isInsertOwnersForBoat()) {
			ownerManagerPresenter = view.showOwnerManagerView(new Kupci(), null, false, null, null);
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Events without a selected bean, such as a cleared selection, are ignored.
		if(Objects.isNull(event.getSelectedBean())) {return;}
		doActionOnTableSelectionChanged(event);
	}

	private void doActionOnTableSelectionChanged(TableSelectionChangedEvent event) {
		// A selection counts only if its target class matches and the matching picker is still
		// open; the picker is closed before the entity is updated.
		if(event.getTargetClass().isAssignableFrom(VKupciPlovila.class) && view.isVesselOwnerManagerViewVisible()) {
			view.closeVesselOwnerManagerView();
			doActionOnVesselSelected((VKupciPlovila) event.getSelectedBean());
		} else if(event.getTargetClass().isAssignableFrom(Kupci.class) && ownerManagerPresenter.getView().isViewVisible()) {
			ownerManagerPresenter.getView().closeView();
			doActionOnOwnerSelected((Kupci) event.getSelectedBean());
		}
	}

	private void doActionOnVesselSelected(VKupciPlovila vessel) {
		kontOsbPlovila.setIdPlovila(vessel.getPlovilaId());
		setContactFieldValueFromVesselName(vessel.getPlovilaIme());
	}
	
	private void setContactFieldValueFromVesselName(String vesselName) {
		view.setContactFieldValue(vesselName);
	}
	
	private void doActionOnOwnerSelected(Kupci owner) {
		kontOsbPlovila.setIdOsebe(owner.getId());
		setContactFieldValueFromOwner(owner);
	}
	
	private void setContactFieldValueFromOwner(Kupci owner) {
		view.setContactFieldValue(Objects.isNull(owner) ? null : CommonUtils.getOwnerFromNameAndSurname(owner.getIme(), owner.getPriimek()));
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {return;}
		
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "addedRelationship")) {
			doActionOnAddedRelationshipFieldValueChange();
		}
	}
	
	private void doActionOnAddedRelationshipFieldValueChange() {
		NnodnosPlovilaKupci selectedRelationship = getSelectedRelationship();
		// Duplicates are skipped by trimmed code. For example, if the list already holds code "A "
		// and the user picks "A", nothing is added.
		if(Objects.nonNull(selectedRelationship)
				&& kontOsbPlovila.getRelationships().stream().noneMatch(r -> StringUtils.areTrimmedStrEql(r.getSifra(), selectedRelationship.getSifra()))) {
			kontOsbPlovila.getRelationships().add(selectedRelationship);
			updateRelationshipsTable();
		}
	}
	
	private NnodnosPlovilaKupci getSelectedRelationship() {
		// Finds the relationship whose code matches the entity's addedRelationship value; it
		// returns null if no active entry matches.
		return relationships.stream()
				.filter(r -> StringUtils.areTrimmedStrEql(r.getSifra(), kontOsbPlovila.getAddedRelationship()))
				.findFirst().orElse(null);
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		// Only delete clicks on relationship rows are handled; remove relies on the entity's
		// equals to find the row.
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(NnodnosPlovilaKupci.class)) {
			removeRelationship((NnodnosPlovilaKupci) event.getBean());
		}
	}
	
	private void removeRelationship(NnodnosPlovilaKupci relationship) {
		kontOsbPlovila.getRelationships().remove(relationship);
		updateRelationshipsTable();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		deleteKontOsbPlovila();
	}
	
	private void deleteKontOsbPlovila() {
		// The delete call runs first, so the notification, closing and global event come only
		// after it returns normally.
		getEjbProxy().getVesselContactPerson().deleteKontOsbPlovila(getMarinaProxy(), kontOsbPlovila.getIdKontOsbPlovila());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new VesselContactPersonEvents.VesselContactPersonDeleteFromDBSuccessEvent().setEntity(kontOsbPlovila));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateKontOsbPlovila();
	}

	/**
	 * A failed check shows its message as a warning and leaves the form open, with nothing posted.
	 */
	private void tryToCheckAndInsertOrUpdateKontOsbPlovila() {
		try {
			checkAndInsertOrUpdateKontOsbPlovila();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void checkAndInsertOrUpdateKontOsbPlovila() throws CheckException {
		if(insertOperation) {
			// The id is cleared on insert so the backend call treats the entity as a new row.
			kontOsbPlovila.setIdKontOsbPlovila(null);
		}
		// If this throws CheckException, the notification, closing and success event are all
		// skipped.
		getEjbProxy().getVesselContactPerson().checkAndInsertOrUpdateKontOsbPlovila(getProxy().getMarinaProxy(), kontOsbPlovila);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new VesselContactPersonEvents.VesselContactPersonWriteToDBSuccessEvent().setEntity(kontOsbPlovila));
	}
	
}
