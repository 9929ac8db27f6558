package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CompanyEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Vaadin window that holds the company table and its buttons. addCompanyTable creates the table
 * view and presenter on a private event bus. addButtons then places insert and edit buttons in the
 * table's navigation bar, so it must come after the table. setEditCompanyButtonEnabled needs the
 * buttons. The insert and edit buttons post their events on this window's presenter bus, and forms
 * and quick options are opened on that same bus, so their events reach the manager presenter.
 */
public class CompanyManagerViewImpl extends BaseViewWindowImpl implements CompanyManagerView {

	private EditButton editCompanyButton;
	/**
	 * Set by addCompanyTable and read by addButtons.
	 */
	private CompanyTableViewImpl manufacturerTableViewImpl;
	
	public CompanyManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public CompanyTablePresenter addCompanyTable(ProxyData proxyData, Nnfirma nnfirmaFilterData) {
		// A new bus private to the table pair. The manager's presenter bus goes in the first
		// argument, where the presenters shown here take their global bus.
		EventBus localEventBus = new EventBus();
		manufacturerTableViewImpl = new CompanyTableViewImpl(localEventBus, getProxy());
		CompanyTablePresenter companyTablePresenter = new CompanyTablePresenter(getPresenterEventBus(), localEventBus, proxyData, manufacturerTableViewImpl, nnfirmaFilterData);
		// Only the table component is added here; the returned presenter is kept by the caller.
		getLayout().addComponent(manufacturerTableViewImpl.getLazyCustomTable());
		return companyTablePresenter;
	}
	
	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button carries its own event instance, which is posted on the presenter bus when
		// clicked.
		InsertButton insertCompanyButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CompanyEvents.InsertCompanyEvent());
		editCompanyButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CompanyEvents.EditCompanyEvent());
		buttonsLayout.addComponents(insertCompanyButton, editCompanyButton);
		manufacturerTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	
	public void closeView() {
		close();
	}

	@Override
	public void setEditCompanyButtonEnabled(boolean enable) {
		editCompanyButton.setEnabled(enable);
	}

	@Override
	public void showCompanyFormView(Nnfirma nnfirma) {
		getProxy().getViewShower().showCompanyFormView(getPresenterEventBus(), nnfirma);
	}
	
	@Override
	public void showCodebookQuickOptionsView(String caption, Nnfirma codebookRecord) {
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), Nnfirma.class, caption, codebookRecord);
	}
}
