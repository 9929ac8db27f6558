/*
 * Window for picking an online meter. init lays out the pier and description filter fields bound
 * to the presenter's filter bean, the search buttons, and a table of Nnpriklj keyed by NNPRIKLJ_ID
 * that shows 15 rows per page. The table field is null until init runs, so
 * updateOnlineAttachmentsTable must come after it.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.HashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the pier and description filter, the search buttons and the table of the meters.
 */
public class AttachmentOnlineSelectionViewImpl extends BaseViewWindowImpl implements AttachmentOnlineSelectionView {

	private CustomTable<Nnpriklj> onlineAttachmentsTable;

	public AttachmentOnlineSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnpriklj nnprikljFilterData) {
		// Binds the form to the filter bean it is given, the same object the presenter passes to
		// its search.
		BeanFieldGroup<Nnpriklj> filterForm = getProxy().getWebUtilityManager().createFormForBean(Nnpriklj.class, nnprikljFilterData);
		// These two fields need no combo data, so the data source map is empty.
		FieldCreator<Nnpriklj> fieldCreator = new FieldCreator<>(Nnpriklj.class, filterForm, new HashMap<>(), getPresenterEventBus(),
				nnprikljFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout(fieldCreator.createComponentByPropertyID(Nnpriklj.PIER),
				fieldCreator.createComponentByPropertyID(Nnpriklj.OPIS));
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		onlineAttachmentsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Nnpriklj.class, Nnpriklj.NNPRIKLJ_ID,
				Nnpriklj.TABLE_PROPERTY_SET_NNPRIKLJ_SELECT);
		onlineAttachmentsTable.setPageLength(15);
		// The search buttons share the presenter bus with the presenter, which reruns the query on
		// ButtonSearchClickedEvent.
		getLayout().addComponents(filterRow, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()), onlineAttachmentsTable);
	}

	@Override
	public void updateOnlineAttachmentsTable(List<Nnpriklj> onlineAttachments) {
		// Replaces every row; the presenter passes an empty list in place of null.
		onlineAttachmentsTable.getTcHelper().updateData(onlineAttachments);
	}

	@Override
	public void closeView() {
		close();
	}
}
