/*
 * Drives the form for one tax rate (SDavek). The constructor chooses insert or edit from a null
 * idDavek, defaults a blank active flag to yes on insert, builds the form, and then marks opis and
 * stopnja as required. Confirm checks and saves through the tax EJB, closes the window and posts
 * TaxRateWriteToDBSuccessEvent on the global bus. A CheckException keeps the window open and shows
 * the message as a warning.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one tax rate, saved through TaxEJB, which rejects a missing description or rate.
 */
public class TaxRateFormPresenter extends BasePresenter {

	private TaxRateFormView view;
	private SDavek sDavek;

	public TaxRateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateFormView view, SDavek sDavek) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sDavek = sDavek;
		// A null idDavek means a new rate, so the caption ends with the translated INSERT_V text;
		// otherwise EDIT_V is used.
		boolean insertOperation = Objects.isNull(sDavek.getIdDavek());
		view.setViewCaption(getProxy().getTranslation("TAX_RATES") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only new rates with a blank akt get the YES sloVal value; existing rates keep theirs.
		// This is set before init so the form shows it.
		if (insertOperation && StringUtils.isBlank(sDavek.getAkt())) {
			sDavek.setAkt(YesNoKey.YES.sloVal());
		}
		view.init(sDavek, getDataSourceMap());
		// The required markers need the fields that init creates, so they come after it.
		view.setFieldInputRequiredById("opis");
		view.setFieldInputRequiredById("stopnja");
	}

	/**
	 * An empty map, so no tax rate field gets a list data source.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException skips the notification, the close and the event below.
			getEjbProxy().getTax().checkAndInsertOrUpdateSDavek(getMarinaProxy(), sDavek);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save, on the global bus, so listeners outside this
			// window can react.
			getGlobalEventBus().post(new TaxEvents.TaxRateWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
