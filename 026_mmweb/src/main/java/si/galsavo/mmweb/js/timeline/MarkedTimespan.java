package si.galsavo.mmweb.js.timeline;

public class MarkedTimespan {
}
