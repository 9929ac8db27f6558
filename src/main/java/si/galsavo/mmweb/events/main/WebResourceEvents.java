/*
 * Declares the web resource events: opening the manager, a selection, and a successful write. The
 * selection is typed to VWebResource and the write to WebResource, so a handler receives a
 * different entity class for each.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the WebResource events; only the nested classes are created.
 */
public abstract class WebResourceEvents {

	public static class ShowWebResourceManagerViewEvent {}

	public static class WebResourceSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VWebResource> {}

	public static class WebResourceWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<WebResource> {}
}
