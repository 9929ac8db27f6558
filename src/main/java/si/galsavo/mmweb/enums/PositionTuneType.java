package si.galsavo.mmweb.enums;

/**
 * The kind of object the position tuner moves on the marina map.
 */
public enum PositionTuneType {
	MARINA_LOCATION,
	BERTH,
	DOCK;
}
