/*
 * Builds a multi-select option group whose item ids are location ids and whose captions are
 * location names, ticks the given ids, and reads the ticked ids back as Longs. init must run
 * before getSelectedLocationIds, because the option group is created in init.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with one tick box per location (its description as caption) and the cancel and confirm
 * buttons.
 */
public class LocationMultipleSelectionFormViewImpl extends BaseViewWindowImpl implements LocationMultipleSelectionFormView {

	private OptionGroup locationsOptionGroup;

	public LocationMultipleSelectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(List<Nnlocation> locations, List<Long> selectedLocationIds) {
		locationsOptionGroup = new OptionGroup();
		locationsOptionGroup.setMultiSelect(true);
		for (Nnlocation location : locations) {
			// The location id itself is the item, so the selection reads back directly as ids with
			// no lookup.
			locationsOptionGroup.addItem(location.getId());
			locationsOptionGroup.setItemCaption(location.getId(), location.getName());
		}
		// A null list leaves every box unticked.
		if (selectedLocationIds != null) {
			selectedLocationIds.forEach(locationsOptionGroup::select);
		}
		getLayout().addComponents(locationsOptionGroup, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public List<Long> getSelectedLocationIds() {
		List<Long> selectedLocationIds = new ArrayList<>();
		// In multi-select mode the value is a collection of the selected item ids; it is empty
		// when nothing is ticked, which gives an empty list.
		for (Object itemId : (Collection<?>) locationsOptionGroup.getValue()) {
			selectedLocationIds.add((Long) itemId);
		}
		return selectedLocationIds;
	}

	@Override
	public void closeView() {
		close();
	}
}
