package si.galsavo.mmweb.data;

public class PositionTuneBindData {
}
