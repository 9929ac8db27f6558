/*
 * Shows the finished meter readings under a filter row. The constructor builds the filter form on
 * the given plsReadingExpFilterData, then has the view create the table presenter with that same
 * object and runs the first search. Search restarts the table from its first page. Clear only
 * empties the filter fields and does not search.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The finished readings of the meters, from start to end, with their consumption, for export.
 */
public class PulsExportReadingsPresenter extends BasePresenter {

	private PulsExportReadingsView view;
	private VPlsReadingExp plsReadingExpFilterData;
	private PulsExportReadingsTablePresenter pulsExportReadingsTablePresenter;

	public PulsExportReadingsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PulsExportReadingsView view, VPlsReadingExp plsReadingExpFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plsReadingExpFilterData = plsReadingExpFilterData;
		view.setViewCaption(getProxy().getTranslation("EXPORT_METER_READINGS"));
		view.init(plsReadingExpFilterData, getDataSourceMap());
		// Created after view.init, so the table is laid out below the filter row and buttons.
		pulsExportReadingsTablePresenter = view.addPulsExportReadingsTable(getProxy(), plsReadingExpFilterData);
		pulsExportReadingsTablePresenter.goToFirstPageAndSearch();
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
		pulsExportReadingsTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The results stay as they are until the next search.
		view.clearAllFormFields();
	}

	public PulsExportReadingsTablePresenter getPulsExportReadingsTablePresenter() {
		return pulsExportReadingsTablePresenter;
	}
}
