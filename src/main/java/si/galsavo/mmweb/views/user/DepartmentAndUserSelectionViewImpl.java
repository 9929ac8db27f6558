/*
 * Builds the four tables through one helper, which gives each table a translated caption, six
 * visible rows and, for the chosen-item tables, a delete column. All tables are built on the
 * presenter bus, so their row events reach the same presenter, which tells them apart by bean
 * type. Each update method replaces a table's whole content. init must run before any update,
 * since the tables are created there.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.GridLayout;

import java.util.List;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Part of a form: the "all users" box, then departments and users, each as a table to choose from
 * beside a table of the chosen ones.
 */
public class DepartmentAndUserSelectionViewImpl extends BaseViewVerticalLayoutImpl implements DepartmentAndUserSelectionView {

	private CheckBox allUsersCheckBox;
	private CustomTable<Ndepartment> availableDepartmentsTable;
	private CustomTable<Ndepartment> selectedDepartmentsTable;
	private CustomTable<Nuser> availableUsersTable;
	private CustomTable<Nuser> selectedUsersTable;

	public DepartmentAndUserSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
	}

	@Override
	public void init(boolean allUsers) {
		allUsersCheckBox = new CheckBox(getProxy().getTranslation("ALL_USERS"), allUsers);
		availableDepartmentsTable = createTable(Ndepartment.class, Ndepartment.SIFRA, Ndepartment.TABLE_PROPERTY_ID_QUICK_DEPARTMENT_SELECTION,
				"DEPARTMENT_NP", false);
		selectedDepartmentsTable = createTable(Ndepartment.class, Ndepartment.SIFRA, Ndepartment.TABLE_PROPERTY_ID_QUICK_DEPARTMENT_SELECTION,
				"SELECTED_DEPARTMENTS", true);
		availableUsersTable = createTable(Nuser.class, Nuser.ID, Nuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION, "USER_NP", false);
		selectedUsersTable = createTable(Nuser.class, Nuser.ID, Nuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION, "SELECTED_USERS", true);

		GridLayout tablesLayout = new GridLayout(2, 2);
		tablesLayout.setSpacing(true);
		tablesLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The 2x2 grid fills row by row: departments on top, users below, available items on the
		// left and chosen items on the right.
		tablesLayout.addComponents(availableDepartmentsTable, selectedDepartmentsTable, availableUsersTable, selectedUsersTable);
		// The checkbox sits above the grid in the vertical layout.
		getLayout().addComponents(allUsersCheckBox, tablesLayout);
	}

	@SuppressWarnings("unchecked")
	private <T> CustomTable<T> createTable(Class<T> beanClass, String idPropertyId, String propertySetId, String captionKey, boolean withDelete) {
		// idPropertyId keys the rows: sifra for departments and ID for users.
		CustomTable<T> table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), beanClass, idPropertyId, propertySetId);
		table.setCaption(getProxy().getTranslation(captionKey));
		// Six rows are visible before the table scrolls.
		table.setPageLength(6);
		if (withDelete) {
			table.addExtraColumns(new TableExtraColumn("delete", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true)));
		}
		return table;
	}

	@Override
	public boolean isAllUsersSelected() {
		// Boolean.TRUE.equals turns a null checkbox value into false.
		return Boolean.TRUE.equals(allUsersCheckBox.getValue());
	}

	@Override
	public void updateAvailableDepartmentsTable(List<Ndepartment> departments) {
		availableDepartmentsTable.getTcHelper().updateData(departments);
	}

	@Override
	public void updateSelectedDepartmentsTable(List<Ndepartment> departments) {
		selectedDepartmentsTable.getTcHelper().updateData(departments);
	}

	@Override
	public void updateAvailableUsersTable(List<Nuser> users) {
		availableUsersTable.getTcHelper().updateData(users);
	}

	@Override
	public void updateSelectedUsersTable(List<Nuser> users) {
		selectedUsersTable.getTcHelper().updateData(users);
	}
}
