/*
 * Coordinates the voucher type window. It creates the table through the view, searches from the
 * first page, and keeps the selected row so that the edit button and the form can act on it.
 * Insert opens an empty VoucherType. Edit, and each new selection, reload the selected row from
 * the database before opening the form, and a successful save posted by the form triggers a fresh
 * search.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Voucher types listed by the filter bean, with insert and edit through the voucher type form.
 */
public class VoucherTypeManagerPresenter extends BasePresenter {

	private VoucherTypeManagerView view;
	private VoucherTypeTablePresenter voucherTypeTablePresenter;
	private VoucherType selectedVoucherType;

	public VoucherTypeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VoucherTypeManagerView view,
			VoucherType voucherTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("VOUCHER_NP"));
		voucherTypeTablePresenter = view.addVoucherTypeTable(getProxy(), voucherTypeFilterData);
		voucherTypeTablePresenter.goToFirstPageAndSearch();
		// Nothing is selected yet, so edit starts disabled.
		view.setEditVoucherTypeButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(VoucherEvents.InsertVoucherTypeEvent event) {
		view.showVoucherTypeFormView(new VoucherType());
	}

	@Subscribe
	public void handleEvent(VoucherEvents.EditVoucherTypeEvent event) {
		showVoucherTypeFormViewForSelected();
	}

	private void showVoucherTypeFormViewForSelected() {
		// The entity is fetched again by its id, so the form edits what is stored rather than the
		// bean held by the table row. selectedVoucherType must be non-null here; the edit button
		// is disabled while it is null.
		view.showVoucherTypeFormView(getEjbProxy().getUtils().findEntity(VoucherType.class, selectedVoucherType.getIdVoucherType()));
	}

	@Subscribe
	public void handleEvent(VoucherEvents.VoucherTypeWriteToDBSuccessEvent event) {
		voucherTypeTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VoucherType.class)) {
			selectedVoucherType = (VoucherType) event.getSelectedBean();
		} else {
			selectedVoucherType = null;
		}
		view.setEditVoucherTypeButtonEnabled(Objects.nonNull(selectedVoucherType));
		if (Objects.nonNull(selectedVoucherType)) {
			showVoucherTypeFormViewForSelected();
		}
	}

	public VoucherTypeTablePresenter getVoucherTypeTablePresenter() {
		return voucherTypeTablePresenter;
	}
}
