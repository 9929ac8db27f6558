package si.galsavo.mmweb.data;

/**
 * The form of the position tuner, which moves a selected object on the marina map step by step.
 */
public class PositionTuneBindData {
}
