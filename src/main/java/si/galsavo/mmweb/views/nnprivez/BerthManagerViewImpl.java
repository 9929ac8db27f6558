/*
 * Adds confirm, insert and edit buttons to the inherited berth search window. initView puts them
 * into the berth table's page-navigation bar. The other methods toggle those buttons or forward
 * view-opening requests to the view shower with the presenter bus. The button fields stay null
 * until initView runs, so every setter here depends on initView being called first.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class BerthManagerViewImpl extends BerthSearchViewImpl implements BerthManagerView {

	private ConfirmButton confirmSelectionButton;
	private InsertButton insertBerthButton;
	private EditButton editBerthButton;

	public BerthManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		// Each button posts its own event on the presenter bus when clicked.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(), new BerthEvents.ConfirmBerthSelectionEvent());
		insertBerthButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new BerthEvents.InsertBerthEvent());
		editBerthButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new BerthEvents.EditBerthEvent());

		buttonsLayout.addComponents(new Component[]{confirmSelectionButton, insertBerthButton, editBerthButton});
		// The buttons are placed before the table's navigation controls, so the inherited berth
		// table view must already exist when initView is called.
		getBerthTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setInsertBerthButtonEnabled(boolean enabled) {
		insertBerthButton.setEnabled(enabled);
	}

	@Override
	public void setEditBerthButtonEnabled(boolean enabled) {
		editBerthButton.setEnabled(enabled);
	}

	@Override
	public void showBerthClickOptionsView(Class<?> callerViewClass, Nnprivez selectedEntity) {
		getProxy().getViewShower().showBerthClickOptionsView(getPresenterEventBus(), callerViewClass, selectedEntity);
	}

	@Override
	public void showBerthFormView(Nnprivez nnprivez) {
		getProxy().getViewShower().showBerthFormView(getPresenterEventBus(), nnprivez);
	}

	@Override
	public void showBerthInfoView(Long idPrivez) {
		getProxy().getViewShower().showBerthInfoView(getPresenterEventBus(), idPrivez);
	}

	@Override
	public void showCodebookQuickOptionsView(String entityClassDescription, Nnprivez selectedEntity) {
		// Nnprivez.class is passed as the entity type together with the caption text and the
		// selected berth.
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), Nnprivez.class, entityClassDescription, selectedEntity);
	}

}
