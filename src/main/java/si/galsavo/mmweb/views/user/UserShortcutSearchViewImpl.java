/*
 * Builds a window for filtering user shortcuts. init binds the filter bean to a field group and a
 * FieldCreator, then lays out the name, department, webApp and mobileApp filters in one bordered
 * row, with search buttons below that post to the presenter bus. addUserShortcutTable builds a
 * table view with its own local EventBus and a presenter wired to both buses, and appends the
 * table under the filters. The form and creator are assigned only in init, so clearAllFormFields
 * and setFieldVisibleById need init to have run first.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class UserShortcutSearchViewImpl extends BaseViewWindowImpl implements UserShortcutSearchView {

	private BeanFieldGroup<UserShortcut> userShortcutFilterForm;
	private FieldCreator<UserShortcut> userShortcutFilterFieldCreator;

	private UserShortcutTableViewImpl userShortcutTableViewImpl;

	public UserShortcutSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(UserShortcut userShortcutFilterData, Map<String, ListDataSource<?>> dataSourceContainers) {
		initFormsAndFieldCreators(userShortcutFilterData, dataSourceContainers);
		initLayout();
	}

	/**
	 * The creator gets the same field group and filter bean as the form, so the components it
	 * builds edit the bean passed to init.
	 */
	private void initFormsAndFieldCreators(UserShortcut userShortcutFilterData, Map<String, ListDataSource<?>> dataSourceContainers) {
		userShortcutFilterForm = getProxy().getWebUtilityManager().createFormForBean(UserShortcut.class, userShortcutFilterData);
		userShortcutFilterFieldCreator = new FieldCreator<>(UserShortcut.class, userShortcutFilterForm, dataSourceContainers,
																											getPresenterEventBus(), userShortcutFilterData,
																											getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);

		Component nameField = userShortcutFilterFieldCreator.createComponentByPropertyID("name");
		Component departmentField = userShortcutFilterFieldCreator.createComponentByPropertyID("department");
		Component webAppField = userShortcutFilterFieldCreator.createComponentByPropertyID("webApp");
		Component mobileAppField = userShortcutFilterFieldCreator.createComponentByPropertyID("mobileApp");

		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(nameField, departmentField, webAppField, mobileAppField);
		// The two app flags are pushed to the bottom of the row instead of Vaadin's default
		// top-left placement, so they line up with the foot of the other fields.
		firstRowFilterLayout.setComponentAlignment(webAppField, Alignment.BOTTOM_LEFT);
		firstRowFilterLayout.setComponentAlignment(mobileAppField, Alignment.BOTTOM_LEFT);
		filterLayout.addComponent(firstRowFilterLayout);

		// The buttons go into the window layout, not the bordered filter layout, so they appear
		// below the filter box; their clicks are posted on the presenter bus.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public UserShortcutTablePresenter addUserShortcutTable(ProxyData proxyData, UserShortcut userShortcutFilterData) {
		// The table view and its presenter talk on this private bus, while the presenter also
		// receives the window's bus. Each call builds a new table, adds it to the layout and
		// replaces the reference that getUserShortcutTableView returns.
		EventBus localEventBus = new EventBus();
		userShortcutTableViewImpl = new UserShortcutTableViewImpl(localEventBus, getProxy());
		UserShortcutTablePresenter userShortcutTablePresenter = new UserShortcutTablePresenter(getPresenterEventBus(), localEventBus,
																											proxyData, userShortcutTableViewImpl,
																											userShortcutFilterData);
		getLayout().addComponent(userShortcutTableViewImpl.getLazyCustomTable());
		return userShortcutTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only name and department are reset; webApp and mobileApp keep their current values.
		userShortcutFilterForm.getField("name").setValue(null);
		userShortcutFilterForm.getField("department").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * The id must be a property with a field bound in the form, since FieldGroup.getField returns
	 * null otherwise and setVisible then throws NullPointerException.
	 */
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		userShortcutFilterForm.getField(id).setVisible(visible);
	}

	/**
	 * Returns null until addUserShortcutTable has been called.
	 */
	public UserShortcutTableViewImpl getUserShortcutTableView() {
		return userShortcutTableViewImpl;
	}
}
