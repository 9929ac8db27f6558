/*
 * A modal window with a bordered two-by-two grid for one SifkontDetail, plus a common buttons row
 * below it. description spans both columns of row 0, and nnlocationId and vendor share row 1. The
 * buttons post on the presenter bus, where AccountPlanDetailFormPresenter handles cancel and
 * confirm. init must run before setFieldInputRequiredById, because that method reads the form init
 * creates.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AccountPlanDetailFormViewImpl extends BaseViewWindowImpl implements AccountPlanDetailFormView {

	/**
	 * Set by init; setFieldInputRequiredById looks fields up in it by property id.
	 */
	private BeanFieldGroup<SifkontDetail> sifkontDetailForm;

	public AccountPlanDetailFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Modal, and -1 leaves the width to the content.
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SifkontDetail sifkontDetail, Map<String, ListDataSource<?>> dataSourceMap) {
		sifkontDetailForm = getProxy().getWebUtilityManager().createFormForBean(SifkontDetail.class, sifkontDetail);
		FieldCreator<SifkontDetail> fieldCreator = new FieldCreator<>(SifkontDetail.class, sifkontDetailForm, dataSourceMap,
				getPresenterEventBus(), sifkontDetail, getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		// Spans columns 0 to 1 of row 0, so the description gets the full width of the grid.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("description"), 0, 0, 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("nnlocationId"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("vendor"), 1, 1);
		// The grid comes first, then the buttons, both added to the window content.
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
		// The id must be one of the three property ids created in init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sifkontDetailForm.getField(id));
	}
}
