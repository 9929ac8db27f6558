/*
 * Window holding the filter form and the lazy table for preliminary reception entries. init builds
 * a form over the filter bean with five fields and the search buttons.
 * addPreliminaryReceptionTable must follow, because it creates the table view, its presenter and
 * the three action buttons that the enable setters use. The table view runs on its own event bus,
 * while the table presenter and the buttons are also given the window's presenter bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.UserButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class PreliminaryReceptionManagerViewImpl extends BaseViewWindowImpl implements PreliminaryReceptionManagerView {

	/**
	 * Binds the same bean that the presenter and the table presenter hold, so edits in the form
	 * change the filter that the table queries.
	 */
	private BeanFieldGroup<VPrespr> presprFilterForm;
	private FieldCreator<VPrespr> presprFilterFieldCreator;
	private PreliminaryReceptionTableViewImpl preliminaryReceptionTableViewImpl;
	private ConfirmButton completeButton;
	private DeleteButton deleteButton;

	public PreliminaryReceptionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPrespr presprFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		presprFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPrespr.class, presprFilterData);
		presprFilterFieldCreator = new FieldCreator<>(VPrespr.class, presprFilterForm, dataSourceMap,
				getPresenterEventBus(), presprFilterData, getProxy().getFieldCreatorProxyData());

		HorizontalLayout filterLayout = new HorizontalLayout();
		filterLayout.setSpacing(true);
		// The order here is the order of the filter fields on screen.
		filterLayout.addComponents(presprFilterFieldCreator.createComponentByPropertyID(VPrespr.NNLOCATION_ID),
				presprFilterFieldCreator.createComponentByPropertyID(VPrespr.IME_PLOVILA),
				presprFilterFieldCreator.createComponentByPropertyID(VPrespr.IME),
				presprFilterFieldCreator.createComponentByPropertyID(VPrespr.PRIIMEK),
				presprFilterFieldCreator.createComponentByPropertyID(VPrespr.STATUS));
		getLayout().addComponents(filterLayout, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PreliminaryReceptionTablePresenter addPreliminaryReceptionTable(ProxyData proxyData, VPrespr presprFilterData) {
		// A fresh bus for each table keeps the table view's events apart from the window's events.
		EventBus localEventBus = new EventBus();
		preliminaryReceptionTableViewImpl = new PreliminaryReceptionTableViewImpl(localEventBus, getProxy());
		// The window's presenter bus is passed first and the local bus second.
		PreliminaryReceptionTablePresenter tablePresenter = new PreliminaryReceptionTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, preliminaryReceptionTableViewImpl, presprFilterData);
		// The table is added below the filter row and the search buttons that init placed.
		getLayout().addComponent(preliminaryReceptionTableViewImpl.getLazyCustomTable());

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The presenter sets the enabled state of complete and delete right after this method
		// returns.
		completeButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("COMPLETED_A_1PM"));
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		// The caption joins two translations with a space: INSERT_V, then OWNER_NS.
		UserButton insertOwnersButton = new UserButton(getPresenterEventBus(), new StringBuilder(getProxy().getTranslation("INSERT_V"))
				.append(" ").append(getProxy().getTranslation("OWNER_NS")).toString());
		buttonsLayout.addComponents(completeButton, deleteButton, insertOwnersButton);
		// The buttons are placed in the table's paging bar, before the navigation controls.
		preliminaryReceptionTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Sets every field bound in the filter form to null; no search is started.
		presprFilterForm.getFields().forEach(field -> field.setValue(null));
	}

	@Override
	public void setCompleteButtonEnabled(boolean enabled) {
		// Valid only after addPreliminaryReceptionTable has created the button.
		completeButton.setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		deleteButton.setEnabled(enabled);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
