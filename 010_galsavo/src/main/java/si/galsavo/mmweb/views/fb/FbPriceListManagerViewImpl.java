package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class FbPriceListManagerViewImpl extends FbPriceListSearchViewImpl implements FbPriceListManagerView {

	private EditButton editFbPriceListButton;

	public FbPriceListManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertFbPriceListButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editFbPriceListButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertFbPriceListButton, editFbPriceListButton);
		getFbPriceListTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFbPriceListButtonEnabled(boolean enabled) {
		editFbPriceListButton.setEnabled(enabled);
	}

	@Override
	public void showFbPriceListFormView(FbPriceList fbPriceList) {
		getProxy().getViewShower().showFbPriceListFormView(getPresenterEventBus(), fbPriceList);
	}
}
