/*
 * Shows the "gname" extra as text and decodes the image file that the static Constants.ImageScr2
 * names from the app's files directory. The caller must set that field before starting this
 * activity.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;

/**
 * A product's detail: its series group name and the image that Constants.ImageScr2 names.
 */
public class TargetDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_detail_activity_layout);
        TextView tv_gname = findViewById(R.id.tv_gname);
        tv_gname.setText(getIntent().getStringExtra("gname"));
        ImageView iv_prod = findViewById(R.id.iv_prod);
        // decodeFile returns null for a missing or undecodable file, which leaves the view empty.
        iv_prod.setImageBitmap(BitmapFactory.decodeFile(getFileStreamPath(Constants.ImageScr2).getPath()));
    }
}
