/*
 * Drives a window of preliminary reception entries. The constructor builds the filter form, gets
 * the table presenter from the view, sets the button states and runs the first search. Button and
 * table events arrive in handlers annotated for the Guava event bus. selectedPrespr is the only
 * state they share, and it decides whether the complete and delete buttons are enabled. Every
 * write ends in doActionAfterWriteToDB, which reports success, drops the selection and searches
 * again from the first page.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the preliminary reception entries that match the filter. The selected entry can be marked
 * completed (which also completes the web call the view was opened from) or deleted; the owners and
 * boats of all listed entries that are not known yet can be created.
 */
public class PreliminaryReceptionManagerPresenter extends BasePresenter {

	private PreliminaryReceptionManagerView view;
	/**
	 * The same bean backs the filter form and the table presenter. Its web call id also decides
	 * whether confirming completes a web call.
	 */
	private VPrespr presprFilterData;
	private PreliminaryReceptionTablePresenter preliminaryReceptionTablePresenter;
	private VPrespr selectedPrespr;

	public PreliminaryReceptionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PreliminaryReceptionManagerView view, VPrespr presprFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.presprFilterData = presprFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRELIMINARY_RECEPTION"));
		view.init(presprFilterData, getDataSourceMap());
		preliminaryReceptionTablePresenter = view.addPreliminaryReceptionTable(getProxy(), presprFilterData);
		// Nothing is selected yet, so the complete and delete buttons start disabled.
		setFieldsEnabledOrDisabled();
		preliminaryReceptionTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are VPrespr property ids, so the filter's location and status fields get the user's
		// active locations and the status choices in the user's locale.
		dataSourceMap.put(VPrespr.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(VPrespr.STATUS, new ListDataSource<>(Prespr.Status.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setFieldsEnabledOrDisabled() {
		view.setCompleteButtonEnabled(Objects.nonNull(selectedPrespr));
		view.setDeleteButtonEnabled(Objects.nonNull(selectedPrespr));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		preliminaryReceptionTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the form fields are cleared; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A null selection or a bean of another type clears selectedPrespr, which disables both
		// buttons.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPrespr.class)) {
			selectedPrespr = (VPrespr) event.getSelectedBean();
		} else {
			selectedPrespr = null;
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Needs a selection; the complete button is enabled only while one exists.
		getEjbProxy().getPreliminaryReception().markPresprAsCompleted(getMarinaProxy(), selectedPrespr.getId());
		// The web call id comes from the filter bean, not from the selected entry.
		if (Objects.nonNull(presprFilterData.getIdWebCall())) {
			getEjbProxy().getWebcall().completeWebcall(presprFilterData.getIdWebCall());
		}
		doActionAfterWriteToDB();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getPreliminaryReception().markPresprAsDeleted(getMarinaProxy(), selectedPrespr.getId());
		doActionAfterWriteToDB();
	}

	@Subscribe
	public void handleEvent(ButtonUserClickedEvent event) {
		// Covers every entry that matches the filter, fetched again as a full list, not only the
		// visible page or the selection.
		getEjbProxy().getPreliminaryReception().insertUnknownOwnersAndBoatsFromPresprList(getMarinaProxy(),
				getEjbProxy().getPreliminaryReception().getPresprFilterResultList(getMarinaProxy(), presprFilterData));
		doActionAfterWriteToDB();
	}

	private void doActionAfterWriteToDB() {
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The selection is dropped because the table reloads from its first page.
		selectedPrespr = null;
		setFieldsEnabledOrDisabled();
		preliminaryReceptionTablePresenter.goToFirstPageAndSearch();
	}
}
