/*
 * Drives a window form that creates or edits one user shortcut and, for users with the right, its
 * department links. The constructor fixes insert or edit mode from isNewEntry. For an existing
 * shortcut it loads the stored view id and departments. init then configures the view in a fixed
 * order. Guava event bus handlers react to department table clicks, delete, cancel and confirm,
 * all reading and changing the single userShortcut instance the form is bound to. Saves and
 * deletes go through the EJB proxy, close the window and post a success event carrying the entity
 * on the global bus.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutDep;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class UserShortcutFormPresenter extends BasePresenter {

	/**
	 * Passed to showQuestion and matched when the dialog answer arrives, so only the answer to
	 * this delete question can trigger deletion.
	 */
	private static final String DELETE_SHORTCUT_SENDER_ID = "DELETE_SHORTCUT_SENDER_ID";

	private UserShortcutFormView view;
	private UserShortcut userShortcut;
	/**
	 * Fixed at construction; it chooses the caption, whether defaults are applied, whether viewId
	 * is editable, whether delete is offered and whether the id is cleared on save.
	 */
	private boolean insertOperation;
	/**
	 * Set once this presenter has built the parameter list itself, so a confirm retried after a
	 * failed check rebuilds the list instead of treating it as parameters supplied from elsewhere.
	 */
	private boolean viewIdParameterBuilt;

	public UserShortcutFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			UserShortcutFormView view, UserShortcut userShortcut) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		insertOperation = userShortcut.isNewEntry();
		this.userShortcut = userShortcut;
		// The view id and departments must be set before init, because view.init binds the form to
		// this object and the view selection list reads getViewId.
		if(!insertOperation) {
			this.userShortcut.setViewId(getEjbProxy().getUserShortcut().getViewIdParameterForUserShortcut(userShortcut.getIdUserShortcut()));
			this.userShortcut.setDepartments(getEjbProxy().getUserShortcut().getDepartmentsForUserShortcut(userShortcut.getIdUserShortcut()));
		}
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go onto the bean before view.init binds it, so the new form shows them.
		setDefaultFieldValues();
		view.init(userShortcut, getDataSourceMap());
		// Must follow view.init, since the department tables go into the layout that init creates.
		addOrReplaceComponents();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("SHORTCUT_NS") + " - ";
		if(insertOperation){
			caption += getProxy().getTranslation("INSERT_V");
		}else{
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void setDefaultFieldValues() {
		if(!insertOperation) {
			return;
		}
		getEjbProxy().getUserShortcut().setDefaultUserShortcutValues(getMarinaProxy(), userShortcut);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key is the property id of the view field, which lets the field creator take this
		// list as that field's options.
		dataSourceMap.put("viewId", new ListDataSource<>(getMarinaViewSelections(), NameValueData.class));
		return dataSourceMap;
	}

	private List<NameValueData> getMarinaViewSelections() {
		List<NameValueData> selections = getEjbProxy().getUsers().getAvailableMarinaViewSelectionsForUser(getMarinaProxy(), getProxy().getNuser());
		// If the stored view id is not among the user's choices, it is appended under its
		// MarinaViewType name so an existing shortcut still shows its view. For example, choices
		// with values 1 and 2 and a stored id of 5 give three entries. Values are cast to Long, so
		// each choice must hold a Long.
		if(Objects.nonNull(userShortcut.getViewId()) && selections.stream().map(nvd -> (Long) nvd.getValue())
				.noneMatch(value -> NumberUtils.isEqualTo(value, userShortcut.getViewId()))) {
			MarinaViewType marinaViewType = MarinaViewType.fromCode(userShortcut.getViewId());
			selections.add(new NameValueData(marinaViewType.name(), marinaViewType.getCode()));
		}
		return selections;
	}

	private void addOrReplaceComponents() {
		// Without this right the department layout stays empty and no department tables exist.
		if(getProxy().doesUserHaveRight(RightsPravica.MANAGE_SHORTCUT_DEPARTMENTS)) {
			addAndUpdateDepartmentTables();
		}
	}

	private void addAndUpdateDepartmentTables() {
		view.addDepartmentsTables();
		view.updateAvailableDepartmentsTable(getAvailableDepartments());
		updateSelectedDepartmentsTable();
	}

	private List<Ndepartment> getAvailableDepartments() {
		return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class, "active", "opis");
	}

	private void updateSelectedDepartmentsTable() {
		if(Objects.nonNull(userShortcut.getDepartments())) {
			// The list is replaced by a new copy sorted by opis before being shown; a null list
			// leaves the table as it is.
			userShortcut.setDepartments(userShortcut.getDepartments().stream()
					.sorted(Comparator.comparing(d -> d.getOpis())).collect(Collectors.toList()));
			view.updateSelectedDepartmentsTable(userShortcut.getDepartments());
		}
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("name");
		view.setFieldInputRequiredById("viewId");
	}

	private void setFieldsEnabledOrDisabled() {
		boolean editPossible = isShortcutEditPossible();

		view.setFieldEnabledById("name", editPossible);
		// The view can be picked only while inserting; an existing shortcut keeps its view.
		view.setFieldEnabledById("viewId", editPossible && insertOperation);
		view.setFieldEnabledById("webApp", editPossible);
		view.setFieldEnabledById("mobileApp", editPossible);
		view.setFieldEnabledById("sort", editPossible);
	}

	/**
	 * A new shortcut is always editable. An existing one is editable by its owner, with user names
	 * compared after trimming, or by anyone with MANAGE_SHORTCUT_DEPARTMENTS.
	 */
	private boolean isShortcutEditPossible() {
		if(insertOperation){
			return true;
		}
		if(StringUtils.areTrimmedStrEql(userShortcut.getNuser(), getProxy().getUser())
			|| getProxy().doesUserHaveRight(RightsPravica.MANAGE_SHORTCUT_DEPARTMENTS)){
			return true;
		}
		return false;
	}

	private void setFieldsVisibility() {
		boolean editPossible = isShortcutEditPossible();

		view.setSortFieldVisible(true);
		view.setWebAppFieldVisible(true);
		view.setMobileAppFieldVisible(true);

		// Delete is offered only for a stored shortcut that the user may edit.
		view.setDeleteUserShortcutButtonVisible(editPossible && !insertOperation);
		view.setConfirmButtonVisible(editPossible);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Both department tables hold Ndepartment rows, so a click in either one lands here.
		if((event.getSelectedBean() != null
				&& event.getTargetClass().isAssignableFrom(Ndepartment.class))) {
			doActionOnDepartmentSelection((Ndepartment) event.getSelectedBean());
		}
	}

	private void doActionOnDepartmentSelection(Ndepartment department) {
		if(Objects.isNull(userShortcut.getDepartments())) {
			userShortcut.setDepartments(new LinkedList<>());
		}
		// Matching is by trimmed sifra, so clicking a department that is already selected changes
		// nothing. A new department is appended, then the list is re-sorted and the table
		// refreshed.
		if(userShortcut.getDepartments().stream().noneMatch(d -> StringUtils.areTrimmedStrEql(d.getSifra(), department.getSifra()))) {
			userShortcut.getDepartments().add(department);
			updateSelectedDepartmentsTable();
		}
	}

	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		if((event.getBean() != null
				&& event.getBean().getClass().isAssignableFrom(Ndepartment.class))) {
			doActionOnDepartmentDeleteClick((Ndepartment) event.getBean());
		}
	}

	private void doActionOnDepartmentDeleteClick(Ndepartment department) {
		// List.remove matches by equals, then the remaining list is re-sorted and shown.
		userShortcut.getDepartments().remove(department);
		updateSelectedDepartmentsTable();
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_SHORTCUT_SENDER_ID)) {
			// Any answer other than yes leaves the shortcut and the window untouched.
			if(event.getDialogButtonType().isYes()) {
				deleteUserShortcut();
			}
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// If departments still link to the shortcut, deletion waits for a yes in the question
		// dialog; otherwise it runs at once.
		List<UserShortcutDep> userShortcutDepartments = getEjbProxy().getUserShortcut()
				.getUserShortcutDepartmentsForUserShortcut(userShortcut.getIdUserShortcut());
		if(Utils.isNotNullOrEmpty(userShortcutDepartments)) {
			String question = getProxy().getTranslation("THIS_SHORTCUT_WILL_ALSO_BE_REMOVED_FROM_ALL_DEPARTMENTS") + "<br />"
								+ "<br />" + getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION");
			view.showQuestion(DELETE_SHORTCUT_SENDER_ID, question);
		} else {
			deleteUserShortcut();
		}
	}

	/**
	 * Deletes the shortcut together with its parameters. It then notifies the user, closes the
	 * window and posts the deleted entity on the global bus.
	 */
	private void deleteUserShortcut() {
		getEjbProxy().getUserShortcut().deleteUserShortcutWithParameters(getMarinaProxy(), userShortcut.getIdUserShortcut());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new UserShortcutEvents.UserShortcutEventDeleteFromDBSuccessEvent().setEntity(userShortcut));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		tryToCheckAndInsertOrUpdateUserShortcutWithParameters();
	}

	/**
	 * A failed check appears as a warning and leaves the window open, so the user can correct
	 * fields and confirm again.
	 */
	private void tryToCheckAndInsertOrUpdateUserShortcutWithParameters() {
		try{
			checkAndInsertOrUpdateUserShortcutWithParameters();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * The id reset and parameter build must precede the save call. The notification, closing and
	 * success event happen only if that call returns without a CheckException.
	 */
	private void checkAndInsertOrUpdateUserShortcutWithParameters() throws CheckException {
		resetIdIfNeeded();
		setUsershortcutParametersIfNeeded();
		getEjbProxy().getUserShortcut().checkAndInsertOrUpdateUserShortcutWithParameters(getMarinaProxy(), userShortcut);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new UserShortcutEvents.UserShortcutEventWriteToDBSuccessEvent().setEntity(userShortcut));
	}

	private void resetIdIfNeeded() {
		// Cleared on every insert attempt, including a retry after a failed check, so the save
		// call never receives an id.
		if(insertOperation) {
			userShortcut.setIdUserShortcut(null);
		}
	}

	/**
	 * Edits never rebuild parameters. For example, a first confirm with view v builds a list
	 * holding VIEW_ID v, and then the check fails. If the user switches to view w and confirms
	 * again, the set flag replaces the list with a single VIEW_ID w.
	 */
	private void setUsershortcutParametersIfNeeded() {
		// A new shortcut without parameters, or with the ones built here on an earlier confirm,
		// gets exactly one VIEW_ID parameter built from the chosen viewId.
		if(insertOperation && (Utils.isNullOrEmpty(userShortcut.getUserShortcutParameters()) || viewIdParameterBuilt)
				&& Objects.nonNull(userShortcut.getViewId())) {
			viewIdParameterBuilt = true;
			userShortcut.setUserShortcutParameters(new ArrayList<>());
			userShortcut.getUserShortcutParameters().add(new UserShortcutParam(UserShortcutParam.Type.VIEW_ID, null, userShortcut.getViewId()));
		}
	}
}
