/*
 * Runs the owner type attribute list. One filter bean, made empty when the caller passes null, is
 * bound to the filter form and read by the table presenter, so search and clear only need to rerun
 * the table from its first page. Selected attribute rows are forwarded to the global bus, and a
 * successful save event reloads the table. showOwnerTypeAttributeFormOnEmptyResults opens a
 * prefilled new attribute when the current filter finds nothing.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The attributes of the owner types.
 */
public class OwnerTypeAttributeManagerPresenter extends BasePresenter {

	private OwnerTypeAttributeManagerView view;
	private OwnerTypeAttributeTablePresenter tablePresenter;
	private VNnvrskupAtributi nnvrskupAtributiFilterData;

	public OwnerTypeAttributeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerTypeAttributeManagerView view,
			VNnvrskupAtributi nnvrskupAtributiFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnvrskupAtributiFilterData = nnvrskupAtributiFilterData == null ? new VNnvrskupAtributi() : nnvrskupAtributiFilterData;
		view.setViewCaption(getProxy().getTranslation("OWNER_TYPE_NP"));
		// init runs before addTable, which puts the filter row and the search buttons above the
		// table.
		view.init(this.nnvrskupAtributiFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.nnvrskupAtributiFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the "sifraVrskup" filter field of the view.
		dataSourceMap.put("sifraVrskup", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Events without a bean, or whose target class is neither VNnvrskupAtributi nor one of its
		// supertypes, are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNnvrskupAtributi.class)) {
			VNnvrskupAtributi row = (VNnvrskupAtributi) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	/**
	 * When the filter finds no attribute, a new one with the filter's comparison type and id is
	 * opened in the form.
	 */
	public void showOwnerTypeAttributeFormOnEmptyResults() {
		// The count is a fresh back-end query with the filter bean's current values, not the rows
		// the table shows.
		if (tablePresenter.getNumberOfResults() == 0) {
			NnvrskupAtributi nnvrskupAtributi = new NnvrskupAtributi();
			// The owner type code is copied as well, so the new attribute starts under the
			// filtered type. Its null id makes the form presenter treat it as an insert.
			nnvrskupAtributi.setSifraVrskup(nnvrskupAtributiFilterData.getSifraVrskup());
			nnvrskupAtributi.setTypeCompare(nnvrskupAtributiFilterData.getTypeCompare());
			nnvrskupAtributi.setCompareId(nnvrskupAtributiFilterData.getCompareId());
			view.showOwnerTypeAttributeFormView(nnvrskupAtributi);
		}
	}

	@Subscribe
	public void handleEvent(OwnerTypeEvents.OwnerTypeAttributeWriteToDBSuccessEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	public OwnerTypeAttributeTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VNnvrskupAtributi getNnvrskupAtributiFilterData() {
		return nnvrskupAtributiFilterData;
	}
}
