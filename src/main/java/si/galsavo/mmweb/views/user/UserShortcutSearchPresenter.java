/*
 * Drives the shortcut search screen. The constructor fills in default filter values, builds the
 * form with a department list, creates the table presenter on the same filter bean, and runs the
 * first search. The form and the table get the same bean, so the table filters by whatever the
 * bean holds when a search runs. Both search and clear restart from page one.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The shortcuts that open a view, of the user and of the user's departments.
 */
public class UserShortcutSearchPresenter extends BasePresenter {

	/**
	 * Table presenter created by the view during init; subclasses reach it through the getter to
	 * rerun the search.
	 */
	private UserShortcutSearchView view;
	private UserShortcutTablePresenter userShortcutTablePresenter;
	/**
	 * Never null after construction, because a null argument is replaced by a new UserShortcut.
	 */
	private UserShortcut userShortcutFilterData;

	public UserShortcutSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserShortcutSearchView view,
			UserShortcut userShortcutFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.userShortcutFilterData = Objects.nonNull(userShortcutFilterData) ? userShortcutFilterData : new UserShortcut();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SHORTCUT_NP"));
		// Defaults go in before the bean is handed to the form and the table, and before the first
		// search.
		setDefaultFilterValues();
		view.init(userShortcutFilterData, getDataSourceMap());
		userShortcutTablePresenter = view.addUserShortcutTable(getProxy(), userShortcutFilterData);
		userShortcutTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues() {
		// Only a blank user triggers the current-user default, and only then is department
		// filtering turned on; a filter that already names a user keeps its own department
		// setting.
		if (StringUtils.isBlank(userShortcutFilterData.getNuser())) {
			userShortcutFilterData.setNuser(getProxy().getUser());
			userShortcutFilterData.setFilterByDepartments(true);
		}
		if (StringUtils.isBlank(userShortcutFilterData.getType())) {
			// A blank type defaults to OPEN_VIEW, so the list shows view-opening shortcuts unless
			// the caller asked for another type.
			userShortcutFilterData.setType(UserShortcut.Type.OPEN_VIEW.getCode());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Active Ndepartment entries, fetched with the two string arguments as given and stored
		// under the UserShortcut.DEPARTMENT key.
		dataSourceMap.put(UserShortcut.DEPARTMENT, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class,
				"active", "opis"), Ndepartment.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		userShortcutTablePresenter.goToFirstPageAndSearch();
		// Results are shown after the search has run.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Fields are cleared before the search, so the search follows the cleared form.
		view.clearAllFormFields();
		userShortcutTablePresenter.goToFirstPageAndSearch();
	}

	public UserShortcutTablePresenter getUserShortcutTablePresenter() {
		return userShortcutTablePresenter;
	}

	public UserShortcut getUserShortcutFilterData() {
		return userShortcutFilterData;
	}
}
