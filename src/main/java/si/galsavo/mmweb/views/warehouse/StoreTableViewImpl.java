package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public class StoreTableViewImpl extends LazyViewImpl<PaymentData> implements StoreTableView {

	public StoreTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * The lines fill the store's second row, so the footer with Confirm stays below them.
	 */
	@Override
	public void initView(Class<PaymentData> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId,
			Map<String, TablePropertyParams> tablePropertyParamMap) {
		super.initView(targetClass, idProperty, numOfRecordToShow, propertySetId, tablePropertyParamMap);
		getLazyCustomTable().setSizeFull();
	}

	/**
	 * The lines the store put into the table, in their order.
	 */
	@Override
	public List<PaymentData> getReceiptLines() {
		// The ids are the lines' own ids, whatever type the container declares.
		List<?> itemIds = getLazyCustomTable().getCustomTable().getTcHelper().getContainer().getItemIds();
		return itemIds.stream().map(this::getBeanFromItemId).collect(Collectors.toList());
	}
}
