/*
 * Builds the statement-of-account search window. init binds the filter bean to a field group, lays
 * out a four-column grid of filters and adds the search buttons. The presenter's addSaldkontTable
 * and addSaldkontZapTable calls then append the statement table and the closings table below, in
 * call order. Each table gets a presenter with a new EventBus of its own, and this window's
 * presenter bus as its global bus. F12 posts a ButtonSearchClickedEvent with a null argument to
 * the presenter bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window for statements of account: dates, owner and open/closed filters over
 * the paged table, and below it the closings of the selected statement. F12 searches.
 */
public class SaldkontSearchViewImpl extends BaseViewWindowImpl implements SaldkontSearchView {

	/**
	 * Created in init; clearAllFormFields reads its fields, so it needs init to have run.
	 */
	private BeanFieldGroup<VSaldkont> saldkontFilterForm;
	private FieldCreator<VSaldkont> saldkontFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private InvoiceTableViewImpl saldkontTableViewImpl;
	private SaldkontZapTableViewImpl saldkontZapTableViewImpl;
	/**
	 * Kept in a field so removeF12ShortcutListener can remove this exact listener instance.
	 */
	private ShortcutListener f12ShortcutListener;

	public SaldkontSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWidth(90f, Sizeable.Unit.PERCENTAGE);
		f12ShortcutListener = new ShortcutListener("F12", ShortcutAction.KeyCode.F12, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void handleAction(Object sender, Object target) {
				getPresenterEventBus().post(new ButtonSearchClickedEvent(null));
			}
		};
		addShortcutListener(f12ShortcutListener);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is built here rather than in the constructor, because the filter bean only
		// arrives through init.
		saldkontFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSaldkont.class, saldkontFilterData);
		saldkontFilterFieldCreator = new FieldCreator<>(VSaldkont.class, saldkontFilterForm, dataSourceMap, getPresenterEventBus(),
				saldkontFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Four columns by two rows. The first row holds both dates, the owner and the boat; the
		// second holds the open and closed toggles in its first two cells.
		GridLayout contentGrid = new GridLayout(4, 2);
		contentGrid.setSpacing(true);
		Component dateFromField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontDatumOd");
		// Both date fields are fixed at 80 points wide; the other fields keep the width
		// FieldCreator gives them.
		dateFromField.setWidth(80F, Sizeable.Unit.POINTS);
		Component dateToField = saldkontFilterFieldCreator.createComponentByPropertyID("saldkontDatumDo");
		dateToField.setWidth(80F, Sizeable.Unit.POINTS);
		Component ownerField = saldkontFilterFieldCreator.createComponentByPropertyID("owner");
		Component boatField = saldkontFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		Component showOpenField = saldkontFilterFieldCreator.createComponentByPropertyID("showOpenDocuments");
		Component showClosedField = saldkontFilterFieldCreator.createComponentByPropertyID("showClosedDocuments");

		int row = 0;
		contentGrid.addComponent(dateFromField, 0, row);
		contentGrid.addComponent(dateToField, 1, row);
		contentGrid.addComponent(ownerField, 2, row);
		contentGrid.addComponent(boatField, 3, row);
		row++;
		contentGrid.addComponent(showOpenField, 0, row);
		contentGrid.addComponent(showClosedField, 1, row);
		contentGrid.setComponentAlignment(showOpenField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(showClosedField, Alignment.BOTTOM_LEFT);

		// The grid goes in first, inside a full-sized wrapper, and then the buttons, so both come
		// before any table that is added later.
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public SaldkontTablePresenter addSaldkontTable(ProxyData proxyData, VSaldkont saldkontFilterData) {
		// Each table gets a new bus of its own. The table view is built on that bus, and the table
		// presenter gets this window's presenter bus as its global bus.
		EventBus localEventBus = new EventBus();
		// The statement table is an InvoiceTableViewImpl; its lazy table is appended below
		// whatever the layout already holds.
		saldkontTableViewImpl = new InvoiceTableViewImpl(localEventBus, getProxy());
		SaldkontTablePresenter saldkontTablePresenter = new SaldkontTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				saldkontTableViewImpl, saldkontFilterData);
		getLayout().addComponent(saldkontTableViewImpl.getLazyCustomTable());
		return saldkontTablePresenter;
	}

	@Override
	public SaldkontZapTablePresenter addSaldkontZapTable(ProxyData proxyData, VSaldkontZap saldkontZapFilterData) {
		EventBus localEventBus = new EventBus();
		saldkontZapTableViewImpl = new SaldkontZapTableViewImpl(localEventBus, getProxy());
		SaldkontZapTablePresenter saldkontZapTablePresenter = new SaldkontZapTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				saldkontZapTableViewImpl, saldkontZapFilterData);
		getLayout().addComponent(saldkontZapTableViewImpl.getLazyCustomTable());
		return saldkontZapTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the two dates, the owner and the boat are set to null; the open and closed toggles
		// keep their values.
		saldkontFilterForm.getField("saldkontDatumOd").setValue(null);
		saldkontFilterForm.getField("saldkontDatumDo").setValue(null);
		saldkontFilterForm.getField("owner").setValue(null);
		saldkontFilterForm.getField("plovilaIme").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * For a subclass that binds F12 to a button of its own.
	 */
	public void removeF12ShortcutListener() {
		removeShortcutListener(f12ShortcutListener);
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	/**
	 * Null until addSaldkontTable has run.
	 */
	public InvoiceTableViewImpl getSaldkontTableView() {
		return saldkontTableViewImpl;
	}

	/**
	 * Null until addSaldkontZapTable has run.
	 */
	public SaldkontZapTableViewImpl getSaldkontZapTableView() {
		return saldkontZapTableViewImpl;
	}
}
