package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The settings of one user (Nuser). UsersEJB checks and saves the user and rejects a missing user
 * name, name or password.
 */
public class UserFormPresenter extends BasePresenter {

	private UserFormView view;
	private Nuser nuser;
	private boolean insertOperation;

	public UserFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserFormView view, Nuser nuser) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nuser = Objects.isNull(nuser) ? new Nuser() : nuser;
		this.insertOperation = Objects.isNull(this.nuser.getId_2());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("USER_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(nuser, getDataSourceMap());
		view.setNuserFieldInputRequired();
		view.setUserFieldInputRequired();
		if (insertOperation) {
			view.setPlainPasswordFieldInputRequired();
		}
		boolean userManagement = getProxy().isPowerUser();
		view.setFieldEnabledById(Nuser.NUSER, insertOperation);
		view.setNotSentEmailsLogFieldVisible(userManagement);
		view.setMainApproverFieldVisible(userManagement);
		view.setAktFieldVisible(userManagement);
		view.setUserLocationsButtonVisible(false);
		view.setUserAreasButtonVisible(false);
		view.setUserSignatureButtonVisible(false);
		view.setEmailSignatureButtonVisible(false);
		view.setSubusersButtonVisible(false);
		view.setRequireMfaFieldVisible(false);
		view.rearrangeFieldsBasedOnVisibility();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Nuser.CURRENT_NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(nuser),
				Nnlocation.class));
		dataSourceMap.put(Nuser.AREA_CODE, new ListDataSource<>(getEjbProxy().getBerthLocation().getAreasForUser(nuser, true), Nnobjekt.class));
		dataSourceMap.put(Nuser.FIRST_VIEW, new ListDataSource<>(getEjbProxy().getUsers().getAvailableMarinaViewSelectionsForUser(
				getMarinaProxy(), nuser), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getUsers().checkAndInsertOrUpdateUser(getMarinaProxy(), nuser);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
