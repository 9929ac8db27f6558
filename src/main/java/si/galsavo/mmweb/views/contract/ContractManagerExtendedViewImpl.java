/*
 * Implements the contract manager window on top of the extended search window. initView builds
 * insert and edit buttons that post contract events to the presenter bus. The presenter then
 * drives button state, opening the contract form and closing through the other view methods.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.webcommon.events.base.WindowClosedEvent;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The extended contract search window with insert and edit buttons in the table's navigation bar.
 * Closing the window is posted to the presenter.
 */
public class ContractManagerExtendedViewImpl extends ContractSearchExtendedViewImpl implements ContractManagerExtendedView {

	/**
	 * Kept as a field so setEditContractButtonEnabled can reach it later; it stays null until
	 * initView has run.
	 */
	private EditButton editContractButton;

	public ContractManagerExtendedViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// Every close, whether from closeView or from the user, posts WindowClosedEvent. The
		// presenter turns that into a global ContractManagerExtendedViewCloseEvent.
		addCloseListener(e -> getPresenterEventBus().post(new WindowClosedEvent()));
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertContractButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ContractEvents.InsertContractEvent());
		editContractButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ContractEvents.EditContractEvent());
		buttonsLayout.addComponents(insertContractButton, editContractButton);
		// The buttons sit in the table's paging bar, ahead of the page navigation controls.
		getContractTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditContractButtonEnabled(boolean enabled) {
		editContractButton.setEnabled(enabled);
	}

	@Override
	public void showContractFormView(MPogodbe contract) {
		// The form is opened with this window's presenter bus.
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), contract);
	}
}
