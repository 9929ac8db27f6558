/*
 * Builds the reversal window: two fields bound to the cancel document, a table of the lines being
 * reversed, and a cancel/confirm row on the presenter bus. Warnings and notifications go through
 * the shared window manager. closeView closes the window.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.List;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Date and note of the cancel document above a read-only table of the lines it reverses.
 */
public class CancelWarehouseDocumentViewImpl extends BaseViewWindowImpl implements CancelWarehouseDocumentView {

	public CancelWarehouseDocumentViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SDokument cancelDocument, List<SPromet> lines) {
		// The form is built over the same cancelDocument instance that the presenter later passes
		// to the save call.
		BeanFieldGroup<SDokument> documentForm = getProxy().getWebUtilityManager().createFormForBean(SDokument.class, cancelDocument);
		// No data source map is given, since the two fields created from it are plain date and
		// note inputs.
		FieldCreator<SDokument> documentFieldCreator = new FieldCreator<>(SDokument.class, documentForm, null, getPresenterEventBus(),
				cancelDocument, getProxy().getFieldCreatorProxyData());
		CustomTable<SPromet> linesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), SPromet.class, SPromet.ID_PROMET);
		// Ten rows are visible at a time; a longer list scrolls inside the table.
		linesTable.setPageLength(10);
		// The table shows the list exactly as the presenter loaded it. No editing component is
		// attached to it.
		linesTable.getTcHelper().updateData(lines);
		// The order of addition is the on-screen order: date, note, lines, then the buttons with
		// CANCEL before CONFIRM.
		getLayout().addComponents(documentFieldCreator.createComponentByPropertyID("datum"),
				documentFieldCreator.createComponentByPropertyID("opomba"), linesTable,
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM));
	}

	@Override
	public void showWarning(String warning) {
		// Warnings also get the presenter bus; plain notifications are shown without it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
