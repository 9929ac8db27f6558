package si.galsavo.mmweb.views.location;

/**
 * Choice of the location whose state (marina state, berth income or attachment states) is shown
 * next.
 */
public interface LocationStateProxyView extends LocationSelectionFormView {

	void showMarinaStateView(Long nnlocationId);

	void showBerthIncomeView(Long nnlocationId);

	void showAttachmentStatesView(Long nnlocationId);
}
