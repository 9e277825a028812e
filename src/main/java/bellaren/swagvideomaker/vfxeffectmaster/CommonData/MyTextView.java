/*
 * A TextView that sets itself selected when inflated, which TextView needs for marquee scrolling
 * to run without focus.
 */
package bellaren.swagvideomaker.vfxeffectmaster.CommonData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();

        setSelected(true);

    }
}
