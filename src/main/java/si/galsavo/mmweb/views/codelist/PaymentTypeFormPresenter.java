/*
 * Drives the form for one payment type (Nncard). The constructor decides between insert and edit
 * from the entry's new-entry flag, prepares the entry, builds the form with its combo data sources
 * and then marks and locks fields, which exist only after init. On confirm the record type chosen
 * in the form is turned back into a record type code, the entry is checked and saved, and on
 * success the window closes and RefreshViewEvent goes out on the global bus. A CheckException
 * leaves the window open with a warning.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NncardIssuer;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one payment type, saved through PaymentTypeEJB, which rejects a missing code, type or
 * description. The code of a saved payment type cannot be changed.
 */
public class PaymentTypeFormPresenter extends BasePresenter {

	private PaymentTypeFormView view;
	/**
	 * The entry the form is built on and the one confirm saves.
	 */
	private Nncard nncard;

	public PaymentTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTypeFormView view,
			Nncard nncard) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nncard = nncard;
		// The manager marks new entries with setNewEntry(true); an entry loaded from the database
		// has the flag unset, so the form opens in edit mode.
		boolean insertOperation = nncard.isNewEntry();
		view.setViewCaption(getProxy().getTranslation("PAYMENT_TYPE") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// Defaults are filled before init so that the form shows them.
			getEjbProxy().getPaymentType().setDefaultNncardValues(nncard);
		} else {
			// The stored entry keeps a saldkont code, but the form's nknjizba combo works with the
			// Nknjizba id. The id is looked up before init so the combo shows the current record
			// type; confirm does the reverse lookup.
			nncard.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(nncard.getSaldkont()));
		}
		view.init(nncard, getDataSourceMap());
		// The three required markers can only be set after init, because the fields are created
		// there.
		view.setFieldInputRequredById("idCards");
		view.setFieldInputRequredById("vrstaDenarja");
		view.setFieldInputRequredById("opis");
		// The code can be typed only when inserting; on edit the idCards field is disabled.
		view.setFieldEnabledById("idCards", insertOperation);
	}

	/**
	 * Keys are the form's property ids; each key gets the entries for its combo. All lists are
	 * loaded again each time a form opens.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("vrstaDenarja", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PlatniInstrumenti.class, true),
				PlatniInstrumenti.class));
		dataSourceMap.put("nknjizba", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nknjizba.class, Nknjizba.SLO), Nknjizba.class));
		// Only services whose akt equals YesNoKey.YES.engVal() are offered, ordered by opis.
		dataSourceMap.put("storitev", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(MNnstomar.class, "akt",
				YesNoKey.YES.engVal(), "opis"), MNnstomar.class));
		dataSourceMap.put("cardIssuer", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NncardIssuer.class, true),
				NncardIssuer.class));
		dataSourceMap.put("usePaymentSystem", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnpaymentSystem.class, true),
				NnpaymentSystem.class));
		// Voucher types come as NameValueData from VoucherType.Type.getAvailableTypes rather than
		// from an entity table.
		dataSourceMap.put(Nncard.VOUCHER_TYPE, new ListDataSource<>(VoucherType.Type.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The form's record type is the Nknjizba id; the payment type keeps its record type code.
			Nknjizba recordType = getEjbProxy().getUtils().findEntity(Nknjizba.class, nncard.getNknjizba());
			// When no Nknjizba is found, saldkont is set to null instead of keeping the old code.
			nncard.setSaldkont(recordType == null ? null : recordType.getSaldkont());
			// Can throw CheckException; the notification, close and refresh below then do not run.
			getEjbProxy().getPaymentType().checkAndInsertOrUpdateNncard(getMarinaProxy(), nncard);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			// The window stays open and the entry keeps the form's values, so the user can correct
			// them and confirm again.
			view.showWarning(e.getMessage());
		}
	}
}
