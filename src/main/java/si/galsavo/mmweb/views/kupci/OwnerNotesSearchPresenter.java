/*
 * Runs the owner notes search. On construction it defaults the filter to valid notes, builds the
 * form with its list sources and hides the owner filters when the owner is known. It then adds the
 * notes table, whose presenter gets the same filter bean and runs the first search. Later searches
 * reuse that bean. Clear only empties the form; the table keeps its rows until the next search.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the owner notes search. The form and the table presenter share one filter bean. For one
 * known owner the owner filters are hidden.
 */
public class OwnerNotesSearchPresenter extends BasePresenter {

	private OwnerNotesSearchView view;
	private OwnerNotesTablePresenter ownerNotesTablePresenter;
	/**
	 * The same object is handed to the view and to the table presenter.
	 */
	private VKupcibelezke kupciBelezkeFilterData;

	public OwnerNotesSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerNotesSearchView view,
			Class<?> callerClass, VKupcibelezke kupciBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciBelezkeFilterData = kupciBelezkeFilterData;
		init(callerClass);
	}

	private void init(Class<?> callerClass) {
		view.setViewCaption(getProxy().getTranslation("NOTE_NP"));
		// Without a validity filter only valid notes are listed.
		if (StringUtils.isBlank(kupciBelezkeFilterData.getVeljavna())) {
			// This is set before view.init, so the form shows the default.
			kupciBelezkeFilterData.setVeljavna(YesNoKey.YES.engVal());
		}
		view.init(kupciBelezkeFilterData, getDataSourceMap());
		// This needs the fields that view.init has just made.
		setFieldsVisibility();
		// The returned presenter is kept for button searches and for subclasses through
		// getOwnerNotesTablePresenter.
		ownerNotesTablePresenter = view.addOwnerNotesTable(getProxy(), callerClass, kupciBelezkeFilterData);
		// Opening the window lists the first page for the default filter.
		ownerNotesTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the property ids of the form's list fields.
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NkupcibelezkeType.class), NkupcibelezkeType.class));
		dataSourceMap.put("subtype", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NkupcibelezkeSubtype.class),
				NkupcibelezkeSubtype.class));
		dataSourceMap.put("kupciManager", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt",
				YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put("kupciNdrzava", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put("kupciKodaJezika", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class, "opis"),
				PrevodJeziki.class));
		return dataSourceMap;
	}

	/**
	 * The notes of one owner need no owner filters.
	 */
	private void setFieldsVisibility() {
		// Each owner filter is shown exactly when isOwnerKnown is false. Type, subtype and
		// validity keep their visibility.
		boolean ownerUnknown = !kupciBelezkeFilterData.isOwnerKnown();
		view.setOwnerFilterFieldVisible(ownerUnknown);
		view.setBoatNameFieldVisible(ownerUnknown);
		view.setKupciManagerFieldVisible(ownerUnknown);
		view.setKupciVrstaFieldVisible(ownerUnknown);
		view.setKupciNdrzavaFieldVisible(ownerUnknown);
		view.setKupciKodaJezikaFieldVisible(ownerUnknown);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// A new filter may have fewer rows than the current page offset, so the search restarts at
		// the first page.
		ownerNotesTablePresenter.goToFirstPageAndSearch();
		// This is called only after the table has searched.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the form is emptied. The table shows the old result until Search is pressed.
		view.clearAllFormFields();
	}

	/**
	 * OwnerNotesManagerPresenter uses this to search again after a note is saved.
	 */
	public OwnerNotesTablePresenter getOwnerNotesTablePresenter() {
		return ownerNotesTablePresenter;
	}

	public VKupcibelezke getKupciBelezkeFilterData() {
		return kupciBelezkeFilterData;
	}

	public OwnerNotesSearchView getOwnerNotesSearchView() {
		return view;
	}
}
