package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Stand-in for fr.ganfra:material-spinner, which no registry serves: a plain Spinner under the
 * library's name, so the batch screen's action picker inflates and works.
 */
public class MaterialSpinner extends Spinner {

    /**
     * Plain Spinner: no hint, floating label or error drawing, unlike the library.
     */
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
