/*
 * Contract of the MailChimp sync window. It is built from the sync data and the list sources, and
 * it can mark a field required by id, replace the tag choices, show messages and close.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.utils.data.MailChimpSyncContactsData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Sends the chosen owners to a MailChimp audience, with a tag.
 */
public interface MailChimpSyncContactsFormView extends BaseView {

	void init(MailChimpSyncContactsData syncContactsData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void updateTagNameField(List<NameValueData> tags);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
