/*
 * Builds the search results as a stack of vertical blocks, one per boat, and routes its buttons
 * and follow-up windows through the presenter bus and the proxy. Each add method appends to the
 * current block in boatLayout, and the price labels go into the current priceLayout. The caller
 * must therefore call init or addLineBreak before adding to a block, and addPriceLayout before any
 * price label. Each button posts an event that carries its boat, so the presenter can tell which
 * boat was chosen.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

/**
 * Window with one block per free charter boat, built in the order the presenter adds its parts:
 * image, description, prices, the detail buttons and the book button; a line break closes the
 * block.
 */
public class CharterBookingResultsViewImpl extends BaseViewWindowImpl implements CharterBookingResultsView {

	/**
	 * Passed to the base window and also returned by getViewWidth, so the caller can size images
	 * to the window.
	 */
	private static final int VIEW_WIDTH = 700;
	/**
	 * Only returned by getViewHeight; the window itself is not given this height here.
	 */
	private static final int VIEW_HEIGHT = 300;

	/**
	 * The current boat's block. It is replaced on each addLineBreak, so earlier blocks are no
	 * longer reachable from here.
	 */
	private VerticalLayout boatLayout;
	/**
	 * The current boat's price row. It is replaced on each addPriceLayout, and the label methods
	 * throw if it has not been set.
	 */
	private HorizontalLayout priceLayout;

	public CharterBookingResultsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, VIEW_WIDTH);
	}

	@Override
	public void init() {
		// Opens the first block, so boatLayout is non-null before the first boat's parts are
		// added.
		addLineBreak();
	}

	@Override
	public int getViewWidth() {
		return VIEW_WIDTH;
	}

	@Override
	public int getViewHeight() {
		return VIEW_HEIGHT;
	}

	@Override
	public void addImage(byte[] imageData) {
		// A boat with no image data gets no image component at all, rather than an empty one.
		if (Objects.nonNull(imageData)) {
			// Each image gets its own stream resource over the given bytes, with the caption left
			// null.
			boatLayout.addComponent(new Image(null, new StreamResource(new ByteArrayStreamSource(imageData), "boat.png")));
		}
	}

	@Override
	public void addBoatDescription(String description) {
		boatLayout.addComponent(new Label(description));
	}

	@Override
	public void addPriceLayout() {
		priceLayout = new HorizontalLayout();
		boatLayout.addComponent(priceLayout);
	}

	@Override
	public void addMainPriceLabel(String caption) {
		priceLayout.addComponent(new Label(caption));
	}

	@Override
	public void addDepositPriceLabel(String caption) {
		// Unlike the main price, the deposit caption is rendered as HTML, so markup in it takes
		// effect.
		priceLayout.addComponent(new Label(caption, ContentMode.HTML));
	}

	@Override
	public void addShowBoatDetailsButton(VPlovila boat) {
		// The click posts ShowCharterBoatDetailsEvent for this boat on the presenter bus. The
		// price and book buttons below work the same way with their own events.
		boatLayout.addComponent(new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DETAIL_NP"),
				new ReservationCharterEvents.ShowCharterBoatDetailsEvent(boat)));
	}

	@Override
	public void addShowPriceDetailsButton(VPlovila boat) {
		boatLayout.addComponent(new NormalButton(getPresenterEventBus(), getProxy().getTranslation("PRICE_NS"),
				new ReservationCharterEvents.ShowCharterPriceDetailsEvent(boat)));
	}

	@Override
	public void addVerticalSpacer(int heightPoints) {
		Label spacer = new Label();
		// The height is in points, not pixels, so passing 10 gives a 10pt gap.
		spacer.setHeight(heightPoints, Sizeable.Unit.POINTS);
		boatLayout.addComponent(spacer);
	}

	@Override
	public void addBookNowButton(VPlovila boat) {
		boatLayout.addComponent(new NormalButton(getPresenterEventBus(), getProxy().getTranslation("BOOK_NOW"),
				new ReservationCharterEvents.BookCharterBoatEvent(boat)));
	}

	/**
	 * Starts the block of the next boat.
	 */
	@Override
	public void addLineBreak() {
		boatLayout = new VerticalLayout();
		boatLayout.setSpacing(true);
		// The new block is added below all earlier ones in the window's layout.
		getLayout().addComponent(boatLayout);
	}

	@Override
	public void showFileShowView(FileByteData fileData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileData);
	}

	@Override
	public void showCharterBookingPriceDetailsView(MDeNa offer) {
		// Price details and the booking form both open on this view's presenter bus, with the
		// offer or reservation built by the presenter.
		getProxy().getViewShower().showCharterBookingPriceDetailsView(getPresenterEventBus(), offer);
	}

	@Override
	public void showCharterBookingFormView(Rezervacije charterReservation) {
		getProxy().getViewShower().showCharterBookingFormView(getPresenterEventBus(), charterReservation);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
