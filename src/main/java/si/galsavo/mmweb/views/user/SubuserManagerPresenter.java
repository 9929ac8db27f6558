/*
 * Manages the subusers of one user: one table lists the user's active subusers, another lists up
 * to 100 candidate users matching a text filter. Clicking a user row adds that user as a subuser
 * unless already present, a delete button removes one, and typing in the common filter reloads the
 * candidates. The subuser list is reloaded from the user service after each change, and that
 * cached list is what the duplicate check reads.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;

public class SubuserManagerPresenter extends BasePresenter {

	private SubuserManagerView view;
	private Nuser user;
	private VNuser subuserFilterData;
	private VNuser userFilterData;
	private List<VNuser> subusers;
	
	public SubuserManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SubuserManagerView view, Nuser user, VNuser userFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.user = user;
		// The subuser query is fixed to children of this user with akt set to YES.
		this.subuserFilterData = new VNuser();
		this.subuserFilterData.setIdParentUser(user.getId());
		this.subuserFilterData.setAkt(YesNoKey.YES.engVal());
		// A caller's filter object is used as is and is later written to by the common filter
		// handler.
		this.userFilterData = Objects.nonNull(userFilterData) ? userFilterData : getDefaultUserFilterData();
		init();
	}
	
	private VNuser getDefaultUserFilterData() {
		VNuser userFilterData = new VNuser();
		userFilterData.setAkt(YesNoKey.YES.engVal());
		return userFilterData;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("SUBUSER_NP"));
		// The view is initialised before either update so its tables exist when data is pushed
		// into them.
		view.init(userFilterData, getDataSourceMap());
		updateSubusersData();
		updateUsersFilteredData();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("ndepartment",
				new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class, "active", 
						"opis"), Ndepartment.class));
		return dataSourceMap;
	}
	
	private void updateSubusersData() {
		// Passes -1 for both start and limit, unlike the 0 and 100 used for candidates; the result
		// is kept in subusers for the duplicate check.
		subusers = getEjbProxy().getUsers().getUserFilterResultList(getMarinaProxy(), -1, -1, subuserFilterData, null);
		view.updateSubusersTableData(subusers);
	}
	
	private void updateUsersFilteredData() {
		List<VNuser> usersFilteredList = getEjbProxy().getUsers().getUserFilterResultList(getMarinaProxy(), 0, 100, userFilterData, null);
		view.updateUsersFilteredTableData(usersFilteredList);
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent tableLeftClickEvent) {
		// isAssignableFrom is true when the target class is VNuser or one of its supertypes, so
		// clicks on any table declared for VNuser rows reach here.
		if(tableLeftClickEvent.getSelectedBean() != null && tableLeftClickEvent.getTargetClass().isAssignableFrom(VNuser.class)) {
			VNuser selectedUser = (VNuser) tableLeftClickEvent.getSelectedBean();
			doActionOnUserSelection(selectedUser);
		}
	}
	
	private void doActionOnUserSelection(VNuser selectedUser) {
		if(!isUserAlreadySubuser(selectedUser)) {
			getProxy().getEjbProxy().getUsers().addUserToSubusers(getMarinaProxy(), user.getId(), selectedUser.getId());
			updateSubusersData();
		}
	}
	
	private boolean isUserAlreadySubuser(VNuser selectedUser) {
		for(VNuser user : subusers) {
			// Duplicates are found by comparing user codes from getNuser, not ids, against the
			// cached subusers list, so the check reflects the last reload.
			if(StringUtils.areTrimmedStrEql(user.getNuser(), selectedUser.getNuser())) {
				return true;
			}
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent columnDeleteButtonClickedEvent) {
		if(columnDeleteButtonClickedEvent.getBean() != null && columnDeleteButtonClickedEvent.getBean().getClass().isAssignableFrom(VNuser.class)) {
			doActionOnUserDeleteClick((VNuser) columnDeleteButtonClickedEvent.getBean());
		}
	}
	
	private void doActionOnUserDeleteClick(VNuser selectedUser) {
		getEjbProxy().getUsers().removeUserFromSubusers(getMarinaProxy(), user.getId(), selectedUser.getId());
		updateSubusersData();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(TextValueChangeEvent textValueChangeEvent) {
		// Only events for the commonFilter property act here; other text fields posting the same
		// event type are ignored.
		if(StringUtils.areTrimmedUpperStrEql(textValueChangeEvent.getPropertyID(), "commonFilter")) {
			doActionOnUserCommonFilterChange(textValueChangeEvent.getValue());
		}
	}
	
	private void doActionOnUserCommonFilterChange(String value) {
		userFilterData.setCommonFilter(value);
		updateUsersFilteredData();
	}
}
