// Stands in for the vector-drawing library's listener of command and selection changes.
package altanex.view;

public interface OnCommandChanged {
    void onCommandChanged();

    void onShapeSelChanged();

    void onShow3DView();
}
