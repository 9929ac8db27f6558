/*
 * Builds the product form window. init binds the bean through a BeanFieldGroup, lays six fields in
 * a bordered grid of two columns and three rows, and adds the common buttons below. The other
 * methods pass messages to the window manager, close the window or mark fields through the form,
 * and the field marking needs init to have run first.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class FbViewProductFormViewImpl extends BaseViewWindowImpl implements FbViewProductFormView {

	/**
	 * Null until init runs; setFieldInputRequiredById reads fields from it.
	 */
	private BeanFieldGroup<FbViewProduct> form;

	public FbViewProductFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FbViewProduct fbViewProduct, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(FbViewProduct.class, fbViewProduct);
		FieldCreator<FbViewProduct> fieldCreator = new FieldCreator<>(FbViewProduct.class, form, dataSourceMap, getPresenterEventBus(), fbViewProduct,
				getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		// addComponent takes the column first, then the row. Group and description make the top
		// row, caption and sort the middle row, and color and keepAspectRatio the bottom row.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idFbViewGroup"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("productDescription"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("caption"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("sort"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("color"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("keepAspectRatio"), 1, 2);
		// The buttons get the presenter bus, which carries the confirm and cancel events the
		// presenter handles.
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
		// The id is a bean property name, for example caption.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
