/*
 * Stand-in for the support library's appcompat-v7 Toolbar, which no registry here serves: the
 * platform Toolbar under the support name, so that layouts can name it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    /**
     * Only the layout constructor is here; the library also has (Context) and (Context,
     * AttributeSet, int).
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
