/*
 * Adds folder insert and remove to the folder search window: initView puts the two buttons into
 * the table's navigation bar, and the show methods hand the bean and the presenter bus to the
 * proxy's view shower.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Mape;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.FolderEvents;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The folder search window with the insert and remove buttons in the table's navigation bar.
 */
public class FolderManagerViewImpl extends FolderSearchViewImpl implements FolderManagerView {

	public FolderManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// Both button events are built with a null argument.
		HorizontalLayout buttonsLayout = new HorizontalLayout(
				new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new FolderEvents.ShowFolderInsertFormViewEvent(null)),
				new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new FolderEvents.ShowFolderRemoveFormViewEvent(null)));
		buttonsLayout.setSpacing(true);
		// The table view exists only after addFolderTable; FolderManagerPresenter calls initView
		// after its superclass constructor has already added the table.
		getFolderTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showFolderInsertFormView(Mape mape) {
		getProxy().getViewShower().showFolderInsertFormView(getPresenterEventBus(), mape);
	}

	@Override
	public void showFolderRemoveFormView(Mape mape) {
		getProxy().getViewShower().showFolderRemoveFormView(getPresenterEventBus(), mape);
	}
}
