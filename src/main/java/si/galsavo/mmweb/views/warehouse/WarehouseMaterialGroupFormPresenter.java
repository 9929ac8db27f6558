/*
 * The constructor turns a null argument into a new SGrupe and treats a group without idGrupa as an
 * insert. That one flag sets the caption suffix, whether the code field is editable and whether
 * delete is shown. Confirm saves through the service, shows a notification, closes the form and
 * posts a write-success event on the global bus. A CheckException keeps the form open with a
 * warning instead. Delete removes the group by idGrupa and posts a delete event. Changes to the fb
 * field update the notes button.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Inserts, edits or deletes one material group (SGrupe) through WarehouseMaterialGroupEJB. Code
 * and name are required; the code is fixed once the group exists.
 */
public class WarehouseMaterialGroupFormPresenter extends BasePresenter {

	private WarehouseMaterialGroupFormView view;
	private SGrupe materialGroup;
	/**
	 * Decided once, in the constructor. A successful save closes the form, so the flag never has
	 * to change while the form is open.
	 */
	private boolean insertOperation;

	public WarehouseMaterialGroupFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseMaterialGroupFormView view, SGrupe materialGroup) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.materialGroup = Objects.isNull(materialGroup) ? new SGrupe() : materialGroup;
		this.insertOperation = Objects.isNull(this.materialGroup.getIdGrupa());
		init();
	}

	private void init() {
		// The caption is the MATERIAL_GROUP translation, a dash, and then the INSERT_V or EDIT_V
		// translation.
		view.setViewCaption(getProxy().getTranslation("MATERIAL_GROUP") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(materialGroup, getDataSourceMap());
		// Required markers are set after view.init, which is what creates the fields they apply
		// to.
		view.setIdGrupaFieldInputRequired();
		view.setNazivFieldInputRequired();
		view.setFieldEnabledById("idGrupa", insertOperation);
		view.setDeleteButtonEnabled(!insertOperation);
		view.setDeleteButtonVisible(!insertOperation);
		setFbNotesButtonVisible();
	}

	/**
	 * As on the article form, the notes are offered for a saved group with the fb flag set.
	 */
	private void setFbNotesButtonVisible() {
		// Example: a saved group whose fb reads as true through getBoolFromEngStr shows the
		// button. A new group never shows it, because it has no idGrupa for the notes filter to
		// use.
		view.setFbNotesButtonVisible(!insertOperation && StringUtils.getBoolFromEngStr(materialGroup.getFb()));
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys are property IDs of the form's fields. Locations are limited to those active
		// for the current user. Categories come from an empty SCategory filter.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idCategory", new ListDataSource<SCategory>(
				getEjbProxy().getWarehouseMaterialCategory().getAllSCategoryFilterResultList(getMarinaProxy(), new SCategory()), SCategory.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// insertOperation is passed along, so the service chooses between inserting and
			// updating.
			getEjbProxy().getWarehouseMaterialGroup().checkAndInsertOrUpdateSGrupe(getMarinaProxy(), materialGroup, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save, so listeners on the global bus see the stored
			// group.
			getGlobalEventBus().post(new WarehouseEvents.WarehouseMaterialGroupWriteToDBSuccessEvent().setEntity(materialGroup));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Reachable only when editing, since the delete button is hidden and disabled for an
		// insert. No CheckException is caught here.
		getEjbProxy().getWarehouseMaterialGroup().deleteSGrupe(getMarinaProxy(), materialGroup.getIdGrupa());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseMaterialGroupDeleteFromDBSuccessEvent().setEntity(materialGroup));
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only a change to the fb property affects the notes button; all other field changes are
		// ignored.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "fb")) {
			setFbNotesButtonVisible();
		}
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbNoteManagerViewEvent event) {
		VFbNote fbNoteFilterData = new VFbNote();
		// Filters the notes by this group's id.
		fbNoteFilterData.setIdGrupa(materialGroup.getIdGrupa());
		view.showFbNoteManagerView(fbNoteFilterData);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
