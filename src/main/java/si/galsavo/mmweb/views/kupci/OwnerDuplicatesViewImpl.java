/*
 * Builds the duplicates window in init: a VKupci table created with id as its id property, and a
 * button bar with only cancel and confirm, both on the presenter bus. updateDuplicatesTable passes
 * the list to the table's helper, and setMergeButtonEnabled reaches into the button bar. Both
 * therefore need init to have run first.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the table of the duplicated owners and the cancel and confirm (merge) buttons.
 */
public class OwnerDuplicatesViewImpl extends BaseViewWindowImpl implements OwnerDuplicatesView {

	private CustomTable<VKupci> duplicatesTable;
	private CommonButtonsLayout commonButtonsLayout;

	public OwnerDuplicatesViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void init() {
		duplicatesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VKupci.class, "id");
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL,
				CommonButtonType.CONFIRM);
		getLayout().addComponents(duplicatesTable, commonButtonsLayout);
	}

	@Override
	public void updateDuplicatesTable(List<VKupci> duplicates) {
		duplicatesTable.getTcHelper().updateData(duplicates);
	}

	@Override
	public void setMergeButtonEnabled(boolean enabled) {
		// Merge has no button of its own. It is the CONFIRM button from the bar, and the presenter
		// handles that button's click as the merge.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
