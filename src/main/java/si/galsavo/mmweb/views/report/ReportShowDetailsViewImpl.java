/*
 * Shows one report record's details text in a large field bound to the record through a bean form,
 * with the shared button row below it. Nothing is built in the constructor. init first creates the
 * form and field creator, then the layout, because the layout asks the field creator for the
 * details component.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ReportShowDetailsViewImpl extends BaseViewWindowImpl implements ReportShowDetailsView {

	private BeanFieldGroup<Porocila> reportForm;
	private FieldCreator<Porocila> reportFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public ReportShowDetailsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);		
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Porocila porocilaSelected, Map<String, ListDataSource<?>> latestListDataSourceMap) {
		initFormsAndFieldCreators(porocilaSelected, latestListDataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Porocila porocilaSelected, Map<String, ListDataSource<?>> listDataSourceMap) {
		reportForm = getProxy().getWebUtilityManager().createFormForBean(Porocila.class, porocilaSelected);
		reportFieldCreator = new FieldCreator<>(Porocila.class, reportForm, listDataSourceMap, getPresenterEventBus(), porocilaSelected,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = new VerticalLayout();
		// The component is looked up by the bean property name reportDetails, so it shows the text
		// the quick-options presenter stored on the record.
		Component reportDetailsField = reportFieldCreator.createComponentByPropertyID("reportDetails");
		reportDetailsField.setWidth(800f, Sizeable.Unit.POINTS);
		reportDetailsField.setHeight(400f, Sizeable.Unit.POINTS);
		// The caption is cleared so the field shows no label inside the window.
		reportDetailsField.setCaption(null);
		content.addComponent(reportDetailsField);
		
		getLayout().addComponents(new Component[] { content });
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Only the confirm button of the shared row is hidden; the rest of the row stays as
		// CommonButtonsLayout builds it.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(false);
		getLayout().addComponent(commonButtonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}		
}
