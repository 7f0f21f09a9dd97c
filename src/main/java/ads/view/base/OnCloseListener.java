/*
 * Single-method callback an AdViewController receives through setOnCloseListener.
 */
package ads.view.base;

public interface OnCloseListener {

    void onClose();
}
