/*
 * Shows one button per material group, captioned with its naziv, in a CssLayout. Each click posts
 * a new selection success event carrying that group on the presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;

import java.util.List;

import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * The group buttons wrap in a flowing layout; a click posts the group as selected.
 */
public class WarehouseMaterialGroupQuickSelectionViewImpl extends BaseViewVerticalLayoutImpl implements WarehouseMaterialGroupQuickSelectionView {

	private CssLayout groupsLayout = new CssLayout();

	public WarehouseMaterialGroupQuickSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		getLayout().addComponent(groupsLayout);
	}

	@Override
	public void updateMaterialGroups(List<SGrupe> materialGroups) {
		// Clearing first makes a repeated call replace the buttons instead of appending to them;
		// an empty list leaves the layout empty.
		groupsLayout.removeAllComponents();
		for (SGrupe materialGroup : materialGroups) {
			// The lambda captures its own materialGroup, so each button reports the group it was
			// built for, and a fresh event is made on every click.
			Button groupButton = new Button(materialGroup.getNaziv(), e -> getPresenterEventBus().post(
					new WarehouseEvents.WarehouseMaterialGroupSelectionSuccessEvent().setEntity(materialGroup)));
			groupsLayout.addComponent(groupButton);
		}
	}
}
