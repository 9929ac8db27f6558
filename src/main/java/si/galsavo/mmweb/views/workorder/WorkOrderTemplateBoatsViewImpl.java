/*
 * Window around one boats table. init must run first, as it creates the table that
 * updateBoatsTable fills. The insert, delete, cancel and confirm buttons are given the presenter
 * bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Table of the template's boats; insert adds a boat picked in the vessel search, delete removes the selected boat,
 * confirm keeps the list.
 */
public class WorkOrderTemplateBoatsViewImpl extends BaseViewWindowImpl implements WorkOrderTemplateBoatsView {

	private CustomTable<Plovila> boatsTable;

	public WorkOrderTemplateBoatsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		// Keyed by id and given the presenter bus, which also carries the buttons' events.
		boatsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Plovila.class, "id");
		// Ten rows show at once.
		boatsTable.setPageLength(10);
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		DeleteButton deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		// Order on screen: the table, then insert and delete side by side, then cancel and
		// confirm.
		getLayout().addComponents(boatsTable, new HorizontalLayout(insertButton, deleteButton), commonButtonsLayout);
	}

	@Override
	public void updateBoatsTable(List<Plovila> boats) {
		// The presenter passes its whole list on each change.
		boatsTable.getTcHelper().updateData(boats);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila boatFilterData) {
		// Returns the vessel search presenter, so the caller can close its window once a boat is
		// clicked.
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), boatFilterData);
	}

	@Override
	public void closeView() {
		close();
	}
}
