/*
 * Popup activity that shows one user-task picture passed in the launching Intent. A non-empty
 * Base64 extra wins and is decoded locally at 300 by 300; otherwise Picasso loads the URL extra.
 * The close mark and the image each get a listener built with this activity.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.LuL;
import com.squareup.picasso.Picasso;

public class  POP_ViewImage extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_imageview);

        String usertaskPicUrl    = getIntent().getStringExtra("usertaskpicurl");
        String usertaskPicBase64 = getIntent().getStringExtra("usertaskpicBase64");
        ImageView usertaskPic  = (ImageView) findViewById(R.id.imageview_usertaskpic);

        TextView closeX = (TextView) findViewById(R.id.imageview_close); closeX.setText( LuL.unescapeHtml("&times;"));
        closeX.setOnClickListener(     new PopImageCloseListener(this) );
        usertaskPic.setOnClickListener(new PopImageDismissListener(this) );

        // The caller must put usertaskpicBase64 in the Intent, even as an empty string, because
        // equals is called on the extra directly.
        if( !usertaskPicBase64.equals("")){
            Bitmap usertaskBitmap = BitmapUtils.decodeBase64Bitmap(usertaskPicBase64,300,300);
            if( usertaskBitmap != null ) usertaskPic.setImageBitmap( usertaskBitmap );
        }else {
            Picasso.get().load(usertaskPicUrl).into(usertaskPic, new PopImageLoadCallback(this) );
        }
    }
}
