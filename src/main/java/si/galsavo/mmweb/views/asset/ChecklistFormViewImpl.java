/*
 * Binds a field group to the passed checklist and builds its nine fields through a FieldCreator
 * fed with the presenter's option lists. The fields are placed in a bordered grid above the common
 * buttons. Warnings and notifications go through the window manager, closing goes through the
 * window itself, and marking a field required looks the field up in the field group.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class ChecklistFormViewImpl extends BaseViewWindowImpl implements ChecklistFormView {

	private BeanFieldGroup<Checklist> form;

	public ChecklistFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Checklist checklist, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(Checklist.class, checklist);
		FieldCreator<Checklist> fieldCreator = new FieldCreator<>(Checklist.class, form, dataSourceMap, getPresenterEventBus(), checklist,
				getProxy().getFieldCreatorProxyData());
		// A 2 by 5 grid, with columns 0 and 1 and rows 0 to 4. Cell (0,2) stays empty, so the
		// questionnaire sits alone in the right column of row 2.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("name"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("description"), 1, 0);
		// idType, manager, idQuestionnaire, serviceCode and planFrequency are the same ids under
		// which the presenter fills the data source map.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idType"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("manager"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idQuestionnaire"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("serviceCode"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("planFrequency"), 1, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("lastMaintenanceDate"), 0, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("active"), 1, 4);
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
		// Looks up the bound field by property id; the presenter passes name, which init created.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
