package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Table of the template's boats; delete removes the selected boat, confirm keeps the list.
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
		boatsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Plovila.class, "id");
		boatsTable.setPageLength(10);
		DeleteButton deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		getLayout().addComponents(boatsTable, deleteButton, commonButtonsLayout);
	}

	@Override
	public void updateBoatsTable(List<Plovila> boats) {
		boatsTable.getTcHelper().updateData(boats);
	}

	@Override
	public void closeView() {
		close();
	}
}
