/*
 * Wraps a CustomTable and a PageNavigationComponent in one CssLayout and shows that layout as this
 * component's content. Both parts get the same event bus, and the navigation row takes its locale
 * from the table's proxy data. The table is built once in the constructor, and callers then work
 * with it directly through the getters.
 */
package si.galsavo.webmobilecommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;

import java.util.Map;

import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public class LazyCustomTableMobile<T> extends CustomComponent {
	
	private CssLayout layout;
	
	private CustomTable<T> customTable;
	private PageNavigationComponent pageNavigationComponent;
	private String propertySetId;
	
	public LazyCustomTableMobile(EventBus eventBus, TableProxyData tableProxyData, Class<T> beanClass, String idPropertyId,
			Integer pageLength, String propertySetId) {
		// Passes a null parameter map, so the table gets no per-property parameters from this
		// constructor.
		this(eventBus, tableProxyData, beanClass, idPropertyId, pageLength, propertySetId, null);
	}
	
	public LazyCustomTableMobile(EventBus eventBus, TableProxyData tableProxyData, Class<T> beanClass, String idPropertyId,
			Integer pageLength, String propertySetId, Map<String, TablePropertyParams> tablePropertyParamsMap) {
		this.propertySetId = propertySetId;
		this.customTable = new CustomTable<>(eventBus, tableProxyData, beanClass, idPropertyId, propertySetId, tablePropertyParamsMap);
		// When pageLength is null, the table keeps its own default page length.
		if(pageLength != null) {
			this.customTable.setPageLength(pageLength);
		}
		// tableProxyData must not be null, because its locale is read here for the navigation
		// labels.
		this.pageNavigationComponent = new PageNavigationComponent(tableProxyData.getLocale(), eventBus);
		this.layout = new CssLayout();
		// The order of this call puts the table first and the navigation row after it inside the
		// CSS layout.
		this.layout.addComponents(customTable, pageNavigationComponent);
		setCompositionRoot(layout);
	}

	public CssLayout getLayout() {
		return layout;
	}
	
	public CustomTable<T> getCustomTable() {
		return customTable;
	}
	
	public PageNavigationComponent getPageNavigationComponent() {
		return pageNavigationComponent;
	}
	
	public String getPropertySetId() {
		return propertySetId;
	}
	
	public void setVisibleColumns(String columnNames[]) {
		customTable.setVisibleColumns(columnNames);
	}
	
}
