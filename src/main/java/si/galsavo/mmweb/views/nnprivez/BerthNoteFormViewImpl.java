/*
 * Builds a window form over one Privezibelezke and carries out the presenter's calls on it. init
 * binds the note to a BeanFieldGroup and builds the belezka, veljavna and hidden fields from that
 * group. It then adds the field grid above a CommonButtonsLayout whose buttons post to the
 * presenter bus. The bound group is kept so that later calls can find fields by property id.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a Privezibelezke through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class BerthNoteFormViewImpl extends BaseViewWindowImpl implements BerthNoteFormView {

	/**
	 * Created in init and null before it, so setFieldInputRequiredById must only be called after
	 * init.
	 */
	private BeanFieldGroup<Privezibelezke> privezibelezkeForm;

	public BerthNoteFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(Privezibelezke privezibelezke, Map<String, ListDataSource<?>> dataSourceMap) {
		privezibelezkeForm = getProxy().getWebUtilityManager().createFormForBean(Privezibelezke.class, privezibelezke);
		FieldCreator<Privezibelezke> privezibelezkeFieldCreator = new FieldCreator<>(Privezibelezke.class, privezibelezkeForm, dataSourceMap, getPresenterEventBus(),
				privezibelezke, getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		// The three fields are added to the grid in this order, which is the order in which they
		// are laid out.
		contentGrid.addComponent(privezibelezkeFieldCreator.createComponentByPropertyID("belezka"));
		contentGrid.addComponent(privezibelezkeFieldCreator.createComponentByPropertyID("veljavna"));
		contentGrid.addComponent(privezibelezkeFieldCreator.createComponentByPropertyID("hidden"));
		// The buttons get the presenter bus, so their clicks are posted to the same bus as this
		// view's other events.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Only the ids of fields built in init (belezka, veljavna, hidden) have a field in the
		// group to mark.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(privezibelezkeForm.getField(fieldId));
	}

	@Override
	public void showWarning(String warning) {
		// Warnings are given the presenter bus; notifications are not.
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
