/*
 * Vaadin window that shows the shortcut form. init binds the shortcut to a BeanFieldGroup, builds
 * each field through a FieldCreator given the option sources and the presenter bus, then lays out
 * a grid and a button row with an extra delete button after cancel. Most field setters look fields
 * up in the group by property id, so the ids the presenter passes must be properties bound here.
 * The department tables exist only after addDepartmentsTables adds them to the row reserved in
 * initLayout, and both update methods rely on that call having been made.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class UserShortcutFormViewImpl extends BaseViewWindowImpl implements UserShortcutFormView {

	private BeanFieldGroup<UserShortcut> userShortcutForm;
	private FieldCreator<UserShortcut> userShortcutFieldCreator;

	/**
	 * Kept as fields because their visibility is toggled after layout; the other fields are
	 * reached through the form group.
	 */
	private Component webAppField;
	private Component mobileAppField;

	private CommonButtonsLayout commonButtonsLayout;
	private DeleteButton deleteUserShortcutButton;

	/**
	 * Reserved as the last grid row and left empty unless addDepartmentsTables fills it.
	 */
	private HorizontalLayout departmentsLayout;
	private CustomTable<Ndepartment> availableDepartmentsTable;
	private CustomTable<Ndepartment> selectedDepartmentsTable;

	public UserShortcutFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(UserShortcut userShortcut, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(userShortcut, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(UserShortcut userShortcut, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the same shortcut instance the presenter holds and later saves.
		userShortcutForm = getProxy().getWebUtilityManager().createFormForBean(UserShortcut.class, userShortcut);
		userShortcutFieldCreator = new FieldCreator<>(UserShortcut.class, userShortcutForm,
				dataSourceMap, getPresenterEventBus(), userShortcut, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 4, getProxy().getStyleGenerator());

		Component nameField = userShortcutFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(265, Sizeable.Unit.POINTS);
		Component viewIdField = userShortcutFieldCreator.createComponentByPropertyID("viewId");

		Component sortField = userShortcutFieldCreator.createComponentByPropertyID("sort");
		Component colorField = userShortcutFieldCreator.createComponentByPropertyID("color");
		webAppField = userShortcutFieldCreator.createComponentByPropertyID("webApp");
		mobileAppField = userShortcutFieldCreator.createComponentByPropertyID("mobileApp");

		departmentsLayout = new HorizontalLayout();
		departmentsLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		departmentsLayout.setSpacing(true);

		// The grid is filled in columns 0 to 2 and rows 0 to 3, with row advanced after each line
		// of fields.
		int row = 0;
		// The name spans columns 0 and 1 of the first row, and the view field takes column 2.
		contentGrid.addComponent(nameField, 0, row, 1, row);
		contentGrid.addComponent(viewIdField, 2, row);
		row++;
		contentGrid.addComponent(sortField, 0, row);
		contentGrid.addComponent(colorField, 1, row);
		row++;
		contentGrid.addComponent(webAppField, 0, row);
		contentGrid.addComponent(mobileAppField, 1, row);
		row++;
		// The departments layout spans all three columns so that the two tables can sit side by
		// side.
		contentGrid.addComponent(departmentsLayout, 0, row, 2, row);

		contentGrid.setComponentAlignment(webAppField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(mobileAppField, Alignment.BOTTOM_LEFT);

		getLayout().addComponent(contentGrid);

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		deleteUserShortcutButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		// The delete button is placed after cancel in the shared button row; the presenter decides
		// whether it is visible.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteUserShortcutButton);
		getLayout().addComponents(commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		userShortcutFieldCreator.setInputRequiredForField(userShortcutForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// Works on the bound field for a property id, as do the required and sort setters.
		userShortcutForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setSortFieldVisible(boolean visible) {
		userShortcutForm.getField("sort").setVisible(visible);
	}

	@Override
	public void setWebAppFieldVisible(boolean visible) {
		webAppField.setVisible(visible);
	}

	@Override
	public void setMobileAppFieldVisible(boolean visible) {
		mobileAppField.setVisible(visible);
	}

	@Override
	public void setDeleteUserShortcutButtonVisible(boolean visible) {
		deleteUserShortcutButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// Confirm is one of the common buttons, looked up by its type.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	@Override
	public void addDepartmentsTables() {
		// Both tables are built with the presenter bus, so their events reach the presenter's
		// handlers.
		availableDepartmentsTable = createAvailableDepartmentsTable();
		selectedDepartmentsTable = createSelectedDepartmentsTable();
		departmentsLayout.addComponents(availableDepartmentsTable, selectedDepartmentsTable);
	}

	@SuppressWarnings("unchecked")
	private CustomTable<Ndepartment> createAvailableDepartmentsTable() {
		// Both tables are keyed by sifra and use the same set of property ids; this one shows ten
		// rows per page.
		CustomTable<Ndepartment> availableDepartmentsTable = new CustomTable<>(
				getPresenterEventBus(), getProxy().getTableProxyData(), Ndepartment.class,
				"sifra", "tablePropertyIdQuickDepartmentSelection");
		availableDepartmentsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		availableDepartmentsTable.setCaption(getProxy().getTranslation("DEPARTMENT_NP"));
		availableDepartmentsTable.setPageLength(10);
		return availableDepartmentsTable;
	}

	@SuppressWarnings("unchecked")
	private CustomTable<Ndepartment> createSelectedDepartmentsTable() {
		CustomTable<Ndepartment> selectedDepartmentsTable = new CustomTable<>(
				getPresenterEventBus(), getProxy().getTableProxyData(), Ndepartment.class,
				"sifra", "tablePropertyIdQuickDepartmentSelection");
		selectedDepartmentsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		selectedDepartmentsTable.setHeight(165, Sizeable.Unit.POINTS);
		selectedDepartmentsTable.setCaption(getProxy().getTranslation("SELECTED_DEPARTMENTS"));
		// An extra column of delete buttons on the presenter bus. The presenter removes the
		// department from its list and refreshes this table with the result.
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("selected", new DeleteButtonColumnGenerator(
				getPresenterEventBus(), getProxy().getLocale(), null, true));
		selectedDepartmentsTable.addExtraColumns(deleteExtraColumn);
		return selectedDepartmentsTable;
	}

	@Override
	public void updateAvailableDepartmentsTable(List<Ndepartment> availableDepartments) {
		// Replaces the table contents with the given list.
		availableDepartmentsTable.getTcHelper().updateData(availableDepartments);
	}

	@Override
	public void updateSelectedDepartmentsTable(List<Ndepartment> selectedDepartments) {
		selectedDepartmentsTable.getTcHelper().updateData(selectedDepartments);
	}
}
