/*
 * Builds a window form that binds an AssetCategory to a description field and an active field,
 * with the shared confirm buttons below them. init builds the form and the whole layout at once,
 * so it must run once before setFieldInputRequiredById, which looks fields up in that form.
 * Warnings and notifications go through the proxy's window manager, and closeView closes the
 * window itself.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class AssetCategoryFormViewImpl extends BaseViewWindowImpl implements AssetCategoryFormView {

	/**
	 * Set by init; getField finds only the properties that init bound through the field creator.
	 */
	private BeanFieldGroup<AssetCategory> form;

	public AssetCategoryFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(AssetCategory assetCategory, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(AssetCategory.class, assetCategory);
		FieldCreator<AssetCategory> fieldCreator = new FieldCreator<>(AssetCategory.class, form, dataSourceMap, getPresenterEventBus(), assetCategory,
				getProxy().getFieldCreatorProxyData());
		// One row with two columns: description on the left, active on the right.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 1, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("description"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("active"), 1, 0);
		// The buttons layout is not kept as a field, since nothing here changes it later.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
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

	@Override
	public void setFieldInputRequiredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
