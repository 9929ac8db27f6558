/*
 * Window with a location and description filter row bound to a UserManual bean, search buttons,
 * and a lazily paged results table appended below. init must run before clearAllFormFields, which
 * writes null into both filter fields, and before addUserManualTable, so that the table lands
 * under the filters.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class UserManualSearchViewImpl extends BaseViewWindowImpl implements UserManualSearchView {

	private BeanFieldGroup<UserManual> userManualFilterForm;
	private FieldCreator<UserManual> userManualFilterFieldCreator;
	private UserManualTableViewImpl userManualTableViewImpl;

	public UserManualSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(UserManual userManualFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		userManualFilterForm = getProxy().getWebUtilityManager().createFormForBean(UserManual.class, userManualFilterData);
		userManualFilterFieldCreator = new FieldCreator<>(UserManual.class, userManualFilterForm, dataSourceMap, getPresenterEventBus(),
				userManualFilterData, getProxy().getFieldCreatorProxyData());
		// Only NNLOCATION_ID and DESCRIPTION get fields, and clearAllFormFields resets exactly
		// these two.
		HorizontalLayout filterLayout = new HorizontalLayout(userManualFilterFieldCreator.createComponentByPropertyID(UserManual.NNLOCATION_ID),
				userManualFilterFieldCreator.createComponentByPropertyID(UserManual.DESCRIPTION));
		filterLayout.setSpacing(true);
		getLayout().addComponents(filterLayout, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public UserManualTablePresenter addUserManualTable(ProxyData proxyData, UserManual userManualFilterData) {
		// The table's view and presenter share a bus of their own; this window's presenter bus is
		// handed over as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		userManualTableViewImpl = new UserManualTableViewImpl(localEventBus, getProxy());
		// The filter bean here is the same instance the form is bound to, as the search presenter
		// passes it to both calls.
		UserManualTablePresenter tablePresenter = new UserManualTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				userManualTableViewImpl, userManualFilterData);
		getLayout().addComponent(userManualTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		userManualFilterForm.getField(UserManual.NNLOCATION_ID).setValue(null);
		userManualFilterForm.getField(UserManual.DESCRIPTION).setValue(null);
	}

	/**
	 * Returns the table view created by addUserManualTable; null before that call.
	 */
	public UserManualTableViewImpl getUserManualTableView() {
		return userManualTableViewImpl;
	}
}
