/*
 * Drives a window that lists the supplier purchase prices for one material and lets the user pick
 * or edit one. On construction it sets the caption, initialises the view with the filter bean and
 * adds a paged table, whose first page loads at once. Table events keep the current row in
 * selected. A right click opens the edit form for that row, while a left click asks a confirmation
 * question whose answer comes back as a DialogButtonClickedEvent. Insert and edit events open the
 * price form, and a successful database write reloads the table from its first page.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class InputPriceManagerPresenter extends BasePresenter {

	/**
	 * Sender id that ties the left-click confirmation question to its DialogButtonClickedEvent;
	 * dialogs with any other id are ignored by comparing trimmed ids.
	 */
	private static final String PRICE_UPDATE_CONFIRMATION_SENDER_ID = "PRICE_UPDATE_CONFIRMATION_SENDER_ID";
	
	private InputPriceManagerView view;
	/**
	 * Filter bean from the caller; it scopes the table query and supplies the material id for new
	 * price records.
	 */
	private VMaterialSupplier materialFilterData;
	/**
	 * Row last chosen in the table, or null; every table event resets it, and both the edit action
	 * and the confirmed selection read it.
	 */
	private VMaterialSupplier selected;
	/**
	 * Created in addOrRemoveComponents and kept so the list can be reloaded after a save.
	 */
	private InputPriceTablePresenter recordsTablePresenter;

	public InputPriceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InputPriceManagerView view, VMaterialSupplier materialFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.materialFilterData = materialFilterData;
		// Called last so that view and materialFilterData are assigned before init uses them.
		init();
	}
	
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("PURCHASE_PRICE"));
		// No data source map is passed, so the view builds its field creator with null for it.
		view.init(materialFilterData, null);
		addOrRemoveComponents();
	}
	
		
	private void addOrRemoveComponents() {
		recordsTablePresenter = view.addRecordsTable(getProxy(), materialFilterData);
		// Loads the first page right away so the window opens with data.
		recordsTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first so an empty selection or a bean of another type leaves no stale row
		// behind.
		selected = null;
		// Passes when the table's target class is VMaterialSupplier or a supertype of it; the cast
		// below relies on the bean being that type.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMaterialSupplier.class)) {
			selected = (VMaterialSupplier) event.getSelectedBean();
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		selected = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMaterialSupplier.class)) {
			selected = (VMaterialSupplier) event.getSelectedBean();
			// A right click skips the question and opens the edit form directly.
			doActionOnInputPriceEdit();
		}
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		selected = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VMaterialSupplier.class)) {
			selected = (VMaterialSupplier) event.getSelectedBean();
			// The answer returns through handleEvent(DialogButtonClickedEvent) and is matched by
			// this sender id.
			view.showQuestion(PRICE_UPDATE_CONFIRMATION_SENDER_ID, getMarinaProxy().getTranslation("UPDATE_PURCHASE_PRICE_CONFIRMATION"));
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), PRICE_UPDATE_CONFIRMATION_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				// On yes the chosen row is posted on the global bus, so listeners outside this
				// window receive it.
				getGlobalEventBus().post(new WarehouseEvents.InputPriceSelectEvent().setEntity(selected));
			}
			if (event.getDialogButtonType().isYesOrNo()) {
				// Both yes and no close the window; other button types leave it open.
				view.closeView();
			}
		}
		
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertInputPriceEvent event) {
		// The new record carries only the filter's material id, so the form starts with the
		// material already set.
		MaterialSupplier ms = new MaterialSupplier();
		ms.setIdMaterial(materialFilterData.getIdMaterial());
		view.showInputPriceFormView(ms);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.EditInputPriceEvent event) {
		doActionOnInputPriceEdit();
	}
	
	private void doActionOnInputPriceEdit() {
		// Does nothing when no row is selected, for example when edit is pressed before any click.
		if (Objects.isNull(selected)) {
			return;
		}
		// Table rows are VMaterialSupplier beans, so the full MaterialSupplier entity is loaded by
		// its id before it goes to the form.
		MaterialSupplier ms = getEjbProxy().getUtils().
				findEntity(MaterialSupplier.class, selected.getIdMaterialSupplier());
		
		view.showInputPriceFormView(ms);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.InputPriceWriteToDBSuccessEvent event) {
		// Goes back to the first page so the saved record is read again with the current filter.
		recordsTablePresenter.goToFirstPageAndSearch();
	}
}
