package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of F&B price lists to their search; the table reloads after a save.
 */
public class FbPriceListManagerPresenter extends FbPriceListSearchPresenter {

	private FbPriceListManagerView view;
	private VFbPriceList selectedVFbPriceList;

	public FbPriceListManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListManagerView view,
			VFbPriceList fbPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, fbPriceListFilterData);
		this.view = view;
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFbPriceListButtonEnabled(Objects.nonNull(selectedVFbPriceList));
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
}
