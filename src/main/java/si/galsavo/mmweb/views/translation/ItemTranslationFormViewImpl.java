/*
 * Binds a form to the ItemTranslationData bean and adds one full-width field per language. The
 * buttons go last, built on the presenter bus, where ItemTranslationFormPresenter handles confirm
 * and cancel.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ItemTranslationFormViewImpl extends BaseViewWindowImpl implements ItemTranslationFormView {

	public ItemTranslationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(ItemTranslationData itemTranslationData) {
		BeanFieldGroup<ItemTranslationData> form = getProxy().getWebUtilityManager().createFormForBean(ItemTranslationData.class, itemTranslationData);
		// The empty map gives the field creator no choice lists for any property.
		FieldCreator<ItemTranslationData> fieldCreator = new FieldCreator<>(ItemTranslationData.class, form, new HashMap<>(),
				getPresenterEventBus(), itemTranslationData, getProxy().getFieldCreatorProxyData());
		// The array order sets the top-to-bottom order of the language fields.
		for (String propertyId : new String[] { ItemTranslationData.EN_GB, ItemTranslationData.SL_SI, ItemTranslationData.HR_HR,
				ItemTranslationData.IT_IT, ItemTranslationData.FR_FR, ItemTranslationData.DE_DE }) {
			Component field = fieldCreator.createComponentByPropertyID(propertyId);
			field.setWidth(100, Sizeable.Unit.PERCENTAGE);
			getLayout().addComponent(field);
		}
		// Placed after the fields, so the buttons sit below them.
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void closeView() {
		close();
	}
}
