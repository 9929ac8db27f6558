/*
 * Shows each vessel type as a tick box in a multi-select OptionGroup whose item ids are the type
 * codes from getSifra, captioned with getName. init must run before getSelectedVesselTypeCodes,
 * which reads the group that init creates.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import si.galsavo.mm.entities.Nntip;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with one tick box per vessel type (its description as caption) and the cancel and
 * confirm buttons.
 */
public class VesselTypeMultipleSelectionFormViewImpl extends BaseViewWindowImpl implements VesselTypeMultipleSelectionFormView {

	private OptionGroup vesselTypesOptionGroup;

	public VesselTypeMultipleSelectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(List<Nntip> vesselTypes, List<String> selectedVesselTypeCodes) {
		vesselTypesOptionGroup = new OptionGroup();
		vesselTypesOptionGroup.setMultiSelect(true);
		for (Nntip vesselType : vesselTypes) {
			// The code is the item id, so the group's value holds codes rather than Nntip objects.
			vesselTypesOptionGroup.addItem(vesselType.getSifra());
			vesselTypesOptionGroup.setItemCaption(vesselType.getSifra(), vesselType.getName());
		}
		// A null list leaves every box unticked.
		if (selectedVesselTypeCodes != null) {
			selectedVesselTypeCodes.forEach(vesselTypesOptionGroup::select);
		}
		getLayout().addComponents(vesselTypesOptionGroup, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public List<String> getSelectedVesselTypeCodes() {
		List<String> selectedCodes = new ArrayList<>();
		// With multi-select on, the value is a collection of item ids, empty when nothing is
		// ticked, so the result is an empty list rather than null.
		for (Object itemId : (Collection<?>) vesselTypesOptionGroup.getValue()) {
			selectedCodes.add((String) itemId);
		}
		return selectedCodes;
	}

	@Override
	public void closeView() {
		close();
	}
}
