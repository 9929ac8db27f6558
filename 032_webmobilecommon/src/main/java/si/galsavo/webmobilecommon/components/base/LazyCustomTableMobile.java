/*
 * Wraps a CustomTable and a PageNavigationComponent in one composite, with the table placed above
 * the page controls in a CssLayout. Both parts are built with the same event bus, and the
 * navigation takes its locale from the proxy data. The getters expose the inner parts so callers
 * can configure them directly.
 */
package si.galsavo.webmobilecommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;

import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.data.TableProxyData;

public class LazyCustomTableMobile<T> extends CustomComponent {

	private CssLayout layout;
	private CustomTable<T> customTable;
	private PageNavigationComponent pageNavigationComponent;

	private String propertySetId;
	
	public LazyCustomTableMobile(EventBus eventBus, TableProxyData proxyData, Class<T> beanClass, 
			String idPropertyId, Integer pageRecordsToShow, String propertySetId) {
		this.propertySetId = propertySetId;
		// The same property set id goes to the table and is also kept here for getPropertySetId.
		customTable = new CustomTable<T>(eventBus, proxyData, beanClass, idPropertyId, propertySetId);
		customTable.setPageLength(pageRecordsToShow);
		pageNavigationComponent = new PageNavigationComponent(proxyData.getLocale(), eventBus);
		
		layout = new CssLayout();
		layout.addComponents(new Component[]{customTable, pageNavigationComponent});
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

	public void setVisibleColumns(String[] visibleColumns) {
		customTable.setVisibleColumns(visibleColumns);
	}
	
}
