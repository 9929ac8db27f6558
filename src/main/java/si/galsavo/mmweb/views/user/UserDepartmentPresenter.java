/*
 * The constructor loads all active departments and the codes the user already has a single time,
 * then hands both to the view. Confirm compares the ticked codes with that snapshot department by
 * department. Both button events arrive on the presenter bus and end by closing the window.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Set;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick the departments of the user of nuserDep among all active departments. Confirm
 * stores a row in NUSERDEP for each newly ticked department and deletes the row of each unticked
 * one; cancel changes nothing.
 */
public class UserDepartmentPresenter extends BasePresenter {

	private UserDepartmentView view;
	private String nuser;
	private List<Ndepartment> departments;
	private Set<String> userDepartmentCodes;

	public UserDepartmentPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserDepartmentView view,
			Nuserdep nuserDep, VNuser masterNuser) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Only the user id is taken from nuserDep; masterNuser supplies only the name shown in the
		// caption.
		this.nuser = nuserDep.getNuser();
		// Active departments, ordered by opis. This list also bounds which departments confirm can
		// change.
		this.departments = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Ndepartment.class, "active", YesNoKey.YES.engVal(), "opis");
		// The Nuser entity is looked up by id to get the codes of the departments the user already
		// has, returned as a set for quick contains checks.
		this.userDepartmentCodes = getEjbProxy().getDepartment().getAllDepartmentsForUserInSet(getEjbProxy().getUtils().findEntity(Nuser.class, nuser));
		view.setViewCaption(getProxy().getTranslation("DEPARTMENT_NP") + " - " + masterNuser.getUser());
		view.init(departments, userDepartmentCodes);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<String> selectedDepartmentCodes = view.getSelectedDepartmentCodes();
		// If the user held {A,B} and {B,C} is now ticked, C is added, A is removed and B is left
		// alone.
		for (Ndepartment department : departments) {
			if (selectedDepartmentCodes.contains(department.getSifra()) && !userDepartmentCodes.contains(department.getSifra())) {
				getEjbProxy().getUsers().addUserToDepartment(getMarinaProxy(), department.getSifra(), nuser);
			} else if (!selectedDepartmentCodes.contains(department.getSifra()) && userDepartmentCodes.contains(department.getSifra())) {
				getEjbProxy().getUsers().removeUserFromDepartment(getMarinaProxy(), department.getSifra(), nuser);
			}
		}
		// The window closes even when nothing changed.
		view.closeView();
	}
}
