/*
 * Inserts or edits one PrevodData. The mode is fixed at construction by whether the bean has an
 * id. Confirm saves through the translation EJB. On success it shows a notice, closes the window
 * and posts the saved bean together with the mode. A failed check shows a warning and leaves the
 * window open for corrections.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Insert/edit window for one translation (PrevodData), saved through TranslationEJB; the saved
 * bean goes to the caller with PrevodDataWriteToDBSuccessEvent.
 */
public class PrevodDataFormPresenter extends BasePresenter {

	private PrevodDataFormView view;
	private PrevodData prevodData;
	/**
	 * Fixed at construction; an id the save may set on the bean later does not change it.
	 */
	private boolean insertOperation;

	public PrevodDataFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrevodDataFormView view,
			PrevodData prevodData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.prevodData = prevodData;
		// prevodData must not be null, since getIdPrevodData is called on it here.
		this.insertOperation = Objects.isNull(prevodData.getIdPrevodData());
		init();
	}

	private void init() {
		// Caption is the TRANSLATION_NS text, " - ", then INSERT_V or EDIT_V. String.valueOf turns
		// a null first translation into "null" instead of failing.
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("TRANSLATION_NS"))).append(" - ")
				.append(getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V")).toString());
		view.init(prevodData, getDataSourceMap());
		// The language, name and text must be filled.
		view.setFieldInputRequiredById(PrevodData.KODA_JEZIKA);
		view.setFieldInputRequiredById(PrevodData.NAME);
		view.setFieldInputRequiredById(PrevodData.TRANSLTEXT);
		// A stored translation keeps its form, language and name; only the text changes.
		view.setFieldEnabledById(PrevodData.ID_PREVODA, insertOperation);
		view.setFieldEnabledById(PrevodData.KODA_JEZIKA, insertOperation);
		view.setFieldEnabledById(PrevodData.NAME, insertOperation);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The form and language fields pick from every entry of the PrevodForme and PrevodJeziki
		// code tables.
		dataSourceMap.put(PrevodData.ID_PREVODA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodForme.class),
				PrevodForme.class));
		dataSourceMap.put(PrevodData.KODA_JEZIKA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class),
				PrevodJeziki.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			if (insertOperation) {
				// An insert always reaches the EJB with a null id, even when confirm is clicked
				// again after a failed check.
				prevodData.setIdPrevodData(null);
			}
			getEjbProxy().getTranslation().checkAndInsertOrUpdatePrevodData(getMarinaProxy(), prevodData);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save. The insert flag lets receivers tell a new row
			// from an edit.
			getGlobalEventBus().post(new TranslationEvents.PrevodDataWriteToDBSuccessEvent().setEntity(prevodData).setInsert(insertOperation));
		} catch (CheckException e) {
			// Only CheckException is caught; the window stays open so the user can correct the
			// input.
			view.showWarning(e.getMessage());
		}
	}
}
