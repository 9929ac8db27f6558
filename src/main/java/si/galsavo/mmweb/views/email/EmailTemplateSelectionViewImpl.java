/*
 * Window that builds one table from the given templates in init. Row selections from the table
 * reach the presenter as events on the presenter bus.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;

/**
 * Window with the names of the templates; clicking a row chooses it.
 */
public class EmailTemplateSelectionViewImpl extends BaseViewWindowImpl implements EmailTemplateSelectionView {

	public EmailTemplateSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<EmailTemplate> emailTemplates) {
		// Rows are keyed by idEmailTemplate, and the columns come from
		// EmailTemplate.TABLE_PROPERTY_QUICK_SELECTION.
		CustomTable<EmailTemplate> emailTemplateTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), EmailTemplate.class,
				"idEmailTemplate", EmailTemplate.TABLE_PROPERTY_QUICK_SELECTION);
		// The visible row count is clamped between 1 and 15. An empty list gives 1 row, 4
		// templates give 4 rows, and 40 templates give 15 rows.
		emailTemplateTable.setPageLength(Math.min(Math.max(1, emailTemplates.size()), 15));
		emailTemplateTable.getTcHelper().updateData(emailTemplates);
		getLayout().addComponent(emailTemplateTable);
	}

	@Override
	public void closeView() {
		close();
	}
}
