/*
 * Drives the bookkeeping records window. It loads the records log for the filter bean, builds the
 * view and its records table, and keeps the bznesek and dznesek totals in the table footer in step
 * with the data. The last selected or right-clicked record is held in selectedDetail and is later
 * used to open its VSaldkont entry. After a payment detail is written or a record is booked, the
 * table returns to its first page and the totals are summed again.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.PaymentDetailEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class RecordsManagerPresenter extends BasePresenter {

	private RecordsManagerView view;

	private VKnjizbe knjizbeFilterData;

	private RecordsTablePresenter recordsTablePresenter;

	private VKnjizbe selectedDetail;

	public RecordsManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordsManagerView view,
			VKnjizbe knjizbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.knjizbeFilterData = knjizbeFilterData;
		// The log must be set on the filter bean before init, since the view later builds the log
		// field from the bean's recordsLog property.
		this.knjizbeFilterData.setRecordsLog(getEjbProxy().getKnjizba().getKnjizbeLog(knjizbeFilterData));
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("RECORD_NP"));
		// init has to come before addOrRemoveComponents, because it creates the form and field
		// creator that addKnjizbeLogDescription uses.
		view.init(knjizbeFilterData, null);
		addOrRemoveComponents();
	}

	private void addOrRemoveComponents() {
		// The table must exist before refreshFooterValues, because the view hands the footer
		// values on to this table's view.
		recordsTablePresenter = view.addRecordsTable(getProxy(), knjizbeFilterData);
		recordsTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
		view.addKnjizbeLogDescription();
	}

	private void refreshFooterValues() {
		List<VKnjizbe> knjizbeList = recordsTablePresenter.getAllResultList();
		// Each total is a reduce starting at zero: rows with 10.00 and 5.50 give 15.50, and an
		// empty list gives zero.
		BigDecimal totalDebet = knjizbeList.stream().map(VKnjizbe::getBznesek).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal totalCredit = knjizbeList.stream().map(VKnjizbe::getDznesek).reduce(BigDecimal.ZERO, BigDecimal::add);
		Map<String, String> footerValues = new HashMap<String, String>();
		// The keys are the property names of the summed getters, and the values are formatted for
		// the user's locale.
		footerValues.put("bznesek", FormatUtils.formatNumberByLocale(totalDebet, getProxy().getLocale()));
		footerValues.put("dznesek", FormatUtils.formatNumberByLocale(totalCredit, getProxy().getLocale()));
		view.setTableFooterValues(footerValues);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Clearing first means that an empty selection, or a bean of another type, leaves nothing
		// selected. isAssignableFrom accepts a target class of VKnjizbe or any supertype of it.
		selectedDetail = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKnjizbe.class)) {
			selectedDetail = (VKnjizbe) event.getSelectedBean();
		}
		if (Objects.nonNull(selectedDetail)) {
			doActionOnSelectedRecord(selectedDetail);
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// The same filter applies here, and a matching right-click also replaces selectedDetail,
		// so a later saldkont request uses the right-clicked row.
		selectedDetail = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKnjizbe.class)) {
			selectedDetail = (VKnjizbe) event.getSelectedBean();
		}
		if (Objects.nonNull(selectedDetail)) {
			view.showRecordQuickOptionsView(selectedDetail);
		}
	}

	private void doActionOnSelectedRecord(VKnjizbe selectedDetail) {

	}

	@Subscribe
	public void handleEvent(PaymentDetailEvents.PaymentDetailWriteToDBSuccessEvent event) {
		recordsTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
	}

	@Subscribe
	public void handleEvent(CodebookEvents.ShowBookkeepingRulesEvent event) {
		// Opens the bookkeeping rules manager with an empty BookkeepingRules object as its filter.
		view.showBookkeepingRulesManagerView(new BookkeepingRules());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordSuccessEvent event) {
		recordsTablePresenter.goToFirstPageAndSearch();
		refreshFooterValues();
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent event) {
		doActionOnShowSaldkont();
	}

	private void doActionOnShowSaldkont() {
		// Nothing opens when no record is selected, when the record has no saldkont id, or when no
		// VSaldkont is found for that id.
		if (Objects.isNull(selectedDetail)) return;
		if (Objects.nonNull(selectedDetail.getIdSaldkont())) {
			VSaldkont vsaldkont = getEjbProxy().getUtils().findEntity(VSaldkont.class, selectedDetail.getIdSaldkont());
			if (Objects.isNull(vsaldkont)) return;
			view.showSaldkontManagerView(vsaldkont);
		}
	}

}
