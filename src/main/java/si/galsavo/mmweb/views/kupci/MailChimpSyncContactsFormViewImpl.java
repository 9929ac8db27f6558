/*
 * Builds the MailChimp window from one form bound to the presenter's sync data. It holds the
 * audience and tag fields fed from the data source map, the create-new-tag and new tag name
 * fields, and the buttons. The form is kept so fields can later be found by property id, either to
 * mark one required or to refill the tag choices; both need init to have run first.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.utils.data.MailChimpSyncContactsData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the audience, tag and new tag fields and the cancel and confirm buttons.
 */
public class MailChimpSyncContactsFormViewImpl extends BaseViewWindowImpl implements MailChimpSyncContactsFormView {

	/**
	 * Set in init; every later lookup of a field by property id goes through it.
	 */
	private BeanFieldGroup<MailChimpSyncContactsData> syncContactsForm;

	public MailChimpSyncContactsFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(MailChimpSyncContactsData syncContactsData, Map<String, ListDataSource<?>> dataSourceMap) {
		syncContactsForm = getProxy().getWebUtilityManager().createFormForBean(MailChimpSyncContactsData.class, syncContactsData);
		FieldCreator<MailChimpSyncContactsData> fieldCreator = new FieldCreator<>(MailChimpSyncContactsData.class, syncContactsForm,
				dataSourceMap, getPresenterEventBus(), syncContactsData, getProxy().getFieldCreatorProxyData());
		// The FieldCreator gets the presenter bus, where the presenter listens for changes of the
		// audience field. The order of these arguments is the order of the fields in the window.
		getLayout().addComponents(fieldCreator.createComponentByPropertyID(MailChimpSyncContactsData.AUDIENCE_ID),
				fieldCreator.createComponentByPropertyID(MailChimpSyncContactsData.TAG_NAME),
				fieldCreator.createComponentByPropertyID(MailChimpSyncContactsData.CREATE_NEW_TAG),
				fieldCreator.createComponentByPropertyID(MailChimpSyncContactsData.NEW_TAG_NAME),
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(syncContactsForm.getField(fieldId));
	}

	/**
	 * Casts the tag field to BasicComboBox and replaces its items with the given tags. It fails
	 * with a ClassCastException if the field creator made another field type for that property.
	 */
	@Override
	public void updateTagNameField(List<NameValueData> tags) {
		((BasicComboBox) syncContactsForm.getField(MailChimpSyncContactsData.TAG_NAME)).updateBeanContainer(tags, NameValueData.class, Object.class);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		// Errors, like warnings, go through the window manager together with the presenter bus;
		// notifications are shown without it.
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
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
