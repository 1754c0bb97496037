/*
 * A Button that, when built from a layout, loads a font from the app's assets under the
 * AppConstants.FONTS folder and applies it as its typeface.
 */
package design.template.cmb;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import design.template.cmb.util.AppConstants;

public class CustomButton extends Button {

    private Context mContext;
    private String mTTFName;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTTFName = "description.ttf";
        setTypeface();
    }

    private void setTypeface() {
        // The path is the folder prefix joined straight to the file name, so any separator has to
        // come from FONTS.
        Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), AppConstants.FONTS + mTTFName);
        setTypeface(myTypeface);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
