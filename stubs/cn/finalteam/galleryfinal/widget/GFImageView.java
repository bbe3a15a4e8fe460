// Stand-in for the unavailable library GalleryFinal (cn.finalteam.galleryfinal): only the members this app calls.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}
