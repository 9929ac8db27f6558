/*
 * Checks that a store table keeps its receipt lines through a refresh. Two lines are loaded
 * straight into the table helper, a refresh navigation event is posted on the table's own
 * presenter bus, and the test then reads the container's item ids and the page count. The
 * presenter is wired to that same bus, which is why the post reaches it.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.enums.PageNavigationType;
import si.galsavo.webcommon.events.base.PageNavigationEvent;

/**
 * The store's receipt lines: the lines the store put into its table stay there, all of
 * them and counted, when the table's refresh is pressed.
 */
@ExtendWith(EjbExtension.class)
class StoreTablePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theRefreshKeepsTheReceiptLines() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		StoreTableViewImpl table = new StoreTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, null, null, null, null, null));
		// The presenter is not kept in a variable; it is reached only through the table's
		// presenter bus, which the refresh below is posted on.
		new StoreTablePresenter(new EventBus(), table.getPresenterEventBus(), proxy, table);
		// Loading through the table helper puts ids 1 and 2 in the container before any refresh,
		// so the assertions show what the refresh leaves behind.
		table.getLazyCustomTable().getCustomTable().getTcHelper().updateData(List.of(line(1L), line(2L)));

		table.getPresenterEventBus().post(new PageNavigationEvent(PageNavigationType.REFRESH, null));

		// The item ids come back in the order they were loaded, 1 then 2.
		assertEquals(List.of(1L, 2L), table.getLazyCustomTable().getCustomTable().getTcHelper().getContainer().getItemIds());
		// Two lines make up a single page here.
		assertEquals(1, table.getNumberOfTotalPages());
	}

	/**
	 * A payment line with only its id set, which is what the container uses as the row key.
	 */
	private PaymentData line(Long id) {
		PaymentData line = new PaymentData();
		line.setId(id);
		return line;
	}
}
