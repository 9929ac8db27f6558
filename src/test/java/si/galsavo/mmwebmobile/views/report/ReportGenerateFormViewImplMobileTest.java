/*
 * Exercises the mobile report form view on its own, with no presenter or EJB. It builds the view,
 * adds one combo box from a FormFieldProperty, then reloads the box's items and reads them back
 * from the layout. The layout's first component is the VerticalComponentGroup holding the fields,
 * and the select is that group's first component.
 */
package si.galsavo.mmwebmobile.views.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webcommon.utils.base.FormFieldProperty;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Reports on the mobile UI: a parameter's list is reloaded with the values that another
 * parameter's choice leaves.
 */
class ReportGenerateFormViewImplMobileTest {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	void aParametersListTakesTheReloadedValues() {
		// The view data carries a UK locale, a utility manager and a style generator, with nulls
		// elsewhere. init(null, null) builds the layout that addComboBox adds to.
		ReportGenerateFormViewImplMobile view = new ReportGenerateFormViewImplMobile(new EventBus(),
				new ProxyMobileViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null));
		view.init(null, null);
		// The list as ReportGenerateFormPresenter builds it for a parameter with a data source.
		FormFieldProperty property = new FormFieldProperty();
		// The select's items are NameValueData, and its item ids are their value property.
		property.setFieldType(FieldType.COMBO_BOX);
		property.setPropertyID("value");
		property.setBeanClass(NameValueData.class);
		property.setBeanIdClass(Object.class);
		property.setBeanPropertyId("value");
		// BERTH is the name updateComboBoxFieldData uses to find this box.
		property.setItemID("BERTH");
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// At the start the box holds a single entry, whose value is A.
		dataSourceMap.put("value", new ListDataSource<>(Arrays.asList(new NameValueData<>("Pier A", "A")), NameValueData.class));
		view.addComboBox("BERTH", property, dataSourceMap, NameValueData.class, null, true, false);

		List<NameValueData> reloaded = Arrays.asList(new NameValueData<>("Pier B", "B"), new NameValueData<>("Pier C", "C"));
		// The reload passes two new entries, with values B and C.
		view.updateComboBoxFieldData("BERTH", reloaded);
		VerticalComponentGroup mainContent = (VerticalComponentGroup) view.getLayout().getComponent(0);
		// Only B and C remain, so the reload replaced A rather than adding to it.
		assertEquals(Arrays.asList("B", "C"), ((BasicNativeSelect) mainContent.getComponent(0)).getItemIds());
	}
}
