/*
 * Shows the current meter readings under a filter row. The constructor builds the filter form on
 * plsReadingFilterData, has the view create the table presenter with that same object and runs the
 * first search. Search restarts the table from page one. Clear empties the filter fields but
 * leaves the results as they are until the next search.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The current readings of the meters: the meter, the berth it serves and the consumption since the reading started.
 */
public class PulsReadingsPresenter extends BasePresenter {

	private PulsReadingsView view;
	private VPlsReading plsReadingFilterData;
	private PulsReadingsTablePresenter pulsReadingsTablePresenter;

	public PulsReadingsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PulsReadingsView view, VPlsReading plsReadingFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plsReadingFilterData = plsReadingFilterData;
		view.setViewCaption(getProxy().getTranslation("METER_READINGS"));
		view.init(plsReadingFilterData, getDataSourceMap());
		// Comes after view.init, whose filter row and buttons take the first places in the window.
		pulsReadingsTablePresenter = view.addPulsReadingsTable(getProxy(), plsReadingFilterData);
		pulsReadingsTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// List for the idPrivez filter: Nnprivez rows whose active property is YES, ordered by
		// NPriveza.
		dataSourceMap.put("idPrivez", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnprivez.class, "active", YesNoKey.YES.engVal(), "NPriveza"), Nnprivez.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		pulsReadingsTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public PulsReadingsTablePresenter getPulsReadingsTablePresenter() {
		// Returns the table presenter created in the constructor.
		return pulsReadingsTablePresenter;
	}
}
