/*
 * Vaadin window that implements the parameter form. init first creates a BeanFieldGroup over the
 * PorocilaPar bean and a FieldCreator that builds fields by property id from the presenter's
 * option lists and posts to the presenter bus. It then lays those fields out in a bordered grid
 * above a button bar. The id-based setters reach fields through porocilaParForm, so they work only
 * after init. Messages go through the window manager.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ReportParameterFormViewImpl extends BaseViewWindowImpl implements ReportParameterFormView {

	/**
	 * Null until init runs, so setNaslovParFieldInputRequired and the id-based setters must not be
	 * called before it.
	 */
	private BeanFieldGroup<PorocilaPar> porocilaParForm;
	private FieldCreator<PorocilaPar> porocilaParFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public ReportParameterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PorocilaPar porocilaPar, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(porocilaPar, dataSourceMap);
		initLayout(porocilaPar);
	}

	/**
	 * Must run before initLayout, because createContentForReportData builds every component
	 * through porocilaParFieldCreator.
	 */
	private void initFormsAndFieldCreators(PorocilaPar porocilaPar, Map<String, ListDataSource<?>> dataSourceMap) {
		porocilaParForm = getProxy().getWebUtilityManager().createFormForBean(PorocilaPar.class, porocilaPar);
		porocilaParFieldCreator = new FieldCreator<>(PorocilaPar.class, porocilaParForm, dataSourceMap,
				getPresenterEventBus(), porocilaPar, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * New entries get CommonButtonsLayout's default buttons. Existing ones get cancel, delete and
	 * confirm, with delete enabled explicitly; the presenter's delete handler answers that button.
	 */
	private void initLayout(PorocilaPar porocilaPar) {
		if (porocilaPar.isNewEntry()) {
			commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		} else {
			commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
					CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
			commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		}
		getLayout().addComponents(createContentForReportData(), commonButtonsLayout);
	}

	private VerticalLayout createContentForReportData() {
		VerticalLayout content = new VerticalLayout();
		// The placements below use columns 0 to 2 and rows 0 to 9. Vaadin's GridLayout rejects an
		// area outside its size with an OutOfBoundsException, so adding rows may require larger
		// dimensions here.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 12, getProxy().getStyleGenerator());
		
		// Each id must name a PorocilaPar property. The ids "fieldNames", "preveri", "tipPodatka",
		// "tipkljuc", "tipopis", "source" and "defaultValue" have matching lists in the map handed
		// to the field creator.
		Component fieldNamesField = porocilaParFieldCreator.createComponentByPropertyID("fieldNames");
		Component poljeField = porocilaParFieldCreator.createComponentByPropertyID("polje");
		Component preverjanjeField = porocilaParFieldCreator.createComponentByPropertyID("preveri");
		Component tipPodatkaField = porocilaParFieldCreator.createComponentByPropertyID("tipPodatka");
		Component naslovParField = porocilaParFieldCreator.createComponentByPropertyID("naslovPar");
		Component interniOpisField = porocilaParFieldCreator.createComponentByPropertyID("interniOpis");
		Component sortiranjeField = porocilaParFieldCreator.createComponentByPropertyID("sortiranje");
		Component privzetoField = porocilaParFieldCreator.createComponentByPropertyID("privzeto");
		Component vidnoField = porocilaParFieldCreator.createComponentByPropertyID("vidno");
		Component nulSelectionField = porocilaParFieldCreator.createComponentByPropertyID("nullSelectionCheck");
		Component kljucField = porocilaParFieldCreator.createComponentByPropertyID("kljuc");
		Component sourceField = porocilaParFieldCreator.createComponentByPropertyID("source");
		Component tabelaField = porocilaParFieldCreator.createComponentByPropertyID("tabela");
		Component poljeKljucField = porocilaParFieldCreator.createComponentByPropertyID("poljekljuc");
		Component tipKljucField = porocilaParFieldCreator.createComponentByPropertyID("tipkljuc");
		Component poljeOpisField = porocilaParFieldCreator.createComponentByPropertyID("poljeopis");
		Component poljeInterniOpisField = porocilaParFieldCreator.createComponentByPropertyID("poljeInterniOpis");
		Component tipOpisField = porocilaParFieldCreator.createComponentByPropertyID("tipopis");
		Component filterField = porocilaParFieldCreator.createComponentByPropertyID("filter");
		Component nazivPrgField = porocilaParFieldCreator.createComponentByPropertyID("nazivPrg");
		Component defaultValueField = porocilaParFieldCreator.createComponentByPropertyID("defaultValue");
		
		// These three span several grid columns and fill the width they span.
		naslovParField.setSizeFull();
		interniOpisField.setSizeFull();
		filterField.setSizeFull();
		
		// Spanning placements take (col1, row1, col2, row2): fieldNames covers columns 0 to 2 of
		// row 0, and naslovPar covers columns 0 to 1 of row 2. Inserting a row only needs one more
		// row++ at the right place.
		int row = 0;
		contentGrid.addComponent(fieldNamesField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(poljeField, 0, row);
		contentGrid.addComponent(preverjanjeField, 1, row);
		contentGrid.addComponent(tipPodatkaField, 2, row);
		row++;
		contentGrid.addComponent(naslovParField, 0, row, 1, row);
		contentGrid.addComponent(sortiranjeField, 2, row);
		row++;
		contentGrid.addComponent(interniOpisField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(privzetoField, 0, row);
		contentGrid.addComponent(defaultValueField, 1, row);
		row++;
		contentGrid.addComponent(vidnoField, 0, row);
		contentGrid.addComponent(nulSelectionField, 1, row);
		contentGrid.addComponent(nazivPrgField, 2, row);
		row++;
		contentGrid.addComponent(kljucField, 0, row);
		contentGrid.addComponent(sourceField, 1, row);
		contentGrid.addComponent(tabelaField, 2, row);
		row++;
		// Column 1 of this row stays empty, so tipkljuc lines up under tabela and above tipopis.
		contentGrid.addComponent(poljeKljucField, 0, row);
		contentGrid.addComponent(tipKljucField, 2, row);
		row++;
		contentGrid.addComponent(poljeOpisField, 0, row);
		contentGrid.addComponent(poljeInterniOpisField, 1, row);
		contentGrid.addComponent(tipOpisField, 2, row);
		row++;
		contentGrid.addComponent(filterField, 0, row, 2, row);
		
		// These three are pinned to the bottom-left of their cells instead of the grid's default
		// alignment.
		contentGrid.setComponentAlignment(vidnoField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(nulSelectionField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(kljucField, Alignment.BOTTOM_LEFT);

		content.addComponents(contentGrid);
		return content;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors pass the presenter event bus to the window manager; notifications do
		// not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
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

	@Override
	public void setNaslovParFieldInputRequired() {
		// Marks the bound naslovPar field as required input.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(porocilaParForm.getField("naslovPar"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		porocilaParForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		porocilaParForm.getField(id).setVisible(visible);
	}

	/**
	 * Casts the bound field to TextField, so it suits only ids bound to text fields, such as
	 * "privzeto" and "polje" from the presenter; any other field type throws ClassCastException.
	 */
	@Override
	public void setFieldValueById(String id, String value) {
		((TextField) porocilaParForm.getField(id)).setValue(value);
	}
}
