/*
 * Keeps two local lists, one of departments and one of users, copied from the caller's lists so
 * that edits leave those lists alone until they are read back through the getters. Clicks and
 * delete-button clicks arrive on the presenter bus, and the bean's type decides which list
 * changes. After each change, the matching selected table is refilled from the list. The all-users
 * flag is not stored here; it is read from the view's checkbox on demand.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Picks the receivers of a message: departments and users, each chosen from the active ones by a
 * click and dropped with the delete button of its row, or all users at once.
 */
public class DepartmentAndUserSelectionPresenter extends BasePresenter {

	private DepartmentAndUserSelectionView view;
	private List<Ndepartment> selectedDepartmentList;
	private List<Nuser> selectedUserList;

	public DepartmentAndUserSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			DepartmentAndUserSelectionView view, List<Ndepartment> selectedDepartments, List<Nuser> selectedUsers, Boolean allUsers) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// The list is copied, so adding or removing here leaves the caller's list as it was; a
		// null list gives an empty one.
		this.selectedDepartmentList = Objects.nonNull(selectedDepartments) ? new ArrayList<>(selectedDepartments) : new ArrayList<>();
		this.selectedUserList = Objects.nonNull(selectedUsers) ? new ArrayList<>(selectedUsers) : new ArrayList<>();
		// Utils turns the Boolean into the primitive that the view's init takes.
		init(Utils.getPrimitiveFromBoolean(allUsers));
	}

	private void init(boolean allUsers) {
		view.init(allUsers);
		// Only active departments are loaded, ordered by opis. The two available tables are filled
		// only here and are never refreshed afterwards.
		view.updateAvailableDepartmentsTable(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class, "active", "opis"));
		view.updateAvailableUsersTable(getEjbProxy().getUsers().getAllActiveUsers());
		view.updateSelectedDepartmentsTable(selectedDepartmentList);
		view.updateSelectedUsersTable(selectedUserList);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// A click that carries no bean is ignored.
		if (Objects.isNull(event.getSelectedBean())) {
			return;
		}
		if (event.getSelectedBean() instanceof Ndepartment) {
			Ndepartment department = (Ndepartment) event.getSelectedBean();
			// Duplicates are matched by sifra through areTrimmedStrEql, so clicking a department
			// that is already chosen changes nothing and does not refill the table.
			if (selectedDepartmentList.stream().noneMatch(d -> StringUtils.areTrimmedStrEql(d.getSifra(), department.getSifra()))) {
				selectedDepartmentList.add(department);
				view.updateSelectedDepartmentsTable(selectedDepartmentList);
			}
		} else if (event.getSelectedBean() instanceof Nuser) {
			Nuser user = (Nuser) event.getSelectedBean();
			if (selectedUserList.stream().noneMatch(u -> StringUtils.areTrimmedStrEql(u.getNuser(), user.getNuser()))) {
				selectedUserList.add(user);
				view.updateSelectedUsersTable(selectedUserList);
			}
		}
	}

	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		if (event.getBean() instanceof Ndepartment) {
			Ndepartment department = (Ndepartment) event.getBean();
			// removeIf drops every entry with a matching sifra, not only the clicked instance. The
			// table is refilled even if nothing matched.
			selectedDepartmentList.removeIf(d -> StringUtils.areTrimmedStrEql(d.getSifra(), department.getSifra()));
			view.updateSelectedDepartmentsTable(selectedDepartmentList);
		} else if (event.getBean() instanceof Nuser) {
			Nuser user = (Nuser) event.getBean();
			selectedUserList.removeIf(u -> StringUtils.areTrimmedStrEql(u.getNuser(), user.getNuser()));
			view.updateSelectedUsersTable(selectedUserList);
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see the current choice.
	 */
	public List<Ndepartment> getSelectedDepartmentList() {
		return selectedDepartmentList;
	}

	public List<Nuser> getSelectedUserList() {
		return selectedUserList;
	}

	/**
	 * Read from the checkbox at call time, so it reflects the user's last tick rather than the
	 * value passed to the constructor.
	 */
	public boolean isAllUsers() {
		return view.isAllUsersSelected();
	}
}
