/*
 * Extends the price list search with insert, edit and multi-selection. The parent builds the
 * filter and table first, then the buttons are added, and when enableSelection is set the table
 * gets a checkbox column tied to selectedVFbPriceLists. Row selection tracks one list for editing
 * and opens its form. Checkbox events maintain the ticked lists, and confirm closes the window and
 * posts them in FbPriceListsSelectionSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of F&B price lists to their search; the table reloads after a save. Opened with
 * selection enabled, the lists are ticked and the confirm button hands them to the opener.
 */
public class FbPriceListManagerPresenter extends FbPriceListSearchPresenter {

	private FbPriceListManagerView view;
	private VFbPriceList selectedVFbPriceList;
	/**
	 * The ticked lists, at most one entry per id. This same list object is handed to the view's
	 * checkbox column and posted on confirm.
	 */
	private List<VFbPriceList> selectedVFbPriceLists = new ArrayList<>();

	public FbPriceListManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListManagerView view,
			VFbPriceList fbPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, fbPriceListFilterData);
		this.view = view;
		view.initView();
		if (fbPriceListFilterData.isEnableSelection()) {
			view.addTableCheckBoxExtraColumn(selectedVFbPriceLists);
		}
		// Without enableSelection the confirm button stays hidden and no checkbox column is added.
		view.setConfirmSelectionButtonVisible(fbPriceListFilterData.isEnableSelection());
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFbPriceListButtonEnabled(Objects.nonNull(selectedVFbPriceList));
		// Whether confirm is enabled follows whether selectedVFbPriceLists has entries, as judged
		// by Utils.isNotNullOrEmpty.
		view.setConfirmSelectionButtonEnabled(Utils.isNotNullOrEmpty(selectedVFbPriceLists));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showFbPriceListFormView(new FbPriceList());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showFbPriceListFormViewFromSelectedObject();
	}

	private void showFbPriceListFormViewFromSelectedObject() {
		view.showFbPriceListFormView(getEjbProxy().getUtils().findEntity(FbPriceList.class, selectedVFbPriceList.getIdFbPriceList()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getFbPriceListTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// An event of another target class, or one with no bean, clears the single selection,
		// which also disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VFbPriceList.class)) {
			selectedVFbPriceList = (VFbPriceList) event.getSelectedBean();
		} else {
			selectedVFbPriceList = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVFbPriceList)) {
			showFbPriceListFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Checkbox events for other bean types are ignored.
		if (!(event.getBean() instanceof VFbPriceList)) {
			return;
		}
		VFbPriceList priceList = (VFbPriceList) event.getBean();
		// Removing by id before adding keeps one entry per list: ticking id 7 twice leaves one
		// entry, and unticking removes it.
		selectedVFbPriceLists.removeIf(p -> NumberUtils.isEqualTo(p.getIdFbPriceList(), priceList.getIdFbPriceList()));
		if (event.isChecked()) {
			selectedVFbPriceLists.add(priceList);
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The window closes first, then the opener receives the ticked lists through the global
		// bus.
		view.closeView();
		getGlobalEventBus().post(new FbEvents.FbPriceListsSelectionSuccessEvent().setEntity(selectedVFbPriceLists));
	}
}
