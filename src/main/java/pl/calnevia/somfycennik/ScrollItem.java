/*
 * List-row base type holding a layout type: 1 for submodule, 2 for information, defaulting to
 * submodule.
 */
package pl.calnevia.somfycennik;

public class ScrollItem {
    public static final int TYPE_SUBMODULE = 1;
    public static final int TYPE_INFORMATION = 2;

    private int layoutType = TYPE_SUBMODULE;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
