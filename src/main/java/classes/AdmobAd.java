package classes;

/**
 * Settings of one ad slot. Size 0 is a banner, 1 a large banner, anything else a medium rectangle.
 */
public class AdmobAd {
    private String unitId;
    private boolean visible;
    private int size;

    public AdmobAd(String unitId, boolean visible, int size){
        this.unitId = unitId;
        this.visible = visible;
        this.size = size;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
