/*
 * Builds a multi-select OptionGroup whose item ids are area codes and whose captions come from
 * each area's getName. It pre-ticks the codes the presenter gives and reads the ticked ids back as
 * strings.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.OptionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with one tick box per area (its description as caption) and the cancel and confirm
 * buttons.
 */
public class AreaMultipleSelectionFormViewImpl extends BaseViewWindowImpl implements AreaMultipleSelectionFormView {

	/**
	 * Created in init, so getSelectedAreaCodes needs init to have run first.
	 */
	private OptionGroup areasOptionGroup;

	public AreaMultipleSelectionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(List<Nnobjekt> areas, List<String> selectedAreaCodes) {
		areasOptionGroup = new OptionGroup();
		areasOptionGroup.setMultiSelect(true);
		for (Nnobjekt area : areas) {
			areasOptionGroup.addItem(area.getSifra());
			areasOptionGroup.setItemCaption(area.getSifra(), area.getName());
		}
		// Runs after all items exist, so the pre-ticked codes refer to item ids that have already
		// been added.
		selectedAreaCodes.forEach(areasOptionGroup::select);
		getLayout().addComponents(areasOptionGroup, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public List<String> getSelectedAreaCodes() {
		List<String> selectedAreaCodes = new ArrayList<>();
		// With multi-select on, the value is a collection of item ids, which here are the codes
		// added in init.
		for (Object itemId : (Collection<?>) areasOptionGroup.getValue()) {
			selectedAreaCodes.add((String) itemId);
		}
		return selectedAreaCodes;
	}

	@Override
	public void closeView() {
		close();
	}
}
