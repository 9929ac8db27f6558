/*
 * Builds, in init, a full-width combo box of the given locations, each captioned with its
 * description in the user's locale, with the cancel and confirm buttons below it on the presenter
 * bus. getSelectedLocation reads the combo's value, so it needs init to have run first.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.ComboBox;

import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with a combo of the locations (their description in the user's language) and the cancel
 * and confirm buttons.
 */
public class LocationSelectionFormViewImpl extends BaseViewWindowImpl implements LocationSelectionFormView {

	private ComboBox locationComboBox;

	public LocationSelectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(List<Nnlocation> locations, Nnlocation selectedLocation) {
		locationComboBox = new ComboBox(getProxy().getTranslation("LOCATION_NS"));
		// No empty entry can be picked. The value is still null until the user or init selects
		// something, which is why the presenters check for null.
		locationComboBox.setNullSelectionAllowed(false);
		locationComboBox.setWidth(100f, Unit.PERCENTAGE);
		for (Nnlocation location : locations) {
			// The entities themselves are the item ids, so the value read back is a Nnlocation.
			locationComboBox.addItem(location);
			locationComboBox.setItemCaption(location, location.getDescriptionByLocale(getProxy().getLocale()));
		}
		if (selectedLocation != null) {
			// Skipped for null, which leaves the combo without a value.
			locationComboBox.select(selectedLocation);
		}
		getLayout().addComponents(locationComboBox, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public Nnlocation getSelectedLocation() {
		// The cast holds because every item id added in init is a Nnlocation. The result is null
		// when nothing is chosen.
		return (Nnlocation) locationComboBox.getValue();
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
