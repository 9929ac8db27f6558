/*
 * Builds a multi-select option group whose item ids are department codes and whose captions are
 * their descriptions, preselects the user's codes, and adds the common cancel and confirm buttons
 * on the presenter bus. getSelectedDepartmentCodes reads the group's value back as a list of
 * codes.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with one tick box per department (its description as caption) and the cancel and confirm
 * buttons.
 */
public class UserDepartmentViewImpl extends BaseViewWindowImpl implements UserDepartmentView {

	private OptionGroup departmentsOptionGroup;

	public UserDepartmentViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(List<Ndepartment> departments, Collection<String> selectedDepartmentCodes) {
		departmentsOptionGroup = new OptionGroup();
		departmentsOptionGroup.setMultiSelect(true);
		for (Ndepartment department : departments) {
			departmentsOptionGroup.addItem(department.getSifra());
			departmentsOptionGroup.setItemCaption(department.getSifra(), department.getOpis());
		}
		// Selection runs after every item is added, so each code refers to an item that already
		// exists.
		selectedDepartmentCodes.forEach(departmentsOptionGroup::select);
		getLayout().addComponents(departmentsOptionGroup, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public List<String> getSelectedDepartmentCodes() {
		List<String> selectedDepartmentCodes = new ArrayList<>();
		// In multi-select mode the value is a collection of item ids, which here are the sifra
		// strings.
		for (Object itemId : (Collection<?>) departmentsOptionGroup.getValue()) {
			selectedDepartmentCodes.add((String) itemId);
		}
		return selectedDepartmentCodes;
	}

	@Override
	public void closeView() {
		close();
	}
}
