/*
 * Runs a search window over batch prints. The filter bean, which defaults to a new one and to the
 * current user, is bound to the view and shared with a table presenter that the view creates.
 * Search and clear both reload the table from its first page; clear empties the form fields first.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The printed documents of the user (of one report, with the report's automatic ones, when the
 * filter names it).
 */
public class BatchPrintSearchPresenter extends BasePresenter {

	private BatchPrintSearchView view;
	private BatchPrintTablePresenter batchPrintTablePresenter;
	private VBatchPrint batchPrintFilterData;

	public BatchPrintSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BatchPrintSearchView view,
			VBatchPrint batchPrintFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter is replaced here, so the rest of the class needs no null checks.
		this.batchPrintFilterData = Objects.nonNull(batchPrintFilterData) ? batchPrintFilterData : new VBatchPrint();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRINT_V"));
		// A user already set in the filter is kept; only a blank one is filled with the current
		// user.
		if (StringUtils.isBlank(batchPrintFilterData.getUporabnik())) {
			batchPrintFilterData.setUporabnik(getProxy().getUser());
		}
		view.init(batchPrintFilterData);
		// The view builds the table and its presenter around this same filter bean, so no copying
		// is needed between them.
		batchPrintTablePresenter = view.addBatchPrintTable(getProxy(), batchPrintFilterData);
		// Loads the first page at once instead of waiting for a search click.
		batchPrintTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		batchPrintTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The table reloads after the fields are cleared, starting again at the first page.
		view.clearAllFormFields();
		batchPrintTablePresenter.goToFirstPageAndSearch();
	}

	public BatchPrintTablePresenter getBatchPrintTablePresenter() {
		return batchPrintTablePresenter;
	}
}
