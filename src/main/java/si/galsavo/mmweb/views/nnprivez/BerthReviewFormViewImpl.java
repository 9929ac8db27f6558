/*
 * Builds a window form over one PreglediPrivez and carries out the presenter's calls on it. init
 * binds the review to a BeanFieldGroup and builds the nstanjePrivez and komentar fields from it
 * with the given data sources. It then adds the grid above a CommonButtonsLayout that posts to the
 * presenter bus. The group is kept so that fields can later be found by property id.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a PreglediPrivez through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class BerthReviewFormViewImpl extends BaseViewWindowImpl implements BerthReviewFormView {

	/**
	 * Null until init, so marking fields as required must wait until init has run.
	 */
	private BeanFieldGroup<PreglediPrivez> preglediPrivezForm;

	public BerthReviewFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(PreglediPrivez preglediPrivez, Map<String, ListDataSource<?>> dataSourceMap) {
		preglediPrivezForm = getProxy().getWebUtilityManager().createFormForBean(PreglediPrivez.class, preglediPrivez);
		FieldCreator<PreglediPrivez> preglediPrivezFieldCreator = new FieldCreator<>(PreglediPrivez.class, preglediPrivezForm, dataSourceMap, getPresenterEventBus(),
				preglediPrivez, getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		// Only these two properties get fields, so the review's other values, such as its date,
		// are not edited here.
		contentGrid.addComponent(preglediPrivezFieldCreator.createComponentByPropertyID("nstanjePrivez"));
		contentGrid.addComponent(preglediPrivezFieldCreator.createComponentByPropertyID("komentar"));
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// Only nstanjePrivez and komentar have a field in the group to mark.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(preglediPrivezForm.getField(fieldId));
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
