/*
 * Drives the form that inserts or edits one voucher type. The constructor captions the window by
 * whether the entry is new, builds the choice lists for kind, counter and profit centre, and has
 * the view build its fields before marking kind and description as required. Cancel only closes
 * the window. Confirm saves through the voucher service and, on success, notifies the user, closes
 * the window and posts VoucherTypeWriteToDBSuccessEvent on the global bus so listening tables can
 * refresh. A CheckException keeps the form open and shows its message as a warning.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.SKljuci;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one voucher type, saved through VoucherEJB, which rejects a missing kind or
 * description.
 */
public class VoucherTypeFormPresenter extends BasePresenter {

	private VoucherTypeFormView view;
	private VoucherType voucherType;

	public VoucherTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VoucherTypeFormView view,
			VoucherType voucherType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.voucherType = voucherType;
		view.setViewCaption(getProxy().getTranslation("VOUCHER_NP") + " - "
				+ getProxy().getTranslation(voucherType.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		// init has to come before the two required-field marks, because they look up fields in the
		// form that init creates.
		view.init(voucherType, getDataSourceMap());
		view.setFieldInputRequredById(VoucherType.TYPE);
		view.setFieldInputRequredById(VoucherType.DESCRIPTION);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		List<NameValueData> types = new ArrayList<>();
		// The kind list pairs translated labels with the codes of VoucherType.Type, so the bean
		// stores the code and the user sees the label.
		types.add(new NameValueData(getProxy().getTranslation("VOUCHER_NP"), VoucherType.Type.VOUCHER.getCode()));
		types.add(new NameValueData(getProxy().getTranslation("GIFT_CARD_NP"), VoucherType.Type.GIFT_CARD.getCode()));
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VoucherType.TYPE, new ListDataSource<>(types, NameValueData.class));
		dataSourceMap.put(VoucherType.ID_COUNTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SKljuci.class), SKljuci.class));
		dataSourceMap.put(VoucherType.PROFIT_CENTER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpc.class), Nnpc.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The success event is posted only after the save returns, so a rejected entry leaves
			// the table as it was.
			getEjbProxy().getVoucher().checkAndInsertOrUpdateVoucherType(getMarinaProxy(), voucherType);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new VoucherEvents.VoucherTypeWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
