/*
 * Window for the folder remove form, built the same way as the insert window: init binds a form to
 * the Mape bean, places the idNmape and maplok fields in a bordered grid and adds the common
 * buttons layout. The rest shows messages, closes the window or marks a field as required.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the folder number, the comment and the confirm buttons.
 */
public class FolderRemoveFormViewImpl extends BaseViewWindowImpl implements FolderRemoveFormView {

	/**
	 * Set by init; before that setFieldInputRequiredById would have no form to look in.
	 */
	private BeanFieldGroup<Mape> mapeForm;

	public FolderRemoveFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Mape mape, Map<String, ListDataSource<?>> dataSourceMap) {
		mapeForm = getProxy().getWebUtilityManager().createFormForBean(Mape.class, mape);
		FieldCreator<Mape> fieldCreator = new FieldCreator<>(Mape.class, mapeForm, dataSourceMap, getPresenterEventBus(), mape,
				getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 2, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idNmape"), 0, 0);
		// Column 0, row 1, under the folder number, since GridLayout.addComponent takes the column
		// first.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("maplok"), 0, 1);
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
		// The field is looked up by property id in the bound form.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(mapeForm.getField(id));
	}
}
